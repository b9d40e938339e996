/*
 * START_PROCESS message carrying the processes a pod should launch and the maximum wait between
 * starting its workers.
 */
package master.message;

import pod.MessageType;
import pod.ProcessInfo;

public class StartProcessMessage extends Message {

    private final ProcessInfo[] processes;
    private final int maxWaitBetweenWorkers;

    public StartProcessMessage(int maxWaitBetweenWorkers, ProcessInfo... processes) {
        super(MessageType.START_PROCESS);
        this.maxWaitBetweenWorkers = maxWaitBetweenWorkers;
        // Keeps the passed array as is, without copying it.
        this.processes = processes;
    }

    public int getMaxWaitBetweenWorkers() {
        return maxWaitBetweenWorkers;
    }

    public ProcessInfo[] getProcesses() {
        return processes;
    }


}
