package pod;

import java.io.Serializable;

/**
 * Class representing the commands of a worker
 */
public class WorkerCommands implements Serializable {

    private final long id;
    private final ProcessInfo[] processInfo;

    /**
     * Create a new object representing the commands of a worker
     * @param id The id of the pod that runs the worker
     * @param processInfo The commands of the worker
     */
    public WorkerCommands( long id, ProcessInfo[] processInfo ) {
        this.id = id;
        // The array reference is stored as given, so later changes to it by the caller show
        // through getProcessInfo.
        this.processInfo = processInfo;
    }

    /**
     * Get the id of the pod that runs the worker
     * @return The id of the pod that runs the worker
     */
    public long getId() { return id; }

    /**
     * Get the commands of the worker
     * @return The commands of the worker
     */
    public ProcessInfo[] getProcessInfo() { return processInfo; }

}
