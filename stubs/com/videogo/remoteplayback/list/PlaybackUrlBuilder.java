// Stands in for the camera SDK's cover URL builder: the picture's key and decrypt key as query parameters
package com.videogo.remoteplayback.list;

import android.net.Uri;
import android.text.TextUtils;

public class PlaybackUrlBuilder {
    public static String buildCoverUrl(String url, String key, String decryptKey) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("key", key);
        if (decryptKey != null) {
            builder.appendQueryParameter("decodekey", decryptKey);
        }
        return builder.build().toString();
    }
}
