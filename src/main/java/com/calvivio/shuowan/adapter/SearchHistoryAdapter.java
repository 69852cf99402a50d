package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.bean.table.History;

import java.util.List;

/**
 * 本地搜索历史列表, 一行一条记录的关键词; 点击由ListView的item点击处理
 */
public class SearchHistoryAdapter extends BaseListAdapter<History> {

    public SearchHistoryAdapter(Context context, List<History> histories) {
        super(context, histories);
    }

    @Override
    public View newView(Context context, int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, null);
        }
        return convertView;
    }

    @Override
    public void bindView(Context context, int position, View convertView) {
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mData.get(position).getKeyword());
    }
}
