/*
 * Lets the user crop one image file in a CropImageView and hands the cropped file back to the
 * caller. The caller passes "imagePath", the file to show, and "cropMode": "1" gives 16:9, "2" a
 * circle, and any other non-empty value free cropping, while an empty or missing mode leaves the
 * view's default. Pressing save shows a non-cancelable progress dialog and passes a fresh
 * cache-file Uri and the callbacks to cropImageView.a. When saveCallback receives that Uri it
 * returns it with result code 3 and closes the screen; its no-argument method only dismisses the
 * dialog.
 */
package cn.com.garsatec.electricity.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.b.b_2;
import com.isseiaoki.simplecropview.b.c_2;
import com.isseiaoki.simplecropview.b.d_2;
import com.king.base.BaseActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import soldatra.com.common_lib.common.utils.LogUtils;

public class PhotoEditActivity extends BaseActivity {
    private CropImageView cropImageView;

    private ProgressDialog progressDialog;

    private String imageUrl = "https://p.upyun.com/docs/cloud/demo.jpg!/format/webp";

    private final c_2 placeholderCallback = new c_2() {
        @Override public void a() { }
    };

    /**
     * Passed to cropImageView.a alongside saveCallback; both of its methods have empty bodies in
     * this screen.
     */
    private final b_2 bitmapCallback = new b_2() {
        @Override public void a() { }

        @Override
        public void a(Bitmap bitmap) { }
    };

    private final d_2 saveCallback = new d_2() {
        @Override
        public void a(Uri outputUri) {
            // The Uri travels as the Intent's data, not as an extra, so the caller reads it with
            // getData().
            Intent returnIntent = new Intent();
            returnIntent.setData(outputUri);
            // Result code 3 is the value ProfileActivity checks under request 20 to tell a
            // finished crop apart from an image-picker result.
            setResult(3, returnIntent);

            // The null check is needed because the dialog only exists once save has been pressed.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            finish();
        }

        @Override
        public void a() {
            // finish() is not called on this path, so the screen stays open and save can be
            // pressed again, which reuses the same dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_photo_edit);

        initViews();
    }

    @Override
    public void f() {
        loadImage();
    }

    /**
     * The dialog is created only while the field is null. After dismissal it stays assigned, and a
     * later call shows it again.
     */
    private void showProgressDialog(Activity activity) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void initViews() {
        TextView backView = a(R.id.iv_leftButton);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
        TextView saveView = a(R.id.tv_rightButton);
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(R.string.save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the crop call so that it covers the whole save. Each
                // of saveCallback's two methods dismisses it.
                showProgressDialog(PhotoEditActivity.this);
                cropAndSave();
            }
        });


        cropImageView = a(R.id.cropImageView);

        String cropMode = getIntent().getStringExtra("cropMode");

        if(!TextUtils.isEmpty(cropMode)) {
            if (cropMode.equals("1")) {
                cropImageView.setCropMode(CropImageView.a_2.RATIO_16_9);
            } else if(cropMode.equals("2")) {
                cropImageView.setCropMode(CropImageView.a_2.CIRCLE);
            } else {
                cropImageView.setCropMode(CropImageView.a_2.FREE);
            }
        }
    }

    private void loadImage() {
        String imagePath = getIntent().getStringExtra("imagePath");

        LogUtils.d("--------imagePath----", imagePath);

        // A null or empty path skips loading, and the crop view gets no image from this screen.
        if(!TextUtils.isEmpty(imagePath)) {
            Uri source = Uri.fromFile(new File(imagePath));
            cropImageView.setImageURI(source);
        }
    }

    public void cropAndSave() {
        // Each save builds a new output Uri named after the current second; see createOutputUri.
        cropImageView.a(createOutputUri(), bitmapCallback, saveCallback);
    }

    public Uri createOutputUri() {
        DateFormat df = new DateFormat();
        // The name follows the pattern "yyyyMMdd_kkmmss" plus "cropped", with no extension, in the
        // app cache directory. Two saves within the same second get the same name.
        String jpgName = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA )) + "cropped";
        return Uri.fromFile(new File(getCacheDir(), jpgName));
    }

    @Override
    public void g() {

    }
}
