/*
 * Screen for adding a room or, when the intent's roomType is "1", editing or deleting an existing
 * one. A picture goes from the gallery selector or the camera to PhotoEditActivity, and a
 * background task then compresses the edited image into headFile. On confirm, a set headFile is
 * uploaded first, and the addArea or modifyArea call is made only from the upload's success
 * callback, using the returned content; with no picture the area call is made directly. The
 * addArea, modifyArea and deleteArea success callbacks finish the activity, and any failure
 * re-enables the confirm button for a retry.
 */
package cn.com.garsatec.electricity.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.helper.BitmapUtils;
import cn.com.garsatec.electricity.helper.FileUtils;
import cn.com.garsatec.electricity.helper.TaskRunner;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.StringResponse;
import cn.com.garsatec.electricity.protocol.UdpDeviceData;

import com.bumptech.glide.Glide;
import com.king.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * Responses arrive in a(String, String) and failures in a(exception, String); both receive the
 * request's method name.
 */
public class AddRoomActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    /**
     * Set from the edited-image result and shown in headIcon before compression starts.
     */
    private Uri imageUri;//编辑后返回的图片uri
    private ImageView headIcon;
    private EditText roomNameEdit;
    /**
     * Written by the background compression task and read on the main thread at confirm time,
     * hence volatile; null means no new picture, so the room is saved without an upload.
     */
    private volatile File headFile;
    private LoginResponse loginData;
    private UdpDeviceData gatewayLoginData;
    /**
     * All network calls go through this; a(String, String) dispatches on method names that match
     * the calls made on it here.
     */
    private ElectricityApi roomRequest;
    private String areaName;
    /**
     * "1" means editing an existing room: the delete button is shown and the name and picture are
     * prefilled. Any other value is handled as adding.
     */
    private String roomType;
    private Button deleteButton;

    /**
     * Last gallery selection, passed back to the selector as default_list so it opens with it
     * preselected.
     */
    private ArrayList<String> selectedPaths;

    /**
     * Target of the camera capture; its path is handed to the editor when the camera returns.
     */
    private File cameraFile;

    /**
     * Identifies the existing room for modifyArea and deleteArea.
     */
    private String areaNameId;
    private boolean fromCamera;
    /**
     * URL of the room's current picture; modifyArea reuses it when only the name changes.
     */
    private String areaPicture;

    /**
     * Used only to delay the add submission; pending callbacks are removed in onDestroy.
     */
    private Handler handler = new Handler() {

    };

    /**
     * Binds headIcon, roomNameEdit and deleteButton, which f() reads, so this must run before f().
     */
    @Override
    public void e() {
        setContentView(R.layout.activity_add_room);
        h();
        headIcon = a(R.id.iv_modify_head_icon);
        roomNameEdit = a(R.id.ev_roomname);
        deleteButton = a(R.id.bt_room_delete);
    }

    @Override
    public void f() {
        roomRequest = new ElectricityApi(this, this);
        loginData = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
        gatewayLoginData = (UdpDeviceData) UoozApp.commonHelper.getObject("gatewayLoginData");
        areaName = getIntent().getStringExtra("areaName");
        roomType = getIntent().getStringExtra("roomType");
        areaNameId = getIntent().getStringExtra("areaNameId");
        areaPicture = getIntent().getStringExtra("areaPicture");
        // Edit mode: show delete and prefill; the picture is loaded only when a URL was passed.
        if ("1".equals(roomType)) {
            deleteButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(areaPicture)) {
                Glide.with(this).load(areaPicture).into(headIcon);
            }
            roomNameEdit.setText(areaName);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // A passed areaName prefills the name in add mode too.
        if (!TextUtils.isEmpty(areaName)) {
            roomNameEdit.setText(areaName);
        }
    }

    @Override
    public void g() {
        a(R.id.ll_head, this);
        a(R.id.bt_room_delete, this);
    }

    /**
     * Sets up the top bar. The text cancel button finishes with no result, the title reads "add
     * room", and the text confirm button submits.
     */
    private void h() {
        // top bar
        // 左边返回按键
        TextView iv_leftButton = a(R.id.iv_leftButton);
        iv_leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_leftButton.setVisibility(View.GONE);
        // 左边返回按键
        TextView tv_leftButton = a(R.id.tv_leftButton);
        tv_leftButton.setText(R.string.cancel);
        tv_leftButton.setVisibility(View.VISIBLE);
        tv_leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_leftButton.setVisibility(View.GONE);
        // 页面标题
        TextView tv_title = a(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("添加房间");
        // 右边确定按键
        a(R.id.iv_rightButton).setVisibility(View.GONE);
        final TextView tv_rightButton = a(R.id.tv_rightButton);
        tv_rightButton.setVisibility(View.VISIBLE);
        tv_rightButton.setText(R.string.sure);
        tv_rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeated submits; it is re-enabled for an empty or unchanged
                // name, and by the failure callbacks.
                tv_rightButton.setEnabled(false);
                String roomName = roomNameEdit.getText().toString().trim();
                LogUtils.d("------room name------", roomName);
                if (TextUtils.isEmpty(roomName)) {
                    a("房间名称不能为空");
                    tv_rightButton.setEnabled(true);
                    return;
                }
                // Adding: headFile is read 2000 ms later, after the background task in
                // onActivityResult may have set it. If compression is still running then, the room
                // is added with an empty picture.
                if ("0".equals(roomType)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // upload image
                            if (headFile != null) {
                                roomRequest.updateHeadImage(headFile);
                            } else {
                                String roomName = roomNameEdit.getText().toString().trim();
                                if ("1".equals(roomType)) {
                                    roomRequest.modifyArea(AppState.userId, AppState.serverId, roomName, "", areaNameId);
                                    LogUtils.log("修改房间");
                                } else {
                                    roomRequest.addArea(AppState.userId, AppState.serverId, roomName, "");
                                    LogUtils.log("添加房间");
                                }
                            }
                        }
                    }, 2000);
                } else {
                    // upload image
                    if (headFile != null) {
                        roomRequest.updateHeadImage(headFile);
                    } else {
                        // No new picture: modifyArea keeps areaPicture and is sent only if the
                        // name changed. An unchanged name just re-enables the button.
                        if (!areaName.equals(roomName)) {
                            roomRequest.modifyArea(AppState.userId, gatewayLoginData.deviceID, roomName, areaPicture, areaNameId);
                        } else {
                            tv_rightButton.setEnabled(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head:
                showPhotoDialog();
                break;
            case R.id.bt_room_delete:
                deleteRoom();
                break;
        }
    }

    /**
     * Deletes by areaNameId; the deleteArea success callback finishes the activity.
     */
    private void deleteRoom() {
        roomRequest.deleteArea(AppState.userId, gatewayLoginData.deviceID, areaNameId);
    }

    /**
     * 选择头像图片的Dialog
     */
    private void showPhotoDialog() {
        // Both choices pass the same camera and storage-write permissions along with a callback.
        // The callback starts the capture or the picker, then dismisses the sheet.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View mView = View.inflate(this, R.layout.bottom_sheets_layout, null);
        mView.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(new a_2() {
                    @Override
                    public void a() {
                        takePhoto();
                        dialog.dismiss();
                    }
                }, R.string.cameraPermission, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });

        mView.findViewById(R.id.tv_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(new a_2() {
                    @Override
                    public void a() {
                        choosePhoto();
                        dialog.dismiss();
                    }
                }, R.string.cameraPermission, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        mView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(mView);
        dialog.show();
    }

    /**
     * 使用相机拍照获取图片
     */
    private void takePhoto() {
        fromCamera = true;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing is launched if no app handles the capture intent or if cameraFile could not be
        // created.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                cameraFile = me.nereo.multi_image_selector.c.a_2.a(UoozApp.appContext);
            } catch (IOException e) {
                cameraFile = null;
                e.printStackTrace();
            }
            if (cameraFile != null && cameraFile.exists()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    startActivityForResult(intent, 1000);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 1000);
                }
            }
        }
    }

    /**
     * 使用相册选择图片裁剪
     */
    private void choosePhoto() {
        fromCamera = false;
        // Single selection with no camera tile; the result returns under request code 20.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        if (selectedPaths != null && selectedPaths.size() > 0) {
            intent.putExtra("default_list", selectedPaths);
        }
        intent.putExtra("type", 1);
        startActivityForResult(intent, 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed submission so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 is shared by the selector and PhotoEditActivity, so the result code
        // tells them apart: 11111 is an error, RESULT_OK is a selector pick, and 3 is the edited
        // image.
        if (requestCode == 20) {
            if (resultCode == 11111) {
                a("调用手机相机出错！");
                return;
            }
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                selectedPaths = data
                        .getStringArrayListExtra("select_result");
                // The pick goes through PhotoEditActivity with cropMode "1" under the same request
                // code 20, so it comes back into this branch.
                Intent intent = new Intent(UoozApp.appContext, PhotoEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("imagePath", selectedPaths.get(0));
                intent.putExtra("cropMode", "1");
                startActivityForResult(intent, 20);
            }
            if (resultCode == 3) {
                // Shows the edited image at once, then compresses it off the main thread.
                imageUri = data.getData();
                headIcon.setImageURI(imageUri);
                TaskRunner.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is read back from headIcon, compressed and written to a file.
                        // Its in-memory byte count is then checked: a 600x600 bitmap at 4 bytes
                        // per pixel is 1,440,000 bytes, or 1406 KB. That is over 400, so the image
                        // is re-decoded from the file at a third of each side (200x200) and
                        // written back over the same file. Because of integer division, exactly
                        // 400 KB is not resized.
                        BitmapDrawable headIconDrawable = (BitmapDrawable) headIcon.getDrawable();
                        File file = FileUtils.toFile(BitmapUtils.compress(headIconDrawable.getBitmap()));
                        // 图片超过400KB时缩小后重新写入文件
                        if (headIconDrawable.getBitmap().getByteCount() / 1024 > 400) {
                            BitmapUtils.saveToFile(BitmapUtils.compress(BitmapUtils.decodeSampled(file.getAbsolutePath(), headIconDrawable.getBitmap().getWidth() / 3, headIconDrawable.getBitmap().getHeight() / 3, 200 * 1024)), file);
                        }
                        // Assigned only after the file is written, so confirm uploads the finished
                        // file.
                        headFile = file;
                    }
                });
            }
        } else if (requestCode == 1000) {
            // Camera output goes to the same editor as gallery picks, under request code 20.
            if (resultCode == RESULT_OK && cameraFile != null) {
                Intent intent = new Intent(UoozApp.appContext, PhotoEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("imagePath", cameraFile.getAbsolutePath());
                intent.putExtra("cropMode", "1");
                startActivityForResult(intent, 20);
            }
        }
    }

    @Override
    public void a(String result, String methodName) {
        LogUtils.d("-----------", result);
        BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
        if (!response.success) {
            a(response.message);
            a(R.id.tv_rightButton).setEnabled(true);
            return;
        }
        switch (methodName) {
            // Upload succeeded; this chains into the area call.
            case "updateHeadImage":
                updateHeadImage(result);
                break;
            case "addArea":
                // In edit mode the caller gets the new name; in add mode only roomType "1" is
                // passed back.
                if ("1".equals(roomType)) {
                    Intent intent = new Intent();
                    intent.putExtra("areaName", roomNameEdit.getText().toString().trim());
                    intent.putExtra("roomType", "1");
                    setResult(n_2, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("roomType", "1");
                    setResult(n_2, intent);
                }
                finish();
                break;
            case "deleteArea":
                // Deletion reports roomType "2" in edit mode; otherwise the activity just
                // finishes.
                if ("1".equals(roomType)) {
                    Intent intent = new Intent();
                    intent.putExtra("roomType", "2");
                    setResult(n_2, intent);
                }
                finish();
                break;
            case "modifyArea":
                if ("1".equals(roomType)) {
                    Intent intent = new Intent();
                    intent.putExtra("areaName", roomNameEdit.getText().toString().trim());
                    intent.putExtra("roomType", "1");
                    setResult(n_2, intent);
                }
                finish();
                break;
        }
    }

    /**
     * Second step of the picture path: content from the upload response becomes the area's
     * picture. Modify uses gatewayLoginData.deviceID and add uses AppState.serverId, the same as
     * the direct calls in h().
     */
    private void updateHeadImage(String result) {
        String roomName = roomNameEdit.getText().toString().trim();
        LogUtils.d("------room name------", roomName);
        StringResponse stringResponse = JsonUtils.fromJson(result, StringResponse.class);
        if ("1".equals(roomType)) {
            roomRequest.modifyArea(AppState.userId, gatewayLoginData.deviceID, roomName, stringResponse.content, areaNameId);
        } else {
            roomRequest.addArea(AppState.userId, AppState.serverId, roomName, stringResponse.content);
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String methodName) {
        a(e.getMessage());
        a(R.id.tv_rightButton).setEnabled(true);
    }
}
