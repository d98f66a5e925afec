// Stand-in for MultiImageSelector's MultiImageSelectorActivity: a grid of the device's images; returns the picked paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.utils.FileUtils;

/**
 * Extras: "show_camera" (a first tile that takes a photo), "max_select_count", "select_count_mode"
 * (0 single: a tap returns at once, 1 multi: taps toggle, the button returns), "default_list"
 * (preselected paths). Result: RESULT_OK with "select_result" (ArrayList of paths); 11111 when no
 * camera can be started.
 */
public class MultiImageSelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private int max;
    private boolean multi;
    private File cameraFile;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        max = in.getIntExtra("max_select_count", 9);
        multi = in.getIntExtra("select_count_mode", 1) == 1;
        if (in.getStringArrayListExtra("default_list") != null) picked.addAll(in.getStringArrayListExtra("default_list"));
        if (in.getBooleanExtra("show_camera", true)) paths.add(null);
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) paths.add(c.getString(0));
        } catch (RuntimeException e) {
            // no permission or no media store: only the camera tile
        }

        // The layout is just a button and one grid of every image, whereas the library also offers
        // a folder list and an image preview.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(v -> returnPicked());
        done.setVisibility(multi ? View.VISIBLE : View.GONE);
        root.addView(done);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override public int getCount() { return paths.size(); }
            @Override public Object getItem(int p) { return paths.get(p); }
            @Override public long getItemId(int p) { return p; }
            @Override public int getViewTypeCount() { return 2; }
            @Override public int getItemViewType(int p) { return paths.get(p) == null ? 0 : 1; }

            @Override
            public View getView(int p, View convertView, ViewGroup parent) {
                String path = paths.get(p);
                if (path == null) {
                    TextView camera = new TextView(MultiImageSelectorActivity.this);
                    camera.setText("拍照");
                    camera.setGravity(Gravity.CENTER);
                    camera.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    return camera;
                }
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(MultiImageSelectorActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                boolean on = picked.contains(path);
                image.setPadding(on ? 8 : 0, on ? 8 : 0, on ? 8 : 0, on ? 8 : 0);
                image.setBackgroundColor(on ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
                Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into(image);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, p, id) -> pick(paths.get(p)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void pick(String path) {
        if (path == null) {
            takePhoto();
        } else if (!multi) {
            picked.clear();
            picked.add(path);
            returnPicked();
        } else {
            // At the maximum, a further new path is ignored silently in this stub, whereas the
            // library shows a toast about the limit.
            if (picked.contains(path)) picked.remove(path);
            else if (picked.size() < max) picked.add(path);
            showCount();
            adapter.notifyDataSetChanged();
        }
    }

    private void showCount() {
        done.setText("完成(" + picked.size() + "/" + max + ")");
        done.setEnabled(!picked.isEmpty());
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            cameraFile = FileUtils.createTmpFile(this);
        } catch (IOException e) {
            cameraFile = null;
        }
        // When no camera app or file is available, this stub finishes with its own result code,
        // whereas the library stays open and shows a toast.
        if (cameraFile == null || intent.resolveActivity(getPackageManager()) == null) {
            setResult(11111);
            finish();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 100 || cameraFile == null) return;
        if (resultCode == RESULT_OK && cameraFile.length() > 0) {
            if (!multi) picked.clear();
            picked.add(cameraFile.getAbsolutePath());
            returnPicked();
        } else {
            cameraFile.delete();
        }
    }

    private void returnPicked() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", picked);
        setResult(RESULT_OK, data);
        finish();
    }
}
