package demo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import demo.cobra.CobraClientProcessGenerator;
import demo.smart.SmartClientProcessGenerator;

import master.IProcessGenerator;

import util.Configuration;

/**
 * Three client pods, rounds of 7 and 2 clients, at most 2 clients per worker
 */
class ClientProcessGeneratorTest {

    @BeforeAll
    static void settings() {
        // Must be set before any generator is built; the file describes three client pods, rounds
        // of 7 and 2 clients, and at most 2 clients per worker.
        Configuration.setConfigurationFilePath("src/test/resources/generators.config");
    }

    /**
     * The arguments of each process that the generator hands out in a round, one list per call
     */
    private static List<List<String>> round(IProcessGenerator generator, int calls) {
        // Called before each round; the first call in a test sees the 7-client round, the second
        // the 2-client round.
        generator.reset();
        List<List<String>> processes = new ArrayList<>();
        for (int i = 0; i < calls; i++) {
            processes.add(Arrays.stream(generator.nextProcess())
                    .map(process -> process.getCommand().split("Client ")[1]).toList());
        }
        return processes;
    }

    @Test
    void smartSpreadsTheLoadOverAllButTheLastPodWhichGetsTheMeasurementClient() {
        IProcessGenerator generator = new SmartClientProcessGenerator();
        // Ids advance by each worker's client count: 100+2=102, 104+2=106. The 2+2+2+1 load
        // clients sit on the first two pods, and the last pod gets only the client whose final
        // flag is true.
        assertEquals(List.of(
                List.of("100 2 10000000 8 false false", "102 2 10000000 8 false false"),
                List.of("104 2 10000000 8 false false", "106 1 10000000 8 false false"),
                List.of("107 1 10000000 8 false true")), round(generator, 3));
        assertEquals(List.of(
                List.of("100 1 10000000 8 false false"),
                List.of("101 1 10000000 8 false false"),
                List.of("102 1 10000000 8 false true")), round(generator, 3));
    }

    @Test
    void cobraSpreadsTheLoadOverEveryPodAndHandsOutTheMeasurementClientAfterThem() {
        IProcessGenerator generator = new CobraClientProcessGenerator();
        // All three pods carry the load (2+1, 2, 2). The measuring client with id 107 comes from a
        // fourth call.
        assertEquals(List.of(
                List.of("100 2 10000000 8 false true false", "102 1 10000000 8 false true false"),
                List.of("103 2 10000000 8 false true false"),
                List.of("105 2 10000000 8 false true false"),
                List.of("107 1 10000000 8 false false true")), round(generator, 4));
        // With 2 clients only the first two pods get a worker, and the third call hands out
        // nothing.
        assertEquals(List.of(
                List.of("100 1 10000000 8 false true false"),
                List.of("101 1 10000000 8 false true false"),
                List.of()), round(generator, 3));
    }
}
