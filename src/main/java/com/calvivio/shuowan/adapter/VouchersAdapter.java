/*
 * Binds VouchersBean items into rows whose icon is picked from four images by the voucher sum and
 * whose action button depends on the voucher state. A usable voucher's button opens the game's
 * installed app or its detail page. A voucher in any unmatched state posts an activation request,
 * and used or expired ones get no click action. Activation shows a loading dialog on the hosting
 * BaseActivity. On success it marks the bean usable in place and rebinds just that row, so the
 * button switches to the use action without reloading the list.
 */
package com.calvivio.shuowan.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseActivity;
import com.calvivio.shuowan.bean.VouchersBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolActivatedVouchers;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Rows are created and bound through the BaseRecyclerViewAdapter hooks; the context field used
 * throughout is inherited from that base class, which receives it in the constructor.
 */
public class VouchersAdapter extends BaseRecyclerViewAdapter<VouchersBean> {

    /**
     * Each activateVoucher call replaces this with a new request just before posting it.
     */
    private ProtocolActivatedVouchers activateRequest;

    public VouchersAdapter(Context context, ArrayList<VouchersBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new VouchersViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vouchers_list, parent, false));
    }

    /**
     * Each state branch below sets the button text, background and click listener together,
     * because holders are recycled and any value left unset would carry over from the row
     * previously bound to this holder.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, final int position, final int viewType, final VouchersBean voucher) {
        VouchersViewHolder vouchersViewHolder = ((VouchersViewHolder) holder);
        vouchersViewHolder.name.setText(voucher.name);
        vouchersViewHolder.info.setText(voucher.info);

        // Tiers include their upper bound: a sum of 10 gets vouchers_one, 50 gets vouchers_two,
        // 100 gets vouchers_three, and anything above 100 or at zero or below falls to
        // vouchers_four.
        if (voucher.sum > 0 && voucher.sum <= 10) {
            vouchersViewHolder.icon.setImageResource(R.mipmap.vouchers_one);
            vouchersViewHolder.sum.setText(voucher.sum+"");
        } else if (voucher.sum > 10 && voucher.sum <= 50) {
            vouchersViewHolder.icon.setImageResource(R.mipmap.vouchers_two);
            vouchersViewHolder.sum.setText(voucher.sum+"");
        } else if (voucher.sum > 50 && voucher.sum <= 100) {
            vouchersViewHolder.icon.setImageResource(R.mipmap.vouchers_three);
            vouchersViewHolder.sum.setText(voucher.sum+"");
        } else {
            vouchersViewHolder.icon.setImageResource(R.mipmap.vouchers_four);
            vouchersViewHolder.sum.setText(voucher.sum+"");
        }
        // Only STATE_CAN_USE, STATE_ALREADY_USE and STATE_ALREADY_EXPIRED are matched; every other
        // state value is shown as not activated and made clickable for activation.
        if (voucher.state == VouchersBean.STATE_CAN_USE) {
            vouchersViewHolder.getButton.setText("立即使用");
            vouchersViewHolder.getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launches the game's package when it is installed, otherwise opens the game
                    // detail page for the voucher's gameId.
                    if (CommonHelper.isInstalledPackage(context, voucher.pkgName)) {
                        CommonHelper.openApp(context, voucher.pkgName, voucher.gameId);
                    } else {
                        ActivityUtils.startNormalGameDetailActivity(context, null, voucher.gameId);
                    }
                }
            });
            vouchersViewHolder.getButton.setBackgroundResource(R.drawable.gift_get_button);
        } else if (VouchersBean.STATE_ALREADY_USE == voucher.state) {
            vouchersViewHolder.getButton.setText("已使用");
            vouchersViewHolder.getButton.setBackgroundResource(R.drawable.gift_cannot_get_button);
            // Clearing the listener stops a recycled holder from keeping the click action of a
            // usable or unactivated row it showed before.
            vouchersViewHolder.getButton.setOnClickListener(null);
        } else if (VouchersBean.STATE_ALREADY_EXPIRED == voucher.state) {
            vouchersViewHolder.getButton.setText("已过期");
            vouchersViewHolder.getButton.setBackgroundResource(R.drawable.gift_cannot_get_button);
            vouchersViewHolder.getButton.setOnClickListener(null);
        } else {
            vouchersViewHolder.getButton.setText("未激活");
            vouchersViewHolder.getButton.setBackgroundResource(R.drawable.gift_get_button);
            vouchersViewHolder.getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured when this row was bound, and the success
                    // callback uses it to refresh that row.
                    activateVoucher(voucher, position);
                }
            });
        }
    }

    /**
     * Requires context to be a BaseActivity, since it is cast to show the loading dialog here and
     * to close it in either callback.
     */
    private void activateVoucher(final VouchersBean voucher, final int position) {
        ((BaseActivity) context).showDloLoading("正在激活,请稍等");

        activateRequest = new ProtocolActivatedVouchers(context, voucher.id, new ProtocolBase.IProtocolListener() {

            @Override
            public void onFailure(int state_code, String errDesc) {
                // Returns early when the hosting activity is finishing, so no dialog or toast is
                // touched on a closing screen.
                if (null == context || ((Activity) context).isFinishing()) {
                    return;
                }
                ((BaseActivity) context).closeDlgLoading();
                ToastUtils.showShortToast(context, errDesc);
            }

            @Override
            public void onSuccess(Object resultObj) {
                if (null == context || ((Activity) context).isFinishing()) {
                    return;
                }
                ((BaseActivity) context).closeDlgLoading();
                // The success result is cast to a KeyValuePair whose second value is the message
                // text to toast; any other result type throws ClassCastException.
                KeyValuePair keyValuePair = (KeyValuePair) resultObj;
                ToastUtils.showShortToast(context, (String) keyValuePair.second);
                // Setting the state to STATE_CAN_USE and calling notifyItemChanged rebinds the
                // row, so it falls into the usable branch without a refetch.
                voucher.state = VouchersBean.STATE_CAN_USE;
                notifyItemChanged(position);
            }
        });
        // Nothing is sent until postRequest; the callbacks above run when the request answers.
        activateRequest.postRequest();
    }

    /**
     * Caches the five row views looked up once per inflated item layout.
     */
    private class VouchersViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView sum;
        TextView name;
        TextView info;
        TextView getButton;

        public VouchersViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_vouchers_list_icon);
            sum = (TextView) itemView.findViewById(R.id.item_vouchers_list_sum);
            name = (TextView) itemView.findViewById(R.id.item_vouchers_list_name);
            info = (TextView) itemView.findViewById(R.id.item_vouchers_list_info);
            getButton = (TextView) itemView.findViewById(R.id.item_vouchers_list_tv_get);
        }
    }
}
