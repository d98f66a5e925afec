// Stands in for okio's Segment under the package SegmentedByteString uses: a slice of an array in a circular list.
package bytestring;

final class Segment {
  final byte[] data;
  int pos;
  int limit;
  boolean shared;
  Segment next;
  Segment prev;

  Segment(byte[] data, int pos, int limit) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
  }

  /** Inserts segment after this one and returns it. */
  Segment push(Segment segment) {
    segment.prev = this;
    segment.next = next;
    next.prev = segment;
    next = segment;
    return segment;
  }
}
