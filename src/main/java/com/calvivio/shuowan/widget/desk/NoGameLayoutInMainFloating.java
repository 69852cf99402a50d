/*
 * Shows the recommendation screen used when no local games exist: a four-column category grid and
 * a vertical stack of recommended game items, with a LoadingLayout over them for progress and
 * failure states. Inflation adds the loading layout and finds the two containers. setDataBean
 * copies the fetched lists and rebuilds both containers, while the show and hide methods only
 * forward to the loading layout. Activity destruction empties the containers and lists.
 */
package com.calvivio.shuowan.widget.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.CategoryGridAdapter;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.bean.FloatingGameBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.view.NoScrollGridView;
import com.calvivio.shuowan.widget.FloatingNoGameRecomentItem;
import com.calvivio.shuowan.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class NoGameLayoutInMainFloating extends FrameLayout implements
        ExitActivityObserverAction
{

    private LinearLayout mCategoryLayout;
    private LinearLayout mLinearLayout;
    private List<CategoryBean> mCategoryBeans = new ArrayList<CategoryBean>();
    private List<FloatingGameBean> mGameList = new ArrayList<FloatingGameBean>();
    private LoadingLayout mLoadingLayout;

    public NoGameLayoutInMainFloating(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * Builds a new NoScrollGridView on each call, backed by a CategoryGridAdapter over the given
     * list. With nine categories it lays out three rows of four, and the last row holds one.
     */
    private View getCategoryView(Context context, List<CategoryBean> beans)
    {

        NoScrollGridView categoryGridView = new NoScrollGridView(context);
        categoryGridView.setBackgroundResource(R.drawable.floating_game_item_bg);

        categoryGridView.setNumColumns(4);
        CategoryGridAdapter categoryGridAdapter = new CategoryGridAdapter(context, beans);
        categoryGridView.setAdapter(categoryGridAdapter);
        return categoryGridView;
    }

    protected void hideLoadingLayout()
    {
        if (mLoadingLayout != null)
        {
            mLoadingLayout.hideLoadingLayout();
        }
    }

    @Override
    public void onActivityDestory()
    {
        if (mCategoryLayout != null)
        {
            mCategoryLayout.removeAllViews();
            mCategoryLayout = null;
        }
        if (mLinearLayout != null)
        {
            mLinearLayout.removeAllViews();
            mLinearLayout = null;
        }
        if (mLoadingLayout != null)
        {
            mLoadingLayout.removeAllViews();
            mLoadingLayout = null;
        }
        if (mCategoryBeans != null)
        {
            mCategoryBeans.clear();
            mCategoryBeans = null;
        }
        if (mGameList != null)
        {
            mGameList.clear();
            mGameList = null;
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mLoadingLayout = (LoadingLayout) LayoutInflaterUtils.inflateView(getContext(), R.layout.layout_loading);
        // The lookup matches this view itself, since it carries that id in the parent's layout.
        // The loading layout is therefore added as its last child and drawn over the content.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layout_main_floating_noGame_layout);
        frameLayout.addView(mLoadingLayout);
        mCategoryLayout = (LinearLayout) findViewById(R.id.layout_main_floating_category);
        mLinearLayout = (LinearLayout) findViewById(R.id.layout_main_floating_gridview);
    }

    public void setDataBean(List<CategoryBean> mCategoryList, List<FloatingGameBean> mGameList2)
    {
        // The incoming lists are copied into this view's own lists, so the grid adapter is handed
        // mCategoryBeans rather than the caller's list.
        this.mCategoryBeans.clear();
        this.mGameList.clear();
        this.mCategoryBeans.addAll(mCategoryList);
        this.mGameList.addAll(mGameList2);
        mCategoryLayout.removeAllViews();
        mCategoryLayout.addView(getCategoryView(getContext(), mCategoryBeans));
        mLinearLayout.removeAllViews();
        // One item is inflated per game; an empty game list leaves the stack empty while the
        // category grid is still rebuilt.
        for (int i = 0; i < mGameList.size(); i++)
        {
            FloatingNoGameRecomentItem mRecomentItem = (FloatingNoGameRecomentItem) LayoutInflaterUtils.inflateView(getContext(),
                    R.layout.layout_floating_no_game_item);
            mRecomentItem.setGameData(mGameList2.get(i));
            mLinearLayout.addView(mRecomentItem);
        }
    }

    public void setOnLoadingFailListener(LoadingLayout.OnLoadingAction onLoadingAction)
    {
        // Valid only after onFinishInflate has created mLoadingLayout; MainFloatingGameLayout
        // calls it from its own onFinishInflate.
        mLoadingLayout.setOnLoadingAction(onLoadingAction);
    }

    protected void showLoadFail()
    {
        if (mLoadingLayout != null)
        {
            mLoadingLayout.showLoadFail();
        }
    }

    protected void showLoading()
    {
        if (mLoadingLayout != null)
        {
            mLoadingLayout.showLoading();
        }
    }
}
