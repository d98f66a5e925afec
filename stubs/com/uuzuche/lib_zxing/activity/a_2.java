// Stand-in for lib_zxing's CodeUtils (shortened name): scanner layout, torch, and the scan callback.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

public class a_2 {
    public interface a_3 {
        /** A code was read: the frame it was read from and its text. */
        void a(Bitmap barcode, String result);

        /** Nothing could be read. */
        void a();
    }

    /** The fragment shows this layout. */
    public static void a(CaptureFragment fragment, int layoutId) {
        Bundle args = new Bundle();
        args.putInt(CaptureFragment.LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }

    /** Torch on/off on the first camera that has a flash (needs b_2.a first). */
    public static void a(boolean on) {
        if (b_2.context == null) return;
        CameraManager cameras = (CameraManager) b_2.context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameras.getCameraIdList()) {
                if (Boolean.TRUE.equals(cameras.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameras.setTorchMode(id, on);
                    return;
                }
            }
        } catch (Exception e) {
            // no camera service or camera in use: the torch stays as it is
        }
    }
}
