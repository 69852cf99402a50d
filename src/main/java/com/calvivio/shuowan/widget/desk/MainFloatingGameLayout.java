/*
 * Switches the main floating panel between a list of installed games and a recommendation screen
 * used when none are installed. setLocalGame copies the given games; if any exist it shows the
 * has-game child and hands it the list, otherwise it shows the no-game child and fetches
 * categories and games with ProtocolGetFloatingGameList. The no-game child's loading layout
 * reports failures back here, where a retry rereads LocalGameManager's list and starts a rescan.
 * Back-key events are forwarded to an optional listener.
 */
package com.calvivio.shuowan.widget.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.observer.LocalGameManager;
import com.calvivio.shuowan.protocol_comp.ProtocolGetFloatingGameList;
import com.calvivio.shuowan.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class MainFloatingGameLayout extends FrameLayout implements ExitActivityObserverAction,LoadingLayout.OnLoadingAction
{

    private HasGameLayoutInMainFloating mHasGameLayoutInMainFloating;
    private NoGameLayoutInMainFloating mNogameLayoutInMainFloating;
    /**
     * Private copy of the games last passed to setLocalGame; the has-game child receives this
     * list, not the caller's.
     */
    private List<AppLatestInfo> mLocalGameList = new ArrayList<AppLatestInfo>();
    private ProtocolGetFloatingGameList mProcotolGetFloatingGameList;
    private Context mContext;
    private OnBackClickListener mOnBackClickListener;

    public MainFloatingGameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    private void getNoGameViewData()
    {
        // The loading indicator is shown here only while no fetch object exists yet; later fetches
        // rely on onLoadingFail having shown it.
        if (mProcotolGetFloatingGameList == null)
        {
            mNogameLayoutInMainFloating.showLoading();
        }
        mProcotolGetFloatingGameList = new ProtocolGetFloatingGameList(getContext(), new ProtocolBase.IProtocolListener()
        {

            @Override
            public void onSuccess(Object datas)
            {
                // The callback can arrive after onActivityDestory has nulled the child, so the
                // child is checked before use.
                if (getContext() != null && mNogameLayoutInMainFloating != null)
                {
                    mNogameLayoutInMainFloating.hideLoadingLayout();
                    mNogameLayoutInMainFloating.setDataBean(mProcotolGetFloatingGameList.mCategoryList, mProcotolGetFloatingGameList.mGameList);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg)
            {
                if (getContext() != null && mNogameLayoutInMainFloating != null)
                {
                    mNogameLayoutInMainFloating.showLoadFail();
                }

            }
        });
        mProcotolGetFloatingGameList.postRequest();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Any event carrying the back key code notifies the listener, whatever its action, and the
        // event still goes through the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mOnBackClickListener != null)
        {
            mOnBackClickListener.onBackClick();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityDestory()
    {
        if (mHasGameLayoutInMainFloating != null)
        {
            mHasGameLayoutInMainFloating.removeAllViews();
            mHasGameLayoutInMainFloating = null;
        }
        if (mNogameLayoutInMainFloating != null)
        {
            mNogameLayoutInMainFloating.setOnLoadingFailListener(null);
            mNogameLayoutInMainFloating.removeAllViews();
            mNogameLayoutInMainFloating = null;
        }
        if (mLocalGameList != null)
        {
            mLocalGameList.clear();
            mLocalGameList = null;
        }
        mProcotolGetFloatingGameList = null;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mHasGameLayoutInMainFloating = (HasGameLayoutInMainFloating) findViewById(R.id.layout_main_floating_hasGame_layout);
        mNogameLayoutInMainFloating = (NoGameLayoutInMainFloating) findViewById(R.id.layout_main_floating_noGame_layout);
        // Child views finish inflating before their parent's onFinishInflate runs, so the no-game
        // child's loading layout already exists here.
        mNogameLayoutInMainFloating.setOnLoadingFailListener(this);
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    public void setOnBackClickListener(OnBackClickListener mOnBackClickListener)
    {
        this.mOnBackClickListener = mOnBackClickListener;
    }

    public interface OnBackClickListener
    {
        public void onBackClick();
    }

    @Override
    public void onLoadingFail()
    {
        mNogameLayoutInMainFloating.showLoading();
        // Retrying rereads the manager's cached game list, which may route to either child, then
        // asks the manager to scan installed games again.
        setLocalGame(LocalGameManager.getInstance().getLocalGameList());
        LocalGameManager.getInstance().scanLocalGames();
    }

    public void setLocalGame(List<AppLatestInfo> list)
    {
        mLocalGameList.clear();

        mLocalGameList.addAll(list);
        // Example: an empty list shows the no-game child and starts a fetch; three games show the
        // has-game child, which then requests recommendations.
        if (mLocalGameList.size() > 0)
        {
            mHasGameLayoutInMainFloating.setVisibility(View.VISIBLE);
            mNogameLayoutInMainFloating.setVisibility(View.GONE);
            mHasGameLayoutInMainFloating.setLocalGame(mLocalGameList);
        }
        else
        {
            mNogameLayoutInMainFloating.setVisibility(View.VISIBLE);
            mHasGameLayoutInMainFloating.setVisibility(View.GONE);
            getNoGameViewData();
        }
    }
}
