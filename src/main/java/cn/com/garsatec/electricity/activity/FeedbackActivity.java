/*
 * Collects a feedback question of up to 200 characters, an optional phone number and photos, and
 * sends them to the server. Photos come from the camera or a multi-image selector and are listed
 * in a horizontal RecyclerView. Clicking one opens FeedbackDetailsActivity for viewing and
 * deletion, which hands the edited list back in onActivityResult. Sending uploads the photos one
 * at a time through updateHeadImage, gathering URLs from each reply in a(String, String); only
 * after the last one does handler message 0 call submitFeedback. The draft is restored from
 * FeedbackCache in initView and saved back in onDestroy.
 */
package cn.com.garsatec.electricity.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.FeedbackImageAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.helper.FeedbackCache;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.StringResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LoadingDialogUtils;

/**
 * 反馈页面
 */
public class FeedbackActivity extends BaseActivity implements com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private ElectricityApi presenter;
    /** URLs of the photos uploaded so far for the feedback being sent, in selectedPhotos' order. */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private EditText questionInput;
    private TextView questionCount;
    private Button sendButton;
    private RecyclerView photoRecycler;
    private TextView picNumText;
    private FeedbackImageAdapter photoAdapter;
    private EditText phoneInput;
    private AlertDialog addPicDialog;
    private View addPicDialogView;
    private TextView pictureOption;
    private TextView mapOption;
    /**
     * Intent extra key shared with FeedbackDetailsActivity for passing the photo path list in both
     * directions.
     */
    public static String EXTRA_PHOTO_SELECT_DATA = "photoSelectData";
    /**
     * Request code for FeedbackDetailsActivity; the selector uses 20 and the camera 1000.
     */
    private static int REQUEST_CODE_DETAILS = 3000;
    /**
     * Local file paths of the chosen photos. The field is sometimes replaced by a new list object
     * (cache restore, details result, after sending), so setupPhotoAdapter is called again each
     * time to bind a new adapter to the current list.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Orientation flags parallel to selectedPhotos, "0" for portrait and "1" otherwise, rebuilt
     * before each opening of the details screen.
     */
    private ArrayList<String> photoRotations = new ArrayList<>();

    /**
     * Message 0 is sent after the last photo URL arrives and makes submitFeedback run from this
     * handler's queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                submitFeedback();
            }
        }
    };
    /**
     * The camera's output file; set by openCamera and read by the delayed polling in
     * onActivityResult.
     */
    private File cameraImageFile;

    @Override
    public void initView() {
        setContentView(R.layout.activity_feedback);
        initTitleBar();
        findViews();
        restoreCache();
    }

    @Override
    public void initListeners() {
        setListeners();
    }

    /**
     * Empty cached values leave the fields as findViews set them. A non-null cached photo list
     * becomes selectedPhotos itself, not a copy.
     */
    private void restoreCache() {
        String question = FeedbackCache.getQuestion();
        String phone = FeedbackCache.getPhone();
        ArrayList<String> photos = FeedbackCache.getPhotos();
        if (!TextUtils.isEmpty(question)) {
            questionInput.setText(question);
            questionCount.setText(question.length() + "/200");
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        if (photos != null) {
            selectedPhotos = photos;
            picNumText.setText(selectedPhotos.size() + "/4");
            setupPhotoAdapter();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves whatever is on screen as the draft. After a successful send, the fields and photo
        // list have just been emptied, so an empty draft is saved.
        FeedbackCache.saveCache(questionInput.getText().toString(), phoneInput.getText().toString(),
                selectedPhotos);
    }

    @Override
    public void initData() {
        presenter = new ElectricityApi(this, this);
    }

    private void findViews() {
        questionInput = (EditText) findViewById(R.id.edit_question);
        questionCount = (TextView) findViewById(R.id.feedback_question_count);
        sendButton = (Button) findViewById(R.id.feedback_send);
        picNumText = (TextView) findViewById(R.id.feedback_pic_num);
        picNumText.setText("0/4");
        phoneInput = (EditText) findViewById(R.id.edit_phone);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        photoRecycler = (RecyclerView) findViewById(R.id.rv_photo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecycler.setLayoutManager(layoutManager);
        // Leaves 42 px between photos, while the first of every four is pulled in to 10 px by
        // SpaceItemDecoration.
        photoRecycler.addItemDecoration(new SpaceItemDecoration(42));

    }

    private void initTitleBar() {
        TextView backButton = (TextView) findView(R.id.iv_leftButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_leftButton).setVisibility(View.GONE);
        findViewById(R.id.iv_rightButton).setVisibility(View.GONE);
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText("反馈");
    }

    private void setListeners() {
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter keeps counting past the limit, e.g. 205 characters shows 205/200 in
                // red; the send button refuses such text.
                int length = s.length();
                questionCount.setText(length + "/200");
                if (length > 200) {
                    questionCount.setTextColor(Color.parseColor("#ff0000"));
                } else {
                    questionCount.setTextColor(Color.parseColor("#949494"));
                }
            }
        });

        setupPhotoAdapter();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String question = questionInput.getText().toString();
                // An empty question, or one over 200 characters, is dropped without any message.
                if (TextUtils.isEmpty(question)) {
                    return;
                }
                if (question.length() > 200) {
                    return;
                }
                // With photos, the upload chain runs first and ends in submitFeedback; without
                // photos the feedback is sent at once with the current photoUrls.
                if (selectedPhotos.size() > 0) {
                    submitWithPhotos();
                } else {
                    submitFeedback();
                }
            }
        });
    }

    private void setupPhotoAdapter() {
        // A new adapter is built over whatever list selectedPhotos points to now.
        photoAdapter = new FeedbackImageAdapter(getApplicationContext(), selectedPhotos);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new FeedbackImageAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the photo count is one past the last photo and opens the
                // add-picture dialog; any other position opens the details screen.
                if (position == selectedPhotos.size()) {
                    showAddPicDialog();
                } else {
                    // one orientation flag per photo, in list order
                    photoRotations.clear();
                    for (String path : selectedPhotos) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap == null) {
                            photoRotations.add("1");
                            continue;
                        }
                        // Integer division, so the ratio is below 1 only when width is less than
                        // height. 3000x4000 gives 0 and flag "0", while 4000x3000 gives 1 and flag
                        // "1"; a square image or an undecodable file also gets "1".
                        if (bitmap.getWidth() / bitmap.getHeight() < 1) {
                            photoRotations.add("0");
                        } else {
                            photoRotations.add("1");
                        }
                        bitmap.recycle();
                    }
                    Intent intent = new Intent(FeedbackActivity.this, FeedbackDetailsActivity.class);
                    // REORDER_TO_FRONT brings an existing FeedbackDetailsActivity forward instead
                    // of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra(EXTRA_PHOTO_SELECT_DATA, selectedPhotos);
                    intent.putExtra("photoSelectRoration", photoRotations);
                    startActivityForResult(intent, REQUEST_CODE_DETAILS);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Both options close the dialog and then request permissions, and the action itself runs only
     * from onGranted. The camera option asks for CAMERA and WRITE_EXTERNAL_STORAGE; the other asks
     * for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE.
     */
    private void showAddPicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        addPicDialogView = View.inflate(getApplicationContext(), R.layout.dialog_feedback_add_pic, null);
        pictureOption = (TextView) addPicDialogView.findViewById(R.id.dialog_feedback_picture);
        mapOption = (TextView) addPicDialogView.findViewById(R.id.dialog_feedback_map);
        builder.setView(addPicDialogView);
        addPicDialog = builder.show();
        pictureOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPicDialog.dismiss();
                requestPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openCamera();
                    }
                }, R.string.cameraPermission, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        mapOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPicDialog.dismiss();
                requestPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openImageSelector();
                    }
                }, R.string.cameraPermission, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });
    }

    /**
     * Limits the selector to 4 picks and passes the current paths as default_list, so the result
     * for request 20 is taken as the complete new selection.
     */
    private void openImageSelector() {
        Intent intent = new Intent(getApplicationContext(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 4);
        intent.putExtra("select_count_mode", 1);
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            intent.putExtra("default_list", selectedPhotos);
        }
        intent.putExtra("type", 1);
        startActivityForResult(intent, 20);
    }

    private void openCamera() {
        Intent takeAPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only when some app can handle ACTION_IMAGE_CAPTURE; if the output file cannot
        // be created, nothing is launched.
        if (takeAPhotoIntent.resolveActivity(getPackageManager()) != null) {
            try {
                cameraImageFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                cameraImageFile = null;
                e.printStackTrace();
            }
            if (cameraImageFile != null && cameraImageFile.exists()) {
                if (Build.VERSION.SDK_INT < 24) {
                    takeAPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                    startActivityForResult(takeAPhotoIntent, 1000);
                } else {
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Images.Media.DATA, cameraImageFile.getAbsolutePath());
                    takeAPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
                    startActivityForResult(takeAPhotoIntent, 1000);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 20 replaces the list contents in place; a cancelled selection changes nothing.
        if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> picSelectedPath = data.getStringArrayListExtra("select_result");
                selectedPhotos.clear();
                selectedPhotos.addAll(picSelectedPath);
                picNumText.setText(selectedPhotos.size() + "/4");
                setupPhotoAdapter();
            }
        } else if (requestCode == REQUEST_CODE_DETAILS) {
            // Any result code is accepted here. A missing intent or extra keeps the current list;
            // otherwise the returned list becomes selectedPhotos.
            if (data == null) {
                return;
            }
            selectedPhotos = data.getStringArrayListExtra(EXTRA_PHOTO_SELECT_DATA);
            if (selectedPhotos == null) {
                return;
            }
            picNumText.setText(selectedPhotos.size() + "/4");
            setupPhotoAdapter();
        } else if (requestCode == 1000) {
            LoadingDialogUtils.show(this, false);
            if (resultCode == Activity.RESULT_OK) {
                // The file is first checked 3 s after the result arrives, then every 500 ms while
                // it is under 1000 bytes, at most 20 more times. A file that stays small is
                // accepted anyway after about 13 s.
                handler.postDelayed(new Runnable() {
                    private int i = 20;

                    @Override
                    public void run() {
                        if (cameraImageFile != null) {
                            if (cameraImageFile.length() < 1000 && i > 0) {
                                i--;
                                handler.postDelayed(this, 500);
                                return;
                            }
                            LoadingDialogUtils.dismiss();
                            // Asks the media scanner to index the new photo before its path is
                            // added to the selection.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraImageFile)));
                            selectedPhotos.add(cameraImageFile.getAbsolutePath());
                            picNumText.setText(selectedPhotos.size() + "/4");
                            setupPhotoAdapter();
                        }
                    }
                }, 3000);
            } else {
                // On cancel the output file is removed; the field is cleared only if the delete
                // succeeded.
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    boolean delete = cameraImageFile.delete();
                    if (delete) {
                        cameraImageFile = null;
                    }
                }
            }
        }
    }

    /**
     * Uploads the photos one after another (see a(String, String)); message 0 then sends the
     * feedback with their URLs.
     */
    private void submitWithPhotos() {
        // Clears URLs from any earlier attempt so that their count again equals the number of
        // photos uploaded in this run. selectedPhotos must be non-empty, which the send button
        // checks.
        photoUrls.clear();
        LoadingDialogUtils.show(this, false);
        presenter.updateHeadImage(new File(selectedPhotos.get(0)));
    }

    private void submitFeedback() {
        // Sends userId, question text, phone and the uploaded URLs as one JSON string; photos is
        // the same list object the uploads filled.
        FeedbackRequest request = new FeedbackRequest();
        request.userId = AppState.userId;
        request.question = questionInput.getText().toString();
        request.phone = phoneInput.getText().toString();
        request.photos = photoUrls;
        presenter.submitFeedback(JsonUtils.toJson(request));
    }

    @Override
    public void a(String result, String method) {
        // Every reply is parsed as BaseResponse first. On success false the loading dialog is
        // dismissed and the server message is passed to a(String), which also stops an upload
        // chain at that photo.
        BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
        if (!response.success) {
            LoadingDialogUtils.dismiss();
            a(response.message);
        } else if ("updateHeadImage".equals(method)) {
            photoUrls.add(JsonUtils.fromJson(result, StringResponse.class).content);
            // photoUrls.size() doubles as the index of the next photo to upload. With three
            // photos, the first URL leads to uploading index 1; after the third URL the size is 3,
            // not below 3, so message 0 triggers the submit.
            if (photoUrls.size() < selectedPhotos.size()) {
                presenter.updateHeadImage(new File(selectedPhotos.get(photoUrls.size())));
            } else {
                handler.sendEmptyMessage(0);
            }
        } else if ("submitFeedback".equals(method)) {
            // Finishing also runs onDestroy, which saves the now empty draft.
            LoadingDialogUtils.dismiss();
            a("反馈成功");
            // Sent, so no draft is kept for the next visit.
            questionInput.setText("");
            phoneInput.setText("");
            selectedPhotos = new ArrayList<>();
            finish();
        }
    }

    /**
     * A failed request dismisses the loading dialog and passes the exception message to a(String).
     * An upload chain stops there, and photoUrls keeps the URLs gathered so far.
     */
    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        LoadingDialogUtils.dismiss();
        a(e.getMessage());
    }

    /**
     * Request body for submitFeedback, filled in there and turned into JSON by JsonUtils.toJson.
     */
    class FeedbackRequest {
        private String userId;
        private String question;
        private String phone;
        private ArrayList<String> photos;
    }


    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Each item gets spacing on its left and bottom, except positions 0, 4, 8 and so on, whose
         * left inset is 10. With spacing 42, position 0 gets 10 and positions 1 to 3 get 42.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childVisibleIndex = parent.getChildAdapterPosition(view);
            outRect.left = spacing;
            outRect.bottom = spacing;
            if (childVisibleIndex % 4 == 0) {
                outRect.left = 10;
            }
        }
    }

}
