/*
 * Checks what StreamParamHelper builds. buildStreamParam fills a g from the device info that
 * loadDeviceInfo takes from the cloud. buildPlaybackParam fills a g from a record's serverAddress
 * and verifyCode. buildStreamInfo makes an a_2 from a CameraParam.
 */
package com.videogo.playback;

import static org.junit.Assert.assertEquals;

import com.oblatix.stream.a_2;
import com.oblatix.stream.g;
import com.videogo.SdkHosts;
import com.videogo.openapi.JsonFieldMapper;
import com.videogo.openapi.bean.CameraParam;
import com.videogo.openapi.bean.EZCloudRecordFile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the stream parameters are built from the cloud's device info and a record's server address. */
@RunWith(RobolectricTestRunner.class)
public class StreamParamsTest extends SdkHosts {

    @Test
    public void liveParametersComeFromTheCloudsDevice() throws Exception {
        cloud.addDevice("C100", "Door", true, camera).addProperty("localIp", "127.0.0.1");
        sdk();
        StreamParamHelper helper = new StreamParamHelper("C100", 1);
        helper.loadDeviceInfo();
        g param = helper.buildStreamParam(1);
        assertEquals(1, param.a);
        assertEquals(12, param.b);
        assertEquals("127.0.0.1", param.e);
        // param.k carries the serial passed to the helper.
        assertEquals("C100", param.k);
        assertEquals(1, param.j);
        assertEquals("12345", param.r);
        assertEquals(15000, param.A);
        assertEquals("biz=0&hardwarecode=0", param.D);
        assertEquals(1, param.i);
    }

    @Test
    public void recordServerAddressesSplitIntoHostAndPort() throws Exception {
        sdk();
        EZCloudRecordFile record = new EZCloudRecordFile();
        JsonFieldMapper.fromJson(new JSONObject().put("serverAddress", "localhost:9000").put("verifyCode", "ABCDEF"), record);
        g param = new StreamParamHelper("C1", 1).buildPlaybackParam(new g(), record);
        assertEquals("127.0.0.1", param.B);
        assertEquals(9000, param.C);
        assertEquals("ABCDEF", param.r);

        // The part after the colon, "x", is not a number, so n comes out 0.
        a_2 info = StreamParamHelper.buildStreamInfo(new CameraParam("C1", 2, 1, "127.0.0.1:x"));
        assertEquals("127.0.0.1", info.m);
        assertEquals(0, info.n);
        // With the third CameraParam argument 1, j is 5; the next line shows that 0 there gives 4.
        assertEquals(5, info.j);
        assertEquals(15, info.o);
        assertEquals(4, StreamParamHelper.buildStreamInfo(new CameraParam("C1", 2, 0, "127.0.0.1:80")).j);
    }
}
