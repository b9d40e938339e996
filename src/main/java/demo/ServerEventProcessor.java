/*
 * Scans a server replica's output lines and marks the replica ready once the ready text appears.
 * While measuring, it records one triple of values per matching line into three parallel lists.
 * startProcessing clears the lists before enabling capture, stopProcessing only disables it, and
 * getProcessingResult copies the lists into three arrays of equal length.
 */
package demo;

import java.util.Iterator;
import java.util.LinkedList;

import master.IProcessingResult;

import pod.IWorkerEventProcessor;

public class ServerEventProcessor implements IWorkerEventProcessor {

    private final String readyPattern;
    private final String measurementPattern;
    private boolean isReady;
    private boolean doMeasurement;
    /**
     * clients, numRequests and delta grow together, one element each per measured line, so index i
     * in each list refers to the same line.
     */
    private final LinkedList<Long> clients;
    private final LinkedList<Long> numRequests;
    private final LinkedList<Long> delta;

    public ServerEventProcessor() {
        this.readyPattern = "Replica state is up to date";
        this.measurementPattern = "M:";
        this.clients = new LinkedList<>();
        this.numRequests = new LinkedList<>();
        this.delta = new LinkedList<>();
    }

    @Override
    public void process(String line) {
        if (!this.isReady && line.contains(this.readyPattern)) {
            this.isReady = true;
        }
        if (this.doMeasurement && line.contains(this.measurementPattern)) {
            // Values follow '>' as a bracketed "clients|numRequests|delta" triple
            String token = line.split(">")[1];
            // The token is the text after the first '>' up to any next '>'; dropping its first and
            // last characters turns ">[5|200|1000]" into 5, 200 and 1000.
            token = token.substring(1, token.length() - 1);
            String[] strValues = token.split("\\|");
            this.clients.add(Long.parseLong(strValues[0]));
            this.numRequests.add(Long.parseLong(strValues[1]));
            this.delta.add(Long.parseLong(strValues[2]));
        }
    }

    @Override
    public boolean isReady() {
        return this.isReady;
    }

    @Override
    public void startProcessing() {
        System.out.println("Measuring");
        this.clients.clear();
        this.numRequests.clear();
        this.delta.clear();
        this.doMeasurement = true;
    }

    @Override
    public void stopProcessing() {
        System.out.println("Not Measuring");
        this.doMeasurement = false;
    }

    @Override
    public IProcessingResult getProcessingResult() {
        int size = this.clients.size();

        long[] clients = new long[size];
        long[] numRequests = new long[size];
        long[] delta = new long[size];

        Iterator<Long> clientIterator = this.clients.iterator();
        Iterator<Long> numRequestsIterator = this.numRequests.iterator();
        Iterator<Long> deltaIterator = this.delta.iterator();
        // The three iterators advance in step, which relies on the lists having the same size.
        for (int i = 0; i < size; i++) {
            clients[i] = clientIterator.next();
            numRequests[i] = numRequestsIterator.next();
            delta[i] = deltaIterator.next();
        }

        return new Measurement(clients, numRequests, delta);
    }

    @Override
    public boolean ended() {
        return false;
    }
}
