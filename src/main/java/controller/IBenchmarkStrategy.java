/*
 * Defines the experiment logic plugged into the controller: one call that runs all experiments
 * against both masters, plus callbacks for worker ready events and processing results.
 */
package controller;

import master.IProcessingResult;
import master.client.ClientsMaster;
import master.message.Message;
import master.server.ServersMaster;

public interface IBenchmarkStrategy {
    void executeBenchmark(
            ServersMaster serversMaster, long[] serverPodIds,
            ClientsMaster clientsMaster, long[] clientPodIds
    );

    void processServerReadyEvent(Message message);

    void processClientReadyEvent(Message message);

    void deliverServerProcessingResult(IProcessingResult processingResult);

    void deliverClientProcessingResult(IProcessingResult processingResult);
}
