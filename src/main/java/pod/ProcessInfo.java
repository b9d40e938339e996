package pod;

import java.io.Serializable;

/**
 * Class representing a process to be run by a worker
 */
public class ProcessInfo implements Serializable {

    private final String command;
    private final String workingDirectory;

    /**
     * Create a new object representing a process
     * @param command The command line of the process
     * @param workingDirectory The working directory in which the command runs
     */
    public ProcessInfo( String command, String workingDirectory ) {
        this.command = command;
        this.workingDirectory = workingDirectory;
    }

    /**
     * Get the command line of the process
     * @return The command line of the process
     */
    public String getCommand() { return command; }

    /**
     * Get the working directory of the process
     * @return The working directory of the process
     */
    public String getWorkingDirectory() { return workingDirectory; }

}
