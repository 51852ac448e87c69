/*
 * Exposes the first byteCount bytes of a Buffer's segment chain as one byte string without copying
 * them. It holds each segment's data array plus a directory that maps string offsets to positions
 * in those arrays. The constructor walks the chain twice, first to count and then to fill, and
 * flags each referenced segment as shared. Single-byte reads binary-search the directory, while
 * copying, comparing and hashing walk the segments in order, one run at a time. Text conversion,
 * substring and toString go through a flattened plain ByteString.
 */
package bytes;

import java.util.Arrays;

/** A string of bytes backed by multiple segment byte arrays. */
final class SegmentedByteString extends ByteString {
  final transient byte[][] segments;

  /**
   * The first half holds, for each segment, the byte offset of its end within this string. The
   * second half holds, for each segment, the position of its first byte in its data array.
   */
  final transient int[] directory;

  /**
   * Throws ArrayIndexOutOfBoundsException unless byteCount is at most buffer.size.
   */
  SegmentedByteString(Buffer buffer, int byteCount) {
    super(null);

    Util.checkOffsetAndCount(buffer.size, 0, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      // An empty segment would repeat an end offset in the directory, so it is rejected.
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos");
      }
      offset += s.limit - s.pos;
      segmentCount++;
    }

    // Walk through the buffer again to assign segments and build the directory.
    segments = new byte[segmentCount][];
    directory = new int[segmentCount * 2];
    offset = 0;
    segmentCount = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      segments[segmentCount] = s.data;
      offset += s.limit - s.pos;
      if (offset > byteCount) {
        offset = byteCount; // Despite sharing more bytes, only report having up to byteCount.
      }
      // For example, byteCount 10 over segments holding 6 bytes from pos 0 and 8 bytes from pos 2
      // gives directory {6, 10, 0, 2}.
      directory[segmentCount] = offset;
      directory[segmentCount + segments.length] = s.pos;
      s.shared = true;
      segmentCount++;
    }
  }

  /** Finds the segment for the byte at {@code pos} using binary search. */
  private int segment(int pos) {
    // Byte pos lies in the first segment whose end offset is at least pos + 1. A miss yields the
    // negated insertion point, which ~i undoes. With ends {6, 10}, pos 5 finds index 0 and pos 6
    // lands on index 1.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  private ByteString asByteString() {
    // Return as a plain ByteString to delegate behavior like toString().
    return new ByteString(toByteArray());
  }

  @Override public String utf8() {
    return asByteString().utf8();
  }

  @Override public String encodedString() {
    return asByteString().encodedString();
  }

  @Override public byte byteAt(int pos) {
    Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segment(pos);
    // With directory {6, 10, 0, 2}, pos 7 is in segment 1, which starts at offset 6, so it reads
    // index 7 - 6 + 2 = 3.
    int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
    int segmentPos = directory[segment + segments.length];
    return segments[segment][pos - segmentOffset + segmentPos];
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  public byte[] toByteArray() {
    byte[] result = new byte[directory[segments.length - 1]];
    int segmentOffset = 0;
    for (int i = 0, length = segments.length; i < length; ) {
      int segmentPos = directory[length + i];
      int nextSegmentOffset = directory[i];
      int segmentSize = nextSegmentOffset - segmentOffset;
      System.arraycopy(segments[i], segmentPos, result, segmentOffset, segmentSize);
      segmentOffset = nextSegmentOffset;
      i++;
    }
    return result;
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return asByteString().substring(beginIndex, endIndex);
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset,
      int byteCount) {
    if (offset < 0 || offset > size() - byteCount) return false;

    // Go segment-by-segment and check for equality.
    int seg = segment(offset);
    while (byteCount > 0) {
      int segmentOffset = (seg == 0) ? 0 : directory[seg - 1];
      // Only the first step can start mid-segment; every later step starts at a segment's first
      // used byte, so seg just advances by one.
      int stepSize = Math.min(byteCount, directory[seg] - offset);
      int segmentPos = offset - segmentOffset + directory[seg + segments.length];
      // Uses the other string's byte-array overload, so any kind of ByteString can be compared.
      if (!other.rangeEquals(otherOffset, segments[seg], segmentPos, stepSize)) {
        return false;
      }
      offset += stepSize;
      otherOffset += stepSize;
      byteCount -= stepSize;
      seg++;
    }
    return true;
  }

  @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Both ranges are checked here because Util.rangeEquals indexes the arrays without bounds
    // checks of its own.
    if (offset < 0 || offset > size() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }

    // Go segment-by-segment and check for equality.
    int seg = segment(offset);
    while (byteCount > 0) {
      int segmentOffset = (seg == 0) ? 0 : directory[seg - 1];
      int stepSize = Math.min(byteCount, directory[seg] - offset);
      int segmentPos = offset - segmentOffset + directory[seg + segments.length];
      if (!Util.rangeEquals(segments[seg], segmentPos, other, otherOffset, stepSize)) {
        return false;
      }
      offset += stepSize;
      otherOffset += stepSize;
      byteCount -= stepSize;
      seg++;
    }
    return true;
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      return that.size() == size() && rangeEquals(0, that, 0, size());
    } else {
      return false;
    }
  }

  @Override public int hashCode() {
    int result = hash;
    // The inherited hash field caches the result; 0 means not yet computed.
    if (result != 0) return result;

    result = 1;
    for (int segmentOffset = 0, i = 0, length = segments.length; i < length; ) {
      byte[] segment = segments[i];
      int segmentPos = directory[length + i];
      int nextSegmentOffset = directory[i];
      int segmentSize = nextSegmentOffset - segmentOffset;

      for (int j = segmentPos, limit = segmentPos + segmentSize; j < limit; j++) {
        // Same formula as Arrays.hashCode over the flattened bytes, computed run by run without
        // building that array.
        result = 31 * result + segment[j];
      }

      segmentOffset = nextSegmentOffset;
      i++;
    }
    hash = result;
    return result;
  }

  @Override public String toString() {
    return asByteString().toString();
  }
}
