package pod;

import master.IProcessingResult;

/**
 * Interface for the worker event processor.
 * This class is responsible for processing the worker events and managing the worker processing.
 */
public interface IWorkerEventProcessor {

    /**
     * Process the worker event.
     * @param line Incoming line from the worker
     */
    void process(String line);

    /**
     * Return true if the worker is ready to start processing.
     * @return true if the worker is ready to start processing
     */
    boolean isReady();

    /**
     * Start the processing.
     */
    void startProcessing();

    /**
     * Stop the processing.
     */
    void stopProcessing();

    /**
     * Return the processing result.
     * @return the processing result
     */
    IProcessingResult getProcessingResult();

    /**
     * Return true if the worker has ended the process.
     * @return true if the worker has ended the process
     */
    boolean ended();

}
