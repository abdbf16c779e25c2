package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands DownloadRunnable's progress messages (what 1) to the listener on the main thread. It is
 * built on the worker thread, so it names the main looper itself.
 */
public class ProgressHandler extends Handler {

    public final DownloadProgressListener listener;

    public ProgressHandler(DownloadProgressListener listener) {
        // Without this looper, a Handler built on the worker thread would bind to that thread's
        // looper.
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Senders must put a DownloadProgress in obj for what 1. Other codes go to the default
            // handling.
            listener.onProgress((DownloadProgress) msg.obj);
        } else {
            super.handleMessage(msg);
        }
    }
}
