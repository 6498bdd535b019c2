/*
 * Queries an ordered list of ImageHeaderParser objects for an image's type or orientation, reading
 * from an InputStream, a ByteBuffer or a ParcelFileDescriptorRewinder. Each public entry point
 * wraps its source in a g_2 or h_2 callback and passes it to d (orientation) or h (type), which
 * try the parsers in list order and stop at the first definite answer. Every callback restores its
 * source after each attempt, by resetting to the mark, rewinding the buffer or rewinding the
 * descriptor, so the next parser starts from the same position. A null stream or buffer returns -1
 * or UNKNOWN without consulting any parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class a_2 {
    /**
     * Runs one parser against a source captured by the callback; -1 means that parser gave no
     * orientation.
     */
    public interface g_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Each parser gets a new buffered stream over the freshly rewound descriptor, with buffers
     * borrowed from byteArrayPool and released after that parser finishes.
     */
    public static int a(List list, ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) throws IOException {
        return d(list, parser -> {
            RecyclableBufferedInputStream stream = null;
            int result;
            try {
                stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                result = parser.getOrientation(stream, byteArrayPool);
            } catch (Throwable th) {
                if (stream != null) {
                    stream.release();
                }
                rewinder.rewindAndGet();
                throw th;
            }
            // The success path does the same cleanup, so the next parser or caller finds the
            // descriptor rewound.
            stream.release();
            rewinder.rewindAndGet();
            return result;
        });
    }

    // Returns the first orientation other than -1 that a parser reports, else -1.
    public static int d(List list, g_2 orientationParser) throws IOException {
        int size = list.size();
        // Example: parsers answering -1, 6 and 3 give 6, and the third is never called; an
        // exception from any parser ends the loop and propagates.
        for (int i = 0; i < size; i = (i + 1)) {
            int result = orientationParser.a((ImageHeaderParser) list.get(i));
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType f(final List list, final InputStream stream, final ArrayPool byteArrayPool) throws IOException {
        if (stream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream stream2 = stream;
        // Streams that cannot mark are wrapped in a pool-backed buffered stream, so reset can
        // return to the start between parsers.
        if (!stream2.markSupported()) {
            stream2 = new RecyclableBufferedInputStream(stream2, byteArrayPool);
        }
        // The mark is set before any parser reads; a parser that reads past this limit may make
        // the later reset fail with IOException.
        stream2.mark(5242880);
        InputStream stream3 = stream2;
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(stream3);
                } finally {
                    // Reset runs in finally, so even a parser that throws leaves the stream at the
                    // mark.
                    stream3.reset();
                }
            }
        });
    }

    /**
     * Same wrapping and mark logic as f, but collects orientation through d instead of type
     * through h.
     */
    public static int b(final List list, final InputStream stream, final ArrayPool byteArrayPool) throws IOException {
        if (stream == null) {
            return -1;
        }
        InputStream stream2 = stream;
        if (!stream2.markSupported()) {
            stream2 = new RecyclableBufferedInputStream(stream2, byteArrayPool);
        }
        stream2.mark(5242880);
        InputStream stream3 = stream2;
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(stream3, byteArrayPool);
                } finally {
                    stream3.reset();
                }
            }
        });
    }

    public static int c(final List list, final ByteBuffer buffer, final ArrayPool byteArrayPool) throws IOException {
        if (buffer == null) {
            return -1;
        }
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(buffer, byteArrayPool);
                } finally {
                    // Rewinding after every attempt lets each parser read the buffer from the
                    // start, including after an exception.
                    ByteBufferUtil.rewind(buffer);
                }
            }
        });
    }

    /**
     * Type counterpart of g_2; UNKNOWN means that parser gave no answer.
     */
    public interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    // Returns the first type other than UNKNOWN that a parser reports, else UNKNOWN.
    public static ImageHeaderParser.ImageType h(List list, h_2 typeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i = (i + 1)) {
            ImageHeaderParser.ImageType result = typeParser.a((ImageHeaderParser) list.get(i));
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType g(final List list, final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(buffer);
                } finally {
                    ByteBufferUtil.rewind(buffer);
                }
            }
        });
    }

    /**
     * Descriptor-based type lookup; it opens, releases and rewinds per parser exactly as the
     * orientation version above.
     */
    public static ImageHeaderParser.ImageType e(List list, ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) throws IOException {
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                ImageHeaderParser.ImageType result;
                try {
                    stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    result = parser.getType(stream);
                } catch (Throwable th) {
                    if (stream != null) {
                        stream.release();
                    }
                    rewinder.rewindAndGet();
                    throw th;
                }
                stream.release();
                rewinder.rewindAndGet();
                return result;
            }
        });
    }
}
