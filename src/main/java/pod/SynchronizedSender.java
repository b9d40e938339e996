package pod;

import java.io.IOException;
import java.io.ObjectOutputStream;

import master.message.Message;

/**
 * Sender of the messages to the pods master, shared by the pod thread and the worker threads
 */
class SynchronizedSender {

    private final ObjectOutputStream out;

    /**
     * Create a new sender
     * @param out The output stream of the connection with the pods master
     */
    SynchronizedSender( ObjectOutputStream out ) {
        this.out = out;
    }

    /**
     * Write and flush a message, one sender at a time
     * @param message The message to send
     */
    synchronized void send( Message message ) {
        try {
            out.writeObject( message );
            out.flush();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }

}
