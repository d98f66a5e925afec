/*
 * Drives the user profile tab: it fills the name, avatar and app-switch label from the cached
 * "loginData" object, routes taps to other screens, and runs the avatar change and logout flows.
 * An avatar change goes from camera or gallery to PhotoEditActivity under request code 20, then to
 * a background compression into headFile, then to an UPDATE_AVATAR message that uploads it. The
 * upload callback stores the returned value in userInfo.attr7, saves loginData and sends
 * MODIFY_AVATAR, which sends the whole userInfo as JSON. The handler, headFile, loginData and
 * selectedImages are the state these steps share, and the presenter built in f() must exist before
 * the first message arrives.
 */
package cn.com.garsatec.electricity.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import cn.com.garsatec.electricity.activity.AboutActivity;
import cn.com.garsatec.electricity.activity.FeedbackActivity;
import cn.com.garsatec.electricity.activity.ForgetActivity;
import cn.com.garsatec.electricity.activity.LoginActivity;
import cn.com.garsatec.electricity.activity.MainActivityElectricity;
import cn.com.garsatec.electricity.activity.MessageActivity;
import cn.com.garsatec.electricity.activity.NickNameActivity;
import cn.com.garsatec.electricity.activity.PhotoEditActivity;
import cn.com.garsatec.electricity.activity.SafeWarningActivity;
import cn.com.garsatec.electricity.activity.SyncDataActivity;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.helper.BitmapUtils;
import cn.com.garsatec.electricity.helper.FileUtils;
import cn.com.garsatec.electricity.helper.GatewayConnection;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.helper.TaskRunner;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.StringResponse;

import com.bumptech.glide.Glide;
import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.videogo.EzvizApplication;
import com.videogo.main.EzvizWebViewActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import soldatra.com.common_lib.android.view.CustomDialog;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class MyFragment extends BaseFragment implements View.OnClickListener,a_2{

    /**
     * Message codes for handler: UPDATE_AVATAR starts the upload and MODIFY_AVATAR follows a
     * successful upload; only these two values are handled.
     */
    private final static int UPDATE_AVATAR=0;
    private final static int MODIFY_AVATAR=2;

    private ImageView headImage;
    private TextView nameText;
    /**
     * Paths returned by the image selector; kept so that a later pick pre-selects the same image
     * through "default_list".
     */
    private ArrayList<String> selectedImages;
    private Uri imageUri;
    /**
     * Compressed avatar written on a background thread and read by the UPDATE_AVATAR branch; it
     * stays null until the first edited image arrives.
     */
    private File headFile;
    /**
     * Target of the camera capture; set in openCamera and read again when request 1000 returns.
     */
    private File cameraFile;
    private ElectricityApi presenter;
    private TextView switchAppText;
    private LoginResponse loginData;
    /**
     * Last stored "appStatus" value, with an empty value treated as "0".
     */
    private String appStatus;
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPDATE_AVATAR:
                    // Without a compressed file there is nothing to upload, so the message is
                    // dropped.
                    if (headFile!=null){
                        presenter.updateHeadImage(headFile);
                    }
                    break;
                case MODIFY_AVATAR:
                    // Parses the string id to an int and sends the full userInfo as JSON, so the
                    // new attr7 set by the upload callback reaches the server together with every
                    // other field.
                    presenter.updateUserInfo(Integer.valueOf(loginData.content.userInfo.id),JsonUtils.toJson(loginData.content.userInfo));
                    break;
            }
        }
    };

    @Override
    public int a() {
        // Returns the profile layout resource id.
        return R.layout.fragment_my;
    }

    @Override
    public void e() {
        setupEmpty();
        headImage=a(R.id.iv_user_head);
        nameText=a(R.id.tv_user_name);
        switchAppText = a(R.id.tv_switch_app);
    }

    @Override
    public void f() {
        // This fragment is passed as the first argument; it implements a_2 through the two a(...)
        // overrides at the end of the class, which parse results by method name.
        presenter = new ElectricityApi(this,(BaseActivity) getActivity());
        ((BaseActivity) getActivity()).a(new BaseActivity.a_2() {
            @Override
            public void a() {
                EzvizApplication.b().c();
            }
        },R.string.cameraPermission,Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
         // When loginData is absent, the name, avatar and switch label keep whatever the layout
         // defines.
         loginData = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
        if (loginData!=null){
            // Shows the display name, falling back to the username when the name is empty.
            if (!TextUtils.isEmpty(loginData.content.userInfo.name))
                nameText.setText(loginData.content.userInfo.name);
            else
                nameText.setText(loginData.content.userInfo.username);
            // attr7 holds the avatar value that the upload callback writes back, and Glide loads
            // it straight into headImage.
            if (!TextUtils.isEmpty(loginData.content.userInfo.attr7)){
                Glide.with(this).load(loginData.content.userInfo.attr7).into(headImage);
            }
            // The switch label is made visible only when attr1 equals "1"; for any other value it
            // keeps its layout visibility.
            if (!TextUtils.isEmpty(loginData.content.userInfo.attr1)&&"1".equals( loginData.content.userInfo.attr1)){
                switchAppText .setVisibility(View.VISIBLE);
                appStatus  = UoozApp.commonHelper.getString("appStatus");
                // No stored status counts as "0", labelled "Switch to electrician app".
                if (TextUtils.isEmpty(appStatus)){
                    appStatus="0";
                    switchAppText.setText( "切换到电工app");
                }else{
                    // Only "0" and "1" set a label; any other stored value leaves the text from
                    // the layout.
                    switch (appStatus){
                        case "0":
                            switchAppText.setText( "切换到电工app");
                            break;
                        case "1":
                            switchAppText.setText( "切换到智能app");
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void g() {
        // Passes each clickable view id together with this fragment, whose onClick switches on the
        // same ids.
        a(R.id.tv_quit,this);
        a(R.id.textSetting,this);
        a(R.id.tv_feedback,this);
        a(R.id.iv_user_head,this);
        a(R.id.tv_message,this);
        a(R.id.tv_setting,this);
        a(R.id.tv_modify_pw,this);
        a(R.id.tv_nickname,this);
        a(R.id.tv_data_sync,this);
        a(R.id.tv_alarm_info,this);
        a(R.id.tv_alarm_vedio,this);
        a(R.id.tv_switch_app,this);
    }

    private void setupEmpty() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId() /*to get clicked view id**/) {
            case R.id.tv_quit:
                showExitDialog();
                break;
            case R.id.textSetting:
                b(AboutActivity.class);
                break;
            case R.id.tv_feedback:
                b(FeedbackActivity.class);
                break;
            case R.id.tv_setting:
                showAvatarSheet();
                break;
            case R.id.tv_message:
                b(MessageActivity.class);
                break;
            case R.id.tv_modify_pw:
                // Opens ForgetActivity with intoType "1" for the password change; SyncDataActivity
                // below gets the same extra.
                Intent intentp = new Intent(getContext(), ForgetActivity.class);
                intentp.putExtra("intoType", "1");
                startActivity(intentp);
                break;
            case R.id.tv_nickname:
                // The name currently shown is sent as the starting nickname; a new one comes back
                // in onActivityResult when the result code is BaseActivity.n_2 under request
                // BaseActivity.j_2.
                Intent intent = new Intent(getContext(), NickNameActivity.class);
                intent.putExtra("nickname",nameText.getText().toString().trim());
                startActivityForResult(intent,BaseActivity.j_2);
                break;
            case R.id.tv_data_sync:
                Intent intentd = new Intent(getContext(), SyncDataActivity.class);
                intentd.putExtra("intoType", "1");
                startActivity(intentd);
                break;
            case R.id.tv_alarm_info:
                startActivity(new Intent(getContext(), SafeWarningActivity.class));
                break;
            case R.id.tv_alarm_vedio:
                Intent intents = new Intent(getContext(), EzvizWebViewActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts the video web view in its own task.
                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intents);
                break;
            case R.id.tv_switch_app:
                // Stores "1" before restarting, so the next f() reads it; NEW_TASK with CLEAR_TASK
                // drops the current task, so Back does not return here.
                UoozApp.commonHelper.put("appStatus","1");
                Intent intentm= new Intent(getContext(), MainActivityElectricity.class);
                intentm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentm);
                break;
        }
    }
    private void showAvatarSheet(){
        // Bottom sheet offering camera, gallery and cancel; the camera and gallery rows pass the
        // same camera-permission string and permission names to the activity.
        final BottomSheetDialog dialog=new BottomSheetDialog(getActivity());
        View dialogView = View.inflate(getActivity(), R.layout.bottom_sheets_layout, null);
        dialogView.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).a(new BaseActivity.a_2() {
                    @Override
                    public void a() {
                        // The sheet is dismissed only here, after openCamera has started its
                        // intent or returned early.
                        openCamera();
                        dialog.dismiss();
                    }
                },R.string.cameraPermission,Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });
        dialogView.findViewById(R.id.tv_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).a(new BaseActivity.a_2() {
                    @Override
                    public void a() {
                        pickImage();
                        dialog.dismiss();
                    }
                },R.string.cameraPermission,Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }
    private void pickImage() {
        // Asks the multi-image selector for a single image with the camera tile shown; its result
        // comes back under request code 20.
        Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        // 默认选择
        if(selectedImages != null && selectedImages.size()>0){
            // Re-sends the previous pick so it starts selected.
            intent.putExtra("default_list", selectedImages);
        }
        intent.putExtra("type", 1);
        // Request code 20 is shared with PhotoEditActivity, so onActivityResult tells the two
        // apart by result code.
        startActivityForResult(intent, 20);
    }


    /**
     * Confirm-to-logout dialog; Cancel only dismisses it.
     */
    public void showExitDialog() {
        final View dialogView = View.inflate(getActivity(), R.layout.dialog_exit, null);
        final CustomDialog version1Dialog = new CustomDialog(getActivity(),0,0,dialogView, R.style.ExitDialogTheme);
        dialogView.findViewById(R.id.dialog_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                version1Dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.dialog_exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                version1Dialog.dismiss();
                    if (loginData != null) {
                        // isFirstLogin is cleared and loginData saved again before leaving, so the
                        // stored object outlives logout with that flag off.
                        loginData.isFirstLogin = false;
                        UoozApp.commonHelper.put("loginData", loginData);
                    }
                    // Both connections are closed before LoginActivity is opened with a cleared
                    // task, leaving no earlier screen on the back stack.
                    MqttManager.getInstance().disconnect();
                    GatewayConnection.getInstance().disconnect();
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
            }
        });
        version1Dialog.show();
    }
    private void openCamera() {
        //系统常量， 启动相机的关键
        Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
        // With no activity able to take a picture the method returns without feedback, and its
        // caller still dismisses the sheet.
        if (intent.resolveActivity(getActivity().getPackageManager())==null)
            return;
        // The capture file must be created and must exist before the camera starts; an IOException
        // leaves cameraFile null and nothing is launched.
        try {
            // 设置系统相机拍照后的输出路径
            cameraFile = me.nereo.multi_image_selector.c.a_2.a(getContext());
        } catch (IOException e) {
            cameraFile = null;
            e.printStackTrace();
        }
        if (cameraFile!=null&&cameraFile.exists()){
            if (Build.VERSION.SDK_INT< Build.VERSION_CODES.N){
                Uri uri= Uri.fromFile(cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                startActivityForResult(intent,1000);
            }else{
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath()); // 指定图片输出地址
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
                startActivityForResult(intent, 1000); // 启动系统相机
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 20 carries three results: 11111 for a camera error, RESULT_OK from the image
        // selector, and 3 from PhotoEditActivity with the edited image URI.
        if (requestCode == 20) {
            if (resultCode == 11111) {
                a("调用手机相机出错！");
            } else if (resultCode == Activity.RESULT_OK) {
                // 获取返回的图片列表
                    selectedImages = data
                            .getStringArrayListExtra("select_result");
                Intent intent = new Intent(getContext(), PhotoEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Only the first selected path is used, matching max_select_count 1; the editor is
                // started under the same code 20, so its result re-enters this branch.
                intent.putExtra("imagePath",selectedImages.get(0));
                intent.putExtra("cropMode", "2");
                startActivityForResult(intent, 20);
            }else if (resultCode==3){
                // The editor returns the image as a URI; showing it in headImage first lets the
                // background task read it back as a BitmapDrawable.
                imageUri=data.getData();
                headImage.setImageURI(imageUri);
                TaskRunner.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable bd= (BitmapDrawable) headImage.getDrawable();
                        //自定义的字节转换工具
                        headFile=FileUtils.toFile(BitmapUtils.compress(bd.getBitmap()));
                        // Images over 300 KB are re-decoded at a third of each side and compressed
                        // again over headFile. Example: a 1000×1000 bitmap at 4 bytes per pixel
                        // reports 4,000,000 bytes, which is 3906 KB after integer division, so it
                        // is re-decoded toward 333×333 with 200*1024 = 204800 as the last
                        // argument.
                        if (bd.getBitmap().getByteCount()/1024>300){
                            BitmapUtils.saveToFile(BitmapUtils.compress(BitmapUtils.decodeSampled(headFile.getAbsolutePath(),bd.getBitmap().getWidth() / 3,bd.getBitmap().getHeight() /3,200*1024)),headFile);
                        }
                        // Hands off to the handler's thread, which uploads headFile.
                        handler.sendEmptyMessage(UPDATE_AVATAR);
                    }
                });
            }
        } else if (requestCode == 1000) {
            // Goes on to cropping when a photo was taken into the prepared camera file.
            if (resultCode == Activity.RESULT_OK && cameraFile!=null){
                // The captured photo goes to the same editor under code 20, so from here on it
                // follows the gallery path.
                Intent intent = new Intent(UoozApp.appContext, PhotoEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("imagePath",cameraFile.getAbsolutePath());
                intent.putExtra("cropMode", "2");
                startActivityForResult(intent, 20);
            }
        }else if (requestCode==BaseActivity.j_2&&resultCode==BaseActivity.n_2){
            // An empty nickname leaves the shown name unchanged.
            String nickname = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(nickname)){
                nameText.setText(nickname);

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending UPDATE_AVATAR or MODIFY_AVATAR messages so that no upload runs after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void a(String data, String method) {
        LogUtils.debug("-----------",data);
        // Every response is first read as BaseResponse; a failure passes the server message to
        // a(...) and stops there.
        final BaseResponse result = JsonUtils.fromJson(data,BaseResponse.class);
        if (!result.success) {
            a(result.message);
        }else{
            switch (method){
                case "updateHeadImage":
                    // The upload result's content becomes attr7, loginData is saved so that the
                    // next f() loads the new avatar, and MODIFY_AVATAR pushes the updated profile.
                    StringResponse response2 = JsonUtils.fromJson(data,StringResponse.class);
                    loginData.content.userInfo.attr7=response2.content;
                    UoozApp.commonHelper.put("loginData",loginData);
                    handler.sendEmptyMessage(MODIFY_AVATAR);
                    break;
                // A successful profile update needs no further step.
                case "updateUserInfo":
                    break;
            }
        }

    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        // Errors from any request are passed by their message to a(...), whatever the method name.
        a(e.getMessage());
    }
}
