package pod;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import master.IProcessingResult;

/**
 * Worker that runs one benchmarked program as an operating-system process and hands its output to the event processor
 */
class Worker extends Thread {

    private final Process process;
    private final EventTrigger eventTrigger;
    private final IWorkerEventProcessor workerEventProcessor;

    /**
     * Start the process of a new worker
     * @param command The command line, split on spaces and run without a shell
     * @param workingDirectory The working directory of the process
     * @param eventTrigger The trigger of the worker events
     * @param workerEventProcessor The processor of the lines printed by the process
     * @throws IOException If the process cannot be started
     */
    Worker( String command, String workingDirectory, EventTrigger eventTrigger, IWorkerEventProcessor workerEventProcessor ) throws IOException {
        super( "Worker thread" );
        this.eventTrigger = eventTrigger;
        this.workerEventProcessor = workerEventProcessor;
        this.process = new ProcessBuilder( command.split(" ") ).directory( new File(workingDirectory) )
                .redirectErrorStream( true ).start();
    }

    /**
     * Read the output of the process line by line until it ends, firing the ready and ended events
     */
    @Override
    public void run() {
        boolean ready = false;
        try ( BufferedReader reader = new BufferedReader( new InputStreamReader(process.getInputStream()) ) ) {
            String line;
            while ( ( line = reader.readLine() ) != null ) {
                synchronized ( workerEventProcessor ) {
                    workerEventProcessor.process( line );
                }
                if ( !ready && workerEventProcessor.isReady() ) {
                    ready = true;
                    // The workers of a pod count their ready events together
                    synchronized ( Worker.class ) {
                        eventTrigger.readyEvent();
                    }
                }
                if ( workerEventProcessor.ended() ) {
                    break;
                }
            }
        } catch ( IOException e ) {
            // the process was ended
        }
        eventTrigger.processEnded();
    }

    /**
     * Start or stop the processing phase of the event processor
     * @param processing True to start the processing, false to stop it
     */
    void changeProcessingTo( boolean processing ) {
        synchronized ( workerEventProcessor ) {
            if ( processing ) {
                workerEventProcessor.startProcessing();
            } else {
                workerEventProcessor.stopProcessing();
            }
        }
    }

    /**
     * Get the processing result of the event processor
     * @return The processing result
     */
    IProcessingResult getProcessingResult() {
        synchronized ( workerEventProcessor ) {
            return workerEventProcessor.getProcessingResult();
        }
    }

    /**
     * End the process and its descendants, and wait until they have exited
     */
    void shutdown() {
        List<ProcessHandle> processes = Stream.concat( process.descendants(), Stream.of(process.toHandle()) )
                .collect( Collectors.toList() );
        processes.forEach( ProcessHandle::destroyForcibly );
        processes.forEach( p -> p.onExit().join() );
        try {
            join();
        } catch ( InterruptedException e ) {
            Thread.currentThread().interrupt();
        }
    }

}
