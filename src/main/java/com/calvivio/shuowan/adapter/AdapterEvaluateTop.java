/*
 * Shows evaluation sections as rows of a classify heading above content that arrives as HTML and
 * is turned into styled text with HtmlTextUtil.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.EvaluateDetailTopListBean;
import com.calvivio.shuowan.utils.HtmlTextUtil;

import java.util.ArrayList;

/**
 * 评测adapter
 */
public class AdapterEvaluateTop extends BaseRecyclerViewAdapter<EvaluateDetailTopListBean> {

    public AdapterEvaluateTop(Context context, ArrayList<EvaluateDetailTopListBean> listBeans) {
        super(context, listBeans);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_evaluate_top, viewGroup, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, EvaluateDetailTopListBean listBean) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.classifyText.setText(listBean.classify);
        // The raw HTML is converted rather than set directly so tags render as formatting; the
        // target TextView and the number 15 are passed to the converter too.
        viewHolder.contentView.setText(HtmlTextUtil.html2Spanned(listBean.content, context, viewHolder.contentView, 15));
    }

    /**
     * Private holder; both views are found once when the row is inflated.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView classifyText;
        TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            classifyText = (TextView) itemView.findViewById(R.id.item_evaluate_content_tv_name);
            contentView = (TextView) itemView.findViewById(R.id.item_evaluate_content_web);

        }
    }

}
