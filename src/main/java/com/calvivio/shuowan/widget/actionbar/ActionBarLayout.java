/*
 * Provides a title bar with a back button, a title, a row of menu entries and optional search
 * input views, all found by id after inflation. addMenuItem turns a string resource into a text
 * entry and a drawable or mipmap resource into an icon entry. Each entry gets a listener holding
 * its id and is recorded in menuViews. Every change to the back button or the menu count
 * recomputes the title margins so the title stays centred between them. The bar registers with
 * ActivityObserver, and onActivityDestory clears its views, listeners and map.
 */
package com.calvivio.shuowan.widget.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ActivityObserver;
import com.calvivio.shuowan.utils.DensityUtil;
import com.calvivio.shuowan.utils.SearchInputHelper;
import com.calvivio.shuowan.utils.ViewInflater;

public class ActionBarLayout extends LinearLayout implements ActivityObserver.ActivityDestroyListener {
    private ImageView backButton;
    private LinearLayout menuLayout;
    private TextView titleText;

    private ViewGroup searchLayout;
    private EditText searchInput;
    private ImageView searchClearButton;

    /**
     * Keyed by resource id; adding the same id twice replaces the map entry while both views stay
     * in menuLayout.
     */
    private SparseArray<View> menuViews = new SparseArray<>();

    OnMenuItemClickListener listener;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id);
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new ActionBarClickListener(this));
        ActivityObserver.getInstance().register(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
    }

    private View addMenuIcon(Drawable icon, int id) {
        View menu = ViewInflater.inflate(getContext(), R.layout.layout_menu_icon);
        menuViews.put(id, menu);
        menuLayout.addView(menu);
        menu.setOnClickListener(new MenuIconClickListener(this, id));
        ImageView iconView = (ImageView) menu.findViewById(R.id.layout_menu_icon);
        iconView.setImageDrawable(icon);
        updateTitleMargins();
        return iconView;
    }

    private View addMenuText(String text, int id) {
        View menu = ViewInflater.inflate(getContext(), R.layout.layout_menu_text);
        menuViews.put(id, menu);
        menuLayout.addView(menu);
        menu.setOnClickListener(new MenuTextClickListener(this, id));
        TextView textView = (TextView) menu.findViewById(R.id.layout_menu_text);
        textView.setText(text);
        updateTitleMargins();
        return textView;
    }

    /**
     * 更新title的margins 考虑backbutton以及menu item
     */
    private void updateTitleMargins() {
        // Example: back button visible with no menu gives 48dp on both sides; back visible plus 2
        // menu entries gives 96dp, because the menu value replaces the back value instead of
        // adding to it.
        int margin = 0;
        if (backButton != null && backButton.getVisibility() == VISIBLE) {
            margin = DensityUtil.dip2px(getContext(), 48.0F);
        }
        if (menuLayout != null) {
            int menuCount = menuLayout.getChildCount();
            if (menuCount > 0) {
                margin = DensityUtil.dip2px(getContext(), 48 * menuCount);
            }
        }

        // Both sides use the same margin so the title stays centred. Using RelativeLayout params
        // assumes titleText's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, 0, margin, 0);
        titleText.setLayoutParams(params);
    }

    private void bindViews(View parent) {
        // title
        titleText = (TextView) parent.findViewById(R.id.layout_title_title);
        backButton = (ImageView) parent.findViewById(R.id.layout_title_back);
        menuLayout = (LinearLayout) parent.findViewById(R.id.layout_title_menu);
        // search
        searchLayout = (ViewGroup) parent.findViewById(R.id.layout_search_input_layout);
        searchInput = (EditText) parent.findViewById(R.id.layout_search_input);
        searchClearButton = (ImageView) parent.findViewById(R.id.layout_search_input_clear);
        SearchInputHelper searchInputHelper = new SearchInputHelper();
        // Layouts without the search views leave all three fields null, and then the clear helper
        // is not bound.
        if (searchClearButton != null) {
            searchInputHelper.bindClearClick(searchClearButton, searchInput);
            searchInputHelper.bindClearVisibility(searchClearButton, searchInput);
        }
    }

    public void setBackVisibility(int visiblity) {
        backButton.setVisibility(visiblity);
        updateTitleMargins();
    }

    public void setBackClickListener(OnClickListener listener) {
        // A null listener hides the back button but keeps its space, and the margins are
        // recomputed to match the new visibility.
        backButton.setVisibility(listener == null ? INVISIBLE : VISIBLE);
        if (backButton != null) {
            backButton.setOnClickListener(listener);
            updateTitleMargins();
        }
    }

    public void setOnMenuItemClickListener(ActionBarLayout.OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
    }

    public View addMenuItem(int resId) {
        View menu = null;
        try {
            // An unknown id throws here and is caught below, returning null; other resource types
            // such as layout also return null with nothing added.
            String type = getResources().getResourceTypeName(resId);
            if (type.equals("string")) {
                menu = addMenuText(getResources().getString(resId), resId);
            } else if (type.equals("drawable") || type.equals("mipmap")) {
                menu = addMenuIcon(getResources().getDrawable(resId), resId);
            }
            updateTitleMargins();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menu;
    }

    @Override
    public void onActivityDestory() {
        // After this the title, back and menu fields are null, so the setters and addMenuItem must
        // not be called again.
        setOnClickListener(null);
        titleText = null;
        backButton = null;
        if (menuLayout != null) {
            menuLayout.removeAllViews();
            menuLayout = null;
        }

        if (searchClearButton != null) {
            searchClearButton.setOnClickListener(null);
            searchClearButton = null;
        }
        if (searchInput != null) {
            searchInput.setOnEditorActionListener(null);
            searchInput = null;
        }
        if (searchLayout != null) {
            searchLayout.setOnClickListener(null);
            searchLayout.removeAllViews();
            searchLayout = null;
        }
        if (menuViews != null) {
            menuViews.clear();
            menuViews = null;
        }
        listener = null;
    }

    public void setSearchCursorPosition(int position) {
        Editable editable = searchInput.getEditableText();
        // The position must lie between 0 and the current text length, and it needs a layout that
        // has the search input.
        Selection.setSelection(editable, position);
    }

    /**
     * Resolves the string resource and sets it through setTitleText.
     */
    public void setTitle(int resId) {
        setTitleText(getResources().getString(resId));
    }
}
