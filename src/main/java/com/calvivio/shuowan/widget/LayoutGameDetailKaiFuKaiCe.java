/*
 * Shows at most two KaiFuKaiCe entries for one game, plus a "more" link that opens the full list
 * for that game. setKaiFuKaiCeBean binds the data and sets visibility. It then builds a fresh
 * adapter whose row callback leads to setNotification. setNotification posts a remind request and,
 * on success, broadcasts the new status through KaiFuKaiCeBtnClickObserver and redraws the tapped
 * row. onFinishInflate must run before setKaiFuKaiCeBean, because the recycler and the link are
 * looked up there.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GameKaiFuKaiCeAdapter;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.GameKaiFuKaiCeBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.KaiFuKaiCeBtnClickObserver;
import com.calvivio.shuowan.protocol.ProtocolClickKaiFuKaiCeRemind;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 游戏详情中（无开测表界面）的开服开测控件
 */
public class LayoutGameDetailKaiFuKaiCe extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    // 控件相关
    private RecyclerView mRecyclerView;
    private TextView mMoreText;// 更多开服开测

    private GameKaiFuKaiCeAdapter mGameKaiFuKaiCeAdapter;
    /**
     * Saved by setKaiFuKaiCeBean and sent as the game id in every remind request and observer
     * notification.
     */
    private String mGameId;

    /**
     * Holds only the latest request posted by setNotification; each new tap overwrites it.
     */
    private ProtocolClickKaiFuKaiCeRemind mProtocolClickKaiFuKaiCeRemind;
    
    public LayoutGameDetailKaiFuKaiCe(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    /**
     * Detaching the adapter releases it and its row callback, which refers back to this view.
     */
    @Override
    public void onActivityDestory() {
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        mMoreText = null;
        mGameKaiFuKaiCeAdapter = null;
        if(mProtocolClickKaiFuKaiCeRemind != null) {
            mProtocolClickKaiFuKaiCeRemind = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRecyclerView = (RecyclerView) findViewById(R.id.layout_game_detail_kaifukaice_recyclerview);
        mMoreText = (TextView) findViewById(R.id.layout_game_detail_kaifukaice_more);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Modifies the passed list in place: every entry after index 1 is removed, so the caller's
     * list ends up with at most two items.
     */
    public void setKaiFuKaiCeBean(ArrayList<GameKaiFuKaiCeBean> gameKaiFuKaiCeBeen, final BaseGameInfoBean baseGameInfoBean) {
    
        mGameId = baseGameInfoBean.gameId;
        // 更多按钮点击事件
        mMoreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startGameKaiFuKaiCeListActivity(getContext(), baseGameInfoBean.gameName, baseGameInfoBean.gameId);
            }
        });
    
        // The "more" check runs before the trim below, because after trimming the size is never
        // above 2. For example, 5 entries make the view and the link visible, then the list is cut
        // to 2. An empty list hides the whole view but still gets an empty adapter.
        if (gameKaiFuKaiCeBeen.size() > 0) {
            this.setVisibility(View.VISIBLE);
            mMoreText.setVisibility((gameKaiFuKaiCeBeen.size() > 2) ? View.VISIBLE : View.GONE);
        } else {
            this.setVisibility(View.GONE);
        }
    
        // 显示两条数据
        while (gameKaiFuKaiCeBeen.size() > 2) {
            gameKaiFuKaiCeBeen.remove(2);
        }
    
        // Each call builds a new adapter, and its callback passes the tapped bean and its adapter
        // position to setNotification.
        mGameKaiFuKaiCeAdapter = new GameKaiFuKaiCeAdapter(getContext(), gameKaiFuKaiCeBeen, baseGameInfoBean.gameId, new LayoutKaiFuKaiCeItem.OnSetRemindClickListener() {
            @Override
            public void onClick(GameKaiFuKaiCeBean gameKaiFuKaiCeBean, int viewPosition) {
                setNotification(gameKaiFuKaiCeBean, viewPosition);
            }
        });
        mRecyclerView.setAdapter(mGameKaiFuKaiCeAdapter);
    }

    /**
     * 对开服开测数据点击  提醒我
     * @param gameKaiFuKaiCeBean
     */
    public void setNotification(final GameKaiFuKaiCeBean gameKaiFuKaiCeBean, final int viewPosition){
        // type 0 is sent as kaifu and any other value as kaice. onSuccess reads mCurrentStatus
        // from this call's own request.
        final ProtocolClickKaiFuKaiCeRemind[] request = new ProtocolClickKaiFuKaiCeRemind[1];
        // The listener is created inside this constructor call, so it cannot name a local that the
        // same statement assigns. The final one-element array is filled once construction returns
        // and is read later by the callback.
        request[0] = mProtocolClickKaiFuKaiCeRemind = new ProtocolClickKaiFuKaiCeRemind(getContext(), 1, mGameId, gameKaiFuKaiCeBean.kid, gameKaiFuKaiCeBean.type == 0 ? "kaifu" : "kaice", new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int state, String msg) {
                // The cast requires the view's context to be an Activity. Callbacks that arrive
                // after the activity starts finishing do nothing.
                if(getContext() != null && !((Activity)getContext()).isFinishing()) {
                    ToastUtils.showShortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onSuccess(Object data) {
                if(getContext() != null && !((Activity)getContext()).isFinishing()) {

                    // 保存提醒状态
                    KaiFuKaiCeBtnClickObserver.getInstance().notifyChange(
gameKaiFuKaiCeBean.kid, mGameId, request[0].mCurrentStatus == ProtocolClickKaiFuKaiCeRemind.TYPE_SETTED ? "yes" : "no");
                    // Storing the status on the bound bean lets the row show it when it is
                    // rebound. viewPosition is the position captured when the row was tapped.
                    gameKaiFuKaiCeBean.state = request[0].mCurrentStatus;
                    mGameKaiFuKaiCeAdapter.notifyItemChanged(viewPosition);
                }
            }
        });
        // The field and request[0] point to the same object at this moment.
        mProtocolClickKaiFuKaiCeRemind.postRequest();
    }
}
