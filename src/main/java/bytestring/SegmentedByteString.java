/*
 * Presents the first byteCount bytes of a Buffer's segment chain as an immutable ByteString
 * without copying them. The constructor keeps each segment's backing array and builds a directory
 * of cumulative end offsets and start positions, then flags those segments as shared. Byte access,
 * range comparison, hashing and writing back into a Buffer read these arrays directly, finding the
 * segment for a position by binary search over the cumulative ends. Operations needing one
 * contiguous array (a, b, c, d, substring, toString) first copy all bytes into a plain ByteString
 * through toByteArray and delegate to it.
 */
package bytestring;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {
  /**
   * Backing arrays of the referenced segments in buffer order; only the range given by the
   * directory belongs to this string.
   */
  final transient byte[][] segments;
  /**
   * Two halves of segments.length entries each: entry i is the byte count through segment i, and
   * entry segments.length + i is segment i's start position in its array. Segments of 5 and 3
   * bytes starting at 2 and 0 give {5, 8, 2, 0}.
   */
  final transient int[] directory;

  SegmentedByteString(Buffer buffer, int byteCount) {
    super(null); // Defer byte[] until we need it.
    Util.checkOffsetAndCount(buffer.size, 0, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    // Stops once the summed lengths reach byteCount, so the last segment may hold more bytes than
    // this string uses.
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      offset += s.limit - s.pos;
      segmentCount += 1;
    }

    // Walk through the buffer again to assign segments and build the directory.
    segments = new byte[segmentCount][];
    directory = new int[segmentCount * 2];
    offset = 0;
    int segmentIndex = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      segments[segmentIndex] = s.data;
      offset += s.limit - s.pos;
      // Despite sharing more bytes, only report having up to byteCount.
      directory[segmentIndex] = offset > byteCount ? byteCount : offset;
      directory[segments.length + segmentIndex] = s.pos;
      // Marks the segment as shared because this string now references its array.
      s.shared = true;
      segmentIndex++;
    }
  }

  @Override public String a() {
    return toByteString().a();
  }

  @Override public String b() {
    return toByteString().b();
  }

  @Override public String c() {
    return toByteString().c();
  }

  @Override public ByteString d() {
    return toByteString().d();
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override public byte getByte(int pos) {
    // The last cumulative entry is the total size, so this rejects any pos outside 0..size-1.
    Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segmentIndex(pos);
    // With directory {5, 8, 2, 0}, pos 6 maps to segment 1, segmentOffset 5 and segmentPos 0,
    // reading index 1 of the second array.
    int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
    int segmentPos = directory[segments.length + segment];
    return segments[segment][pos - segmentOffset + segmentPos];
  }

  private int segmentIndex(int pos) {
    // Searches the cumulative ends for pos + 1: a hit at i means pos is the last byte of segment
    // i, a miss gives the first segment ending past pos. With ends {5, 8}, pos 4 finds 5 at index
    // 0, while pos 5 misses and inserts at 1.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  @Override public byte[] toByteArray() {
    byte[] result = new byte[directory[segments.length - 1]];
    int segmentOffset = 0;
    int segmentCount = segments.length;
    for (int s = 0; s < segmentCount; s++) {
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      // The copy length is the difference of consecutive cumulative ends, so the last segment
      // contributes only up to byteCount.
      System.arraycopy(segments[s], segmentPos, result, segmentOffset,
          nextSegmentOffset - segmentOffset);
      segmentOffset = nextSegmentOffset;
    }
    return result;
  }

  @Override void write(Buffer buffer) {
    int segmentOffset = 0;
    int segmentCount = segments.length;
    for (int s = 0; s < segmentCount; s++) {
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      // Each new Segment is built over the stored array, from its start position to start plus
      // this segment's share of the length.
      Segment segment = new Segment(segments[s], segmentPos,
          segmentPos + nextSegmentOffset - segmentOffset);
      // An empty buffer gets a one-node circular list; otherwise the segment is pushed after
      // head.prev, the tail.
      if (buffer.head == null) {
        segment.prev = segment.next = segment;
        buffer.head = segment;
      } else {
        buffer.head.prev.push(segment);
      }
      segmentOffset = nextSegmentOffset;
    }
    // The buffer size grows once by the total, which equals the last cumulative end.
    buffer.size += segmentOffset;
  }

  @Override public boolean rangeEquals(
      int offset, ByteString other, int otherOffset, int byteCount) {
    // Ranges running past the end of this string return false instead of throwing.
    if (offset < 0 || offset > size() - byteCount) return false;

    int segment = segmentIndex(offset);
    // Here nextSegmentOffset holds the current segment's starting offset and segmentOffset its
    // length, so bytesInSegment counts from offset to that segment's end, capped at the bytes
    // still to compare.
    for (int nextSegmentOffset; byteCount > 0; segment++) {
      nextSegmentOffset = segment == 0 ? 0 : directory[segment - 1];
      int segmentOffset = directory[segment] - nextSegmentOffset;
      int bytesInSegment = Math.min(byteCount, segmentOffset + nextSegmentOffset - offset);
      int segmentPos = directory[segments.length + segment];
      // Each piece is compared against other at the matching offset, leaving other's own bounds
      // checks to its rangeEquals.
      if (!other.rangeEquals(otherOffset, segments[segment],
          segmentPos + offset - nextSegmentOffset, bytesInSegment)) {
        return false;
      }
      offset += bytesInSegment;
      otherOffset += bytesInSegment;
      byteCount -= bytesInSegment;
    }
    return true;
  }

  @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Unlike the ByteString overload, this one also bounds-checks the byte array argument itself.
    if (offset < 0 || offset > size() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }

    int segment = segmentIndex(offset);
    for (int nextSegmentOffset; byteCount > 0; segment++) {
      nextSegmentOffset = (segment == 0) ? 0 : directory[segment - 1];
      int segmentOffset = directory[segment] - nextSegmentOffset;
      int bytesInSegment = Math.min(byteCount, segmentOffset + nextSegmentOffset - offset);
      int segmentPos = directory[segments.length + segment];
      if (!Util.arrayRangeEquals(segments[segment],
          segmentPos + offset - nextSegmentOffset, other, otherOffset, bytesInSegment)) {
        return false;
      }
      offset += bytesInSegment;
      otherOffset += bytesInSegment;
      byteCount -= bytesInSegment;
    }
    return true;
  }

  private ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    // Any ByteString of equal size and content counts as equal, whether segmented or not.
    return o instanceof ByteString
        && ((ByteString) o).size() == size()
        && rangeEquals(0, (ByteString) o, 0, size());
  }

  @Override public int hashCode() {
    // A cached value of zero is treated as not yet computed, so a string whose hash really is zero
    // recomputes it on each call.
    int result = hashCode;
    if (result != 0) return result;

    result = 1;
    int segmentOffset = 0;
    int segmentCount = segments.length;
    for (int s = 0; s < segmentCount; s++) {
      byte[] segment = segments[s];
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      for (int i = segmentPos, limit = segmentPos + nextSegmentOffset - segmentOffset; i < limit;
          i++) {
        // Folds 31 * result + byte over all bytes in order, starting from 1, without building a
        // flat array.
        result = 31 * result + segment[i];
      }
      segmentOffset = nextSegmentOffset;
    }
    return hashCode = result;
  }

  @Override public String toString() {
    return toByteString().toString();
  }
}
