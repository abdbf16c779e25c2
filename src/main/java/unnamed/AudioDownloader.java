package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The download engine's entry point. Live requests (queued, running or paused) are kept by id
 * and run one at a time on a single daemon worker thread.
 */
public final class AudioDownloader {

    /**
     * Keyed by id. A paused request stays here; a finished one leaves.
     */
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    // Ids count up from 1, so the Lyrics screen's initial id 0 is never live.
    private static final AtomicInteger lastId = new AtomicInteger();
    /**
     * One thread runs requests strictly in order, and a queued one waits for the running one. As a
     * daemon it never keeps the process alive.
     */
    private static final Executor worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AudioDownloader");
        thread.setDaemon(true);
        return thread;
    });

    private AudioDownloader() {
    }

    /** Stores the config for the engine; the context is not needed. */
    public static void initialize(Context context, DownloadConfig config) {
        DownloadManager.getInstance().config = config;
    }

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }

    /** A queued or running request stops at its next check and keeps its working file. */
    public static void pause(int id) {
        DownloadRequest request = requests.get(id);
        if (request != null) request.pause();
    }

    /** A paused request is queued again and asks the server for the rest. */
    public static void resume(int id) {
        DownloadRequest request = requests.get(id);
        // requeue only succeeds from PAUSED, so resuming a queued or running request never submits
        // it twice.
        if (request != null && request.requeue()) worker.execute(request);
    }

    /** The live request's state, or null once it has finished (or for an unknown id). */
    public static TaskState getStatus(int id) {
        DownloadRequest request = requests.get(id);
        return request == null ? null : request.getState();
    }

    /** Gives a started request its id, keeps it live and queues it. */
    static int enqueue(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        request.id = id;
        requests.put(id, request);
        worker.execute(request);
        return id;
    }

    static boolean isLive(DownloadRequest request) {
        // Identity check: the map must hold this very object, not just its id.
        return requests.get(request.getId()) == request;
    }

    static void finish(DownloadRequest request) {
        // The two-argument remove deletes the entry only while it still maps to this request.
        requests.remove(request.getId(), request);
    }
}
