/*
 * Forwards a search from the action bar to the activity's onSearchAction. The activity field must
 * be assigned before the first callback arrives.
 */
package com.calvivio.shuowan.activities.base;

import com.calvivio.shuowan.widget.ActionBarLayout;

/**
 * 搜索菜单操作的Listener
 *
 */
class BaseFragmentTitleSearchActionListener implements ActionBarLayout.OnSearchMenuAction {
    BaseFragmentTitleActivity activity;

    @Override
    public void onSearchAction(String inputWord) {
        activity.onSearchAction(inputWord);
    }
}
