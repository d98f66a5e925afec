/*
 * Shows a splash screen. Once the icon view is laid out, the splash image is loaded into the main
 * image view with a two-second fade-in. At the same time the icon shrinks to a fifth of its size,
 * moves down and half fades over 1.2 seconds. Two seconds after that animation ends, a saved
 * first-login flag and a cached login object decide which activity class is passed to c.
 */
package cn.com.garsatec.electricity.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.model.LoginResponse;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.PreferenceUtils;

public class SplashActivityNew extends BaseActivity {

    private ImageView mImageView;
    private ImageView iconMark;

    /**
     * Glide runs this on the target view once the image is set. Alpha is forced to 0 first, so the
     * image starts invisible and reaches full opacity after 2000 ms.
     */
    ViewPropertyAnimation.Animator listener = new ViewPropertyAnimation.Animator() {
        @Override
        public void animate(View view) {
            //渐显动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
            view.setAlpha(0.0f);
            animator.setDuration(2000);
            animator.start();
        }
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_splash_layout);
        mImageView = a(R.id.img_id);
        iconMark = a(R.id.icon_mark);
        // Posting defers the work until the view has been laid out, so iconMark.getHeight() in
        // startIconAnimation returns the measured height rather than 0.
        iconMark.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(SplashActivityNew.this)
                        .load(R.drawable.splash)
                        .animate(listener)
                        .into(mImageView);
                startIconAnimation();
            }
        });
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }

    /**
     * 标签开始动画
     */
    private void startIconAnimation() {

        //动画时长
        int duration = 1200;
        //logo缩小倍数
        float scale = 0.2f;

        //缩小后logo控件高度
        int mAnimationHight = iconMark.getHeight() / 5;
        // 屏幕高度
        int mScreenHight = getWindowManager().getDefaultDisplay().getHeight();
        //logo控件动画终点y坐标
        int desY = (mScreenHight - mAnimationHight) / 2;

        // desY is the y that would centre the shrunken icon's height on the screen, and it is
        // applied as translationY, an offset from the icon's laid-out position. With a 1920 px
        // screen and a 500 px icon, the scaled height is 500 / 5 = 100 and desY = (1920 - 100) / 2
        // = 910.
        AnimatorSet iconAnimatorSet = new AnimatorSet();
        ObjectAnimator mTranslationY = ObjectAnimator
                .ofFloat(iconMark, "translationY", 0, desY);
        ObjectAnimator mScalX = ObjectAnimator.ofFloat(iconMark, "ScaleX", 1.0f, scale);
        ObjectAnimator mScalY = ObjectAnimator.ofFloat(iconMark, "ScaleY", 1.0f, scale);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(iconMark, "alpha", 1.0f, 0.5f);
        // All four animators share one 1200 ms duration and the accelerating interpolator, so the
        // move, shrink and fade finish together.
        iconAnimatorSet.play(mTranslationY).with(mScalX).with(mScalY).with(alpha);
        iconAnimatorSet.setDuration(duration);
        iconAnimatorSet.setInterpolator(new AccelerateInterpolator());
        iconAnimatorSet.start();
        iconAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Routing waits a further 2000 ms after the icon animation. A true or absent
                // firstLogin preference leads to GuideActivity. Otherwise a missing cached
                // loginData leads to LoginActivity, isFirstLogin true leads to MainActivity, and
                // false leads to LoginActivity.
                iconMark.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PreferenceUtils.getBoolean(getApplicationContext(), "firstLogin", true)) {
                            c(GuideActivity.class);
                        } else {
                            LoginResponse data = (LoginResponse) UoozApp.commonHelper.getAsObject("loginData");
                            if (data == null) {
                                c(LoginActivity.class);
                            } else if (data.isFirstLogin) {
                                c(MainActivity.class);
                            } else {
                                c(LoginActivity.class);
                            }
                        }
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
