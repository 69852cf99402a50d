/*
 * Provides a title bar with a back icon, an optional search box and a row of menu items, whose
 * child views are found in onFinishInflate. attachToActivity wraps an activity's existing content
 * inside the bar. Menus are added by resource id, where a string gives a text item and a drawable
 * or mipmap gives an icon item, or as ready-made views. They are kept in mMenuItems by id, and
 * clicks are reported by id through OnActionBarMenuAction. Each change to the back icon or the
 * menu count reruns updateTitleMargin so the title stays centered. After onActivityDestory the
 * view fields are null, so most methods must not be called.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.IMMUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.utils.ViewUtils;

public class ActionBarLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private TextView mTitleTv;
    private ImageView mBackIcon;
    private LinearLayout mMenuLayout;

    private ViewGroup mSearchInputLayout;
    private EditText mSearchInputView;
    private ImageView mClearView;

    /**
     * Maps each menu id to the view added to mMenuLayout; update, remove and getTextMenu find
     * items through it.
     */
    private SparseArray<View> mMenuItems = new SparseArray<View>();

    private OnActionBarMenuAction mAction = null;

    public interface OnActionBarMenuAction {
        public void onMenuAction(int menuId);
    }

    public interface OnSearchMenuAction {
        public void onSearchAction(String key);
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // makes the title bar consume click events
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing
            }
        });

        // Registers with the observer so onActivityDestory runs when the activity is destroyed.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public void setOnActionBarMenuAction(OnActionBarMenuAction mAction) {
        this.mAction = mAction;
    }

    private void initView(View rootView) {
        mTitleTv = (TextView) rootView.findViewById(R.id.layout_title_title);
        mBackIcon = (ImageView) rootView.findViewById(R.id.layout_title_back);
        mMenuLayout = (LinearLayout) rootView.findViewById(R.id.layout_title_menu);

        mSearchInputLayout = (ViewGroup) rootView.findViewById(R.id.layout_search_input_layout);
        mSearchInputView = (EditText) rootView.findViewById(R.id.layout_search_input);
        mClearView = (ImageView) rootView.findViewById(R.id.layout_search_input_clear);

        // The clear button is wired only when the inflated layout contains one.
        ViewUtils viewUtils = new ViewUtils();
        if (mClearView != null) {
            viewUtils.setClearInputAction(mClearView, mSearchInputView);
            viewUtils.setShowClearViewAction(mClearView, mSearchInputView);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView(this);
    }

    /**
     * Must run after the activity's content view is set, because child 0 of the content frame is
     * moved inside this bar and the bar takes its place.
     */
    public void attachToActivity(Activity activity) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View origin = content.getChildAt(0);
        content.removeView(origin);
        this.attachView(origin);
        content.addView(this);
    }

    /**
     * addView appends, so the wrapped content comes after the bar's own inflated children.
     */
    public void attachView(View view) {
        this.addView(view);
    }

    /**
     * 设置搜索提示, 提示为空时隐藏搜索框
     */
    public void setSearchHint(String hintKey) {
        mSearchInputView.setHint(hintKey);
        // TextUtils.isEmpty is also true for null, so a null hint hides the box too.
        mSearchInputLayout.setVisibility(TextUtils.isEmpty(hintKey) ? ViewGroup.GONE : ViewGroup.VISIBLE);
    }

    public void showSearchIMM() {
        // The focus flags are set first because requestFocus does nothing on a view that cannot
        // take focus, for example one left unfocused by the touch handler in setSearchLayoutClick.
        mSearchInputView.setFocusable(true);
        mSearchInputView.setFocusableInTouchMode(true);
        mSearchInputView.requestFocus();
        IMMUtils.showSoftInput(getContext(), mSearchInputView);
    }

    public void setSearchMenuAction(final OnSearchMenuAction searchMenuAction) {
        // Only the search action from the keyboard is handled; returning false for empty text or a
        // missing callback lets the editor apply its default handling.
        mSearchInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = mSearchInputView.getText().toString();
                    if (TextUtils.isEmpty(str)) {
                        return false;
                    }
                    if (searchMenuAction == null) {
                        return false;
                    }
                    searchMenuAction.onSearchAction(str);
                    return true;
                }
                return false;
            }
        });
    }

    public void setSearchLayoutClick(OnClickListener clickListener) {
        mSearchInputLayout.setOnClickListener(clickListener);
        // Each touch is consumed and focus is cleared, so the field never starts editing; a finger
        // lift forwards a click to the surrounding layout, which makes the box act as a button.
        mSearchInputView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mSearchInputLayout.performClick();
                }
                mSearchInputView.clearFocus();
                return true;
            }
        });
    }

    public void clearSearchText() {
        mSearchInputView.getText().clear();
    }

    public void setSearchCursorPosition(int position) {
        Editable etext = mSearchInputView.getEditableText();
        // The position must lie between 0 and the current text length.
        Selection.setSelection(etext, position);
    }

    public String getSearchKeyword() {
        // Returns an empty string once onActivityDestory has cleared the field.
        return mSearchInputView != null ? mSearchInputView.getText().toString() : "";
    }

    public void setSearchTextChangeListener(TextWatcher searchKeyword) {
        if (mSearchInputView != null) {
            // Watchers add up: each call adds another one and does not replace the earlier ones.
            mSearchInputView.addTextChangedListener(searchKeyword);
        }
    }

    public void setSearchText(String keyword) {
        mSearchInputView.setText(keyword);
    }

    /**
     * Adds a view built by the caller; reusing an id overwrites the map entry but leaves the
     * earlier view in the row.
     */
    public void addMenu(final int viewId, View view) {
        mMenuItems.put(viewId, view);
        mMenuLayout.addView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAction != null) {
                    mAction.onMenuAction(viewId);
                }
            }
        });

        updateTitleMargin();
    }

    /**
     * A call with one int resolves to addMenu(int), not to this overload; each id here goes
     * through that resource-based path.
     */
    public void addMenu(int... viewId) {
        // 依次添加Menu
        for (int id : viewId) {
            addMenu(id);
        }
    }

    /**
     * The resource type of the id picks the style. Any other type adds nothing and returns null,
     * and so does an unknown id, whose exception is caught and printed. On success it returns the
     * inner TextView or ImageView, not the clickable wrapper.
     */
    public View addMenu(final int menuId) {
        View view = null;
        try {
            String type = getResources().getResourceTypeName(menuId);
            if (type.equals("string")) {
                view = addTextMenu(getResources().getString(menuId), menuId);
            } else if (type.equals("drawable") || type.equals("mipmap")){
                view = addDrawableMenu(getResources().getDrawable(menuId), menuId);
            }

            updateTitleMargin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * The whole inflated layout is stored and made clickable so the touch area covers the item;
     * only the inner text view is returned.
     */
    private View addTextMenu(String menutitle, final int menuId) {
        View layout = LayoutInflaterUtils.inflateView(getContext(), R.layout.layout_menu_text);
        mMenuItems.put(menuId, layout);
        mMenuLayout.addView(layout);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAction != null) {
                    mAction.onMenuAction(menuId);
                }
            }
        });
        TextView menuText = (TextView) layout.findViewById(R.id.layout_menu_text);
        menuText.setText(menutitle);
        updateTitleMargin();
        return menuText;
    }

    /**
     * Same as addTextMenu, but it sets an icon and returns the inner ImageView.
     */
    private View addDrawableMenu(Drawable icon, final int menuId) {
        View layout = LayoutInflaterUtils.inflateView(getContext(), R.layout.layout_menu_icon);
        mMenuItems.put(menuId, layout);
        mMenuLayout.addView(layout);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAction != null) {
                    mAction.onMenuAction(menuId);
                }
            }
        });
        ImageView menuIcon = (ImageView) layout.findViewById(R.id.layout_menu_icon);
        menuIcon.setImageDrawable(icon);
        updateTitleMargin();
        return menuIcon;
    }

    /**
     * The new item is added by resource id and appended at the end of the row, not at the old
     * position; it is skipped when newMenuId is already present.
     */
    public void updateMenuItem(int oldMenuId, int newMenuId) {
        View menuView = mMenuItems.get(oldMenuId);
        mMenuLayout.removeView(menuView);
        mMenuItems.remove(oldMenuId);

        if (mMenuItems.get(newMenuId) == null) {
            addMenu(newMenuId);
        }
    }

    public void removeMenuItem(int... menuId) {
        for (int i = 0; i < menuId.length; i++) {
            View view = mMenuItems.get(menuId[i]);
            mMenuLayout.removeView(view);
            mMenuItems.remove(menuId[i]);
        }

        updateTitleMargin();
    }

    /**
     * A single int argument resolves here rather than to the varargs overload, so this overload
     * recalculates the title margin itself.
     */
    public void removeMenuItem(int menuId) {
        View v = mMenuItems.get(menuId);
        mMenuLayout.removeView(v);
        mMenuItems.remove(menuId);

        updateTitleMargin();
    }

    /**
     * visibility is one of the View constants; the margin is recomputed because a visible back
     * icon adds width to it.
     */
    public void showBackIcon(int visibility) {
        mBackIcon.setVisibility(visibility);
        updateTitleMargin();
    }

    public void setOnBackListener(OnClickListener onBackListener) {
        // A null listener makes the icon INVISIBLE, and updateTitleMargin then leaves it out of
        // the margin.
        mBackIcon.setVisibility(onBackListener == null ? View.INVISIBLE : View.VISIBLE);
        if (mBackIcon != null) {
            mBackIcon.setOnClickListener(onBackListener);
            updateTitleMargin();
        }
    }

    /**
     * Gives both sides of the title one margin so the title stays centered between them. A visible
     * back icon alone gives 48dp. Menus replace that value rather than add to it, so two menus
     * give 96dp whether or not the back icon shows.
     */
    private void updateTitleMargin() {
        // 动态调整title的位置，避免无menu时标题不居中
        int margin = 0;

        if (mBackIcon != null && mBackIcon.getVisibility() == View.VISIBLE) {
            margin = DisplayUtils.dip2px(getContext(), 48);
        }

        // menu
        if (mMenuLayout != null) {
            int count = mMenuLayout.getChildCount();
            if (count > 0) {

                margin = DisplayUtils.dip2px(getContext(), 48 * count);
            }
        }

        // 同一个宽度，居中
        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Equal left and right margins, for example 48dp each with only the back icon, keep the
        // title's box centered in the bar.
        lp.setMargins(margin, 0, margin, 0);
        mTitleTv.setLayoutParams(lp);
    }

    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setTitle(int titleId) {
        // titleId must name a string resource, or getString throws.
        setTitle(getResources().getString(titleId));
    }

    /**
     * Returns null when the id is unknown, or when the item has no text view, such as an icon menu
     * or a caller-built view; an unknown id throws inside the try and is caught.
     */
    public TextView getTextMenu(int menuId) {
        try {
            View v = mMenuItems.get(menuId);
            return (TextView) v.findViewById(R.id.layout_menu_text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityDestory() {
        setOnClickListener(null);

        mTitleTv = null;
        mBackIcon = null;
        if (mMenuLayout != null) {
            mMenuLayout.removeAllViews();
            mMenuLayout = null;
        }
        if (mClearView != null) {
            mClearView.setOnClickListener(null);
            mClearView = null;
        }
        if (mSearchInputView != null) {
            mSearchInputView.setOnEditorActionListener(null);
            mSearchInputView = null;
        }
        if (mSearchInputLayout != null) {
            mSearchInputLayout.setOnClickListener(null);
            mSearchInputLayout.removeAllViews();
            mSearchInputLayout = null;
        }
        if (mMenuItems != null) {
            mMenuItems.clear();
            mMenuItems = null;
        }
        if (mAction != null) {
            mAction = null;
        }
    }

}
