package com.calvivio.shuowan.activities.base;

import com.calvivio.shuowan.widget.ActionBarLayout;

/**
 * Forwards search-menu actions to onSearchAction; activity must be assigned before any search
 * arrives.
 */
class BaseTitleActivity$3 implements ActionBarLayout.OnSearchMenuAction {
    BaseTitleActivity activity;

    @Override
    public void onSearchAction(String url) {
        activity.onSearchAction(url);
    }
}
