package tpms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TPMS board frame: header, little-endian length, content, additive checksum. */
@RunWith(RobolectricTestRunner.class)
public class TpmsFrameCodecTest {
    private final TpmsFrameCodec codec = TpmsFrameCodec.getInstance();

    @Test
    public void frameRoundTripWithLengthAndChecksum() {
        byte[] content = new byte[300];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        byte[] frame = codec.buildFrame((byte) 1, (byte) 2, (byte) 0x7F, new byte[]{0x10, 0x20}, content);
        assertEquals(9 + 300 + 1, frame.length);
        assertArrayEquals(new byte[]{'F', 'X', 1, 2, 0x7F, 0x10, 0x20, 0x2C, 0x01}, java.util.Arrays.copyOf(frame, 9));
        byte sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        assertEquals(sum, frame[frame.length - 1]);
        assertArrayEquals(content, codec.parseFrame(frame));

        // no content: a 10-byte frame whose content parses back empty
        byte[] empty = codec.buildFrame((byte) 1, (byte) 2, (byte) 0, new byte[]{0, 1}, null);
        assertEquals(10, empty.length);
        assertEquals(0, codec.parseFrame(empty).length);
    }

    @Test
    public void malformedInputIsRefused() {
        assertNull(codec.buildFrame((byte) 1, (byte) 2, (byte) 0, new byte[]{1}, new byte[]{5}));
        assertNull(codec.parseFrame(null));
        byte[] frame = codec.buildFrame((byte) 1, (byte) 2, (byte) 0, new byte[]{0, 1}, new byte[]{9, 9, 9});
        for (byte[] bad : new byte[][]{java.util.Arrays.copyOf(frame, 8), java.util.Arrays.copyOf(frame, 10)}) {
            try {
                codec.parseFrame(bad);
                fail("short frame accepted: " + bad.length);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
