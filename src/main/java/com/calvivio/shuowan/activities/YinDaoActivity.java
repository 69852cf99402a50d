/*
 * Shows a full-screen onboarding pager of three image pages. initViews inflates one page per image
 * resource in guideImages and hands the views to a ViewPagerAdapter on the CustomViewPager. A page
 * listener shows the skip button only on the last page. Clicking it opens the main screen on the
 * home tab and finishes this activity.
 */
package com.calvivio.shuowan.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseActivity;
import com.calvivio.shuowan.adapter.ViewPagerAdapter;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */

public class YinDaoActivity extends BaseActivity {

    /**
     * Page order follows insertion order, and the last index decides when the skip button appears.
     */
    private List<Integer> guideImages = new ArrayList<Integer>();
    private List<View> guideViews;

    private ImageButton skipButton;
    private CustomViewPager viewPager;

    private ViewPagerAdapter pagerAdapter;

    @Override
    protected void initViews() {
        guideImages.add(R.mipmap.yd1);
        guideImages.add(R.mipmap.yd2);
        guideImages.add(R.mipmap.yd3);
        viewPager = (CustomViewPager) findViewById(R.id.activity_yin_dao_viewpager);
        skipButton = (ImageButton) findViewById(R.id.btn_tiyan);

        if (!guideImages.isEmpty()) {

            guideViews = new ArrayList<View>();
            // Each pass inflates one page view and adds it to guideViews, the list the adapter
            // wraps.
            for (int i = 0; i < guideImages.size(); i++) {
                View view = LayoutInflaterUtils.inflateView(this, R.layout.layout_yin_dao_item);
                ImageView imageView = (ImageView) view.findViewById(R.id.layout_yin_dao_img);
                imageView.setImageResource(guideImages.get(i));
                guideViews.add(view);
                pagerAdapter = new ViewPagerAdapter(guideViews);

                viewPager.setAdapter(pagerAdapter);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        // With three images the last index is 2; before any page is selected, the
                        // button keeps the visibility it has in the layout.
                        if (i == guideImages.size() -1){
                            skipButton.setVisibility(View.VISIBLE);
                        }else {
                            skipButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finish() removes the guide from the back stack, so Back from the main screen
                    // does not return here.
                    ActivityUtils.startMainActivity(YinDaoActivity.this, MainActivity.TAB_HOME, 0, "", "", "", "", "", "", "", false);
                    finish();
                }
            });
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_yin_dao;
    }

    @Override
    protected void clearContent() {
        // Detaching the click listener, adapter and page listener drops the references they hold
        // to this activity before the fields are nulled.
        super.clearContent();
        if (skipButton != null) {
            skipButton.setOnClickListener(null);
            skipButton = null;
        }

        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.setOnPageChangeListener(null);
            viewPager = null;
        }
        pagerAdapter = null;

        if (guideImages != null) {
            guideImages.clear();
            guideImages = null;
        }

        if (guideViews != null) {
            guideViews.clear();
            guideViews = null;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // requestWindowFeature must be called before the content view is set, so the window flags
        // come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(arg0);
    }

    @Override
    public String setPagerName() {
        return "\u5f15\u5bfc\u9875";
    }

    @Override
    public String getContentId() {
        return "";
    }
}
