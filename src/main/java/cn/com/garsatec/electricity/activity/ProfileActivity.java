/*
 * Runs the user's profile screen: it shows their name and a round avatar, and handles avatar
 * change, nickname edit and logout. A new avatar comes from the camera (request 1000) or the image
 * picker (request 20). Both paths send the file to PhotoEditActivity in circle mode under request
 * 20, and result code 3 brings back the cropped Uri. That image is compressed into headFile on a
 * background task, and handler message 0 uploads it through ElectricityApi. A successful
 * "updateHeadImage" reply writes the returned value into userInfo.attr7, hands loginData back to
 * commonHelper, and message 2 sends the updated user info.
 */
package cn.com.garsatec.electricity.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.king.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import soldatra.com.common_lib.android.view.CustomDialog;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class ProfileActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private ImageView headImage;

    private TextView userNameView;

    /**
     * Written by the background task after a crop and read by handler message 0. It is null until
     * the first crop comes back.
     */
    private File headFile;

    /**
     * Set in f() and read by the handler, the reply handler and the exit dialog. It is changed in
     * place (attr7, isFirstLogin) before each hand-back to commonHelper.
     */
    private LoginResponse loginData;

    /**
     * Built in f() with this activity passed twice, the second time as the listener interface this
     * class implements.
     */
    private ElectricityApi userPresenter;

    private Uri imageUri; //裁剪后图片的uri
    private File cameraFile;
    /**
     * The last picker result. It is sent back to the picker as "default_list" so the previous
     * choice is preselected.
     */
    private ArrayList<String> selectedImages;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // Message 0 is sent only after headFile has been written; the null check
                    // covers a message that arrives with no file.
                    if(headFile != null) {
                        userPresenter.updateHeadImage(headFile);
                    }
                    break;
                }
                case 2: {
                    // Message 2 follows a successful head-image upload. The id string goes through
                    // Integer.valueOf, so a non-numeric id throws NumberFormatException here.
                    userPresenter.updateUserInfo(Integer.valueOf(loginData.content.userInfo.id), JsonUtils.toJson(loginData.content.userInfo));
                    break;
                }
            }
        }
    };

    private void initPlaceholder() {

    }

    @Override
    public void e() {
        setContentView(R.layout.activity_profile);

        initPlaceholder();

        initTitleBar();

        headImage = a(R.id.iv_user_head);
        userNameView = a(R.id.tv_user_name);
    }

    @Override
    public void f() {
        userPresenter = new ElectricityApi(this, this);

        loginData = (LoginResponse) UoozApp.commonHelper.c("loginData");

        if(loginData != null) {
            // Falls back to the login username when the display name is null or empty.
            if(!TextUtils.isEmpty(loginData.content.userInfo.name)) {
                userNameView.setText(loginData.content.userInfo.name);
            } else {
                userNameView.setText(loginData.content.userInfo.username);
            }

            if(!TextUtils.isEmpty(loginData.content.userInfo.attr7)) {
                // Loads attr7 as a bitmap with every disk cache strategy enabled. setResource is
                // overridden to show a circular drawable instead of the plain bitmap.
                Glide.with(g_3).load(loginData.content.userInfo.attr7).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(headImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(ProfileActivity.this.g_3.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        headImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }
    }

    @Override
    public void g() {
        a(R.id.tv_quit, this);
        a(R.id.tv_userimage, this);
        a(R.id.tv_nickname, this);
        a(R.id.tv_msg, this);
        a(R.id.tv_about_us, this);
    }

    private void initTitleBar() {
        TextView title = a(R.id.iv_leftButton);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        a(R.id.iv_rightButton).setVisibility(View.GONE);

        TextView titleName = a(R.id.tv_title);
        titleName.setVisibility(View.VISIBLE);
        titleName.setText("我的");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.tv_quit: {
                showExitDialog();
                break;
            }

            case R.id.tv_userimage: {
                showAvatarChooser();
                break;
            }

            case R.id.tv_nickname: {
                Intent nickNameIntent = new Intent(getApplicationContext(), NickNameActivity.class);
                // The current name is passed trimmed. The reply comes back under request
                // BaseActivity.j_2 and only changes the label, not loginData.
                nickNameIntent.putExtra("nickname", userNameView.getText().toString().trim());
                startActivityForResult(nickNameIntent, BaseActivity.j_2);
                break;
            }

            case R.id.tv_msg: {
                b(MessageActivity.class);
                break;
            }
            case R.id.tv_about_us: {
                b(AboutActivity.class);
                break;
            }
        }
    }

    private void showAvatarChooser() {

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.bottom_sheets_layout, null);
        view.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openCamera and the dismiss are inside the a_2 callback, so they run only if
                // a(...) calls it back. The gallery option below uses the same permission pair.
                a(new BaseActivity.a_2() {
                    @Override
                    public void a() {
                        openCamera();
                        dialog.dismiss();
                    }
                },  R.string.cameraPermission, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        view.findViewById(R.id.tv_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(new BaseActivity.a_2() {
                    @Override
                    public void a() {
                        openGallery();
                        dialog.dismiss();
                    }
                },  R.string.cameraPermission, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 打开相册获取图片
     */
    private void openGallery() {
        Intent intent = new Intent(getApplicationContext(), MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", 1);
        // select mode (single)
        intent.putExtra("select_count_mode", 0);
        // default select images (support array list)
        if (selectedImages != null && selectedImages.size() > 0) {
            intent.putExtra("default_list", selectedImages);
        }
        intent.putExtra("type", 1);
        // Request 20 is shared with the crop screen, so onActivityResult tells them apart by
        // result code: RESULT_OK for a pick, 3 for a crop, 11111 for an error.
        startActivityForResult(intent, 20);
    }

    /**
     * 退出对话框
     */
    public void showExitDialog() {
        final View exitView = View.inflate(this, R.layout.dialog_exit, null);
        final CustomDialog exitDialog = new CustomDialog(this, 0, 0, exitView, R.style.ExitDialogTheme);

        exitView.findViewById(R.id.dialog_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        exitView.findViewById(R.id.dialog_exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();

                if (loginData != null) {
                    // isFirstLogin is cleared before loginData goes back to commonHelper. The
                    // CLEAR_TASK flag then makes LoginActivity the root of a fresh task in place
                    // of this one.
                    loginData.isFirstLogin = false;
                    UoozApp.commonHelper.a("loginData", loginData);
                }

                Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
            }
        });

        exitDialog.show();
    }

    /**
     * 开启Camera
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            //设置拍照的图片存储路径
            try {
                // An IOException clears cameraFile, and the camera starts only if that file exists.
                cameraFile = me.nereo.multi_image_selector.c.a_2.a(getApplicationContext());
            } catch (IOException e) {
                cameraFile = null;
                e.printStackTrace();
            }
            if (cameraFile!=null&& cameraFile.exists()){
                if (Build.VERSION.SDK_INT < 24) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    startActivityForResult(intent, 1000);
                } else {//如果在Android7.0以上,通过MediaStore获取Uri
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 1000);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 20) {
            if (resultCode == 11111) {
                a("调用手机相机出错！");
                return;
            }
            if(resultCode == RESULT_OK) {// 图片选择得到的图片的路径
                // The picker allows only one image, so only index 0 is used below.
                selectedImages = data.getStringArrayListExtra("select_result");

                Intent intent = new Intent(getApplicationContext(), PhotoEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("imagePath", selectedImages.get(0));
                intent.putExtra("cropMode", "2");
                startActivityForResult(intent, 20);
            } else if(resultCode == 3) {
                // The crop is shown at once, and the background task then reads its bitmap back
                // from headImage's drawable. That relies on setImageURI having produced a
                // BitmapDrawable.
                imageUri = data.getData();
                headImage.setImageURI(imageUri);

                TaskRunner.runInBackground(new Runnable() {
                    @Override
                    public void run() {

                        Bitmap bitmap = ((BitmapDrawable)headImage.getDrawable()).getBitmap();
                        // First pass: compress the full bitmap and write the bytes out as
                        // headFile.
                        byte[] bitmap1 = BitmapUtils.compress(bitmap);
                        headFile = FileUtils.toFile(bitmap1);


                        // 如果图片大于300K就压缩
                        if((( ((BitmapDrawable)headImage.getDrawable()).getBitmap().getByteCount() ) / 1024) > 300) {
                            Bitmap bmp = BitmapUtils.decodeSampled(headFile.getAbsolutePath(), ((BitmapDrawable)headImage.getDrawable()).getBitmap().getWidth() / 3, ((BitmapDrawable)headImage.getDrawable()).getBitmap().getHeight() / 3, 200 * 1024);
                            byte[] bitmap2 = BitmapUtils.compress(bmp);
                            BitmapUtils.saveToFile(bitmap2, headFile);
                        }

                        // The upload starts from the handler's thread rather than from this
                        // background task.
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        } else if (requestCode == 1000) {
            // This runs only when the camera returns RESULT_OK and cameraFile is set.
            if(cameraFile != null && resultCode == RESULT_OK){
                Intent intent = new Intent(UoozApp.appContext, PhotoEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("imagePath", cameraFile.getAbsolutePath());
                intent.putExtra("cropMode", "2");
                startActivityForResult(intent, 20);
            }
        } else if(requestCode == BaseActivity.j_2) {
            // The label changes only when the result code is BaseActivity.n_2 and the returned
            // nickname is non-empty.
            if(resultCode == BaseActivity.n_2) {
                String nickname = data.getStringExtra("nickname");
                if(!TextUtils.isEmpty(nickname)) {
                    userNameView.setText(nickname);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the queue keeps a pending message 0 or 2 from calling userPresenter after the
        // screen is destroyed.
        super.onDestroy();

        //清除消息
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void a(String response, String methodName) {
        LogUtils.d("-----------", response);
        // Every reply is first parsed as BaseResponse to check success. Only on success is the
        // same JSON parsed again, according to methodName.
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);

        if(!baseResponse.success) {
            a(baseResponse.message);
        } else {
            switch (methodName) {
                case "updateHeadImage": {
                    StringResponse stringResponse = JsonUtils.fromJson(response, StringResponse.class);

                    // The returned content becomes attr7, the same field f() loads as the avatar.
                    // Message 2 then sends the whole userInfo as JSON.
                    loginData.content.userInfo.attr7 = stringResponse.content;
                    //保存登录数据
                    UoozApp.commonHelper.a("loginData", loginData);
                    handler.sendEmptyMessage(2);
                    break;
                }

                case "updateUserInfo": {
                    // A successful user-info update triggers nothing further.
                    break;
                }
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 exception, String methodName) {
        a(exception.getMessage());
    }

}
