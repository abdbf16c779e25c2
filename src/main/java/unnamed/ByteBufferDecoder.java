/*
 * Glide byte-array converter that hands raw bytes to Glide as a ByteBuffer wrapping the same
 * array, so the bytes are not copied.
 */
package unnamed;

import com.bumptech.glide.load.model.ByteArrayLoader;

import java.nio.ByteBuffer;

public class ByteBufferDecoder implements ByteArrayLoader.Converter<ByteBuffer> {

    public final ByteArrayLoader.ByteBufferFactory decoderSource;

    public ByteBufferDecoder(ByteArrayLoader.ByteBufferFactory decoderSource) {
        this.decoderSource = decoderSource;
    }

    @Override
    public ByteBuffer convert(byte[] input) {
        // The buffer shares the input array, so writes through it change the array's contents.
        return ByteBuffer.wrap(input);
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
        return ByteBuffer.class;
    }

}
