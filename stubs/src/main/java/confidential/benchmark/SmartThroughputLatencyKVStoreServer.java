package confidential.benchmark;

import java.io.IOException;

/**
 * Stand-in for the replica of the benchmarked key-value store: hands on to ThroughputLatencyKVStoreServer
 * (the second argument is not used by the stand-in).
 */
public class SmartThroughputLatencyKVStoreServer {

    public static void main(String[] args) throws IOException {
        ThroughputLatencyKVStoreServer.main(new String[]{args[0]});
    }
}
