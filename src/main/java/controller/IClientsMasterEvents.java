/*
 * Callbacks raised by the client master: workers connected, worker ready, and processing results.
 */
package controller;

import master.IProcessingResult;
import master.message.Message;

public interface IClientsMasterEvents {
    void allClientWorkersConnected();

    void processClientReadyEvent(Message message);

    void deliverClientProcessingResult(IProcessingResult processingResult);
}
