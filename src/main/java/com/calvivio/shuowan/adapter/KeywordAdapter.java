package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 搜索关键词列表(如热门搜索), 一行一个词; 点击由ListView的item点击处理
 */
public class KeywordAdapter extends BaseListAdapter<String> {

    public KeywordAdapter(Context context, List<String> keywords) {
        super(context, keywords);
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mData.get(position));
    }
}
