/*
 * Callbacks raised by the server master: workers connected, worker ready, and processing results.
 */
package controller;

import master.IProcessingResult;
import master.message.Message;

public interface IServersMasterEvents {
    void allServerWorkersConnected();

    void processServerReadyEvent(Message message);

    void deliverServerProcessingResult(IProcessingResult processingResult);
}
