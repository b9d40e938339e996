package master.message;

import master.IProcessingResult;

import pod.MessageType;

/**
 * Answer of the pod with the processing result of its worker
 */
public class ProcessingResultMessage extends Message {

    private final IProcessingResult processingResult;

    public ProcessingResultMessage(IProcessingResult processingResult) {
        super(MessageType.PROCESSING_RESULT);
        this.processingResult = processingResult;
    }

    public IProcessingResult getProcessingResult() {
        return processingResult;
    }
}
