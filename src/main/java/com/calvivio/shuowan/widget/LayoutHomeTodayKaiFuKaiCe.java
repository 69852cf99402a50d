/*
 * Shows the home page section of today's server openings and tests as a vertical stack of inflated
 * rows. setDatas copies the list and builds one ItemKaiFuKaiCeLayout per entry, with this view as
 * each row's remind-click listener. A remind tap either opens the login screen or posts a
 * ProtocolClickKaiFuKaiCeRemind. On success the reply updates that entry's notify flag, broadcasts
 * the change through KaiFuKaiCeBtnClickObserver and shows the server message. The view registers
 * with ExitActivityObserver when it is built and drops its references when the activity exits.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.KaiFuKaiCeBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.KaiFuKaiCeBtnClickObserver;
import com.calvivio.shuowan.protocol.ProtocolClickKaiFuKaiCeRemind;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;

public class LayoutHomeTodayKaiFuKaiCe extends LinearLayout implements
        ExitActivityObserver.ExitActivityObserverAction, ItemKaiFuKaiCeLayout.OnClickRemindListener {

    /**
     * Copy of the list last passed to setDatas; the position given to a remind callback is an
     * index into this list.
     */
    private ArrayList<KaiFuKaiCeBean> mDatas = new ArrayList<>();
    private TextView mTvMore;
    private LinearLayout mRecyclerView;
    /**
     * Holds the latest remind request and is cleared to null when one succeeds.
     */
    private ProtocolClickKaiFuKaiCeRemind mProtocolClickKaiFuKaiCeRemind;

    public LayoutHomeTodayKaiFuKaiCe(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering here is what makes onActivityDestory run when the hosting activity exits.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * 设置开服开测提醒
     * @param view 提醒按钮
     * @param gameId 游戏id
     * @param kaifukaiceId 开服开测的id
     * @param kaifukaiceState 当前开测服的状态
     * @param positon 当前开测服的位置
     */
    private void setKFKCRemind(final View view, String gameId,String kaifukaiceId,String kaifukaiceState,
                               final int positon){
        // Each click creates a new request and replaces this field. onSuccess reads mCurrentStatus
        // from the request that this click created.
        final ProtocolClickKaiFuKaiCeRemind[] request = new ProtocolClickKaiFuKaiCeRemind[1];
        // The request is built first and posted at the end of the method, so the listener is in
        // place before any reply can arrive.
        mProtocolClickKaiFuKaiCeRemind = request[0] = new ProtocolClickKaiFuKaiCeRemind(getContext(), 1,
                gameId,kaifukaiceId,kaifukaiceState,new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int erroCode, String msg) {
                // getContext() is cast to Activity, so this view must live in an Activity. When
                // the activity is finishing, the reply is dropped without touching views or
                // showing a toast.
                if(getContext() == null || ((Activity)getContext()).isFinishing()) {
                    return;
                }
                // Makes the pressed button clickable again so a failed remind can be tried again.
                view.setClickable(true);
                ToastUtils.showLongToast(getContext(), msg);
            }

            @Override
            public void onSuccess(Object response) {
                if(getContext() == null || ((Activity)getContext()).isFinishing()) {
                    return;
                }

                view.setClickable(true);
                // TYPE_SETTED means the reminder is now on and the flag becomes "yes"; any other
                // status clears it to an empty string.
                if(ProtocolClickKaiFuKaiCeRemind.TYPE_SETTED == request[0].mCurrentStatus ){//提醒成功
                    mDatas.get(positon).kaifukaiceSetNotify = "yes";
                }else{
                    mDatas.get(positon).kaifukaiceSetNotify = "";
                }
                // Passes the entry's id, its game id and the new flag so other observers can sync
                // the same entry.
                KaiFuKaiCeBtnClickObserver.getInstance().notifyChange(mDatas.get(positon).kaifukaiceId,
                        mDatas.get(positon).gameId,mDatas.get(positon).kaifukaiceSetNotify);
                // A successful response is cast to KeyValuePair<String, String>, and its second
                // value is the text shown to the user.
                ToastUtils.showLongToast(getContext(), ((KeyValuePair<String, String>) response).second);
                mProtocolClickKaiFuKaiCeRemind = null;
            }
        });
        mProtocolClickKaiFuKaiCeRemind.postRequest();
    }

    @Override
    public void onActivityDestory() {
        // After this call mDatas is null, so setDatas and the remind callbacks must not run again
        // on this view.
        mRecyclerView = null;
        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }
        mTvMore = null;
    }

    @Override
    public void onClickRemindBtn(View view, KaiFuKaiCeBean kaiFuKaiCeBean, int position) {
        // A logged-out user is sent to the login screen and no request is posted.
        if(UserManager.getInst().isLogined()){
            setKFKCRemind(view,kaiFuKaiCeBean.gameId,
                    kaiFuKaiCeBean.kaifukaiceId,
                    kaiFuKaiCeBean.kaifukaiceState,position);
        }else {
            ActivityUtils.startLoginActivity(getContext(), "kai_fu", "设置开服开测",true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvMore = (TextView) findViewById(R.id.layout_home_today_kaifukaice_more);
        mRecyclerView = (LinearLayout) findViewById(R.id.layout_home_today_kaifukaice_recyclerview);
        // The "more" link opens the full activity for server openings and tests.
        mTvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startToKaiFuKaiCeActivity(getContext());
            }
        });
    }

    public void setDatas(ArrayList<KaiFuKaiCeBean> datas) {
        // Removes the old rows and refills the list before rebuilding, so repeated calls replace
        // rows instead of adding to them. For example, three entries give rows 0, 1 and 2.
        mRecyclerView.removeAllViews();
        mDatas.clear();
        mDatas.addAll(datas);
        for (int i = 0; i < mDatas.size(); i++) {
            ItemKaiFuKaiCeLayout tempLayout= (ItemKaiFuKaiCeLayout) LayoutInflaterUtils.inflateView(getContext(), R.layout.item_kaifukaice_layout);
            // Only the final row gets true for the last-item flag.
            tempLayout.setData(mDatas.get(i),i,ItemKaiFuKaiCeLayout.NORMAL, i == mDatas.size() - 1);
            // Each row reports remind taps back here with its index i, which setKFKCRemind uses to
            // update mDatas.
            tempLayout.setOnClickRemindListener(this);
            mRecyclerView.addView(tempLayout);
        }
    }
}
