/*
 * Produces one server JVM launch per nextProcess() call, passing a running id that reset() sets
 * back to 0; only the process with id 0 gets a true final argument, and every later one gets
 * false.
 */
package demo.smart;

import master.IProcessGenerator;

import pod.ProcessInfo;

import util.Configuration;

public class SmartServerProcessGenerator implements IProcessGenerator {

    private final String command;
    private final String workingDirectory;
    private int id;
    private final int numberOfServers;

    public SmartServerProcessGenerator() {
        Configuration configuration = Configuration.getInstance();
        this.numberOfServers = configuration.getNumServerPods();
        this.workingDirectory = configuration.getWorkingDirectory();
        this.command = "java -Xmx30g -Djava.security.properties=./config/java.security" +
                " -Dlogback.configurationFile=./config/logback.xml" +
                " -Djava.library.path=./pairing/lib" +
                " -cp bin/*:lib/* confidential.benchmark.SmartThroughputLatencyKVStoreServer ";
    }

    @Override
    public int getTotalNumberOfPods() {
        return numberOfServers;
    }

    @Override
    public int getNumPodsUtilized() {
        return numberOfServers;
    }

    @Override
    public int getTotalNumberOfClients() {
        // Reports the server count, since this generator has no clients of its own.
        return numberOfServers;
    }

    @Override
    public ProcessInfo[] nextProcess() {
        ProcessInfo processInfo;
        if (id == 0) {
            processInfo = new ProcessInfo(command + id + " true", workingDirectory);
        } else {
            processInfo = new ProcessInfo(command + id + " false", workingDirectory);
        }
        // The id is bumped after building, so calls after reset() yield ids 0, 1, 2 in order.
        ++id;
        return new ProcessInfo[]{processInfo};
    }

    @Override
    public void reset() {
        id = 0;
    }
}
