// Stands in for the stream library's marker type of stream data controllers
package com.oblatix.stream;

public interface StreamDataCtrl {
}
