/*
 * Contract for generators that hand out process batches on each nextProcess() call and restart
 * through reset().
 */
package master;

import pod.ProcessInfo;

public interface IProcessGenerator {

    int getTotalNumberOfPods();

    int getNumPodsUtilized();

    int getTotalNumberOfClients();

    ProcessInfo[] nextProcess();

    void reset();
}
