package pod;

/**
 * Event trigger for the worker
 */
abstract class EventTrigger {

    /**
     * Event trigger: called when the worker ready event is fired
     */
    abstract void readyEvent();

    /**
     * Event trigger: called when the worker process ended event is fired
     */
    abstract void processEnded();

}
