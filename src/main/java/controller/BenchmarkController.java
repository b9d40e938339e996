/*
 * Coordinates one benchmark run: the constructor builds a server master and a client master from
 * the shared Configuration and registers itself as the event listener of both. The run method runs
 * on its own thread. It blocks until both masters report that all their workers are connected,
 * hands both masters and their pod ids to the strategy, and finally shuts both masters down. Ready
 * events and processing results from either master are forwarded unchanged to the same strategy.
 */
package controller;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import master.IProcessingResult;
import master.client.ClientsMaster;
import master.message.Message;
import master.server.ServersMaster;

import util.Configuration;

public class BenchmarkController extends Thread implements IServersMasterEvents, IClientsMasterEvents {

    private final ServersMaster serversMaster;
    private final ClientsMaster clientsMaster;
    /**
     * Starts at two: one countdown comes from the server master's all-connected event and one from
     * the client master's. A second signal from the same master would also count, so each master
     * is expected to signal only once.
     */
    private final CountDownLatch allWorkersConnected;
    private final IBenchmarkStrategy strategy;

    BenchmarkController(IBenchmarkStrategy strategy) throws IOException {
        super("Benchmark Controller Thread");

        this.strategy = strategy;
        this.allWorkersConnected = new CountDownLatch(2);

        Configuration configuration = Configuration.getInstance();

        String ip = configuration.getListeningIP();
        int serverListeningPort = configuration.getServerListeningPort();
        int clientListeningPort = configuration.getClientListeningPort();

        int numClientPods = configuration.getNumClientPods();
        int numServerPods = configuration.getNumServerPods();

        this.serversMaster = new ServersMaster(numServerPods, ip, serverListeningPort, this);
        this.clientsMaster = new ClientsMaster(numClientPods, ip, clientListeningPort, this);
    }

    @Override
    public void run() {
        try {
            /* Wait for the client and server workers to be connected */
            this.allWorkersConnected.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Execute all experiments
        this.strategy.executeBenchmark(
                serversMaster, serversMaster.getPodIds(),
                clientsMaster, clientsMaster.getPodIds()
        );

        /* Signal the servers and clients to shutdown */
        shutdown();

        System.out.println("Exiting Controller");
    }

    /**
     * Servers are told to stop before clients; the method is also callable from elsewhere in the
     * package.
     */
    void shutdown() {
        this.serversMaster.shutdown();
        this.clientsMaster.shutdown();
    }

    @Override
    public void allServerWorkersConnected() {
        this.allWorkersConnected.countDown();
    }

    @Override
    public void processServerReadyEvent(Message message) {
        this.strategy.processServerReadyEvent(message);
    }

    @Override
    public void deliverServerProcessingResult(IProcessingResult processingResult) {
        this.strategy.deliverServerProcessingResult(processingResult);
    }

    @Override
    public void deliverClientProcessingResult(IProcessingResult processingResult) {
        this.strategy.deliverClientProcessingResult(processingResult);
    }

    @Override
    public void allClientWorkersConnected() {
        this.allWorkersConnected.countDown();
    }

    @Override
    public void processClientReadyEvent(Message message) {
        this.strategy.processClientReadyEvent(message);
    }
}
