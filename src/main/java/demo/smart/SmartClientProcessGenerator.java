/*
 * Builds command lines that launch benchmark client JVMs round by round. reset() spreads the next
 * configured client total over all client pods but one. Later nextProcess() calls return, pod by
 * pod, workers of at most maxClientsPerWorker clients each, and after that one-client measurement
 * processes with a true final flag. Ids restart at 100 each round and advance by each worker's
 * client count, so reset() must come first.
 */
package demo.smart;

import java.util.Arrays;

import master.IProcessGenerator;

import pod.ProcessInfo;

import util.Configuration;

@SuppressWarnings("Duplicates")
public class SmartClientProcessGenerator implements IProcessGenerator {

    private final String command;
    private final String workingDirectory;

    private int id = 100;
    private final int numLoadRequests, numMeasurementRequests, dataSize;
    private final boolean isWrite;
    private final int maxClientsPerWorker;

    private final int[] clientsPerPod;
    private final int[] clients;
    private int clientIndex;
    private int podIndex;
    private final int totalNumberOfPods;
    private int numPodsUtilized;

    public SmartClientProcessGenerator() {
        Configuration configuration = Configuration.getInstance();

        this.isWrite = configuration.isWrite();
        this.numMeasurementRequests = 10000000;
        this.numLoadRequests = 10000000;
        this.dataSize = configuration.getDataSize();
        this.maxClientsPerWorker = configuration.getMaxClientsPerWorker();
        this.totalNumberOfPods = configuration.getNumClientPods();
        this.clients = configuration.getClientsPerRound();
        // One slot per pod except one; the pod left over gets the measurement process from
        // nextProcess's else branch.
        this.clientsPerPod = new int[totalNumberOfPods - 1];
        this.workingDirectory = configuration.getWorkingDirectory();
        this.command =    "java -Djava.security.properties=./config/java.security" +
                " -Dlogback.configurationFile=./config/logback.xml" +
                " -Djava.library.path=./pairing/lib" +
                " -cp bin/*:lib/* confidential.benchmark.SmartKVStoreClient ";
    }

    @Override
    public int getTotalNumberOfPods() {
        return totalNumberOfPods;
    }

    @Override
    public int getNumPodsUtilized() {
        return numPodsUtilized;
    }

    @Override
    public int getTotalNumberOfClients() {
        // Counts only clients on load pods, so the single measurement client is not included.
        return Arrays.stream(clientsPerPod).sum();
    }

    @Override
    public ProcessInfo[] nextProcess() {
        ProcessInfo[] processes;
        if (podIndex < clientsPerPod.length) {
            int clientsPerPod = this.clientsPerPod[podIndex++];
            // Ceiling division: 25 clients with a limit of 10 gives 2 + 1 = 3 workers, which the
            // loop fills with 10, 10 and 5 clients.
            int numOfWorkers = clientsPerPod/maxClientsPerWorker + ((clientsPerPod%maxClientsPerWorker == 0) ? 0 : 1);
            processes = new ProcessInfo[numOfWorkers];
            for (int i = 0; i < numOfWorkers; i++) {
                int clientsPerWorker = Math.min(clientsPerPod, maxClientsPerWorker);
                String cmd = command + id + " " + clientsPerWorker + " " + numLoadRequests + " " + dataSize
                        + " " + isWrite + " " + false;
                clientsPerPod -= clientsPerWorker;
                processes[i] = new ProcessInfo(cmd, workingDirectory);
                // Each worker's clients take a consecutive id range: a worker starting at 100 with
                // 10 clients leaves the next one starting at 110.
                id += clientsPerWorker;
            }
        } else {
            String cmd = command + id + " 1 " + numMeasurementRequests + " " + dataSize
                    + " " + isWrite + " " + true;
            processes = new ProcessInfo[]{new ProcessInfo(cmd, workingDirectory)};
            ++id;
        }
        return processes;
    }

    @Override
    public void reset() {
        id = 100;
        podIndex = 0;

        // All configured rounds have been run, so the whole JVM exits here.
        if (clientIndex == clients.length)
            System.exit(0);

        int totalClients = clients[clientIndex];

        Arrays.fill(clientsPerPod, 0);

        // An even share goes first and the remainder is dealt round-robin. For example, 10 clients
        // over 3 pods gives 3 each, and the leftover 1 makes [4, 3, 3]. With 2 clients over 3 pods
        // the share is 0, so the loop below yields [1, 1, 0].
        int perPod = totalClients/clientsPerPod.length;

        for (int j = 0; j < clientsPerPod.length; ++j) {
            int temp = Math.min(perPod, totalClients);
            clientsPerPod[j] = temp;
            totalClients -= temp;
            if (totalClients <= 0) break;
        }

        int i = 0;

        while (totalClients > 0) {
            --totalClients;
            ++clientsPerPod[i];
            i = (i + 1) % clientsPerPod.length;
        }

        numPodsUtilized = (int)Arrays.stream(clientsPerPod).filter(x -> x > 0).count();

        ++clientIndex;
        System.out.println("Number measurement requests: " + numMeasurementRequests);
        String vector = Arrays.toString(clientsPerPod);
        int total = Arrays.stream(clientsPerPod).sum();
        System.out.println(vector + " -> Total: " + total);

    }
}
