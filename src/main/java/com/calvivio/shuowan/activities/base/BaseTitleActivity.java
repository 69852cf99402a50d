/*
 * Wraps each subclass layout inside a shared title-bar layout and routes title-bar clicks to
 * overridable hooks. setContentView inflates the title layout, places the subclass view inside its
 * layout_title_layout container and wires the back and menu clicks. It then calls checkPermissions
 * and onTitleViewCreated before handing the wrapped tree to the superclass. The actionBar field is
 * set during that step, so setTitle, addMenuItem, getTextMenu and setTitleBarVisibility work only
 * after setContentView has run and before clearContent nulls the field.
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
 * 添加标题栏的页面基类 <br>
 */
public abstract class BaseTitleActivity extends BaseActivity {

    /**
     * Set in initTitleBar and nulled in clearContent; the title methods dereference it without a
     * null check.
     */
    private ActionBarLayout actionBar;

    private void initTitleBar(View view) {
        // The view passed in already carries this id, and findViewById matches the view itself
        // first, so this is the same container that holds the page content.
        actionBar = (ActionBarLayout) view.findViewById(R.id.layout_title_layout);
        // 返回按钮
        actionBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        actionBar.setOnActionBarMenuAction(new ActionBarLayout.OnActionBarMenuAction() {

            @Override
            public void onMenuAction(int actionId) {
                onTitleMenuAction(actionId);
            }
        });
    }

    /***
     * 标题栏菜单点击事件
     *
     * @param actionId
     */
    protected void onTitleMenuAction(int actionId) {

    }

    /***
     * 界面布局成功初始化标题
     *
     * @param layoutTitle
     */
    protected void onTitleViewCreated(ViewGroup layoutTitle) {

    }

    protected void onSearchAction(String inputWord) {
    }

    /***
     * 添加按钮
     *
     * @param resId
     * @return
     */
    protected View addMenuItem(int resId) {
        actionBar.addMenu(resId);

        return null;
    }

    /***
     * 获取右侧文本
     *
     * @param resId
     * @return
     */
    protected TextView getTextMenu(int resId) {
        return actionBar.getTextMenu(resId);
    }

    protected void setTitleBarVisibility(int visibility) {
        // Only the layout_title child is hidden, so the page content inside the action bar stays
        // in place.
        View titleView = actionBar.findViewById(R.id.layout_title);
        titleView.setVisibility(visibility);
    }

    /***
     * 由子类实现，标题栏初始化后调用
     */
    protected abstract void checkPermissions();

    /***
     * 返回按钮点击
     */
    protected void onBackClick() {
        this.finish();
    }

    protected boolean showBackIcon() {

        return true;
    }

    @Override protected void clearContent() {
        if (actionBar != null) {
            // Removing all children also drops the page content view that setContentView added to
            // this container.
            actionBar.removeAllViews();
            actionBar = null;
        }
        super.clearContent();
    }

    @Override
    public void setContentView(int layoutResID) {
        View view = LayoutInflaterUtils.inflateView(this, layoutResID);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        ViewGroup layoutTitle = (ViewGroup) LayoutInflaterUtils.inflateView(this, R.layout.layout_title);
        LinearLayout titleLayout = (LinearLayout) layoutTitle.findViewById(R.id.layout_title_layout);

        titleLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The title bar is wired before checkPermissions runs, so subclasses can call setTitle
        // from that hook.
        initTitleBar(titleLayout);

        checkPermissions();

        // 渲染标题视图完成
        onTitleViewCreated(layoutTitle);
        super.setContentView(layoutTitle);
    }

    @Override public void setTitle(int titleId) {
        actionBar.setTitle(titleId);
        // The back icon's visibility is reapplied from showBackIcon on each title change, so a
        // subclass that returns false hides it.
        actionBar.showBackIcon(showBackIcon() ? View.VISIBLE : View.GONE);
    }

    @Override public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
        actionBar.showBackIcon(showBackIcon() ? View.VISIBLE : View.GONE);
    }

    static class SearchActionListener implements ActionBarLayout.OnSearchMenuAction {
        BaseTitleActivity activity;

        @Override
        public void onSearchAction(String inputWord) {
            activity.onSearchAction(inputWord);
        }
    }
}
