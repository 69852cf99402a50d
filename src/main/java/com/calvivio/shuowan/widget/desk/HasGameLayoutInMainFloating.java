/*
 * Shows the user's installed games in a ListView and mixes server recommendations into that list.
 * setLocalGame replaces the list contents, refreshes the adapter, then posts a
 * ProtocolFloatingHasGameGetRecoment request whose result is inserted after the second local game.
 * setVisibility posts the request again when the view becomes visible and the last request left no
 * recommendations. A sequence counter lets only the latest request change the list, and a header
 * click toggles the list between two fixed heights.
 */
package com.calvivio.shuowan.widget.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.FloatingGameAdapter;
import com.calvivio.shuowan.bean.FloatingGame;
import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.protocol.ProtocolFloatingHasGameGetRecoment;
import com.calvivio.shuowan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HasGameLayoutInMainFloating extends LinearLayout implements
        ExitActivityObserverAction
{

    /**
     * Backing list shared with the adapter, holding local games with recommendations merged in. It
     * is nulled on activity destruction, and the request callbacks check for that before touching
     * it.
     */
    private List<FloatingGame> mMyGameList = new ArrayList<FloatingGame>();
    private ListView mListView;
    /**
     * Starts false, so the first toggle picks the 230dp height and the game_down image.
     */
    private boolean mIsExpanded = false;
    private FloatingGameAdapter mAdapter;
    private ImageView mImageView;
    private ProtocolFloatingHasGameGetRecoment mProtocolRecomentGame;
    private View mImageLayout;
    /**
     * Incremented for each posted request; a callback acts only if the value it captured still
     * equals this field.
     */
    private int mRequestSeq;
    public HasGameLayoutInMainFloating(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory()
    {
        if(mListView != null)
        {
            mListView.setAdapter(null);
            mListView = null;
        }
        if(mMyGameList != null)
        {
            mMyGameList.clear();
            mMyGameList = null;
        }
        if(mImageView != null)
        {
            mImageView.setImageBitmap(null);
            mImageView = null;
        }
        mImageLayout = null;
        mAdapter = null;
        mProtocolRecomentGame = null;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mListView = (ListView) findViewById(R.id.layout_main_floating_listview);
        mImageView = (ImageView) findViewById(R.id.layout_main_floating_down_image);
        mImageLayout = findViewById(R.id.layout_main_floating_down_layout);
        if (mListView != null)
        {
            mAdapter = new FloatingGameAdapter(getContext(), mMyGameList);
            mListView.setAdapter(mAdapter);
        }
    }

    public void setLocalGame(List<AppLatestInfo> list)
    {
        // Clearing first also drops recommendations merged in by an earlier call, before the new
        // request adds fresh ones.
        mMyGameList.clear();
        
        mMyGameList.addAll(list);
        mAdapter.notifyDataSetChanged();
        
        // A new listener replaces any set by a previous call, so repeated calls don't stack
        // toggles.
        mImageLayout.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                changeListViewHeight();
            }
        });
        final int requestSeq = ++mRequestSeq;
        mProtocolRecomentGame = new ProtocolFloatingHasGameGetRecoment(getContext(), new ProtocolBase.IProtocolListener()
        {
            @Override
            public void onSuccess(Object datas)
            {
                // The callback can arrive after the view is gone or after a newer request, so the
                // list and the request are checked before touching the list.
                if (requestSeq == mRequestSeq && mMyGameList != null)
                {
                    // Example: with four local games the recommendations go in at index 2, between
                    // the second and third game; with two or fewer they are appended at the end.
                    // Reading the field here is sound, because a matching sequence number means it
                    // still refers to this request.
                    if(mMyGameList.size() > 2)
                    {
                        mMyGameList.addAll(2,mProtocolRecomentGame.mFloatingHasGameRecomentList);
                    }
                    else
                    {
                        mMyGameList.addAll(mProtocolRecomentGame.mFloatingHasGameRecomentList);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg)
            {
                if (getContext() != null)
                {
                }
            }
        });
        // Emptying the result list before posting means an empty list later signals that this
        // request has delivered no recommendations, which setVisibility uses to decide on a retry.
        mProtocolRecomentGame.mFloatingHasGameRecomentList.clear();
        mProtocolRecomentGame.postRequest();
    }
    
    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // A null request, before the first setLocalGame or after destruction, skips the retry
        // entirely.
        if(visibility == View.VISIBLE)
        {
            if(mProtocolRecomentGame != null)
            {
                // An empty result list means the last request is still pending, failed, or
                // returned nothing. Posting again bumps the sequence, so a still-pending older
                // request is then ignored.
                if(mProtocolRecomentGame.mFloatingHasGameRecomentList.size() == 0)
                {
                    final int requestSeq = ++mRequestSeq;
                    mProtocolRecomentGame = new ProtocolFloatingHasGameGetRecoment(getContext(), new ProtocolBase.IProtocolListener()
                    {
                        @Override
                        public void onSuccess(Object datas)
                        {
                            if (requestSeq == mRequestSeq && mMyGameList != null)
                            {
                                if(mMyGameList.size() > 2)
                                {
                                    mMyGameList.addAll(2,mProtocolRecomentGame.mFloatingHasGameRecomentList);
                                }
                                else
                                {
                                    mMyGameList.addAll(mProtocolRecomentGame.mFloatingHasGameRecomentList);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg)
                        {
                            if (getContext() != null)
                            {
                            }
                        }
                    });
                    mProtocolRecomentGame.mFloatingHasGameRecomentList.clear();
                    mProtocolRecomentGame.postRequest();
                }
            }
            
        }
    }
    private void changeListViewHeight()
    {
        // The two states swap the ListView between 400dp and 230dp tall and set the matching arrow
        // image. Each time, fresh LayoutParams with 7.5dp side margins replace the old ones.
        if (mIsExpanded)
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(getContext(), 400));
            lp.setMargins(DisplayUtils.dip2px(getContext(), 7.5f), 0, DisplayUtils.dip2px(getContext(), 7.5f), 0);
            mListView.setLayoutParams(lp);
            mIsExpanded = false;
            mImageView.setImageResource(R.mipmap.game_up);
        }
        else
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(getContext(), 230));
            lp.setMargins(DisplayUtils.dip2px(getContext(), 7.5f), 0, DisplayUtils.dip2px(getContext(), 7.5f), 0);
            mListView.setLayoutParams(lp);
            mIsExpanded = true;
            mImageView.setImageResource(R.mipmap.game_down);
        }
    }
}
