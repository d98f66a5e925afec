// Stands in for the account paths of the project's HTTP backend (SMS code, register, reset, login).
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import soldatra.com.common_lib.common.utils.AesUtils;

final class AccountPaths {
    private static final Random RANDOM = new Random();

    static void install(final BackendServer s) {
        s.on("api/admin/user/verificationCode", r -> {
            String mobile = r.q("mobile");
            if (mobile == null || mobile.isEmpty()) {
                return BackendServer.fail("手机号码不能为空");
            }
            s.codes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            return BackendServer.ok(null);
        });
        s.on("api/admin/user/register", r -> {
            JsonObject b = r.json();
            String mobile = text(b, "mobile");
            if (s.users.containsKey(mobile)) {
                return BackendServer.fail("该手机号已注册");
            }
            if (!useCode(s, mobile, text(b, "verifyCode"))) {
                return BackendServer.fail("验证码错误");
            }
            BackendServer.User user = new BackendServer.User(String.valueOf(1000 + s.users.size()), mobile);
            user.password = text(b, "password");
            user.type = text(b, "type");
            s.users.put(mobile, user);
            return BackendServer.ok(null);
        });
        s.on("api/admin/user/forgetPwd", r -> {
            JsonObject b = r.json();
            BackendServer.User user = s.users.get(text(b, "phone"));
            if (user == null) {
                return BackendServer.fail("该手机号未注册");
            }
            if (!useCode(s, user.mobile, text(b, "verCode"))) {
                return BackendServer.fail("验证码错误");
            }
            user.password = text(b, "password");
            return BackendServer.ok(null);
        });
        // The fields come AES-encrypted with the key LoginActivity uses.
        s.on("api/auth/jwt/tokenEncryp", r -> {
            JsonObject b = r.json();
            BackendServer.User user = s.users.get(decrypt(text(b, "username")));
            if (user == null || !user.password.equals(decrypt(text(b, "password")))) {
                return BackendServer.fail("用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            s.tokens.put(token, user.mobile);
            Map<String, Object> info = new HashMap<>();
            info.put("id", user.id);
            info.put("username", user.mobile);
            info.put("mobilePhone", user.mobile);
            info.put("type", user.type);
            // name, company and group, where later paths keep them
            if (user.data.get("userInfo") instanceof Map) info.putAll((Map<String, Object>) user.data.get("userInfo"));
            // every user is in a group: a group user's own, else the company's (a registered user's: company 0)
            info.putIfAbsent("group", Collections.singletonMap("id", info.getOrDefault("companyId", 0)));
            info.put("groupId", ((Map<?, ?>) info.get("group")).get("id"));
            Map<String, Object> content = new HashMap<>();
            content.put("userInfo", info);
            JsonObject answer = BackendServer.ok(content);
            answer.addProperty("token", token);
            return answer;
        });
    }

    static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static boolean useCode(BackendServer s, String mobile, String code) {
        return !code.isEmpty() && s.codes.remove(mobile, code);
    }

    private static String decrypt(String field) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AesUtils.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(field)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
