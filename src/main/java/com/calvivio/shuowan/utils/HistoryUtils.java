package com.calvivio.shuowan.utils;

import com.calvivio.shuowan.bean.table.History;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 搜索历史查询（保存与按条数查询见 DBTool），新的在前
 */
public class HistoryUtils {

    public static List<History> getAllHistory() {
        return DataSupport.order("date desc").find(History.class);
    }

    /** 含该关键字的历史 */
    public static List<History> findByKeyword(String keyword) {
        return DataSupport.where("keyword like ?", "%" + keyword + "%").order("date desc").find(History.class);
    }

    public static void deleteKeyword(String keyword) {
        DataSupport.deleteAll(History.class, "keyword = ?", keyword);
    }
}
