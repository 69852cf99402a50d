/*
 * Bottom bar of the guide detail page: game icon, download button, collect toggle, share and
 * comment buttons. setGongLueInitBean stores the content bean and only then sets the icon, share
 * and collect listeners, so those clicks reach onClick only after the bean is set. A collect tap
 * sends a ProtocolRemovedMyCollect request. Its result flag updates both the bean's isCollect
 * string and the selected state of the collect text. The host supplies the comment button's
 * listener through setOnHideClickListener.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GongLueContentInit;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolCollect;
import com.calvivio.shuowan.protocol.ProtocolRemovedMyCollect;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

/**
 * 攻略详情页面 底部 布局
 *
 */
public class LayoutGongLueContentBottom extends LinearLayout implements View.OnClickListener {

    private ImageView mGameIconImage;

    private DownloadProgressButton mDownloadProgressButton;

    private TextView mCollectTextView;

    private ImageView mShareImage;

    private ImageView mCommentButton;

    private GongLueContentInit mGongLueContentInit;

    public LayoutGongLueContentBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mGameIconImage = (ImageView)findViewById(R.id.layout_gonglue_content_bottom_icon);
        mDownloadProgressButton = (DownloadProgressButton)findViewById(R.id.layout_gonglue_content_bottom_download);
        mCollectTextView = (TextView)findViewById(R.id.layout_gonglue_content_bottom_collect);
        mShareImage = (ImageView)findViewById(R.id.layout_gonglue_content_bottom_share);
        mCommentButton = (ImageView) findViewById(R.id.layout_gonglue_content_bottom_comment_button);

        // Styles the download button after lookup: its background, gradient progress and the text
        // colors for the open and idle states, all from resources.
        mDownloadProgressButton.setBgColor(getResources().getColor(R.color.download_button_bg));
        mDownloadProgressButton.setGradientProgressColorByDefault();
        mDownloadProgressButton.setOpenTextColor(getResources().getColor(R.color.download_progress_color));
        mDownloadProgressButton.setIdleTextColor(getResources().getColor(R.color.white));
    }

    /**
     * A null bean, or one without game info, is ignored, and any earlier bean and listeners stay
     * in place.
     */
    public void setGongLueInitBean(GongLueContentInit gongLueContentInit) {
        if(gongLueContentInit != null && gongLueContentInit.mBaseGameInfoBean != null) {

            mGongLueContentInit = gongLueContentInit;

            GlideImageLoadUtils.displayImage(getContext(), gongLueContentInit.mBaseGameInfoBean.gameIconUrl, mGameIconImage, GlideImageLoadUtils.getGameIconOptions());

            mGameIconImage.setOnClickListener(this);

            // Hands the game info to the download button, with -1 as the second argument.
            mDownloadProgressButton.setDownloadInfo(gongLueContentInit.mBaseGameInfoBean, -1);

            // Selected means collected: it is true only when isCollect equals
            // GONG_LUE_IS_COLLECTED, so isCollect must be non-null.
            mCollectTextView.setSelected(gongLueContentInit.isCollect.equals(GongLueContentInit.GONG_LUE_IS_COLLECTED));

            mShareImage.setOnClickListener(this);

            mCollectTextView.setOnClickListener(this);
        }
    }

    /**
     * The null check covers calls made before inflation has finished.
     */
    public void setOnHideClickListener(OnClickListener onClickListener) {
        if(mCommentButton != null) {
            mCommentButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_gonglue_content_bottom_collect:
                // Only logged-in users send the request; others get a toast and are sent to the
                // login screen.
                if(UserManager.getInst().isLogined()) {
                    // The anonymous listener is built before the request object exists, so this
                    // one-element array lets it read the request; the slot is filled before
                    // postRequest.
                    final ProtocolRemovedMyCollect[] request = new ProtocolRemovedMyCollect[1];
                    mProtocolRemovedMyCollect = new ProtocolRemovedMyCollect(getContext(), UserManager.getInst().getUserId(), ProtocolCollect.TYPE_WEN_ZHANG, mGongLueContentInit.newsId, new ProtocolBase.IProtocolListener() {
                        @Override
                        public void onFailure(int errorType, String errorMessage) {
                            // Callbacks can arrive after the screen closes; the context is cast to
                            // Activity, so this view must sit in an Activity context.
                            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                                return;
                            }
                            ToastUtils.showShortToast(getContext(), "请求失败");
                        }

                        @Override
                        public void onSuccess(Object object) {
                            if (getContext() == null || ((Activity) getContext()).isFinishing() || mCollectTextView == null) {
                                return;
                            }

                            if(mGongLueContentInit == null) {
                                return;
                            }

                            // The request's mIsCollect becomes the new state as a string; a value
                            // of 1 also picks the success toast, and any other value the removed
                            // toast.
                            mGongLueContentInit.isCollect = String.valueOf(request[0].mIsCollect);

                            mCollectTextView.setSelected(mGongLueContentInit.isCollect.equals(GongLueContentInit.GONG_LUE_IS_COLLECTED));
                            // 提示收取成功 或 取消
                            ToastUtils.showShortToast(getContext(), request[0].mIsCollect == 1 ? "收藏成功" : "已取消收藏");
                        }
                    });
                    request[0] = mProtocolRemovedMyCollect;
                    mProtocolRemovedMyCollect.postRequest();
                } else {
                    // 提示登录
                    ToastUtils.showShortToast(getContext(), "请先登录");
                    ActivityUtils.startLoginActivity(getContext(), "click_collect", "点击收藏按钮", true);
                }
                break;
            case R.id.layout_gonglue_content_bottom_share:
                // Passes 1 as the share type and inviteUrl twice, along with the bean's id, title,
                // text and title picture.
                ActivityUtils.startShareActivity(getContext(), 1, mGongLueContentInit.newsId, mGongLueContentInit.title, mGongLueContentInit.contentText, mGongLueContentInit.inviteUrl
                        , mGongLueContentInit.titlePic, mGongLueContentInit.inviteUrl);
                break;
            // Opens the game detail page with the bean's game info and an empty string.
            case R.id.layout_gonglue_content_bottom_icon:
                // 启动游戏详情页面
                ActivityUtils.startNormalGameDetailActivity(getContext(), mGongLueContentInit.mBaseGameInfoBean, "");
                break;
        }

    }

    /**
     * Holds the most recently created collect request.
     */
    private ProtocolRemovedMyCollect mProtocolRemovedMyCollect;

}
