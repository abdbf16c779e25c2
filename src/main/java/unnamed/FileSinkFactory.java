/*
 * Creates the FileSink that a download writes into, opened read-write so it can seek.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Opens a download's working file.
 */
public final class FileSinkFactory {

    private FileSinkFactory() {
    }

    public static FileSink openSink(File file) throws IOException {
        return new FileSink(file);
    }
}
