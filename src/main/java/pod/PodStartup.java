package pod;

/**
 * Start of a pod. Arguments: the ip and the port of the pods master, and the class of the worker event processor.
 */
public class PodStartup {

    public static void main( String[] args ) throws Exception {
        new Pod( args[0], Integer.parseInt(args[1]), Class.forName(args[2]) ).start();
    }

}
