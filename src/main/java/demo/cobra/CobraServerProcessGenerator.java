/*
 * Produces the command that starts one server replica per nextProcess call, appending an id that
 * counts up from 0 and restarts at 0 on reset. The configured number of server pods is reported as
 * the total pods, the pods used and the client count alike.
 */
package demo.cobra;

import master.IProcessGenerator;

import pod.ProcessInfo;

import util.Configuration;

public class CobraServerProcessGenerator implements IProcessGenerator {

    private final String command;
    private final String workingDirectory;
    /**
     * Starts at Java's default 0, which matches the value reset restores.
     */
    private int id;
    private final int numberOfServers;

    public CobraServerProcessGenerator() {
        Configuration configuration = Configuration.getInstance();
        this.numberOfServers = configuration.getNumServerPods();
        this.workingDirectory = configuration.getWorkingDirectory();
        this.command = "java -Djava.security.properties=./config/java.security " +
                "-Dlogback.configurationFile=./config/logback.xml " +
                "-Djava.library.path=./pairing/lib " +
                "-cp lib/* confidential.benchmark.ThroughputLatencyKVStoreServer ";
    }

    @Override
    public int getTotalNumberOfPods() {
        return this.numberOfServers;
    }

    @Override
    public int getNumPodsUtilized() {
        return this.numberOfServers;
    }

    @Override
    public int getTotalNumberOfClients() {
        return this.numberOfServers;
    }

    @Override
    public ProcessInfo[] nextProcess() {
        ProcessInfo processInfo;
        if (this.id == 0) {
            processInfo = new ProcessInfo(this.command + this.id, this.workingDirectory);
        } else {
            processInfo = new ProcessInfo(this.command + this.id, this.workingDirectory);
        }
        // Each call advances the id, so replicas get ids 0, 1, 2 and so on in call order.
        this.id++;
        return new ProcessInfo[]{processInfo};
    }

    @Override
    public void reset() {
        this.id = 0;
    }
}
