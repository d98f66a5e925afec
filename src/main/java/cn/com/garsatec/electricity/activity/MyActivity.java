/*
 * Runs the user's own page: shows the stored name and avatar, and sends taps on its rows to other
 * screens, a logout dialog or an avatar source sheet. Changing the avatar is a chain: the camera
 * (request 1000) or gallery (request 20) leads to PhotoEditActivity, also launched with request
 * 20, whose result code 3 carries the cropped image. That image is compressed on a background
 * thread, handler message 0 uploads it, the "updateHeadImage" reply stores the returned URL in
 * loginData's attr7, and message 2 sends the whole user info with updateUserInfo. loginData,
 * headImageFile and photoFile are fields shared by these steps, so each stage reads what an
 * earlier one left.
 */
package cn.com.garsatec.electricity.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.helper.BitmapUtils;
import cn.com.garsatec.electricity.helper.FileUtils;
import cn.com.garsatec.electricity.helper.TaskRunner;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.StringResponse;

import com.bumptech.glide.Glide;
import com.king.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import soldatra.com.common_lib.android.view.CustomDialog;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * 我的页面
 */
public class MyActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    @Override
    public void e() {
        initEmptyView();
        setContentView(R.layout.activity_my);
        initTitleBar();
        // These views are used by f(), so e() must run before f().
        headImageView = a(R.id.iv_user_head);
        nameView = a(R.id.tv_user_name);
        switchAppView = a(R.id.tv_switch_app);
    }

    @Override
    public void f() {
        // This activity is the callback, so upload replies arrive in a(response, method) below.
        presenter = new ElectricityApi(this, this);
        // 读取用户信息
        loginData = (LoginResponse) UoozApp.commonHelper.get("loginData");

        // The name falls back to username when empty; attr7 holds the avatar URL, the same field
        // that the "updateHeadImage" reply overwrites.
        if (loginData != null) {
            if (!TextUtils.isEmpty(loginData.content.userInfo.name)) {
                nameView.setText(loginData.content.userInfo.name);
            } else {
                nameView.setText(loginData.content.userInfo.username);
            }

            if (!TextUtils.isEmpty(loginData.content.userInfo.attr7)) {
                Glide.with(this).load(loginData.content.userInfo.attr7).into(headImageView);
            }
            if (!TextUtils.isEmpty(loginData.content.userInfo.attr7)) {
                Glide.with(this).load(loginData.content.userInfo.attr7).into(headImageView);
            }
        }
    }

    @Override
    public void g() {
        //点击事件
        a(R.id.tv_quit, this);
        a(R.id.textSetting, this);
        a(R.id.tv_feedback, this);
        a(R.id.iv_user_head, this);
        a(R.id.tv_message, this);
        a(R.id.tv_setting, this);
        a(R.id.tv_modify_pw, this);
        a(R.id.tv_nickname, this);
        a(R.id.tv_data_sync, this);
        a(R.id.tv_switch_app, this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The left title button closes this screen.
        TextView leftButton = a(R.id.iv_leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    private void initEmptyView() {

    }

    // 用户信息
    private LoginResponse loginData;
    // 网络请求
    private ElectricityApi presenter;
    // 头像
    private ImageView headImageView;
    // 用户名称
    private TextView nameView;
    // 头像Uri
    private Uri imageUri;
    // 选择图片路径
    private ArrayList<String> selectedPaths;
    // 头像图片文件
    private File headImageFile;
    // 头像照片文件
    private File photoFile;
    // 切换应用
    private TextView switchAppView;

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.textSetting:
                b(AboutActivity.class);
                break;
            case R.id.tv_quit:
                showLogoutDialog();
                break;
            // tv_setting opens the avatar source sheet.
            case R.id.tv_setting:
                showPhotoSourceDialog();
                break;
            case R.id.tv_nickname:
                intent = new Intent(getApplicationContext(), NickNameActivity.class);
                intent.putExtra("nickname", nameView.getText().toString().trim());
                // The edited nickname comes back in onActivityResult under this same request code.
                startActivityForResult(intent, BaseActivity.j_2);
                break;
            case R.id.tv_feedback:
                b(FeedbackActivity.class);
                break;
            case R.id.tv_message:
                b(MessageActivity.class);
                break;
            case R.id.tv_modify_pw:
                intent = new Intent(getApplicationContext(), ForgetActivity.class);
                intent.putExtra("intoType", "1");
                startActivity(intent);
                break;
            case R.id.tv_switch_app:
                // "0" is stored under "appStatus" before MainActivity is started in a cleared
                // task, which also removes this screen.
                UoozApp.commonHelper.put("appStatus", "0");
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.tv_data_sync:
                intent = new Intent(getApplicationContext(), SyncDataActivity.class);
                intent.putExtra("intoType", "1");
                startActivity(intent);
                break;
        }
    }

    /**
     * 显示头像照片来源
     */
    private void showPhotoSourceDialog() {
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        View sheetView = View.inflate(this, R.layout.bottom_sheets_layout, null);

        sheetView.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both sheet options pass the camera and storage permission names with a callback;
                // the callback body opens the camera or gallery and then dismisses the sheet.
                a(new a_2() {
                    @Override
                    public void a() {
                        takePhoto();
                        sheetDialog.dismiss();
                    }
                }, R.string.cameraPermission, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        sheetView.findViewById(R.id.tv_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                a(new a_2() {
                    @Override
                    public void a() {
                        pickImageFromGallery();
                        sheetDialog.dismiss();
                    }
                }, R.string.cameraPermission, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        sheetView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetDialog.dismiss();
            }
        });
        sheetDialog.setContentView(sheetView);
        sheetDialog.show();
    }

    /**
     * 从图库获取
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(getApplicationContext(), MultiImageSelectorActivity.class);
        // Limits the selector to one image; a previous selection is passed back as the default
        // list when non-empty. Request code 20 is shared with the crop step, and onActivityResult
        // tells them apart by result code.
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        if (selectedPaths != null && selectedPaths.size() > 0) {
            intent.putExtra("default_list", selectedPaths);
        }
        intent.putExtra("type", 1);
        startActivityForResult(intent, 20);
    }

    /**
     * 确认是否退出对话框
     */
    public void showLogoutDialog() {
        View view = View.inflate(this, R.layout.dialog_exit, null);
        final CustomDialog exitDialog = new CustomDialog(this, 0, 0, view, R.style.ExitDialogTheme);
        view.findViewById(R.id.dialog_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // isFirstLogin is cleared in the stored login data only when loginData exists;
                // LoginActivity then starts in a cleared task, which also removes this screen.
                if (loginData != null) {
                    loginData.isFirstLogin = false;
                    UoozApp.commonHelper.put("loginData", loginData);
                }
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        exitDialog.show();
    }


    /**
     * 通过相机拍照
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only when some app can handle the capture intent; otherwise the tap does
        // nothing and shows no message.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                // An IOException while creating the photo file shows an error and returns before
                // the camera is launched.
                photoFile = me.nereo.multi_image_selector.c.a_2.a(getApplicationContext());
            } catch (IOException e) {
                e.printStackTrace();
                a("调用手机相机出错！");
                return;
            }

            if (photoFile != null && photoFile.exists()) {
                if (Build.VERSION.SDK_INT < 24) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(takePictureIntent, 1000);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(takePictureIntent, 1000);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择头像
        if (requestCode == 20) {
            //相机功能出错
            if (resultCode == 11111) {
                a("调用手机相机出错！");
            } else if (resultCode == RESULT_OK) {
                //从相册选取照片
                selectedPaths = data.getStringArrayListExtra("select_result");

                //裁剪
                Intent intent = new Intent(getApplicationContext(), PhotoEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Only the first path is used; the selector was limited to one image.
                intent.putExtra("imagePath", selectedPaths.get(0));
                intent.putExtra("cropMode", "2");
                // Cropping is launched with the same request code 20, so its result comes back
                // into this branch with result code 3; REORDER_TO_FRONT brings an existing
                // PhotoEditActivity forward instead of stacking a new one.
                startActivityForResult(intent, 20);

            } else if (resultCode == 3) {
                imageUri = data.getData();
                // The image is shown at once from the Uri; the background task then reads the
                // bitmap back from this view's drawable.
                headImageView.setImageURI(imageUri);

                //保存图片到本地并上传
                TaskRunner.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable bd = (BitmapDrawable) headImageView.getDrawable();

                        headImageFile = FileUtils.toFile(BitmapUtils.compress(bd.getBitmap()));

                        if (bd.getBitmap().getByteCount() / 1024 > 300) {
                            BitmapUtils.saveToFile(BitmapUtils.compress(BitmapUtils.decodeSampled(headImageFile.getAbsolutePath(), bd.getBitmap().getWidth() / 3, bd.getBitmap().getHeight() / 3, 200 * 1024)), headImageFile);
                        }
                        // Message 0 goes to the handler on the thread that created it, which
                        // uploads headImageFile.
                        MyActivity.this.handler.sendEmptyMessage(0);
                    }
                });
            }
        } else if (requestCode == 1000) { // 拍照
            // photoFile was set in takePhoto(); the camera shot goes to the same crop step with
            // request 20, as a gallery pick does.
            if (resultCode == RESULT_OK && photoFile != null) {
                Intent intent = new Intent(UoozApp.appContext, PhotoEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("imagePath", photoFile.getAbsolutePath());
                intent.putExtra("cropMode", "2");
                startActivityForResult(intent, 20);
            }
        } else if (requestCode == BaseActivity.j_2) {
            // The nickname is applied only when the returned text is non-empty.
            if (resultCode == BaseActivity.n_2) {
                String nickname = data.getStringExtra("nickname");
                if (!TextUtils.isEmpty(nickname)) {
                    nameView.setText(nickname);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending messages 0 and 2, so no upload or user info request starts after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void a(String response, String method) {
        LogUtils.log("-----------", response);
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);

        // Failures only show the server message; on success the "updateUserInfo" case does nothing
        // further.
        if (!baseResponse.success) {
            a(baseResponse.message);
        } else {
            StringResponse stringResponse = null;
            switch (method) {
                case "updateHeadImage":
                    stringResponse = JsonUtils.fromJson(response, StringResponse.class);
                    // The returned content becomes the new avatar URL in loginData, is saved to
                    // the store, and message 2 then sends the updated user info.
                    loginData.content.userInfo.attr7 = stringResponse.content;
                    UoozApp.commonHelper.put("loginData", loginData);
                    handler.sendEmptyMessage(2);
                    break;
                case "updateUserInfo":
                    break;
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 exception, String method) {
        a(exception.getMessage());
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 上传头像图片
                case 0:
                    // headImageFile stays null if the background step produced no file, in which
                    // case nothing is uploaded.
                    if (headImageFile != null) {
                        presenter.updateHeadImage(headImageFile);
                    }
                    break;
                case 2:
                    // The whole userInfo object, including the new attr7, is serialised to JSON
                    // and sent with the user id.
                    presenter.updateUserInfo(Integer.valueOf(loginData.content.userInfo.id), JsonUtils.toJson(loginData.content.userInfo));
                    break;
            }
        }
    };
}
