package bytes;

/** Bytes held in a chain of fixed-size segments. */
public final class Buffer {
  Segment head;
  private Segment tail;
  long size;

  public Buffer write(byte[] source) {
    int offset = 0;
    while (offset < source.length) {
      if (tail == null || tail.limit == Segment.SIZE) {
        Segment segment = new Segment();
        if (tail == null) head = segment; else tail.next = segment;
        tail = segment;
      }
      int count = Math.min(source.length - offset, Segment.SIZE - tail.limit);
      System.arraycopy(source, offset, tail.data, tail.limit, count);
      tail.limit += count;
      offset += count;
      size += count;
    }
    return this;
  }

  /** The first byteCount bytes of this buffer as a byte string that shares its segments. */
  public ByteString snapshot(int byteCount) {
    return new SegmentedByteString(this, byteCount);
  }
}
