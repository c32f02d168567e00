package com.velnero.nonet;

/**
 * Settings of a Monitor.
 */
public class Configuration {

    private final long pollFrequency;

    /**
     * @param pollFrequency milliseconds between two polls, when polling is on
     */
    public Configuration(long pollFrequency) {
        this.pollFrequency = pollFrequency;
    }

    public long getPollFrequency() {
        return pollFrequency;
    }
}
