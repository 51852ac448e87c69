package bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class SegmentedByteStringTest {

    @Test
    public void snapshotOverSegmentsMatchesPlainByteString() {
        byte[] bytes = new byte[Segment.SIZE * 2 + 100];
        Arrays.fill(bytes, (byte) 'a');
        byte[] tamil = "தமிழ்".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(tamil, 0, bytes, Segment.SIZE - 5, tamil.length);
        Buffer buffer = new Buffer().write(bytes).write(new byte[] {1, 2, 3});
        ByteString plain = new ByteString(Arrays.copyOf(bytes, bytes.length - 50));

        ByteString snapshot = buffer.snapshot(bytes.length - 50);
        assertEquals(plain, snapshot);
        assertEquals(snapshot, plain);
        assertEquals(plain.hashCode(), snapshot.hashCode());
        assertEquals(plain.size(), snapshot.size());
        assertEquals(plain.utf8(), snapshot.utf8());
        assertEquals(plain.encodedString(), snapshot.encodedString());
        assertEquals(plain.toString(), snapshot.toString());
        assertArrayEquals(plain.toByteArray(), snapshot.toByteArray());
        for (int i = Segment.SIZE - 5; i < Segment.SIZE + 5; i++) {
            assertEquals(bytes[i], snapshot.byteAt(i));
        }
        assertEquals("தமிழ்", snapshot.substring(Segment.SIZE - 5, Segment.SIZE - 5 + tamil.length).utf8());
        assertTrue(snapshot.rangeEquals(Segment.SIZE - 5, tamil, 0, tamil.length));
        assertFalse(snapshot.rangeEquals(Segment.SIZE - 4, tamil, 0, tamil.length));
        assertFalse(snapshot.rangeEquals(snapshot.size() - 2, tamil, 0, tamil.length));
        assertFalse(snapshot.equals(new ByteString(new byte[snapshot.size()])));
    }

    @Test
    public void outOfRangeThrows() {
        Buffer buffer = new Buffer().write(new byte[Segment.SIZE + 1]);
        ByteString snapshot = buffer.snapshot(Segment.SIZE + 1);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> snapshot.byteAt(Segment.SIZE + 1));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> snapshot.byteAt(-1));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> buffer.snapshot(Segment.SIZE + 2));
    }
}
