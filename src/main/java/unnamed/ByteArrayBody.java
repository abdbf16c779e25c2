/*
 * OkHttp request body that sends contentLength bytes of a byte array, starting at offset, under
 * the given media type.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class ByteArrayBody extends RequestBody {
    public final int contentLength;
    public final byte[] content;
    public final int offset;
    public final MediaType contentType;

    public ByteArrayBody(MediaType contentType, int contentLength, byte[] content, int offset) {
        super();
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.content = content;
        this.offset = offset;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The array is held by reference and read only here, so it must not change before the
        // request is written. offset + contentLength must fit inside it, and the reported length
        // matches the bytes written.
        sink.write(content, offset, contentLength);
    }
}
