package pod;

/**
 * Enumeration of all the types of message exchanged between the pod and the pods master
 */
public enum MessageType {

    /**
     * Request to start a process
     */
    START_PROCESS,

    /**
     * Request to start a processing phase
     */
    START_PROCESSING,

    /**
     * Request to stop a processing phase
     */
    STOP_PROCESSING,

    /**
     * Request to stop a process
     */
    STOP_PROCESS,

    /**
     * Response (from pod) to the START PROCESS message, meaning the process is ready to start a processing phase
     */
    PROCESS_READY,

    /**
     * Notification from the pod to the pods master that a process ended
     */
    PROCESS_ENDED,

    /**
     * Request to the pod of the processing result
     */
    GET_PROCESSING_RESULT,

    /**
     * Answer of the pod with the processing result
     */
    PROCESSING_RESULT,

    /**
     * Request to the pod to terminate
     */
    TERMINATE_POD
}
