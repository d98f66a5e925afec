/*
 * Caches objects by key in a map. Serializable values are also written to one file per key under
 * the app's files directory, and get falls back to that file on a map miss. Every read and write
 * is synchronized on the single instance.
 */
package soldatra.com.common_lib.common.helper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Object cache by key. Serializable values are also written to the app's files, so they outlive
 * the process; the other names of put and get are kept for their callers.
 */
public class CommonHelper {
    private static CommonHelper instance;
    private final Map<String, Object> memory = new HashMap<>();
    private final File dir;

    private CommonHelper(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized CommonHelper getInstance(Context context) {
        File dir = new File(context.getFilesDir(), "common_helper");
        // A different files directory replaces the instance and empties its map; values on disk
        // remain and are read back lazily.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new CommonHelper(dir);
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        memory.put(key, value);
        File file = new File(dir, key);
        // Deleting the file keeps a later instance from reading an older value after a null or
        // non-serializable put.
        if (value == null || !(value instanceof Serializable)) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            // If writing fails, for example because a field is not serializable, the partial file
            // is removed; the value stays in memory only.
            file.delete();
        }
    }

    public synchronized Object get(String key) {
        // containsKey also matches a stored null, so a null put hides the file for this instance.
        if (memory.containsKey(key)) {
            return memory.get(key);
        }
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object value = in.readObject();
            // Caches what was read from the file, so later gets skip the file. A read failure
            // returns null and caches nothing.
            memory.put(key, value);
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * These aliases, including a(), only call put; the getters below only call get.
     */
    public void putObject(String key, Object value) { put(key, value); }
    public void putData(String key, Object value) { put(key, value); }
    public void putString(String key, String value) { put(key, value); }
    public void a(String key, Object value) { put(key, value); }

    public Object getObject(String key) { return get(key); }
    public Object getAsObject(String key) { return get(key); }
    public Object getData(String key) { return get(key); }
    public Object c(String key) { return get(key); }

    public String getAsString(String key) {
        Object value = get(key);
        // Any non-String value comes back as its String.valueOf text.
        return value == null ? null : String.valueOf(value);
    }
    public String getString(String key) { return getAsString(key); }
}
