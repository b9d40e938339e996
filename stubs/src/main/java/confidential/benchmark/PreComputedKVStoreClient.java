package confidential.benchmark;

import java.io.IOException;

/**
 * Stand-in for the clients of the benchmarked key-value store. Arguments: id, clients, requests, data size, isWrite,
 * a flag not used by the stand-in, measure. Hands on to SmartKVStoreClient.
 */
public class PreComputedKVStoreClient {

    public static void main(String[] args) throws IOException, InterruptedException {
        SmartKVStoreClient.main(new String[]{args[0], args[1], args[2], args[3], args[4], args[6]});
    }
}
