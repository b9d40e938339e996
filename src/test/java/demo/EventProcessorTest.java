package demo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pod.IWorkerEventProcessor;

class EventProcessorTest {

    /**
     * Readiness must flip only on the ready line, and only lines fed between startProcessing and
     * stopProcessing may reach the result.
     */
    private static long[][] feed(IWorkerEventProcessor processor, String ready, String before, String during, String after) {
        processor.process("starting");
        assertFalse(processor.isReady());
        processor.process(ready);
        assertTrue(processor.isReady());
        processor.process(before);
        processor.startProcessing();
        processor.process(during);
        // A line without the marker must be skipped without failing.
        processor.process("no measurement here");
        processor.stopProcessing();
        processor.process(after);
        return ((Measurement) processor.getProcessingResult()).getMeasurements();
    }

    @Test
    void serverReadsTheTripleAfterTheArrowOnlyWhileProcessing() {
        long[][] result = feed(new ServerEventProcessor(), "12:00 Replica state is up to date",
                "M: 0 >[1|1|1]", "M: 0 >[4|250|1000000000]", "M: 0 >[9|9|9]");
        // One row per field of the triple, each row holding the value from the single line seen
        // while processing.
        assertArrayEquals(new long[][]{{4}, {250}, {1_000_000_000}}, result);
    }

    @Test
    void clientReadsTheNumberAfterTheMarkerOnlyWhileProcessing() {
        long[][] result = feed(new ClientEventProcessor(), "Executing experiment",
                "M: 1", "M: 1234567", "M: 9");
        // The 1 fed before start and the 9 fed after stop are absent, leaving a single value.
        assertArrayEquals(new long[][]{{1_234_567}}, result);
    }
}
