/*
 * Background thread that accepts pod connections on a bound address and hands each socket to the
 * owning Master's addPod.
 */
package master;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ConnectionListener extends Thread {

    private final ServerSocket server;
    private final Master master;

    ConnectionListener(String ip, int listeningPort, Master owner) throws IOException {
        super("Connection Listener thread");
        server = new ServerSocket();
        server.bind(new InetSocketAddress(ip, listeningPort));
        System.out.println("I'm listening at " + server.getInetAddress().getHostAddress() + ":"
                + server.getLocalPort());
        this.master = owner;
    }

    @Override
    public void run() {
        try {
            // Loops until accept() or addPod throws, which happens once close() shuts the socket,
            // e.g. when Master has all its pods; the exit is only logged.
            while (true) {
                Socket client = server.accept();
                master.addPod(client);
            }
        } catch (IOException e) {
            System.out.println("Exiting ConnectionListener for " + server.getInetAddress().getHostAddress() + ":"
                    + server.getLocalPort());
        }

    }

    void close() {
        try {
            // Skips sockets already closed, so Master can call this both after the last pod joins
            // and again on shutdown.
            if (!server.isClosed()) {
                server.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
