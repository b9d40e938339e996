package master;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import master.message.Message;
import master.message.ProcessingResultMessage;
import master.message.StandardMessage;
import master.message.StartProcessMessage;

import pod.MessageType;
import pod.SynchronizedSender;
import pod.WorkerCommands;

/**
 * Controller of the connection with one pod: it receives the events of the pod and sends it the requests of the master
 */
public class PodController extends Thread {

    private final Socket socket;
    private final Master master;
    private final SynchronizedSender sender;
    private final ObjectInputStream in;

    /**
     * Open the streams of the connection with a pod
     * @param socket The connection with the pod
     * @param master The master that owns the pod
     * @throws IOException If the streams cannot be opened
     */
    PodController(Socket socket, Master master) throws IOException {
        super("Pod Controller thread");
        this.socket = socket;
        this.master = master;
        ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
        this.sender = new SynchronizedSender(out);
        this.in = new ObjectInputStream(socket.getInputStream());
    }

    /**
     * Receive the messages of the pod until the connection is closed
     */
    @Override
    public void run() {
        try {
            while (true) {
                Message message = (Message) in.readObject();
                switch (message.getType()) {
                    case PROCESS_READY -> master.processReadyEvent(message);
                    case PROCESSING_RESULT ->
                            master.deliverProcessingResult(((ProcessingResultMessage) message).getProcessingResult());
                    case PROCESS_ENDED -> System.out.println("A process of pod " + getId() + " ended");
                }
            }
        } catch (IOException e) {
            // the connection was closed
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    void startWorker(int maxWaitBetweenWorkers, WorkerCommands commands) {
        sender.send(new StartProcessMessage(maxWaitBetweenWorkers, commands.getProcessInfo()));
    }

    void stopWorkers() {
        sender.send(new StandardMessage(MessageType.STOP_PROCESS));
    }

    void startProcessing() {
        sender.send(new StandardMessage(MessageType.START_PROCESSING));
    }

    void stopProcessing() {
        sender.send(new StandardMessage(MessageType.STOP_PROCESSING));
    }

    void getProcessingResult() {
        sender.send(new StandardMessage(MessageType.GET_PROCESSING_RESULT));
    }

    /**
     * Ask the pod to terminate, wait until it has closed its side, and close the connection
     */
    void shutdown() {
        sender.send(new StandardMessage(MessageType.TERMINATE_POD));
        try {
            join();
            socket.close();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
