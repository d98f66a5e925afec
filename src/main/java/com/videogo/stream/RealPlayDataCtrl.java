/*
 * Implements StreamDataCtrl and declares only a fixed log tag and an empty constructor.
 */
package com.videogo.stream;

import com.oblatix.stream.StreamDataCtrl;

public class RealPlayDataCtrl implements StreamDataCtrl {

	private final String tag = "EZRealPlayDataCtrl";

	public RealPlayDataCtrl() {

	}

}
