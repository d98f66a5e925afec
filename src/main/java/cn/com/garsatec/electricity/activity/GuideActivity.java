/*
 * Splash screen followed by a first-run walkthrough. e() reads the firstLogin flag from SpUtils,
 * which defaults to true when never stored. Two seconds later it either fades out the splash image
 * and builds a three-page image pager, or goes straight to gotoLogin. The pager's home button
 * appears only on the last page. Pressing it stores firstLogin as false, so later launches skip
 * the walkthrough.
 */
package cn.com.garsatec.electricity.activity;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.ui.viewpagerindicator.CirclePageIndicator;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.SpUtils;

public class GuideActivity extends BaseActivity {

    private CirclePageIndicator indicator;
    private GalleryPagerAdapter adapter;
    private ViewPager pager;
    private Button homeButton;
    /**
     * Page order of the walkthrough. Its length sets the page count, and its last index decides
     * when the home button shows.
     */
    private int[] imageIds = new int[]{R.mipmap.newer01,
            R.mipmap.newer02, R.mipmap.newer03
            };

    @Override
    public void e() {
        setContentView(R.layout.activity_guide);
        // Read once here and captured as final for the delayed runnable.
        final boolean isFirstLogin = SpUtils.getBoolean(getApplicationContext(), "firstLogin", true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstLogin == true) {
                    Animation animation = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.fadeout);
                    animation.setFillAfter(true);
                    a(R.id.guideImage).startAnimation(animation);
                    initPager();
                } else {
                    gotoLogin();
                }
            }
        }, 2000);
    }

    private void initPager() {
        final Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        homeButton = (Button) findViewById(R.id.btnHome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putBoolean(getApplicationContext(), "firstLogin", false);
                gotoLogin();
            }
        });
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setVisibility(View.VISIBLE);
        adapter = new GalleryPagerAdapter();
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // With three images the button shows only on index 2, and it hides again if the
                // user swipes back.
                if (i == (imageIds.length - 1)) {
                    homeButton.setVisibility(View.VISIBLE);
                    homeButton.startAnimation(fadeInAnimation);//设置弹出效果
                } else {
                    homeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void gotoLogin() {
        b(LoginActivity.class);
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }
    public class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GuideActivity.this);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(imageIds[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
