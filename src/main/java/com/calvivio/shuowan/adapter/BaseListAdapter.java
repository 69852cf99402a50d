package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list: newView gives the row (reusing convertView when it can) and
 * bindView fills it.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;

    public BaseListAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract View newView(Context context, int position, View convertView);

    public abstract void bindView(Context context, int position, View convertView);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = newView(mContext, position, convertView);
        bindView(mContext, position, view);
        return view;
    }
}
