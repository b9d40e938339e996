package controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import pod.PodStartup;

class BenchmarkRunTest {

    @Test
    @Timeout(120)
    void aSmartRoundOnTheStandInsMeasuresThroughputAndLatency() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Capture stdout so the round summary printed by the controller can be matched after the
        // run.
        System.setOut(new PrintStream(output, true));
        try {
            BenchmarkControllerStartup.main(new String[]{"src/test/resources/run.config"});
            // The controller runs on a thread with this name; orElseThrow fails the test if main
            // did not start it.
            Thread controller = Thread.getAllStackTraces().keySet().stream()
                    .filter(thread -> thread.getName().equals("Benchmark Controller Thread")).findFirst().orElseThrow();
            // One server pod and two client pods join the controller at 127.0.0.1.
            PodStartup.main(new String[]{"127.0.0.1", "12100", "demo.ServerEventProcessor"});
            PodStartup.main(new String[]{"127.0.0.1", "12101", "demo.ClientEventProcessor"});
            PodStartup.main(new String[]{"127.0.0.1", "12101", "demo.ClientEventProcessor"});
            // Wait for every round to finish before stdout is restored.
            controller.join();
        } finally {
            System.setOut(console);
        }
        console.print(output);
        // Both decimal separators are accepted, so the match does not depend on the locale's
        // number format.
        Matcher round = Pattern.compile("Round with 2 clients: throughput (\\d+)[.,]\\d+ ops/s, "
                + "mean latency [\\d.,]+ ms over (\\d+) samples").matcher(output.toString());
        assertTrue(round.find(), "no measured round in the output");
        assertTrue(Long.parseLong(round.group(1)) > 0);
        assertTrue(Long.parseLong(round.group(2)) > 0);
    }
}
