// Stands in for okio's ByteString under the package SegmentedByteString uses; hands its encodings on to okio.
package bytestring;

/**
 * Holds a byte array and hands text encodings and substrings to okio's ByteString, built over a
 * copy of the array; write adds this array itself to a Buffer as one shared segment, where okio
 * copies the bytes.
 */
class ByteString {
  final byte[] data;
  transient int hashCode;

  ByteString(byte[] data) {
    this.data = data;
  }

  private okio.ByteString okio() {
    return okio.ByteString.of(toByteArray());
  }

  public String a() {
    return okio().utf8();
  }

  public String b() {
    return okio().base64();
  }

  public String c() {
    return okio().hex();
  }

  public ByteString d() {
    return new ByteString(okio().toAsciiLowercase().toByteArray());
  }

  public ByteString substring(int beginIndex, int endIndex) {
    return new ByteString(okio().substring(beginIndex, endIndex).toByteArray());
  }

  public byte getByte(int pos) {
    return data[pos];
  }

  public int size() {
    return data.length;
  }

  public byte[] toByteArray() {
    return data.clone();
  }

  /** Appends the bytes to the buffer as one segment sharing this array. */
  void write(Buffer buffer) {
    Segment segment = new Segment(data, 0, data.length);
    segment.shared = true;
    if (buffer.head == null) {
      segment.prev = segment.next = segment;
      buffer.head = segment;
    } else {
      buffer.head.prev.push(segment);
    }
    buffer.size += data.length;
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    return other.rangeEquals(otherOffset, data, offset, byteCount);
  }

  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    return offset >= 0 && offset <= data.length - byteCount && otherOffset >= 0
        && otherOffset <= other.length - byteCount
        && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  @Override public boolean equals(Object o) {
    return o instanceof ByteString && ((ByteString) o).size() == size()
        && ((ByteString) o).rangeEquals(0, data, 0, size());
  }

  @Override public int hashCode() {
    return hashCode != 0 ? hashCode : (hashCode = java.util.Arrays.hashCode(data));
  }

  @Override public String toString() {
    return okio().toString();
  }
}
