package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * File paths and connection set-up for DownloadRunnable.
 */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    /** The working file: the final path plus ".temp". */
    public static String buildFilePath(String dir, String name) {
        // For example, dir "/a/" and name "b.mp3" give "/a/b.mp3.temp".
        return buildFinalName(dir, name) + ".temp";
    }

    /** The folder may end with a separator; File drops the doubled one. */
    public static String buildFinalName(String dir, String name) {
        return new File(dir, name).getPath();
    }

    /** Replaces an existing target, so a download done again keeps the new bytes. */
    public static void renameFile(String from, String to) throws IOException {
        File target = new File(to);
        // The result of delete is not checked; only the rename decides whether this succeeds.
        if (target.exists()) target.delete();
        // renameTo reports failure by returning false rather than throwing, so it becomes an
        // IOException here.
        if (!new File(from).renameTo(target)) {
            throw new IOException("Could not rename " + from + " to " + to);
        }
    }

    /** HttpURLConnection already follows redirects, so the connection is returned as it is. */
    public static HttpConnection prepareConnection(HttpConnection connection, DownloadRequest request) {
        return connection;
    }
}
