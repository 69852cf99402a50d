package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calvivio.shuowan.bean.CheckHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 可勾选的搜索历史列表, 一行一个带关键词的勾选框; 勾选变化时把勾选数告诉监听者
 */
public class CheckHistoryAdapter extends BaseListAdapter<CheckHistory> {

    public interface OnCheckChangeListener {
        void onCheckChanged(int checkedCount);
    }

    private OnCheckChangeListener listener;

    public CheckHistoryAdapter(Context context, List<CheckHistory> histories, OnCheckChangeListener listener) {
        super(context, histories);
        this.listener = listener;
    }

    /**
     * 勾选记录的id(字符串), 按列表顺序
     */
    public List<String> getCheckedItems() {
        List<String> ids = new ArrayList<String>();
        for (CheckHistory history : mData) {
            if (history.mIsSelected) {
                ids.add(String.valueOf(history.mHistory.getId()));
            }
        }
        return ids;
    }

    @Override
    public View newView(Context context, int position, View convertView) {
        return convertView != null ? convertView : new CheckBox(mContext);
    }

    @Override
    public void bindView(Context context, int position, View convertView) {
        final CheckHistory history = mData.get(position);
        CheckBox box = (CheckBox) convertView;
        box.setOnCheckedChangeListener(null);
        box.setText(history.mHistory.getKeyword());
        box.setChecked(history.mIsSelected);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                history.mIsSelected = checked;
                if (listener != null) {
                    listener.onCheckChanged(getCheckedItems().size());
                }
            }
        });
    }
}
