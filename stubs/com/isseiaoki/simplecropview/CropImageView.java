// Stand-in for SimpleCropView's CropImageView: shows the image with a centred frame per mode; crops and saves.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.b.b_2;
import com.isseiaoki.simplecropview.b.d_2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop frame stays fixed at the centre of the image and cannot be moved or resized, unlike the
 * library's frame, which the user drags and scales.
 */
public class CropImageView extends ImageView {
    /** Crop frame: the largest centred 16:9 box, the largest centred circle, or the whole image. */
    public enum a_2 { RATIO_16_9, CIRCLE, FREE }

    private a_2 mode = a_2.FREE;
    private Bitmap source;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(a_2 mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    public void setImageURI(Uri uri) {
        source = null;
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : getContext().getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            source = null;
        }
        setImageBitmap(source);
    }

    /** Crops the shown image by the mode, hands it to cropCallback, writes it (PNG) to saveUri. */
    public void a(Uri saveUri, b_2 cropCallback, d_2 saveCallback) {
        // Cropping, both callbacks and the file write all run on the calling thread, whereas the
        // library does this work in the background and posts the callbacks to the UI thread.
        Bitmap out;
        try {
            out = crop();
        } catch (RuntimeException e) {
            cropCallback.a();
            saveCallback.a();
            return;
        }
        cropCallback.a(out);
        try (OutputStream os = "file".equals(saveUri.getScheme()) ? new FileOutputStream(saveUri.getPath())
                : getContext().getContentResolver().openOutputStream(saveUri)) {
            if (!out.compress(Bitmap.CompressFormat.PNG, 100, os)) throw new java.io.IOException("compress");
        } catch (Exception e) {
            saveCallback.a();
            return;
        }
        saveCallback.a(saveUri);
    }

    private Bitmap crop() {
        Rect f = frame(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(source, f.left, f.top, f.width(), f.height());
        if (mode != a_2.CIRCLE) return out;
        Bitmap round = Bitmap.createBitmap(f.width(), f.height(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new BitmapShader(out, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(f.width() / 2f, f.height() / 2f, f.width() / 2f, p);
        return round;
    }

    private Rect frame(int w, int h) {
        int fw = w, fh = h;
        if (mode == a_2.RATIO_16_9) {
            fh = Math.min(h, w * 9 / 16);
            fw = fh * 16 / 9;
        } else if (mode == a_2.CIRCLE) {
            fw = fh = Math.min(w, h);
        }
        int left = (w - fw) / 2, top = (h - fh) / 2;
        return new Rect(left, top, left + fw, top + fh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) return;
        RectF r = new RectF(frame(source.getWidth(), source.getHeight()));
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        if (mode == a_2.CIRCLE) canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, framePaint);
        else canvas.drawRect(r, framePaint);
    }
}
