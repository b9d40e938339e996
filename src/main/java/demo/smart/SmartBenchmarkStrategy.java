package demo.smart;

import demo.ThroughputLatencyBenchmarkStrategy;

/**
 * Throughput and latency benchmark of the smart servers and clients
 */
public class SmartBenchmarkStrategy extends ThroughputLatencyBenchmarkStrategy {

    /**
     * Order matters: the server generator goes first, then the client generator.
     */
    public SmartBenchmarkStrategy() {
        super(new SmartServerProcessGenerator(), new SmartClientProcessGenerator());
    }
}
