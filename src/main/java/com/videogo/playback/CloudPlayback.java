/*
 * Plays a cloud recording through the inherited stream client. The caller sets the credentials and
 * the record file first, because start reads them, checks the parameters, hands the cloud
 * parameters to the client and starts it. start also stamps the start time that onError and
 * onFinish later use to report the elapsed cost. Stream events become messages: 206 for an error,
 * 205 for a finish, 134 for a status and 221 for a stop.
 */
package com.videogo.playback;

import com.videogo.error.ErrorCodes;
import com.videogo.error.ErrorInfo;
import com.videogo.stat.StatisticsReporter;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.util.DateUtil;
import com.videogo.util.LogUtil;

public class CloudPlayback extends PlayerBase {

	private String deviceSerial;
	private String verifyCode;
	private EZCloudRecordFile recordFile;

	public CloudPlayback(StreamParamHelper streamParamHelper, int playerType) {
		super(streamParamHelper);
		deviceSerial = null;
		verifyCode = null;
		recordFile = null;
		this.playerType = playerType;
		initParams();
	}

	public void setCredentials(String deviceSerial, String verifyCode) {
		this.deviceSerial = deviceSerial;
		this.verifyCode = verifyCode;
	}

	public void setRecordFile(EZCloudRecordFile recordFile) {
		this.recordFile = recordFile;
	}

	@Override
	public boolean start() {
		// With player type 3, recordFile must already be set, because its encryption string is
		// read directly. The second argument is true only when that string is non-empty.
		if (playerType == 3) {
			com.oblatix.stream.g initParam = cameraInfo.buildPlaybackParam(streamParam, recordFile);
			streamClient.setInitParam(initParam, recordFile.getEncryption().length() > 0);
			LogUtil.info("EZStreamBase", "CLOUD PLAYBACK. initParam is "
					+ initParam.toString());
		}
		// When the check fails, error 400037 is sent and the stream is never started.
		if (!checkParams()) {
			onError(ErrorCodes.getErrorInfo(2, 400037));
			return false;
		}
		streamClient
				.setCloudParam(deviceSerial, verifyCode, recordFile != null ? recordFile
						.getFileId() : null);
		if (cameraInfo != null) {
			// The play type is 2 here, while RealPlay uses 1.
			cameraInfo.getParamBuilder().setPlTp(2);
			// Setting the start time here lets onError and onFinish compute cost as the current
			// time minus this value, in milliseconds.
			cameraInfo.setStartTime(System.currentTimeMillis());
			cameraInfo.getParamBuilder().setTime(
					DateUtil.formatTime(cameraInfo.getStartTime(),
							"yyyy-MM-dd HH:mm:ss.SSS"));
		}
		streamClient.start();
		LogUtil.traceInfo("EZStreamBase", "streamsdk. start playback");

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

	public boolean pause() {
		if (streamClient == null)
			return false;
		streamClient.pause();
		return true;
	}

	public boolean resume() {
		if (streamClient == null)
			return false;
		streamClient.resume();
		return true;
	}

	@Override
	protected void onError(ErrorInfo errorInfo) {
		sendMessage(206, errorInfo.errorCode, errorInfo);

		// 400037 is raised by start before the start time is set, so it is left out of the
		// statistics.
		if (cameraInfo != null && errorInfo.errorCode != 400037) {
			cameraInfo.getParamBuilder().setErrCd(errorInfo.errorCode);
			// For example, a start at 1000 ms and an error at 3500 ms give a cost of 2500.
			cameraInfo.getParamBuilder().setCost(
					(int) (System.currentTimeMillis() - cameraInfo
							.getStartTime()));
			StatisticsReporter.reportPlay(cameraInfo.getParamBuilder());
		}
	}

	@Override
	protected void onFinish() {
		sendMessage(205, 0, null);

		if (cameraInfo != null) {
			cameraInfo.getParamBuilder().setCost(
					(int) (System.currentTimeMillis() - cameraInfo
							.getStartTime()));
			StatisticsReporter.reportPlay(cameraInfo.getParamBuilder());
		}
	}

	@Override
	protected void onStatus(int i, int j) {
		// The status pair is sent as text: 3 and 7 become "3:7".
		sendMessage(134, 0, (new StringBuffer()).append(i).append(":").append(j)
				.toString());
	}

	protected void reportStop() {
		sendMessage(221, 0, null);
	}
}
