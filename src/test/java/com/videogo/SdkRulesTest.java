/*
 * Checks the rules the SDK's cloud calls rest on. Response parsers turn a non-200 code into a
 * VideoException carrying an ErrorInfo, and JsonFieldMapper maps annotated bean fields from JSON
 * and into form pairs. The Base64, DES and AES helpers must round-trip. One test uses the local
 * hosts to show that an unreachable cloud gives its own error code.
 */
package com.videogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.error.ErrorInfo;
import com.videogo.exception.VideoException;
import com.videogo.net.params.PlayReport;
import com.videogo.openapi.JsonFieldMapper;
import com.videogo.openapi.parser.CheckResultParser;
import com.videogo.openapi.parser.DeviceDetailParser;
import com.videogo.openapi.parser.UserNameParser;
import com.videogo.openapi.request.ResponseParser;
import com.videogo.openapi.request.ResultParser;
import com.videogo.util.AesUtils;
import com.videogo.util.Base64Util;
import com.videogo.util.DesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The parsers, field mapper, crypto utilities and error codes the cloud calls rest on. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest extends SdkHosts {

    /**
     * Returns 200 when parse succeeds; otherwise it first checks that the exception's code equals
     * the attached ErrorInfo's code, then returns that code.
     */
    private static int code(ResponseParser parser, String reply) throws Exception {
        try {
            parser.parse(reply);
            return 200;
        } catch (VideoException e) {
            assertEquals(e.getErrorCode(), ((ErrorInfo) e.getData()).errorCode);
            return e.getErrorCode();
        }
    }

    @Test
    public void parsersCheckTheResultCodeAndFillTheBeans() throws Exception {
        DeviceInfoEx device = new DeviceInfoEx(), belong = new DeviceInfoEx();
        CameraInfoEx camera = new CameraInfoEx();
        new DeviceDetailParser(device, camera, belong).parse("{\"resultCode\":200,\"camera\":{\"channelNo\":3,\"ptzPermission\":2},"
                + "\"device\":{\"deviceSerial\":\"C1\",\"name\":\"Door\",\"status\":1,\"belongDevice\":{\"deviceSerial\":\"N1\"}}}");
        assertEquals("Door", device.getName());
        assertEquals(1, device.getStatus());
        // The nested belongDevice object fills the third bean passed to the parser.
        assertEquals("N1", belong.getDeviceSerial());
        assertEquals(3, camera.getChannelNo());
        assertEquals(1, camera.getPtzPermission(1));
        assertEquals("bob", new UserNameParser().parse("{\"resultCode\":200,\"userName\":\"bob\"}"));
        // ResultParser reads its code from a nested result object, not from a top-level
        // resultCode.
        assertEquals(Boolean.TRUE, new ResultParser().parse("{\"result\":{\"code\":200}}"));

        // error codes: a missing code is the network error, any other passes through with the cloud's text
        assertEquals(400030, code(new CheckResultParser(), "{}"));
        assertEquals(1021, code(new CheckResultParser(), "{\"resultCode\":1021,\"resultDesc\":\"busy\"}"));
        assertEquals(1021, code(new ResultParser(), "{\"result\":{\"code\":1021}}"));
        try {
            // On an error code UserNameParser throws rather than returning, with resultDesc as the
            // message.
            new UserNameParser().parse("{\"resultCode\":1021,\"resultDesc\":\"busy\"}");
            fail();
        } catch (VideoException e) {
            assertEquals("busy", e.getMessage());
        }
    }

    @Test
    public void aCloudThatCannotBeReachedIsTheIoError() throws Exception {
        sdk();
        // Stopping the cloud after sdk() leaves the SDK configured, but its requests can no longer
        // connect.
        cloud.stop();
        try {
            com.videogo.openapi.OpenSdk.getInstance().getDeviceList(0, 10);
            fail();
        } catch (VideoException e) {
            assertEquals(400031, e.getErrorCode());
        }
    }

    /** Maps only the fields tagged for the cloud; a missing or null key keeps the field. */
    static class Bean {
        @com.videogo.openapi.annotation.Alias("n") int number = 5;
        @com.videogo.openapi.annotation.Alias("on") boolean on;
        @com.videogo.openapi.annotation.Alias("name") String name = "keep";
        @com.videogo.openapi.annotation.Alias("t") long time;
        /**
         * A list field gives one pair per element with an indexed key, so Ids yields Ids[0]=a and
         * Ids[1]=b.
         */
        @com.videogo.openapi.annotation.FieldName("Ids") List<String> ids = java.util.Arrays.asList("a", "b");
        /**
         * Skip is null and adds no pair, which is why the bean gives exactly two.
         */
        @com.videogo.openapi.annotation.FieldName("Skip") String skip;
    }

    @Test
    public void jsonFieldMapperFillsAliasedFieldsAndListsFormFields() throws Exception {
        Bean bean = new Bean();
        // The value of t is beyond int range, so this checks that the long field is read intact;
        // the unmapped key other is ignored.
        JsonFieldMapper.fromJson(new JSONObject("{\"n\":7,\"on\":true,\"name\":null,\"t\":1700000000000,\"other\":1}"), bean);
        assertEquals(7, bean.number);
        assertTrue(bean.on);
        assertEquals("keep", bean.name);
        assertEquals(1700000000000L, bean.time);
        List<JsonFieldMapper.FieldValue> pairs = JsonFieldMapper.toFormPairs(bean);
        assertEquals(2, pairs.size());
        assertEquals("Ids[1]", pairs.get(1).key);
        assertEquals("b", pairs.get(1).value);

        PlayReport report = new PlayReport();
        report.setSerial("C1");
        report.setSystemName("play");
        List<String> keys = new java.util.ArrayList<>();
        for (JsonFieldMapper.FieldValue pair : JsonFieldMapper.toFormPairs(report)) keys.add(pair.key);
        // The report's tagged fields all appear, Cost included though never set, but there is no
        // Time pair.
        assertTrue(keys.containsAll(java.util.Arrays.asList("Serial", "systemName", "Cost")));
        assertTrue(!keys.contains("Time"));
    }

    @Test
    public void cryptoUtilitiesRoundTrip() throws Exception {
        // Standard Base64: the three bytes of Man encode to four characters.
        assertEquals("TWFu", Base64Util.encodeBase64("Man".getBytes()));
        assertEquals("Man", new String(Base64Util.decodeBase64("TWFu")));

        // Plaintext comes first, then the key; the result is Base64 text.
        String sealed = DesUtils.encryptDesToBase64("pw-123456", "devkey01");
        assertNotEquals("pw-123456", sealed);
        assertEquals("pw-123456", DesUtils.decryptDesFromBase64(sealed, "devkey01"));
        // A wrong key does not throw here and does not give back the password.
        assertNotEquals("pw-123456", DesUtils.decryptDesFromBase64(sealed, "otherkey"));

        // The secret is built with AES in ECB mode and PKCS5 padding, then Base64-encoded in the
        // URL-safe alphabet, which AesUtils.decrypt must accept.
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
        String secret = Base64.encodeToString(aes.doFinal("verify-code".getBytes()), Base64.URL_SAFE);
        assertEquals("verify-code", AesUtils.decrypt("0123456789abcdef", secret));
        // With the wrong key, decrypt returns null instead of throwing.
        assertNull(AesUtils.decrypt("fedcba9876543210", secret));
    }
}
