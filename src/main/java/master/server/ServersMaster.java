package master.server;

import controller.IServersMasterEvents;

import java.io.IOException;

import master.IProcessingResult;
import master.Master;
import master.PodController;
import master.message.Message;

/**
 * Pods master for server workers. This class is responsible for managing server workers. It extends the Master class.
 */
public class ServersMaster extends Master {

    private final IServersMasterEvents serversMasterEvents;

    /**
     * Create a new pods master for server workers
     * @param numPods The number of pods that must be waited before all workers are started
     * @param ip The ip of the network interface that will be used by the pods master to listen for incoming connections
     * @param listeningPort The port that will be used by the pods master to listen for incoming connections
     * @param serversMasterEvents The controller that will be notified of the events of the workers
     * @throws IOException If an I/O error occurs when opening the socket
     */
    public ServersMaster( int numPods, String ip, int listeningPort, IServersMasterEvents serversMasterEvents ) throws IOException {
        // The parameter order differs from this constructor's: the superclass takes ip, port and
        // then the pod count.
        super(ip, listeningPort, numPods);
        this.serversMasterEvents = serversMasterEvents;
    }

    /**
     * Processor for the ReadyEvent of the workers. It forwards the ready event to the ServersMasterEvent interface
     * @param msg The message received
     */
    @Override
    public void processReadyEvent(Message msg) {
        serversMasterEvents.processServerReadyEvent(msg);
    }

    /**
     * Deliver the processing result to the ServersMasterEvent interface
     * @param processingResult The processing result
     */
    @Override
    public void deliverProcessingResult(IProcessingResult processingResult) {
        serversMasterEvents.deliverServerProcessingResult( processingResult );
    }

    /**
     * When a new pod is added to the master, this method is called
     * @param podController PodController that manages the pod
     */
    @Override
    protected void newPodAdded( PodController podController ) {
        // Equality, not >=, so this fires once, when the pod that brings the count to numPods
        // joins; later additions do not repeat the notification.
        if ( pods.size() == numPods ) {
            serversMasterEvents.allServerWorkersConnected();
        }
    }

}
