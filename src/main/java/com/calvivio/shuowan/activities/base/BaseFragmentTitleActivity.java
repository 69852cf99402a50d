/*
 * Wraps every content layout in a title layout. The subclass content is added full size into the
 * container with id layout_title_layout, the action bar is bound, and the onTitleBound and
 * onContentInit hooks run. Only then is the whole tree handed to the activity. Title text and menu
 * calls go to the bound ActionBarLayout, menu taps come back through onTitleMenuAction, and the
 * back control calls exit.
 */
package com.calvivio.shuowan.activities.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.widget.ActionBarLayout;

/**
 * 带标题栏的父类, titleBar + Content(Fragment)
 *
 */
public abstract class BaseFragmentTitleActivity extends BaseFragmentActivity {

    private ActionBarLayout actionBarLayout;

    @Override
    public void setContentView(int layoutResID) {
        // Both setContentView forms go through the View overload, so every layout gets the title
        // wrapper.
        setContentView(LayoutInflaterUtils.inflateView(this, layoutResID));
    }

    @Override
    public void setContentView(View contentView) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflaterUtils.inflateView(this, R.layout.layout_title);

        LinearLayout layoutContent = (LinearLayout) viewGroup.findViewById(R.id.layout_title_layout);
        layoutContent.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        bindTitleLayout(layoutContent);// 绑定标题布局包含的标题view对象
        // Both hooks run before super.setContentView attaches the tree, so they must look up views
        // on the passed root rather than through the activity's findViewById.
        onTitleBound();
        onContentInit(viewGroup);
        super.setContentView(viewGroup);
    }

    /**
     * 标题栏绑定完成后回调<br>
     * <br>
     * <font style="color:#5958FF">子类重写</font>
     */
    protected void onTitleBound() {}

    /**
     * 内容布局创建完成后回调, 子类可在此添加额外的view
     *
     * @param rootView 包含标题栏和内容的根布局
     */
    protected void onContentInit(ViewGroup rootView) {

    }

    /**
     * 点击搜索<br>
     * <br>
     * <font style="color:#5958FF">子类重写</font>
     *
     * @param inputWord 搜索的文字
     */
    protected void onSearchAction(String inputWord) {
    }

    // ---------------------------------------------------
    // title操作函数区
    @Override
    public void setTitle(int titleId) {
        // Needs setContentView to have run first, because actionBarLayout is bound there.
        actionBarLayout.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBarLayout.setTitle(title);
    }

    /**
     * Every addMenu call replaces the bar's single menu listener. All menus end up in
     * onTitleMenuAction with their id.
     */
    protected View addMenu(int menuId) {
        View menuView = actionBarLayout.addMenu(menuId);
        actionBarLayout.setOnActionBarMenuAction(new ActionBarLayout.OnActionBarMenuAction() {

            @Override
            public void onMenuAction(int menuId) {
                onTitleMenuAction(menuId);
            }
        });

        return menuView;
    }

    /**
     * 获取菜单
     */
    protected TextView getTextMenu(int menuId) {
        return actionBarLayout.getTextMenu(menuId);
    }

    // END
    // ---------------------------------------------------

    /**
     * title上菜单action<br>
     * <br>
     * <font style="color:#5958FF">子类重写</font>
     */
    protected void onTitleMenuAction(int menuId) {
    }

    /**
     * 绑定标题布局包含的标题条, 以便title某些操作
     */
    private void bindTitleLayout(View titleLayout) {
        // titleLayout itself carries the id layout_title_layout, and View.findViewById returns the
        // view itself when its own id matches. The bar and the content container are therefore one
        // view.
        actionBarLayout = (ActionBarLayout) titleLayout.findViewById(R.id.layout_title_layout);
        actionBarLayout.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    @Override
    protected void releaseViews() {
        if (actionBarLayout != null) {
            // Since the bar is also the content container, this removes the wrapped content as
            // well.
            actionBarLayout.removeAllViews();
            actionBarLayout = null;
        }
        super.releaseViews();
    }

    /**
     * 隐藏title
     */
    public void hideActionBarView() {
        if (actionBarLayout != null) {
            // Only the child with id layout_title is hidden; the content stays visible.
            View titleBar = actionBarLayout.findViewById(R.id.layout_title);
            titleBar.setVisibility(View.GONE);
        }
    }
}
