package controller;

import util.Configuration;

/**
 * Start of the controller. An optional first argument is the path of the configuration file.
 */
public class BenchmarkControllerStartup {

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            Configuration.setConfigurationFilePath(args[0]);
        }
        String strategyClass = Configuration.getInstance().getBenchmarkStrategyClass();
        IBenchmarkStrategy strategy = (IBenchmarkStrategy) Class.forName(strategyClass).getConstructor().newInstance();
        new BenchmarkController(strategy).start();
    }
}
