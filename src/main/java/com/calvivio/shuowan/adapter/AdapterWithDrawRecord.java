/*
 * Binds withdrawal records into rows of the shared header/list/footer adapter. Each row shows a
 * masked payout account, a formatted time, a state label with its own color, and the amount in
 * yuan.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.WithDrawRecordBean;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.RegularExpression;

import java.util.ArrayList;

public class AdapterWithDrawRecord extends BaseRecyclerViewAdapter<WithDrawRecordBean> {

    /**
     * Scratch fields overwritten on every bind. They hold the current record's raw account and its
     * masked form.
     */
    private String account;
    private String maskedAccount;

    public AdapterWithDrawRecord(Context context, ArrayList<WithDrawRecordBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_withdraw_record, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int dataIndex, WithDrawRecordBean bean) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        account = bean.account;
        // Type 1 is an Alipay account. Any other type is treated as a bank card.
        if (bean.type == 1) {//支付宝
            if (RegularExpression.checkCellphone(account)) {//如果是手机
                // Keeps the first three and everything from index 7 on. For an 11-digit number,
                // characters 4–7 become "****".
                maskedAccount = (account.substring(0, 3) + "****" + account.substring(7, account.length()));
            } else if (RegularExpression.checkEmail(account)) {//如果是邮箱
                String localPart = account.substring(0, account.indexOf("@"));
                String domainPart = account.substring(account.indexOf("@"), account.length());
                maskedAccount = (localPart.substring(0, 1) + "****" + localPart.substring(localPart.length() - 1, localPart.length()) + domainPart);

            } else {
                // Accounts that are neither a phone number nor an email are shown in full.
                maskedAccount = account;
            }
            myViewHolder.accountText.setText("支付宝：" + maskedAccount);
        } else {//银行卡
            // A bank card shows only its last three characters. For example, "6222000123" shows
            // "123". Three characters or fewer are shown as is.
            if (account.length() > 3)
                maskedAccount = account.substring(account.length() - 3, account.length());
            else
                maskedAccount = account;
            myViewHolder.accountText.setText(bean.bankName + "尾号" + maskedAccount);
        }
        myViewHolder.timeText.setText(CommonHelper.formatTimeMoment(bean.time));
        // Each known state sets both text and color: 1 is processing, 2 is success and 3 is
        // failure.
        if (bean.state == 1) {//处理中
            myViewHolder.stateText.setText("处理中");
            myViewHolder.stateText.setTextColor(CommonHelper.parseColor("#333333"));
        } if (bean.state == 2) {//提现成功
            myViewHolder.stateText.setText("交易成功");
            myViewHolder.stateText.setTextColor(CommonHelper.parseColor("#DD7575"));
        } if (bean.state == 3) {//提现失败
            myViewHolder.stateText.setText("交易失败");
            myViewHolder.stateText.setTextColor(CommonHelper.parseColor("#888888"));
        }
        myViewHolder.moneyText.setText(bean.money + "元");
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, accountText, stateText, moneyText;

        public MyViewHolder(View itemView) {
            super(itemView);
            accountText = (TextView) itemView.findViewById(R.id.item_withdraw_record_tv_account);
            moneyText = (TextView) itemView.findViewById(R.id.item_withdraw_record_tv_money);
            timeText = (TextView) itemView.findViewById(R.id.item_withdraw_record_tv_time);
            stateText = (TextView) itemView.findViewById(R.id.item_withdraw_record_tv_state);
        }
    }
}
