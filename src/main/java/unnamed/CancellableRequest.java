package unnamed;

public class CancellableRequest extends ParameterizedTask {
    public final RequestDispatcher queue;
    public final int requestId;
    public final RequestCallback callback;

    public CancellableRequest(RequestDispatcher requestDispatcher, String str, Object[] objArr, int i, RequestCallback requestCallback) {
        super(str, objArr);
        this.queue = requestDispatcher;
        this.requestId = i;
        this.callback = requestCallback;
    }

    @Override // unnamed.ParameterizedTask
    public void cancel() {
        this.queue.observer.onResult(this.requestId, this.callback);
        RequestDispatcher requestDispatcher = this.queue;
        synchronized (requestDispatcher) {
            requestDispatcher.pendingRequests.remove(this.requestId);
        }
    }
}
