/*
 * Master for client pods that forwards connection, ready and result events to an
 * IClientsMasterEvents listener.
 */
package master.client;

import controller.IClientsMasterEvents;

import java.io.IOException;

import master.IProcessingResult;
import master.Master;
import master.PodController;
import master.message.Message;

public class ClientsMaster extends Master {

    private final IClientsMasterEvents clientsMasterEvents;

    public ClientsMaster(int numPods, String ip, int listeningPort, IClientsMasterEvents clientsMasterEvents) throws IOException {
        super(ip, listeningPort, numPods);
        this.clientsMasterEvents = clientsMasterEvents;
    }

    @Override
    protected void newPodAdded(PodController podController) {
        // addPod adds the pod before calling this hook, so the count equals numPods exactly on the
        // last expected pod and the listener is told once.
        if (this.pods.size() == this.numPods) {
            clientsMasterEvents.allClientWorkersConnected();
        }
    }

    @Override
    public void deliverProcessingResult(IProcessingResult processingResult) {
        clientsMasterEvents.deliverClientProcessingResult(processingResult);
    }

    @Override
    protected void processReadyEvent(Message msg) {
        clientsMasterEvents.processClientReadyEvent(msg);
    }
}
