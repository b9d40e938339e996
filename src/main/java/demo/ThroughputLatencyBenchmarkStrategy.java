/*
 * Runs one benchmark round for each client count in the configuration, one round after another.
 * Each round starts processes on all server pods and waits for their ready events, then starts
 * clients on only the pods that received processes and waits for theirs. It then runs both sides
 * for a fixed window, collects one result from each side and prints throughput and latency. The
 * round thread meets the master callbacks through two semaphores and two queues, so a round blocks
 * until the matching events and results arrive.
 */
package demo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import controller.IBenchmarkStrategy;

import master.IProcessGenerator;
import master.IProcessingResult;
import master.client.ClientsMaster;
import master.message.Message;
import master.server.ServersMaster;

import pod.ProcessInfo;
import pod.WorkerCommands;

import util.Configuration;

/**
 * Strategy that runs one round per entry of master.rounds: it starts the servers and the clients of the round,
 * measures them for a fixed window and prints the throughput of the servers and the latency of the clients.
 */
public class ThroughputLatencyBenchmarkStrategy implements IBenchmarkStrategy {

    /**
     * Only sets how long both sides process. Throughput is divided by the measured time the
     * servers report, not by this value.
     */
    private static final long MEASUREMENT_WINDOW_MILLISECONDS = 10_000;
    private static final int MAX_WAIT_BETWEEN_WORKERS = 100;

    private final IProcessGenerator serverGenerator;
    private final IProcessGenerator clientGenerator;
    /**
     * Both semaphores start with zero permits, so acquire in a round blocks until the ready
     * callbacks have released enough permits.
     */
    private final Semaphore serversReady;
    private final Semaphore clientsReady;
    /**
     * The queues are unbounded, so the deliver callbacks never block; take in the round waits
     * until a result has been added.
     */
    private final BlockingQueue<IProcessingResult> serverResults;
    private final BlockingQueue<IProcessingResult> clientResults;

    public ThroughputLatencyBenchmarkStrategy(IProcessGenerator serverGenerator, IProcessGenerator clientGenerator) {
        this.serverGenerator = serverGenerator;
        this.clientGenerator = clientGenerator;
        this.serversReady = new Semaphore(0);
        this.clientsReady = new Semaphore(0);
        this.serverResults = new LinkedBlockingQueue<>();
        this.clientResults = new LinkedBlockingQueue<>();
    }

    @Override
    public void executeBenchmark(ServersMaster serversMaster, long[] serverPodIds,
                                 ClientsMaster clientsMaster, long[] clientPodIds) {
        try {
            for (int clients : Configuration.getInstance().getClientsPerRound()) {
                executeRound(clients, serversMaster, serverPodIds, clientsMaster, clientPodIds);
            }
        } catch (InterruptedException e) {
            // An interrupt ends every remaining round, not just the current one.
            e.printStackTrace();
        }
    }

    private void executeRound(int clients, ServersMaster serversMaster, long[] serverPodIds,
                              ClientsMaster clientsMaster, long[] clientPodIds) throws InterruptedException {
        this.serverGenerator.reset();
        this.clientGenerator.reset();

        WorkerCommands[] serverCommands = new WorkerCommands[serverPodIds.length];
        for (int i = 0; i < serverPodIds.length; i++) {
            serverCommands[i] = new WorkerCommands(serverPodIds[i], this.serverGenerator.nextProcess());
        }
        serversMaster.startWorkers(MAX_WAIT_BETWEEN_WORKERS, serverCommands);
        // Blocks until there have been as many server ready events as server pods.
        this.serversReady.acquire(serverPodIds.length);

        // A pod handed no process is left idle
        List<WorkerCommands> clientCommands = new ArrayList<>();
        for (long podId : clientPodIds) {
            ProcessInfo[] processes = this.clientGenerator.nextProcess();
            if (processes.length > 0) {
                clientCommands.add(new WorkerCommands(podId, processes));
            }
        }
        clientsMaster.startWorkers(MAX_WAIT_BETWEEN_WORKERS, clientCommands.toArray(new WorkerCommands[0]));
        // Counts only the pods that got a command; with none, acquire(0) returns at once.
        this.clientsReady.acquire(clientCommands.size());

        serversMaster.startProcessing();
        clientsMaster.startProcessing();
        Thread.sleep(MEASUREMENT_WINDOW_MILLISECONDS);
        serversMaster.stopProcessing();
        clientsMaster.stopProcessing();

        serversMaster.requestProcessingResult(serverPodIds[0]);
        // The client result comes from the last pod that got processes, and the server result from
        // the first server pod.
        clientsMaster.requestProcessingResult(clientCommands.get(clientCommands.size() - 1).getId());
        long[][] server = ((Measurement) this.serverResults.take()).getMeasurements();
        long[] latencies = ((Measurement) this.clientResults.take()).getMeasurements()[0];

        // Row 1 holds operation counts and row 2 holds nanoseconds. For example, 50,000 operations
        // over 10,000,000,000 ns gives 50,000 × 1e9 / 1e10 = 5,000 ops/s.
        double throughput = Arrays.stream(server[1]).sum() * 1e9 / Arrays.stream(server[2]).sum();
        // Latencies are in nanoseconds. For example, samples of 2,000,000 and 4,000,000 average
        // 3,000,000 ns, printed as 3.000 ms.
        String latency = latencies.length == 0 ? "no latency samples"
                : String.format("mean latency %.3f ms over %d samples",
                Arrays.stream(latencies).average().orElse(0) / 1e6, latencies.length);
        System.out.printf("Round with %d clients: throughput %.2f ops/s, %s%n", clients, throughput, latency);

        // Clients are stopped before the servers they send to.
        clientsMaster.stopWorkers();
        serversMaster.stopWorkers();
    }

    @Override
    public void processServerReadyEvent(Message message) {
        // Each ready event adds one permit, which the acquire in the round uses up.
        this.serversReady.release();
    }

    @Override
    public void processClientReadyEvent(Message message) {
        this.clientsReady.release();
    }

    @Override
    public void deliverServerProcessingResult(IProcessingResult processingResult) {
        this.serverResults.add(processingResult);
    }

    @Override
    public void deliverClientProcessingResult(IProcessingResult processingResult) {
        this.clientResults.add(processingResult);
    }
}
