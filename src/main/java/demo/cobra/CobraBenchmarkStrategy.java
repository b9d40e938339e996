package demo.cobra;

import demo.ThroughputLatencyBenchmarkStrategy;

/**
 * Throughput and latency benchmark of the cobra servers and clients
 */
public class CobraBenchmarkStrategy extends ThroughputLatencyBenchmarkStrategy {

    /**
     * Order matters: the server generator goes first, then the client generator.
     */
    public CobraBenchmarkStrategy() {
        super(new CobraServerProcessGenerator(), new CobraClientProcessGenerator());
    }
}
