/*
 * Coordinates a collapsing header: as the AppBarLayout collapses, it slides the search bar from
 * its position over the ad banner up into the title bar. It forwards every offset to registered
 * OnAppBarScrollListeners, starting with the floating tab. It also shows or hides that tab as the
 * RecyclerView scrolls. The avatar tracks login state through UserManager callbacks. Wiring
 * happens in onFinishInflate only when the avatar view exists, and onActivityDestory removes the
 * UserManager registrations.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ActivityUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ScrollControllerView extends FrameLayout implements UserManager.IOnUserInfoChange,
        UserManager.IOnLogin,
        UserManager.IOnLoginOut,
        ExitActivityObserver.ExitActivityObserverAction {

    private float mAdBannerHeight;
    private AppBarLayout mAppBarLayout;
    private BannerLayout mBannerLayout;
    private float mBottomOffset;
    private float mEndMarginLeft;
    private float mSearchViewHeight;
    private float mStartMarginLeft;
    private float mTitleHeight;
    private float mTopOffset;
    private ImageView mUserImage;
    
    private RelativeLayout.LayoutParams mLayoutParams;
    private List<OnAppBarScrollListener> mOnAppBarScrollListeners = new ArrayList<>();
    private LinearLayout mLinearLayout;
    private RecyclerView mRecyclerView;
    private FloatingTabBaseLayout mFloatingTabBaseLayout;

    public ScrollControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Only this constructor, the one XML inflation calls, registers for the exit callback that
        // unregisters the UserManager listeners.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public ScrollControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadImage(String imageURL, ImageView imageView, int options) {
        GlideImageLoadUtils.displayCircleImage(getContext(), imageURL, imageView, 0, 0, options);
    }

    private void onTitleLayoutMove(int verticalOffset) {
        // Linear in the collapse distance. At offset 0, marginTop = mAdBannerHeight -
        // mBottomOffset - mSearchViewHeight, which puts the search bar near the banner's bottom.
        // At offset -(mAdBannerHeight - mTitleHeight), it reduces to mTopOffset.
        float marginTop = ((mTopOffset + mBottomOffset + mSearchViewHeight - mAdBannerHeight) / (mAdBannerHeight - mTitleHeight)) * (verticalOffset * (-1))
                + mAdBannerHeight - mBottomOffset - mSearchViewHeight;
        // At offset 0, the left margin is mStartMarginLeft (30dp). At full collapse, -(mStart -
        // mEnd) + mStart gives mEndMarginLeft (60dp). The same value is used for the right margin,
        // so the bar narrows symmetrically.
        float marginLeft = ((mStartMarginLeft - mEndMarginLeft) / (mAdBannerHeight - mTitleHeight)) * verticalOffset + mStartMarginLeft;
        mLayoutParams.setMargins((int) marginLeft, (int) marginTop, (int) marginLeft, 0);
        mLinearLayout.setLayoutParams(mLayoutParams);
    }

    public void addOnAppBarScrollListener(OnAppBarScrollListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets one call per offset
        // change.
        if (listener != null && !mOnAppBarScrollListeners.contains(listener)) {
            mOnAppBarScrollListeners.add(listener);
        }
    }

    @Override
    public void onActivityDestory() {
        UserManager.getInst().removeLoginListener(this);
        UserManager.getInst().removeUserInfoListener(this);
        UserManager.getInst().removeLoginOutListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mUserImage = (ImageView) findViewById(R.id.layout_scroll_controller_user);
        mBannerLayout = (BannerLayout) findViewById(R.id.layout_scroll_controller_ad_banner);
        mFloatingTabBaseLayout = (FloatingTabBaseLayout) findViewById(R.id.layout_scroll_controller_tab);
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_scroll_controller_recyclerview);
        // The whole scroll and login wiring depends on the avatar view being present; a layout
        // without it gets none of this behavior.
        if (mUserImage != null) {
            mUserImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startMyActivity(getContext());
                }
            });

            // The banner is treated as 4/9 of the screen width, so a 1080px screen gives 480px.
            mAdBannerHeight = CommonHelper.getScreenWidth(getContext()) * 4f / 9f;
            mTopOffset = DisplayUtils.dip2px(getContext(), 7.5f);
            mBottomOffset = DisplayUtils.dip2px(getContext(), 7.5f);
            mSearchViewHeight = DisplayUtils.dip2px(getContext(), 38f);
            mTitleHeight = DisplayUtils.dip2px(getContext(), 50f);
            mStartMarginLeft = DisplayUtils.dip2px(getContext(), 30f);
            mEndMarginLeft = DisplayUtils.dip2px(getContext(), 60f);

            mLinearLayout = (LinearLayout) findViewById(R.id.layout_scroll_controller_search);
            mAppBarLayout = (AppBarLayout) findViewById(R.id.layout_scroll_controller_appbar);
            mLayoutParams = (RelativeLayout.LayoutParams) mLinearLayout.getLayoutParams();

            // The floating tab is registered first, so it always receives offsets before any
            // listener added later.
            addOnAppBarScrollListener(mFloatingTabBaseLayout);

            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    onTitleLayoutMove(verticalOffset);

                    // Dispatch happens after the search bar moves. Listeners receive the raw
                    // offset, which is 0 when expanded and negative as the bar collapses.
                    for (int i = 0; i < mOnAppBarScrollListeners.size(); i++) {
                        mOnAppBarScrollListeners.get(i).onAppBarScroll(verticalOffset);
                    }
                }
            });

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // 如果dy > 0则向下滑动，如果dy < 0则向上滚动。
                    mFloatingTabBaseLayout.setScrollUp(dy > 0);
                    // Only upward scrolls can show the tab, and only when the tab reports it is at
                    // the top. Any other dy, including 0, hides it.
                    if (dy < 0) {
                        if (mFloatingTabBaseLayout.isTopAtTop()) {
                            mFloatingTabBaseLayout.setVisibility(VISIBLE);
                        }
                    } else {
                        mFloatingTabBaseLayout.setVisibility(GONE);
                    }
                }
            });

            // Covers a user who was already logged in before this view existed; later changes
            // arrive through the listeners registered below.
            if (UserManager.getInst().isLogined()) {
                loadImage(UserManager.getInst().getUserIcon(), mUserImage, GlideImageLoadUtils.getUserNormalOptions());
            }

            UserManager.getInst().addUserInfoListener(this);
            UserManager.getInst().addLoginListener(this);
            UserManager.getInst().addLoginOutListener(this);
        }
    }

    @Override
    public void onGoldChange(double todayEarn, double balance, int gold) {

    }

    @Override
    public void onIconChange(String newIcon) {
        if (mUserImage != null) {
            loadImage(newIcon, mUserImage, GlideImageLoadUtils.getUserNormalOptions());
        }
    }

    @Override
    public void onLoginOut() {
        if (mUserImage != null) {
            // Restores the default avatar so the previous user's picture does not remain.
            mUserImage.setImageResource(R.mipmap.home_member_icon_small);
        }
    }

    @Override
    public void onLogined() {
        if (mUserImage != null) {
            loadImage(UserManager.getInst().getUserIcon(), mUserImage, GlideImageLoadUtils.getUserNormalOptions());
        }
    }

    @Override
    public void onLoginedFailed() {

    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onNickNameChange(String newName) {

    }

    public void setAdBean(List<AdBean> list) {
        // Requires onFinishInflate to have found the banner, or this throws.
        mBannerLayout.setVideoNewsPaperBean(list);
    }

    /**
     * 当appbar滑动的时候的监听器
     */
    public interface OnAppBarScrollListener {
        /**
         * range carries AppBarLayout's vertical offset, widened from int.
         */
        void onAppBarScroll(float range);
    }
}
