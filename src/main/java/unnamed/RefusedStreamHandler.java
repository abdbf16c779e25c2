package unnamed;

/**
 * Refuses every incoming stream by closing it with REFUSED_STREAM.
 */
public class RefusedStreamHandler extends RequestDispatcher.StreamListener {

    @Override
    public void onStream(DataStream frame) {
        frame.close(RequestCallback.REFUSED_STREAM);
    }
}
