// Stand-in for LitePal's ClusterQuery: a query built by DataSupport.where()/order(), run by find().
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {
    String where;
    String[] whereArgs;
    String orderBy;
    String limit;

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        Cursor cursor = DataSupport.open(modelClass).query(DataSupport.table(modelClass), null, where, whereArgs,
                null, null, orderBy, limit);
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                list.add(DataSupport.fromRow(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
