/*
 * Title bar of a game detail screen, with a back button that finishes the hosting Activity and a
 * collect toggle. setGameInfo supplies the game id and the initial collected state. Tapping
 * collect sends a collect request for a logged-in user, or opens login otherwise. The icon's
 * selected state then follows the collected flag that the response reports.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolCollect;
import com.calvivio.shuowan.protocol.ProtocolRemovedMyCollect;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

public class LayoutGameDetailTitleLayout extends LinearLayout implements View.OnClickListener {

    private ImageView mBackImage;
    private ImageView mCollectionImage;

    private String mGameId;
    private boolean isCollected;

    private ProtocolRemovedMyCollect mProtocolRemovedMyCollect;

    public LayoutGameDetailTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mBackImage = (ImageView) findViewById(R.id.layout_game_detail_title_back);
        mCollectionImage = (ImageView) findViewById(R.id.layout_game_detail_title_collection);

        mBackImage.setOnClickListener(this);
        mCollectionImage.setOnClickListener(this);
    }

    /**
     * Must run before a collect tap can do anything, since collect returns early while mGameId is
     * empty.
     */
    public void setGameInfo(boolean is, String gameId) {
        isCollected = is;
        mGameId = gameId;
        mCollectionImage.setSelected(isCollected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_game_detail_title_back:
                ((Activity) getContext()).finish();
                break;
            case R.id.layout_game_detail_title_collection:
                collect();
                break;
        }
    }

    private void collect() {
        if (TextUtils.isEmpty(mGameId)) {
            return;
        }

        if (UserManager.getInst().isLogined()) {
            // onSuccess reads the collect state from this call's own request after the response.
            final ProtocolRemovedMyCollect[] request = new ProtocolRemovedMyCollect[1];
            // The field is overwritten on every tap, so it holds only the most recent request.
            request[0] = mProtocolRemovedMyCollect = new ProtocolRemovedMyCollect(getContext(), UserManager.getInst().getUserId(), ProtocolCollect.TYPE_GAME, mGameId, new ProtocolBase.IProtocolListener() {
                @Override
                public void onFailure(int code, String message) {
                    // The Activity check skips the toast once the screen is closing.
                    if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                        ToastUtils.showShortToast(getContext(), "请求失败");
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                        // The new state comes from the request's mIsCollect, where 1 means
                        // collected, so the toast and icon follow that value rather than the
                        // previous isCollected.
                        isCollected = request[0].mIsCollect == 1 ? true : false;
                        mCollectionImage.setSelected(isCollected);
                        ToastUtils.showShortToast(getContext(), isCollected ? "收藏成功!" : "已取消收藏");
                    }
                }
            });
            mProtocolRemovedMyCollect.postRequest();
        } else {
            ActivityUtils.startLoginActivity(getContext(), "click_collect", "点击收藏按钮", true);
        }
    }
}
