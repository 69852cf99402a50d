package com.calvivio.shuowan.sign_calender;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 日历数据管理：保存需要画背景标记的日期（签到过的日期）。
 * Dates are "yyyy-M-d" strings, e.g. "2019-12-4"; {@link DatePicker} marks the days it finds
 * here.
 */
public class DPCManager {

    private static DPCManager sManager;

    private final Set<String> DATE_CACHE = new HashSet<String>();

    public static DPCManager getInstance() {
        if (sManager == null) {
            sManager = new DPCManager();
        }
        return sManager;
    }

    public void clearnDATE_CACHE() {
        DATE_CACHE.clear();
    }

    /**
     * Adds to the dates already held.
     */
    public void setDecorBG(List<String> dates) {
        DATE_CACHE.addAll(dates);
    }

    public boolean isDecorBG(String date) {
        return DATE_CACHE.contains(date);
    }
}
