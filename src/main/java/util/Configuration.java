package util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * This class is used to read the configuration file and to provide an easy way to access the parameters. It is a Singleton; the configuration file path can be set before the first getInstance() call.
 */
public final class Configuration {

    /**
     * A relative path, resolved against the working directory of the JVM process.
     */
    private static String configurationFilePath = "benchmark.config";
    private String podNetworkInterface;
    private String listeningIP;
    private int clientListeningPort;
    private int serverListeningPort;
    private int numClientPods;
    private int numServerPods;
    private int[] clientsPerRound;
    private boolean isWrite;
    private int dataSize;
    private int maxClientsPerWorker;
    private String workingDirectory;
    private String benchmarkStrategyClass;
    private static Configuration INSTANCE;

    /**
     * Set the path of the configuration file. It takes effect only if called before the first getInstance() call.
     * @param configurationFilePath Path of the configuration file
     */
    public static void setConfigurationFilePath( String configurationFilePath ) {
        // Has no effect once INSTANCE exists, since the file is read only at creation.
        Configuration.configurationFilePath = configurationFilePath;
    }

    /**
     * Get the instance of the Configuration class
     * @return The instance of the Configuration class
     */
    public static Configuration getInstance() {
        // On IOException the trace is printed and null is returned. INSTANCE stays null, so the
        // next call retries with the path current at that time.
        if ( INSTANCE == null ) {
            try {
                INSTANCE = new Configuration( configurationFilePath );
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }
        return INSTANCE;
    }

    /**
     * This method is used to initialize the Configuration class. It is private because it must be called only once.
     * This is a Singleton class
     * @param configurationFilePath The path of the configuration file
     * @throws IOException If I/O operations fail
     */
    private Configuration( String configurationFilePath ) throws IOException {
        try ( BufferedReader in = new BufferedReader( new FileReader(configurationFilePath) ) ) {
            String line;
            while ( ( line = in.readLine() ) != null ) {
                if ( line.startsWith( "#" ) ) {
                    continue; // commented line
                }
                // Lines that do not split into exactly two parts are skipped silently. For
                // example, "a=b=c" gives 3 tokens, and "key=" gives 1 because split drops trailing
                // empty strings. Blank lines are skipped the same way.
                String[] tokens = line.split("=");
                if ( tokens.length != 2 ) {
                    continue;
                }
                String propertyName = tokens[0].trim();
                String value = tokens[1].trim();
                // Keys absent from the file keep Java defaults: 0, false or null.
                switch ( propertyName ) {
                    case "master.listening.ip" -> listeningIP = value;
                    // A non-numeric value throws NumberFormatException. Like the
                    // IllegalArgumentException below, it is not an IOException, so getInstance
                    // does not catch it and the caller receives it.
                    case "master.listening.port.client" -> clientListeningPort = Integer.parseInt(value);
                    case "master.listening.port.server" -> serverListeningPort = Integer.parseInt(value);
                    case "master.clients" -> numClientPods = Integer.parseInt(value);
                    case "master.servers" -> numServerPods = Integer.parseInt(value);
                    // Split on single spaces: "10 20 30" gives {10, 20, 30}. Two adjacent spaces
                    // produce an empty token and a NumberFormatException.
                    case "master.rounds" -> clientsPerRound = Arrays.stream( value.split(" ") ).mapToInt(Integer::parseInt).toArray();
                    case "global.clients.maxPerWorker" -> maxClientsPerWorker = Integer.parseInt(value);
                    // Any value other than "true", ignoring case, gives false.
                    case "global.isWrite" -> isWrite = Boolean.parseBoolean(value);
                    case "global.data.size" -> dataSize = Integer.parseInt(value);
                    case "pod.network.interface" ->  podNetworkInterface = value;
                    case "global.working.directory" -> workingDirectory = value;
                    case "controller.benchmark.strategy" -> benchmarkStrategyClass = value;
                    // An unknown key aborts the whole load instead of being ignored.
                    default -> throw new IllegalArgumentException("Unknown property name: " + propertyName);
                }
            }
        }
    }

    /**
     * Get the class name of the benchmark strategy to be used.
     * @return The class name of the benchmark strategy to be used.
     */
    public String getBenchmarkStrategyClass() {
        return benchmarkStrategyClass;
    }

    /**
     * Get the working directory.
     * @return The working directory
     */
    public String getWorkingDirectory() {
        return workingDirectory;
    }

    /**
     * Get the configuration file path
     * @return The configuration file path
     */
    public static String getConfigurationFilePath() {
        return configurationFilePath;
    }

    /**
     * Gets the listening IP of the master
     * @return The listening IP of the master
     */
    public String getListeningIP() {
        return listeningIP;
    }

    /**
     * Gets the client listening port of the master
     * @return The client listening port of the master
     */
    public int getClientListeningPort() {
        return clientListeningPort;
    }

    /**
     * Gets the server listening port of the master
     * @return The server listening port of the master
     */
    public int getServerListeningPort() {
        return serverListeningPort;
    }

    /**
     * Gets the number of client pods
     * @return The number of client pods
     */
    public int getNumClientPods() {
        return numClientPods;
    }

    /**
     * Gets the number of server pods
     * @return The number of server pods
     */
    public int getNumServerPods() {
        return numServerPods;
    }

    /**
     * Gets the number of clients that each round will have
     * @return Array of integers, where each element is the number of clients that the round will have
     */
    public int[] getClientsPerRound() {
        // Returns the internal array, so changes made by a caller are seen by every user of the
        // singleton.
        return clientsPerRound;
    }

    /**
     * Gets the maximum number of clients that a worker can manage
     * @return the maximum number of clients that a worker can manage
     */
    public int getMaxClientsPerWorker() {
        return maxClientsPerWorker;
    }

    /**
     * Check if the benchmark tests the write operation
     * @return True if the benchmark tests the write operation, false otherwise
     */
    public boolean isWrite() {
        return isWrite;
    }

    /**
     * Get the data size
     * @return The data size
     */
    public int getDataSize() {
        return dataSize;
    }

    /**
     * Get the network interface of the pod
     * @return The network interface of the pod
     */
    public String getPodNetworkInterface() {
        return podNetworkInterface;
    }

}
