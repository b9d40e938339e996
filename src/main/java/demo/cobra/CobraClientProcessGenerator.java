/*
 * Produces the command lines that start client workers, one round at a time. Each reset takes the
 * next total from the configured per-round client counts, spreads it over the client pods and
 * restarts numbering at id 100. Later nextProcess calls first return the load workers of each pod
 * in turn. Once every pod is served, or if only one pod exists, they return single measurement
 * clients. When no round is left, reset ends the process.
 */
package demo.cobra;

import java.util.Arrays;

import master.IProcessGenerator;

import pod.ProcessInfo;

import util.Configuration;

public class CobraClientProcessGenerator implements IProcessGenerator {

    private final String command;
    private final String workingDirectory;
    /**
     * Next client id to hand out; each command gets the current value, and the id then advances by
     * the number of clients that command starts.
     */
    private int id;
    private final int numMeasurementRequests;
    private final int numLoadRequests;
    private final int dataSize;
    private final boolean isWrite;
    private final int maxClientsPerWorker;
    private final int[] clientsPerPod;
    private final int[] clients;

    private int clientIndex;
    private int podIndex;

    private final int totalNumberOfPods;
    private int numPodsUtilized;

    public CobraClientProcessGenerator() {
        this.id = 100;

        Configuration configuration = Configuration.getInstance();
        this.isWrite = configuration.isWrite();
        this.numMeasurementRequests = 10_000_000;
        this.numLoadRequests= 10_000_000;
        this.dataSize = configuration.getDataSize();
        this.maxClientsPerWorker = configuration.getMaxClientsPerWorker();
        this.totalNumberOfPods = configuration.getNumClientPods();
        this.clients = configuration.getClientsPerRound();
        this.clientsPerPod = new int[this.totalNumberOfPods];

        this.workingDirectory = configuration.getWorkingDirectory();
        this.command = "./smartrun.sh confidential.benchmark.PreComputedKVStoreClient ";
    }

    @Override
    public int getTotalNumberOfPods() {
        return this.totalNumberOfPods;
    }

    @Override
    public int getNumPodsUtilized() {
        return this.numPodsUtilized;
    }

    @Override
    public int getTotalNumberOfClients() {
        return Arrays.stream(clientsPerPod).sum();
    }

    @Override
    public ProcessInfo[] nextProcess() {
        ProcessInfo[] processes;

        // With a single pod this branch never runs, so every call yields a measurement client.
        if (this.clientsPerPod.length > 1 && this.podIndex < this.clientsPerPod.length) {
            // Load clients of the current pod, split into workers of at most maxClientsPerWorker clients
            int clientsPerPod = this.clientsPerPod[this.podIndex];
            // Ceiling division: with 25 clients and at most 10 per worker this gives 2 + 1 = 3
            // workers.
            int numOfWorkers = (clientsPerPod / this.maxClientsPerWorker) +
                    ((clientsPerPod % this.maxClientsPerWorker) == 0 ? 0 : 1);

            processes = new ProcessInfo[numOfWorkers];
            for (int i = 0; i < numOfWorkers; i++) {
                int clientsPerWorker = Math.min(clientsPerPod, this.maxClientsPerWorker);

                String cmd = this.command + this.id + " " +
                        clientsPerWorker + " " + this.numLoadRequests + " " + this.dataSize + " " +
                        this.isWrite + " " + true + " " + false;
                clientsPerPod -= clientsPerWorker;
                processes[i] = new ProcessInfo(cmd, this.workingDirectory);
                // Continuing the example, the workers get 10, 10 and 5 clients with ids 100, 110
                // and 120, leaving id at 125.
                this.id += clientsPerWorker;
            }
            this.podIndex++;
        } else {
            // Single measurement client
            String cmd = this.command + this.id + " " +
                    1 + " " + this.numMeasurementRequests + " " + this.dataSize + " " +
                    isWrite + " " + false + " " + true;
            processes = new ProcessInfo[]{new ProcessInfo(cmd, this.workingDirectory)};
            this.id += 1;
        }

        return processes;
    }

    @Override
    public void reset() {
        this.id = 100;
        this.podIndex = 0;

        // Once every configured round has been used, the next reset terminates the JVM.
        if (this.clientIndex == this.clients.length)
            System.exit(0);

        int totalClients = this.clients[this.clientIndex];
        Arrays.fill(this.clientsPerPod, 0);

        // The even split comes first: 10 clients over 3 pods gives 3 each with 1 left over. With
        // fewer clients than pods, perPod is 0, every pod stays at 0 and all clients go to the
        // loop below.
        int perPod = totalClients / this.clientsPerPod.length;
        for (int j = 0; j < this.clientsPerPod.length; j++) {
            int temp = Math.min(perPod, totalClients);
            this.clientsPerPod[j] = temp;
            totalClients -= temp;
            if (totalClients <= 0) {
                break;
            }
        }

        // Spread the remaining clients round-robin over the pods
        for (int i = 0; totalClients > 0; ) {
            totalClients--;

            // Continuing, the leftover client goes to the first pod, giving 4, 3, 3; 2 clients
            // over 3 pods end as 1, 1, 0.
            this.clientsPerPod[i]++;
            i = (i + 1) % this.clientsPerPod.length;
        }

        // Counts only pods with at least one client, so 2 clients over 3 pods gives 2.
        this.numPodsUtilized = (int) Arrays.stream(this.clientsPerPod).filter(value -> value > 0).count();
        this.clientIndex++;

        System.out.println("Number measurement requests: " + this.numMeasurementRequests);

        String vector = Arrays.toString(this.clientsPerPod);
        int total = Arrays.stream(this.clientsPerPod).sum();
        System.out.println(vector + " -> Total clients: " + total);
    }
}
