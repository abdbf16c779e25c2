package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The working file of a download. It can seek, so a resumed download writes after the bytes held.
 */
public class FileSink extends RandomAccessFile {

    public FileSink(File file) throws FileNotFoundException {
        // "rw" creates a missing file and keeps the existing bytes, so a resume continues after
        // them.
        super(file, "rw");
    }

    /** Puts the written bytes on disk before the saved offset is moved on. */
    public void flush() throws IOException {
        getFD().sync();
    }
}
