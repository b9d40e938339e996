package confidential.benchmark;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Random;

/**
 * Stand-in for the clients of the benchmarked key-value store. Arguments: id, clients, requests, data size, isWrite,
 * measure. Each client has its own connection to replica 0 and sends its requests one after another; when measuring,
 * the latency of each request of the first client is printed in nanoseconds.
 */
public class SmartKVStoreClient {

    public static void main(String[] args) throws IOException, InterruptedException {
        int id = Integer.parseInt(args[0]);
        int clients = Integer.parseInt(args[1]);
        int requests = Integer.parseInt(args[2]);
        int dataSize = Integer.parseInt(args[3]);
        boolean isWrite = Boolean.parseBoolean(args[4]);
        boolean measure = Boolean.parseBoolean(args[5]);

        Socket[] connections = new Socket[clients];
        for (int i = 0; i < clients; i++) {
            connections[i] = new Socket(InetAddress.getLoopbackAddress(), ThroughputLatencyKVStoreServer.BASE_PORT);
        }
        System.out.println("Executing experiment");
        Thread[] threads = new Thread[clients];
        for (int i = 0; i < clients; i++) {
            Socket connection = connections[i];
            int key = id + i;
            boolean print = measure && i == 0;
            threads[i] = new Thread(() -> execute(connection, key, requests, dataSize, isWrite, print));
            threads[i].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
    }

    private static void execute(Socket connection, int key, int requests, int dataSize, boolean isWrite,
                                boolean measure) {
        byte[] value = new byte[isWrite ? dataSize : 0];
        new Random().nextBytes(value);
        try (connection; DataOutputStream out = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
             DataInputStream in = new DataInputStream(connection.getInputStream())) {
            for (int i = 0; i < requests; i++) {
                long start = System.nanoTime();
                out.writeBoolean(isWrite);
                out.writeInt(key);
                out.writeInt(value.length);
                out.write(value);
                out.flush();
                in.readNBytes(in.readInt());
                long latency = System.nanoTime() - start;
                if (measure) {
                    System.out.println("M: " + latency);
                }
            }
        } catch (IOException e) {
            // the replica left
        }
    }
}
