// Stands in for okio's Buffer under the package SegmentedByteString uses: a circular list of segments and its byte count.
package bytestring;

final class Buffer {
  Segment head;
  long size;
}
