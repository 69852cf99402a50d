/*
 * Drives the bottom action bar of the game detail page: a download progress button plus share and
 * comment entries. setBaseGameInfo configures the download button and stores the base bean, whose
 * id, name and URLs the click handlers read. setGameDetailBean stores the detail bean, attaches
 * the click listeners and appends quick phrases. Share and comment therefore react only after both
 * setters have run with non-null beans. collect posts a collect request for a logged-in user and
 * sends anyone else to the login screen, reporting the result in a toast.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.NormalGameDetailBean;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolCollect;
import com.calvivio.shuowan.protocol.ProtocolRemovedMyCollect;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.util.ArrayList;

/**
 * 游戏详情底部评论布局
 */
public class LayoutGameDetailBottomCommentLayout extends LinearLayout implements View.OnClickListener {
    public LayoutGameDetailBottomCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DownloadProgressButton mDownloadProgressButton;
    private View mShareImage;
    private View mCommentButton;

    /**
     * This is set only by setGameDetailBean with a non-null bean. The share branch of onClick
     * reads gameDes and webAddress from it, which is valid because the listeners are attached in
     * that same call.
     */
    private NormalGameDetailBean mNormalGameDetailBean;
    private String mGameId;
    private BaseGameInfoBean mBaseGameInfoBean;
    private ProtocolRemovedMyCollect mProtocolRemovedMyCollect;
    /**
     * setGameDetailBean appends to this list and nothing clears it, so each call adds its phrases
     * after the earlier ones. The list is passed on to the comment list screen.
     */
    private ArrayList<QuickPhrase> mQuickPhrases = new ArrayList<>();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDownloadProgressButton = (DownloadProgressButton) findViewById(R.id.layout_game_detail_comment_download);
        mShareImage = findViewById(R.id.layout_game_detail_comment_share);
        mCommentButton = findViewById(R.id.layout_game_detail_comment_button);
        // The colors are applied once, right after the button is found. They must follow the
        // findViewById above, or mDownloadProgressButton would still be null.
        mDownloadProgressButton.setBgColor(getResources().getColor(R.color.download_button_bg));
        mDownloadProgressButton.setGradientProgressColorByDefault();
        mDownloadProgressButton.setOpenTextColor(getResources().getColor(R.color.download_progress_color));
        mDownloadProgressButton.setIdleTextColor(getResources().getColor(R.color.white));
    }

    /**
     * gameId is stored even when the bean is null. collect later uses it as the fallback id when
     * no base bean is available.
     */
    public void setBaseGameInfo(BaseGameInfoBean baseGameInfo, String gameId) {
        mGameId = gameId;
        if(baseGameInfo != null){
            mDownloadProgressButton.setVisibility(VISIBLE);
            mDownloadProgressButton.setDownloadInfo(baseGameInfo, 20);
            mBaseGameInfoBean = baseGameInfo;
        }else{
            // INVISIBLE keeps the button's space in the bar. A bean stored by an earlier call is
            // not cleared here.
            mDownloadProgressButton.setVisibility(INVISIBLE);
        }
    }

    public void setGameDetailBean(NormalGameDetailBean gameDetailBean,ArrayList<QuickPhrase> quickPhrases) {
        if(gameDetailBean != null){
            mNormalGameDetailBean = gameDetailBean;
            mShareImage.setOnClickListener(this);
            mCommentButton.setOnClickListener(this);
            // quickPhrases must be non-null when gameDetailBean is non-null, because
            // ArrayList.addAll throws on a null collection.
            mQuickPhrases.addAll(quickPhrases);
        }
    }

    private void collect() {
        if (mNormalGameDetailBean == null) {
            return;
        }

        if (UserManager.getInst().isLogined()) {
            // The listener is built as an argument of the constructor in this same statement, so
            // it cannot name a local variable that the statement declares. The one-element array
            // gives it a holder, which is filled before postRequest is called.
            final ProtocolRemovedMyCollect[] request = new ProtocolRemovedMyCollect[1];
            // The id comes from the base bean when one is set, otherwise from the gameId passed to
            // setBaseGameInfo.
            request[0] = mProtocolRemovedMyCollect = new ProtocolRemovedMyCollect(getContext(), UserManager.getInst().getUserId(), ProtocolCollect.TYPE_GAME
                    , mBaseGameInfoBean == null ? mGameId : mBaseGameInfoBean.getGameId()
                    , new ProtocolBase.IProtocolListener() {
                @Override
                public void onSuccess(Object obj) {
                    // Callbacks can arrive after the screen is closing, and no toast is shown
                    // then. The cast assumes this view's context is an Activity.
                    if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                        return;
                    }

                    // The request's mIsCollect becomes the detail bean's state. A value of 1 shows
                    // 收藏成功!, and any other value shows 已取消收藏.
                    mNormalGameDetailBean.isCollected = request[0].mIsCollect;
                    ToastUtils.showShortToast(getContext(), mNormalGameDetailBean.isCollected == 1 ? "收藏成功!" : "已取消收藏");
                }

                @Override
                public void onFailure(int errorType, String errorMsg) {
                    if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                        return;
                    }
                    ToastUtils.showShortToast(getContext(), "请求失败");
                }
            });

            // onSuccess reads mIsCollect from this call's own request.
            mProtocolRemovedMyCollect.postRequest();
        } else {
            // Users who are not logged in go to the login screen with these click tags, and no
            // request is posted.
            ActivityUtils.startLoginActivity(getContext(), "click_collect", "点击收藏按钮", true);
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches need mBaseGameInfoBean. Without it a click does nothing.
        switch(v.getId()){
            case R.id.layout_game_detail_comment_button:
                if(mBaseGameInfoBean != null){
                    ActivityUtils.startGameCommentListActivity(getContext(), mBaseGameInfoBean.gameName,mBaseGameInfoBean.gameId, mBaseGameInfoBean.gameStar,mQuickPhrases);
                }
                break;
            case R.id.layout_game_detail_comment_share:
                if(mBaseGameInfoBean != null){
                    ActivityUtils.startShareActivity(getContext(), 0, mBaseGameInfoBean.gameId, mBaseGameInfoBean.gameName, mNormalGameDetailBean.gameDes, mBaseGameInfoBean.gameDownloadUrl, mBaseGameInfoBean.gameIconUrl, mNormalGameDetailBean.webAddress);
                }
                break;
        }
    }
}
