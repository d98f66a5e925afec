/*
 * Plays a live stream, or a local file, through the inherited stream client. The live constructor
 * uses player type 0 and calls initParams(). The file constructor uses type 1, sets the file as
 * the source and skips initParams(). start checks the parameters, records the play type 1 and the
 * start time, then starts the client. Errors and finishes are sent as messages 103 and 102, each
 * reporting the cost since start. Stops are sent as 133.
 */
package com.videogo.playback;

import com.videogo.error.ErrorCodes;
import com.videogo.error.ErrorInfo;
import com.videogo.stat.StatisticsReporter;
import com.videogo.util.DateUtil;
import com.videogo.util.LogUtil;

public class RealPlay extends PlayerBase {

	public RealPlay(StreamParamHelper streamParamHelper) {
		super(streamParamHelper);
		playerType = 0;
		initParams();
	}

	/**
	 * The stream helper passed up is null, and the local file becomes the client's source with
	 * false as the second argument.
	 */
	public RealPlay(String localFile) {
		super(null);
		playerType = 1;
		streamClient.setSource(localFile, false);
	}

	@Override
	public boolean start() {
		// A failed check sends error 400037 and returns false before anything is started.
		if (!checkParams()) {
			onError(ErrorCodes.getErrorInfo(2, 400037));
			return false;
		}
		if (cameraInfo != null) {
			cameraInfo.getParamBuilder().setPlTp(1);
			cameraInfo.setStartTime(System.currentTimeMillis());
			cameraInfo.getParamBuilder().setTime(
					DateUtil.formatTime(cameraInfo.getStartTime(),
							"yyyy-MM-dd HH:mm:ss.SSS"));
		}
		streamClient.start();
		LogUtil.traceInfo("EZStreamBase", "streamsdk. start realplay");

		return true;
	}

	@Override
	public void stop() {
		if (streamClient == null) {
			return;
		} else {
			streamClient.stop();
			reportStop();
			return;
		}
	}

	@Override
	protected void onError(ErrorInfo errorInfo) {
		sendMessage(103, errorInfo.errorCode, errorInfo);

		// 400037 comes from the check in start, before the start time is set, so it is left out of
		// the statistics.
		if (cameraInfo != null && errorInfo.errorCode != 400037) {
			cameraInfo.getParamBuilder().setErrCd(errorInfo.errorCode);
			cameraInfo.getParamBuilder().setCost(
					(int) (System.currentTimeMillis() - cameraInfo
							.getStartTime()));
			StatisticsReporter.reportPlay(cameraInfo.getParamBuilder());
		}
	}

	@Override
	protected void onFinish() {
		sendMessage(102, 0, null);

		// The cost is the number of milliseconds since start, cast to int.
		if (cameraInfo != null) {
			cameraInfo.getParamBuilder().setCost(
					(int) (System.currentTimeMillis() - cameraInfo
							.getStartTime()));
			StatisticsReporter.reportPlay(cameraInfo.getParamBuilder());
		}
	}

	@Override
	protected void onStatus(int i, int j) {
		// For example, 2 and 0 are sent as "2:0".
		sendMessage(134, 0, (new StringBuffer()).append(i).append(":").append(j)
				.toString());
	}

	protected void reportStop() {
		sendMessage(133, 0, null);
	}
}
