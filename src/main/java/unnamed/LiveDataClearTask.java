package unnamed;

import androidx.lifecycle.LiveData;

public class LiveDataClearTask implements Runnable {
    public final LiveData liveData;

    public LiveDataClearTask(LiveData data) {
        liveData = data;
    }

    @Override
    public void run() {
        Object obj;
        // The pending value is taken and reset under the lock, but set outside it.
        synchronized (liveData.mDataLock) {
            obj = liveData.mPendingData;
            liveData.mPendingData = LiveData.NOT_SET;
        }
        liveData.setValue(obj);
    }
}
