package demo;

import master.IProcessingResult;

/**
 * Processing result of the demo event processors: one array of values per measured quantity
 */
public class Measurement implements IProcessingResult {

    private final long[][] measurements;

    public Measurement(long[]... measurements) {
        this.measurements = measurements;
    }

    public long[][] getMeasurements() {
        return this.measurements;
    }
}
