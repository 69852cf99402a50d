/*
 * Lists gold income and expense records, each row showing its content, its time formatted as
 * yyyy-MM-dd HH:mm:ss, and the gold amount with a sign and colour chosen by the record type.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BalanceOfPaymentBean;
import com.calvivio.shuowan.utils.CommonHelper;

import java.util.ArrayList;

public class AdapterBalanceOfPayment extends BaseRecyclerViewAdapter<BalanceOfPaymentBean> {


    //收入类型
    private final int incomeType = 0;
    //支出类型
    private final int expenseType = 1;


    public AdapterBalanceOfPayment(Context context, ArrayList<BalanceOfPaymentBean> beanArrayList) {
        super(context, beanArrayList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // Inflating against the parent with attachToRoot false gives the row proper layout params
        // while leaving the adding to RecyclerView.
        return new BalanceOfPayment(LayoutInflater.from(context).inflate(R.layout.item_activity_balance_of_payment_view, viewGroup, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, BalanceOfPaymentBean bean) {
        BalanceOfPayment viewHolder = (BalanceOfPayment) holder;
        viewHolder.contentText.setText(bean.content);
        viewHolder.timeText.setText(CommonHelper.formatTimeMoment(bean.time, "yyyy-MM-dd HH:mm:ss"));
        // Only type 0 counts as income; every other value, not just 1, takes the expense branch.
        // Example: type 0 and gold 30 show a green "+30", type 1 and gold 30 a red "-30".
        if (bean.type == incomeType) {
            viewHolder.goldText.setText("+" + bean.gold);
            viewHolder.goldText.setTextColor(context.getResources().getColor(R.color.lvse40bf26));
        } else {
            viewHolder.goldText.setText("-" + bean.gold);
            viewHolder.goldText.setTextColor(context.getResources().getColor(R.color.red));
        }

    }

    /**
     * Holds the three text views, looked up once per inflated row.
     */
    class BalanceOfPayment extends RecyclerView.ViewHolder {
        TextView contentText, timeText, goldText;

        public BalanceOfPayment(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.item_activity_balance_of_payment_content);
            timeText = (TextView) itemView.findViewById(R.id.item_activity_balance_of_payment_time);
            goldText = (TextView) itemView.findViewById(R.id.item_activity_balance_of_payment_gold);
        }
    }


}
