/*
 * Signals an empty or null playlist; because it extends NullPointerException, handlers for that
 * type also catch it.
 */
package unnamed;

public class EmptyPlaylistException extends NullPointerException {

    public EmptyPlaylistException(){
        super("The playlist is empty or null");
    }

}
