/*
 * Lists suggestion strings and highlights the current search text inside each one, then reports
 * the tapped string to a listener. setTargetString changes the highlight and refreshes every
 * visible row, while bindView applies it and attaches the click handler.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.CommonHelper;

import java.util.List;

public class AdapterReminder extends BaseListAdapter<String> {
    SelectListener selectListener;
    private String targetString;
    public static int LOCAL = 0;

    public AdapterReminder(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View newView(Context context, int position, View convertView) {
        // Rows are inflated only when there is no recycled view, so bindView must set every field
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_local_history, null);
        }
        return convertView;
    }

    @Override
    public void bindView(Context context, int position, View convertView) {
        final String value = mData.get(position);
        RelativeLayout localHistory = (RelativeLayout) convertView.findViewById(R.id.layout_item_history_local);
        TextView historyText = (TextView) convertView.findViewById(R.id.search_history_local_record);
        // Passes the current target string for highlighting; it stays null until setTargetString
        // is called.
        CommonHelper.setTextMultiColor(mContext, historyText, targetString, value);
        localHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is set are ignored.
                if (selectListener != null)
                    selectListener.onItemSelected(value);
            }
        });
    }

    public interface SelectListener {
        void onItemSelected(String history);
    }

    public void setmIselect(SelectListener mIselect) {
        this.selectListener = mIselect;
    }

    /**
     * Calls notifyDataSetChanged so that rows already on screen redraw with the new highlight.
     */
    public void setTargetString(String targetString) {
        this.targetString = targetString;
        notifyDataSetChanged();
    }
}
