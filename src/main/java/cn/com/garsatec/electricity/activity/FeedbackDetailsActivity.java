/*
 * Shows the feedback photos passed in by FeedbackActivity in a swipeable pager and lets the user
 * delete the one on screen after confirming. The page listener keeps currentPosition in step with
 * the pager. The delete handler removes that photo and its orientation flag and rebuilds the
 * adapter. returnResult sends the remaining paths back under EXTRA_PHOTO_SELECT_DATA with
 * RESULT_OK; it is called when the title back button is pressed and when the last photo is
 * deleted.
 */
package cn.com.garsatec.electricity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.ui.HackyViewPager;

import com.bumptech.glide.Glide;
import com.king.base.BaseActivity;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class FeedbackDetailsActivity extends BaseActivity {

    /**
     * Paths received from FeedbackActivity, edited in place by deletions and returned as the
     * result.
     */
    private ArrayList<String> photoUrls;

    /**
     * Orientation flags parallel to photoUrls, where "0" rotates the page; read under the key
     * photoSelectRoration, spelled exactly as the sender spells it.
     */
    private ArrayList<String> photoRotations;

    private Button deleteButton;
    ViewPager viewPager;
    private int currentPosition;
    private ArrayList<PhotoView> photoViews = new ArrayList<>();
    private PhotoPagerAdapter pagerAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_feedback_details);
        photoUrls = getIntent().getStringArrayListExtra(FeedbackActivity.EXTRA_PHOTO_SELECT_DATA);
        photoRotations = getIntent().getStringArrayListExtra("photoSelectRoration");
        findViews();
    }

    @Override
    public void initData() {
        // With no photos, no adapter is set and the pager stays empty.
        if (photoUrls != null && photoUrls.size() > 0) {
            pagerAdapter = new PhotoPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void initListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackDetailsActivity.this);
                builder.setTitle("删除");
                builder.setMessage("确定删除该照片吗?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (currentPosition >= photoUrls.size()) {
                            return;
                        }
                        // With three photos and page 1 showing, the photo at index 1 and its flag
                        // are removed, leaving the former indexes 0 and 2.
                        photoUrls.remove(currentPosition);
                        // keep the orientation flags aligned with the remaining photos
                        if (photoRotations != null && currentPosition < photoRotations.size()) {
                            photoRotations.remove(currentPosition);
                        }
                        // Deleting the last photo returns the empty list to FeedbackActivity and
                        // closes this screen.
                        if (photoUrls.size() == 0) {
                            returnResult();
                            finish();
                        }
                        // a new adapter starts again at the first page
                        currentPosition = 0;
                        pagerAdapter = new PhotoPagerAdapter();
                        viewPager.setAdapter(pagerAdapter);
                    }
                });
                builder.show();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the page on screen so the delete button knows which photo to remove; the
                // initial 0 matches the first page of a new adapter.
                currentPosition = position;
            }
        });
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        /**
         * Number of getItemPosition calls still to be answered with POSITION_NONE after
         * notifyDataSetChanged.
         */
        private int pendingRefreshCount = 0;

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        public View createPageView(ViewGroup container, int position) {
            View rootView = View.inflate(getApplicationContext(), R.layout.photo_view, null);
            PhotoView image = (PhotoView) rootView.findViewById(R.id.photoView);
            // Needs a flag for every position, which FeedbackActivity supplies; a "0" flag turns
            // the page 270 degrees.
            if (photoRotations.get(position).equals("0")) {
                image.setRotation(270);
            }
            image.setPadding(100, 0, 100, 0);
            Glide.with(FeedbackDetailsActivity.this)
                    .load(photoUrls.get(position))
                    .into(image);
            // The page fills the container (-1 is MATCH_PARENT), and the page view itself is the
            // key object, which is why isViewFromObject compares by identity.
            container.addView(rootView, -1, -1);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void notifyDataSetChanged() {
            // Marks every current page as stale: with 3 pages, the next 3 getItemPosition calls
            // return POSITION_NONE, so ViewPager destroys and recreates them. Later calls fall
            // back to the default answer.
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

    }

    private void findViews() {
        TextView backButton = (TextView) findViewById(R.id.iv_leftButton);
        // The back control shows the feedback_title string and sets the result before finishing,
        // so FeedbackActivity receives the edited list.
        backButton.setText(R.string.feedback_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
                finish();
            }
        });
        findViewById(R.id.tv_leftButton).setVisibility(View.GONE);
        findViewById(R.id.iv_rightButton).setVisibility(View.GONE);
        deleteButton = (Button) findViewById(R.id.feedback_details_delete);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
    }

    /**
     * Only the paths go back; FeedbackActivity rebuilds the orientation flags itself on the next
     * photo click.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(FeedbackActivity.EXTRA_PHOTO_SELECT_DATA, photoUrls);
        setResult(Activity.RESULT_OK, intent);
    }


}
