/*
 * Scans a client worker's output lines. A line containing the ready text marks the worker ready,
 * and it stays ready from then on. While measuring is switched on, each line containing the
 * measurement marker adds one value to a list, which getProcessingResult returns as a single-row
 * array.
 */
package demo;

import java.util.LinkedList;

import master.IProcessingResult;

import pod.IWorkerEventProcessor;

public class ClientEventProcessor implements IWorkerEventProcessor {

    private final String readyPattern;
    private final String measurementPattern;
    private boolean isReady;
    private boolean doMeasurement;
    private final LinkedList<Long> measurements;

    public ClientEventProcessor() {
        this.readyPattern = "Executing experiment";
        this.measurementPattern = "M:";
        this.measurements = new LinkedList<>();
    }

    @Override
    public void process(String line) {
        if (!this.isReady && line.contains(this.readyPattern)) {
            this.isReady = true;
        }
        if (this.doMeasurement && line.contains(this.measurementPattern)) {
            // The value is the second space-separated token, so a line such as "M: 1234" records
            // 1234.
            String[] tokens = line.split(" ");
            this.measurements.add(Long.parseLong(tokens[1]));
        }
    }

    @Override
    public boolean isReady() {
        return this.isReady;
    }

    @Override
    public void startProcessing() {
        System.out.println("Measuring");
        this.doMeasurement = true;
        // Clearing here means each measuring window starts empty; the list stays readable after
        // stopProcessing until the next start.
        this.measurements.clear();
    }

    @Override
    public void stopProcessing() {
        System.out.println("Not Measuring");
        this.doMeasurement = false;
    }

    @Override
    public IProcessingResult getProcessingResult() {
        long[] measurementResult = new long[this.measurements.size()];
        int i = 0;
        for (long measurement : this.measurements)
            measurementResult[i++] = measurement;
        return new Measurement(new long[][]{measurementResult});
    }

    @Override
    public boolean ended() {
        return false;
    }
}
