package pod;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.SocketFactory;

import master.message.Message;
import master.message.ProcessingResultMessage;
import master.message.StandardMessage;
import master.message.StartProcessMessage;

/**
 * Pod that manages the workers and the connection with the pods master.
 */
public class Pod extends Thread {

    private final LinkedList<Worker> workers;
    private final Socket socket;
    private final Class<?> workerEventProcessorClass;
    private final Random rndGenerator;
    private int numReadyWorkers;
    private int totalWorkers;
    private final Lock sleepLock = new ReentrantLock(true);
    private final Condition sleepCondition = sleepLock.newCondition();

    /**
     * Create a new pod
     * @param masterIp The ip of the pods master
     * @param masterPort The port of the pods master
     * @param workerEventProcessorClass The class of the worker event processor
     */
    Pod( String masterIp, int masterPort, Class<?> workerEventProcessorClass ) throws IOException {
        super( "Pod thread" );
        this.workerEventProcessorClass = workerEventProcessorClass;
        socket = SocketFactory.getDefault().createSocket( masterIp, masterPort );

        String localBoundedIp = socket.getLocalAddress().getHostAddress();
        int localBoundedPort = socket.getLocalPort();
        System.out.printf("Connected from %s:%d to %s:%d%n", localBoundedIp, localBoundedPort, masterIp, masterPort);

        workers = new LinkedList<>();
        rndGenerator = new Random();
    }

    /**
     * Entry point of the Pod. Create input and output socket streams and start listening for messages from the pods master
     */
    @Override
    public void run() {
        // The output stream is created first because the ObjectInputStream constructor blocks
        // until it reads the peer's stream header. If both ends created their input stream first,
        // each would wait on the other.
        try ( ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream()) ; ObjectInputStream in = new ObjectInputStream(socket.getInputStream()) ) {
            // Only classes in master, pod and their subpackages, plus classes directly in
            // java.lang and java.util, may be deserialized. Any other class makes readObject
            // throw.
            in.setObjectInputFilter( ObjectInputFilter.Config.createFilter( "master.**;pod.**;java.lang.*;java.util.*;!*" ) );
            SynchronizedSender sender = new SynchronizedSender(out);
            boolean doWork = true;
            while ( doWork ) {
                Message message = (Message) in.readObject();
                System.out.println("Received message: " + message.getType());
                switch ( message.getType() ) {
                    case START_PROCESS -> {
                        StartProcessMessage startProcessMessage = (StartProcessMessage) message;
                        // Set before any worker starts, so readyEvent compares against the final
                        // count even if a worker reports ready during this loop.
                        totalWorkers = startProcessMessage.getProcesses().length;
                        // Random.nextInt needs a positive bound. A configured 0 or negative value
                        // becomes 1, so each pause is exactly 1 ms; with 100, pauses range from 1
                        // to 100 ms.
                        int maxWaitBetweenWorkers = Math.max(1, startProcessMessage.getMaxWaitBetweenWorkers());
                        for ( ProcessInfo process : startProcessMessage.getProcesses() ) {
                            Worker worker = createWorker( sender, process );
                            worker.start();
                            int sleep = rndGenerator.nextInt( maxWaitBetweenWorkers ) + 1;
                            sleepMilliseconds( sleep );
                            workers.add( worker );
                        }
                    }
                    case STOP_PROCESS -> {
                        for (Worker worker : workers) {
                            worker.shutdown();
                        }
                        workers.clear();
                        // Counters reset so the next START_PROCESS counts ready events from zero.
                        // Leftover counts would never equal the new total.
                        totalWorkers = 0;
                        numReadyWorkers = 0;
                        System.out.println( "============================" );
                    }
                    case START_PROCESSING -> workers.forEach( w -> w.changeProcessingTo(true) );
                    case STOP_PROCESSING -> workers.forEach( w -> w.changeProcessingTo(false) );
                    case TERMINATE_POD -> doWork = false;
                    // Only the first worker's result is sent. With no workers, getFirst throws
                    // NoSuchElementException, which is not caught here and ends the thread after
                    // the finally block.
                    case GET_PROCESSING_RESULT ->
                        sender.send( new ProcessingResultMessage(workers.getFirst().getProcessingResult()) );
                    default -> throw new IllegalStateException("Unexpected value: " + message.getType());
                }
            }
        } catch ( IOException | ClassNotFoundException | InvocationTargetException | InstantiationException | IllegalAccessException | InterruptedException e ) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including TERMINATE_POD and uncaught runtime exceptions. Workers
            // are shut down even when the loop ends abnormally.
            try {
                socket.close();
                for ( Worker worker : workers ) {
                    worker.shutdown();
                }
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }
        System.out.println( "Exiting Pod" );
    }

    /**
     * Non-busy sleep
     * @param duration The duration to sleep in milliseconds
     * @throws InterruptedException If the thread is interrupted while waiting for the sleep
     */
    private void sleepMilliseconds( long duration ) throws InterruptedException {
        // The lock is held before scheduling, so the signalling task blocks on it until await
        // releases it. The signal therefore cannot be lost by arriving before the wait starts.
        sleepLock.lock();
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(() -> {
            sleepLock.lock();
            sleepCondition.signal();
            sleepLock.unlock();
        }, duration, TimeUnit.MILLISECONDS);
        sleepCondition.await();
        // A new single-thread scheduler is created per call and shut down after the wake-up so its
        // thread can end.
        scheduler.shutdown();
        sleepLock.unlock();
    }

    /**
     * Create a new worker
     * @param sender The sender of the messages to the pods master
     * @param processInfo The info of the worker
     * @return The worker
     * @throws IllegalAccessException If the constructor or the method is inaccessible
     * @throws InvocationTargetException If the constructor or the method throws an exception
     * @throws InstantiationException If the class represents an abstract class, an interface, an array class, a primitive type, or void
     */
    private Worker createWorker( SynchronizedSender sender, ProcessInfo processInfo ) throws IllegalAccessException, InvocationTargetException, InstantiationException, IOException {
        String command = processInfo.getCommand();
        String workingDir = processInfo.getWorkingDirectory();
        IWorkerEventProcessor workerEventProcessor = initializeWorkerEventProcessor();
        EventTrigger eventTrigger = new EventTrigger() {
            @Override
            public void readyEvent() {
                // PROCESS_READY is sent once, only when the ready count reaches totalWorkers
                // exactly.
                numReadyWorkers++;
                if ( numReadyWorkers == totalWorkers ) {
                    sender.send(new StandardMessage(MessageType.PROCESS_READY));
                }
            }
            @Override
            void processEnded() {
                sender.send(new StandardMessage(MessageType.PROCESS_ENDED));
            }
        };
        return new Worker( command, workingDir, eventTrigger, workerEventProcessor );
    }

    /**
     * Initialize the worker event processor. It uses the workerEventProcessorClass passed in input to the constructor
     * @return The initialized worker event processor
     * @throws IllegalAccessException If this Method object is enforcing Java language access control and the underlying method is inaccessible
     * @throws InvocationTargetException If the underlying method throws an exception
     * @throws InstantiationException If the class that declares the underlying constructor represents an abstract class
     */
    private IWorkerEventProcessor initializeWorkerEventProcessor() throws IllegalAccessException, InvocationTargetException, InstantiationException {
        // The first public no-argument constructor found is used. If there is none, null is
        // returned and the worker receives a null processor.
        for ( Constructor<?> constructor : workerEventProcessorClass.getConstructors() ) {
            if ( constructor.getParameterCount() == 0 ) {
                return (IWorkerEventProcessor) constructor.newInstance();
            }
        }
        return null;
    }

    /**
     * Interrupt the pod. It closes the socket and all workers
     */
    @Override
    public void interrupt() {
        try {
            // Closing the socket makes a readObject blocked in run throw an IOException, which
            // ends the receive loop.
            socket.close();
            for ( Worker worker : workers ) {
                worker.shutdown();
            }
        } catch ( IOException e ) {
            e.printStackTrace();
        }
        super.interrupt();
    }

}
