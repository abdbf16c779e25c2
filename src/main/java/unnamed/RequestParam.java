package unnamed;

/**
 * One form field of a request to the app's server.
 */
public class RequestParam {
    public final String name;
    public final String value;

    /**
     * Both strings are stored as given, with no check for null or emptiness.
     */
    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
