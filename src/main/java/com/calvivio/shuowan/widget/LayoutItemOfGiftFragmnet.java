/*
 * Builds the gift page body: four content sections plus a row of shortcut views that open gift
 * list tabs or the user's own gifts. onFinishInflate finds every child and attaches this view as
 * the click listener for the shortcuts. setLoadDate then fills each section or hides it. The view
 * registers with ExitActivityObserver on construction, and onActivityDestory detaches the
 * listeners and drops the child references. Because those fields become null, setLoadDate and
 * getOnAppBarScrollListener may only be called between inflation and that callback.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.gift.GiftListActivity;
import com.calvivio.shuowan.bean.GiftItaoBean;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.List;

public class LayoutItemOfGiftFragmnet extends LinearLayout implements View.OnClickListener,
        ExitActivityObserver.ExitActivityObserverAction {

    private Context mContext;

    private LayoutGiftFragmentHeaderTab mLayoutGiftFragmentHeaderTab;

    private GiftFragmentPartHotGetAndNewCardLayout mHotGetLayout;
    private GiftFragmentPartITaoLayout mITaoLayout;
    private GiftFragmentPartHotGetAndNewCardLayout mNewCardLayout;
    private GiftFragmentPartSpecialLayout mSpecialBagLayout;
    private View mTvTaoHao;
    private View mTvHotGet;
    private View mTvSpecial;
    private View mTvNewCard;
    private View mTvMyGift;

    public LayoutItemOfGiftFragmnet(Context context) {
        super(context);
    }

    public LayoutItemOfGiftFragmnet(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        
        // Registration happens only in this constructor, the one XML inflation uses, so
        // onActivityDestory is called back when the hosting activity exits.
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    /**
     * Delegates to the header tab, so the result is whatever that tab built during its own
     * inflation. Calling this after onActivityDestory throws, because the header reference is null
     * by then.
     */
    public ScrollControllerView.OnAppBarScrollListener getOnAppBarScrollListener() {
        return mLayoutGiftFragmentHeaderTab.getOnAppBarScrollListener();
    }

    @Override
    public void onActivityDestory() {
        // The null checks make repeated calls harmless. Clearing each listener removes the view's
        // reference back to this layout before the field is dropped.
        if(mTvTaoHao != null) {
            mTvTaoHao.setOnClickListener(null);
            mTvTaoHao = null;
        }
        if(mTvHotGet != null) {
            mTvHotGet.setOnClickListener(null);
            mTvHotGet = null;
        }
        if(mTvSpecial != null) {
            mTvSpecial.setOnClickListener(null);
            mTvSpecial = null;
        }
        if(mTvNewCard != null) {
            mTvNewCard.setOnClickListener(null);
            mTvNewCard = null;
        }
        if(mTvMyGift != null) {
            mTvMyGift.setOnClickListener(null);
            mTvMyGift = null;
        }
        
        // Section layouts are emptied as well as released, so their children stop holding loaded
        // content.
        if(mHotGetLayout != null) {
            mHotGetLayout.removeAllViews();
            mHotGetLayout = null;
        }
        if(mITaoLayout != null) {
            mITaoLayout.removeAllViews();
            mITaoLayout = null;
        }
        if(mNewCardLayout != null) {
            mNewCardLayout.removeAllViews();
            mNewCardLayout = null;
        }
        if(mSpecialBagLayout != null) {
            mSpecialBagLayout.removeAllViews();
            mSpecialBagLayout = null;
        }
        
        if(mLayoutGiftFragmentHeaderTab != null) {
            mLayoutGiftFragmentHeaderTab.removeAllViews();
            mLayoutGiftFragmentHeaderTab = null;
        }
        
        // Any click that arrives after this point would pass a null context to the launch helpers.
        mContext = null;
    }
    
    @Override
    public void onClick(View v) {
        // Maps shortcut ids to GiftListActivity tabs: get 0, tao 1, special 2, new card 3. This
        // order differs from the field order.
        switch (v.getId()) {
            case R.id.layout_fragment_gift_get:
                ActivityUtils.startGiftListActivity(mContext, GiftListActivity.TAB_HOT_GET);
                break;
            case R.id.layout_fragment_gift_tao:
                ActivityUtils.startGiftListActivity(mContext, GiftListActivity.TAB_TAO_HAO);
                break;
            case R.id.layout_fragment_gift_special:
                ActivityUtils.startGiftListActivity(mContext, GiftListActivity.TAB_SPECIAL);
                break;
            case R.id.layout_fragment_gift_new_card:
                ActivityUtils.startGiftListActivity(mContext, GiftListActivity.TAB_NEW_CARD);
                break;
            // Viewing one's own gifts needs a signed-in user. Otherwise the login screen opens
            // with fixed source strings and a true flag, and the gift list is not opened directly.
            case R.id.layout_fragment_gift_mine:
                if (UserManager.getInst().isLogined()) {
                    ActivityUtils.startMyGiftListActivity(mContext);
                } else {
                    ActivityUtils.startLoginActivity(getContext(), "my_gift", "点击我的礼包", true);
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHotGetLayout = (GiftFragmentPartHotGetAndNewCardLayout) findViewById(R.id.layout_fragment_hot_get);
        mITaoLayout = (GiftFragmentPartITaoLayout) findViewById(R.id.layout_fragment_i_tao);
        mNewCardLayout = (GiftFragmentPartHotGetAndNewCardLayout) findViewById(R.id.layout_fragment_new_card);
        mSpecialBagLayout = (GiftFragmentPartSpecialLayout) findViewById(R.id.layout_fragment_special_bag);

        mTvTaoHao = findViewById(R.id.layout_fragment_gift_tao);
        mTvHotGet = findViewById(R.id.layout_fragment_gift_get);
        mTvSpecial = findViewById(R.id.layout_fragment_gift_special);
        mTvNewCard = findViewById(R.id.layout_fragment_gift_new_card);
        mTvMyGift = findViewById(R.id.layout_fragment_gift_mine);

        mLayoutGiftFragmentHeaderTab = (LayoutGiftFragmentHeaderTab) findViewById(R.id.layout_fragment_gift_tab_content);

        // Every shortcut shares this view as its listener; onClick tells them apart by view id.
        mTvTaoHao.setOnClickListener(this);
        mTvHotGet.setOnClickListener(this);
        mTvSpecial.setOnClickListener(this);
        mTvNewCard.setOnClickListener(this);
        mTvMyGift.setOnClickListener(this);
    }

    /**
     * Each section follows the same rule: a null or empty list hides it with GONE, and any other
     * list shows it and passes the data on. Hot and new-card sections use the same layout class
     * and differ only in the "1" or "2" argument passed with the data. For example, hotdata with 3
     * items and itaodata null shows the hot section and hides the i-tao section.
     */
    public void setLoadDate(List<GiftSimpleBean> hotdata,
                            List<GiftItaoBean> itaodata,
                            List<GiftSimpleBean> newCarddata,
                            List<GiftSimpleBean> specialdata) {

        if (hotdata != null && hotdata.size() > 0) {
            mHotGetLayout.setVisibility(View.VISIBLE);
            mHotGetLayout.setDate(hotdata, "1");
        } else {
            mHotGetLayout.setVisibility(View.GONE);
        }
        if (itaodata != null && itaodata.size() > 0) {
            mITaoLayout.setVisibility(View.VISIBLE);
            mITaoLayout.setDate(itaodata);
        } else {
            mITaoLayout.setVisibility(View.GONE);
        }
        if (newCarddata != null && newCarddata.size() > 0) {
            mNewCardLayout.setVisibility(View.VISIBLE);
            mNewCardLayout.setDate(newCarddata, "2");
        } else {
            mNewCardLayout.setVisibility(View.GONE);
        }
        if (specialdata != null && specialdata.size() > 0) {
            mSpecialBagLayout.setVisibility(View.VISIBLE);
            mSpecialBagLayout.setDate(specialdata);
        } else {
            mSpecialBagLayout.setVisibility(View.GONE);
        }
    }
}
