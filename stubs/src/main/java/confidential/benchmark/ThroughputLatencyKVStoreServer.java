package confidential.benchmark;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the replica of the benchmarked key-value store: it keeps a key-value map, answers the clients'
 * requests on the loopback address and prints, about once a second, the requests answered in the interval.
 */
public class ThroughputLatencyKVStoreServer {

    static final int BASE_PORT = 11000;

    private final Map<Integer, byte[]> store = new ConcurrentHashMap<>();
    private final AtomicInteger connectedClients = new AtomicInteger();
    private final AtomicLong answeredRequests = new AtomicLong();

    public static void main(String[] args) throws IOException {
        new ThroughputLatencyKVStoreServer().run(Integer.parseInt(args[0]));
    }

    private void run(int id) throws IOException {
        ServerSocket server = new ServerSocket(BASE_PORT + id, 50, InetAddress.getLoopbackAddress());
        System.out.println("Replica " + id + ": Replica state is up to date");
        Thread reporter = new Thread(() -> report(id));
        reporter.setDaemon(true);
        reporter.start();
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client)).start();
        }
    }

    private void report(int id) {
        long last = System.nanoTime();
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.nanoTime();
            System.out.println("M: replica " + id + " >[" + connectedClients.get() + "|"
                    + answeredRequests.getAndSet(0) + "|" + (now - last) + "]");
            last = now;
        }
    }

    /**
     * Answer the requests of one client: a write stores the value under the key and answers an empty value, a read
     * answers the value stored under the key
     */
    private void serve(Socket client) {
        connectedClients.incrementAndGet();
        try (client; DataInputStream in = new DataInputStream(client.getInputStream());
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(client.getOutputStream()))) {
            while (true) {
                boolean isWrite = in.readBoolean();
                int key = in.readInt();
                byte[] value = in.readNBytes(in.readInt());
                byte[] answer = isWrite ? new byte[0] : store.getOrDefault(key, new byte[0]);
                if (isWrite) {
                    store.put(key, value);
                }
                out.writeInt(answer.length);
                out.write(answer);
                out.flush();
                answeredRequests.incrementAndGet();
            }
        } catch (IOException e) {
            // the client left
        } finally {
            connectedClients.decrementAndGet();
        }
    }
}
