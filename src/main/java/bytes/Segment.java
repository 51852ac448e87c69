package bytes;

/** A piece of a buffer: bytes from pos up to limit of data, then the next segment. */
final class Segment {
  static final int SIZE = 8192;

  final byte[] data = new byte[SIZE];
  int pos;
  int limit;
  Segment next;
  /** True once a byte string reads this data, too. */
  boolean shared;
}
