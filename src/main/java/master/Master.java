/*
 * Base coordinator that collects a fixed number of pod connections and then drives them. A
 * ConnectionListener thread calls addPod for each accepted socket. addPod wraps the socket in a
 * started PodController, records its id in arrival order and closes the listener once numPods have
 * joined. Commands then go to every pod or to one pod by id through podMapping. Subclasses react
 * to new pods, ready events and results through the abstract hooks.
 */
package master;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import master.message.Message;

import pod.WorkerCommands;

public abstract class Master {

    protected final int numPods;
    protected List<PodController> pods;
    /**
     * Ids in arrival order; slots after numPodIds stay 0 until every pod has connected.
     */
    private final long[] podIds;
    private final ConnectionListener connectionListener;
    private int numPodIds;
    private final Map<Long, PodController> podMapping;

    protected Master(String ip, int listeningPort, int numPods) throws IOException {
        this.numPods = numPods;
        this.pods = new LinkedList<>();
        this.podMapping = new HashMap<>(numPods);
        this.podIds = new long[numPods];
        this.connectionListener = new ConnectionListener(ip, listeningPort, this);
        this.connectionListener.start();
    }

    /**
     * Returns the internal array itself, so callers see later arrivals and any writes they make
     * reach this Master.
     */
    public long[] getPodIds() {
        return podIds;
    }

    /**
     * Runs on the listener thread. Because the listener closes right after the numPods-th pod,
     * podIds never receives more entries than it holds.
     */
    void addPod(Socket connection) throws IOException {
        System.out.println("Received connection from " + connection.getInetAddress().getHostAddress() + ":"
                + connection.getPort());
        PodController podController = new PodController(connection, this);
        pods.add(podController);
        long id = podController.getId();
        podIds[numPodIds++] = id;
        podMapping.put(id, podController);
        podController.start();
        if (this.pods.size() == this.numPods) {
            this.connectionListener.close();
        }
        // Called after the size check and registration, so subclasses see the new pod already
        // counted in pods.
        newPodAdded(podController);
    }

    private void terminatePods() {
        for (PodController pod : pods) {
            pod.shutdown();
        }
        pods.clear();
    }

    /**
     * Checks every id before sending anything, so one unknown id makes the call throw with no
     * worker started.
     */
    public void startWorkers(int maxWaitBetweenWorkers, WorkerCommands... commands) {
        for (WorkerCommands command : commands) {
            PodController pod = podMapping.get(command.getId());
            if (pod == null) {
                throw new IllegalArgumentException("Pod ID " + command.getId() + " is unknown. Non of the commands" +
                        " were executed");
            }
        }
        for (WorkerCommands command : commands) {
            PodController pod = podMapping.get(command.getId());
            pod.startWorker(maxWaitBetweenWorkers, command);
        }
    }

    public void stopWorkers(){
    	for(PodController pod : pods){
    		pod.stopWorkers();
		}
	}

	public void startWorker(int maxWaitBetweenWorkers, WorkerCommands commands) {
		PodController pod = podMapping.get(commands.getId());
		if(pod == null){
			throw new IllegalArgumentException("Pod ID " + commands.getId() + " is unknown");
		}
		pod.startWorker(maxWaitBetweenWorkers, commands);
	}

	public void stopWorker(long podId){
    	PodController pod = podMapping.get(podId);
    	pod.stopWorkers();
	}

    public void startProcessing() {
        for (PodController pod : pods) {
            pod.startProcessing();
        }
    }

    public void startProcessing(long podId) {
        PodController pod = podMapping.get(podId);
        if (pod == null) {
            throw new IllegalArgumentException("Pod ID " + podId + " is unknown");
        }
        pod.startProcessing();
    }

    /**
     * Closes the listener first so no new pod can join, stops workers, then shuts down each
     * controller and empties pods.
     */
    public void shutdown() {
        this.connectionListener.close();
        stopWorkers();
        terminatePods();
    }

    protected abstract void processReadyEvent(Message msg);

    protected abstract void newPodAdded(PodController podController);

    public abstract void deliverProcessingResult(IProcessingResult processingResult);

    public void stopProcessing() {
        for (PodController pod : pods) {
            pod.stopProcessing();
        }
    }

    public void stopProcessing(long podId) {
        PodController pod = podMapping.get(podId);
        if (pod == null) {
            throw new IllegalArgumentException("Pod ID " + podId + " is unknown");
        }
        pod.stopProcessing();
    }

    public void requestProcessingResult() {
        for (PodController pod : pods) {
            pod.getProcessingResult();
        }
    }

    public void requestProcessingResult(long podId) {
        PodController pod = podMapping.get(podId);
        if (pod == null) {
            throw new IllegalArgumentException("Pod ID " + podId + " is unknown");
        }
        pod.getProcessingResult();
    }
}
