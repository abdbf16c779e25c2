package unnamed;

/**
 * Body over a slice of a byte array. The array is kept by reference, so changes made after
 * construction show up in writes.
 */
public class ByteArrayBody extends HttpBody {
    public final int contentLength;
    public final byte[] content;
    public final int offset;
    public final ContentType contentType;

    public ByteArrayBody(ContentType contentType, int contentLength, byte[] content, int offset) {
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
    public ContentType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(ByteSink sink) {
        // Precondition: offset + contentLength must not exceed content.length.
        sink.write(content, offset, contentLength);
    }
}
