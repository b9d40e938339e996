package pod;

import java.io.IOException;
import java.io.ObjectOutputStream;

import master.message.Message;

/**
 * Sender of the messages of one connection, shared by the threads that send through it
 */
public class SynchronizedSender {

    private final ObjectOutputStream out;

    /**
     * Create a new sender
     * @param out The output stream of the connection
     */
    public SynchronizedSender( ObjectOutputStream out ) {
        this.out = out;
    }

    /**
     * Write and flush a message, one sender at a time
     * @param message The message to send
     */
    public synchronized void send( Message message ) {
        try {
            out.writeObject( message );
            out.flush();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }

}
