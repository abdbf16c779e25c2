package unnamed;

// Logging is disabled: every method here does nothing.
public final class Logger {

    /**
     * Arguments are still evaluated at call sites, then discarded.
     */
    public static void log() {
    }

    public static void log(String value) {
    }

    public static void log(String value, Object obj) {
    }

    public static void log(String value, Object obj2, Object obj3, Object obj4) {
    }
}
