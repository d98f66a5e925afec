// Stands in for the profile paths of the project's HTTP backend: user update and feedback.
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MePaths {
    /** Feedback received, as sent. */
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();

    static MePaths install(final BackendServer s) {
        final MePaths p = new MePaths();
        // The body is the user info the app holds; its name and avatar (attr7) come back at the next login.
        s.on("api/admin/user/update/{id}", r -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            BackendServer.User user = s.users.values().stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
            if (user == null) {
                return BackendServer.fail("用户不存在");
            }
            JsonObject b = r.json();
            for (String key : new String[]{"name", "attr7"}) {
                if (b.has(key) && !b.get(key).isJsonNull()) {
                    info(user).put(key, b.get(key).getAsString());
                }
            }
            return BackendServer.ok(null);
        });
        s.on("api/admin/feedback/add", r -> {
            JsonObject b = r.json();
            if (!b.has("question") || b.get("question").getAsString().trim().isEmpty()) {
                return BackendServer.fail("问题不能为空");
            }
            p.feedback.add(b);
            return BackendServer.ok(null);
        });
        return p;
    }

    /** The user's fields that the login answers with (made empty on first use). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> info(BackendServer.User user) {
        return (Map<String, Object>) user.data.computeIfAbsent("userInfo", k -> new ConcurrentHashMap<String, Object>());
    }
}
