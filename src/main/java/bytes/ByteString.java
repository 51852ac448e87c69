package bytes;

import java.util.Arrays;
import java.util.Base64;

/** An immutable string of bytes. */
public class ByteString {
  final byte[] data;
  transient int hash;

  public ByteString(byte[] data) {
    this.data = data;
  }

  public String utf8() {
    return new String(data, Util.UTF_8);
  }

  /** The bytes in base64. */
  public String encodedString() {
    return Base64.getEncoder().encodeToString(data);
  }

  public byte byteAt(int pos) {
    return data[pos];
  }

  public int size() {
    return data.length;
  }

  public byte[] toByteArray() {
    return data.clone();
  }

  public ByteString substring(int beginIndex, int endIndex) {
    Util.checkOffsetAndCount(data.length, beginIndex, endIndex - beginIndex);
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    return offset >= 0 && offset <= data.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && Util.rangeEquals(data, offset, other, otherOffset, byteCount);
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ByteString)) return false;
    ByteString that = (ByteString) o;
    return that.size() == data.length && that.rangeEquals(0, data, 0, data.length);
  }

  @Override public int hashCode() {
    int result = hash;
    if (result == 0) hash = result = Arrays.hashCode(data);
    return result;
  }

  @Override public String toString() {
    StringBuilder hex = new StringBuilder("[hex=");
    for (byte b : data) hex.append(String.format("%02x", b & 0xff));
    return hex.append(']').toString();
  }
}
