/*
 * Pairs a History record with a selected flag. Both are public and set once when the object is
 * built.
 */
package com.calvivio.shuowan.bean;

import com.calvivio.shuowan.bean.table.History;

public class CheckHistory {
    public History mHistory;
    public boolean mIsSelected;

    public CheckHistory(History history, boolean isSelected) {
        mHistory = history;
        mIsSelected = isSelected;
    }
}
