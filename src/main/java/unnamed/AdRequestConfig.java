/*
 * Wraps a single load timeout in a nested Timeouts object fixed at construction. Only the getter
 * is public and the Timeouts constructor is package-private, so the value cannot change once
 * built.
 */
package unnamed;

/** The timing of an ad request. */
public class AdRequestConfig {
    private final Timeouts timeouts;

    public AdRequestConfig(long loadTimeout) {
        this.timeouts = new Timeouts(loadTimeout);
    }

    public Timeouts getTimeouts() {
        return timeouts;
    }

    public static class Timeouts {
        private final long loadTimeout;

        Timeouts(long loadTimeout) {
            this.loadTimeout = loadTimeout;
        }

        /** How long, in ms, an adapter may take to answer a load before it is dropped. */
        public long getLoadTimeout() {
            return loadTimeout;
        }
    }
}
