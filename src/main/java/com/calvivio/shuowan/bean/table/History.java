package com.calvivio.shuowan.bean.table;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史，一个关键字一行(DBTool.addHistoryData 先删同关键字的旧行)。id is the LitePal row key.
 */
public class History extends DataSupport {
    private int id;
    private String keyword;
    private long date; //搜索时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
