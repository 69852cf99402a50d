/*
 * Fills a RecyclerView with saved receiving addresses through the createViewHolder and
 * bindViewHolder hooks of BaseRecyclerViewAdapter, one item_address row per Address. Each row
 * shows name, phone and address, with an icon that marks the default address. Tapping the default
 * area hands the address to the registered OnAddressClickListener, the edit area opens
 * ReceivingAddressActivity for a result, and the delete area opens a DeleteAddressDialog for that
 * position. Whether a whole row is tappable, and where it leads, depends on activityId and type,
 * so setActivitId and setType have to be called before rows are bound.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseActivity;
import com.calvivio.shuowan.activities.my.ReceivingAddressActivity;
import com.calvivio.shuowan.bean.Address;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.ArrayList;

/**
 * 收货地址adapter
 *
 */

public class AdapterAddress extends BaseRecyclerViewAdapter<Address> {

    /**
     * Value of Address.get_default() that marks the default address; any other value, null
     * included, shows the unchecked icon.
     */
    public final String DEFAULT = "1";
    /**
     * When non-empty, whole-row taps forward the chosen address together with this id; when null
     * or empty, only types 2 and 3 make rows tappable.
     */
    private String activityId;
    /**
     * Row-tap target: with an activityId, 0 opens my-join and 1 goods details; without one, 2
     * opens my-winning and 3 the lucky lottery. Defaults to 0.
     */
    private int type;

    public AdapterAddress(Context context, ArrayList<Address> addressArrayList) {
        super(context, addressArrayList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // The holder casts the inflated root to LinearLayout, so item_address must have a
        // LinearLayout root.
        return new AddressViewHolder(LayoutInflaterUtils.inflateView(context, R.layout.item_address));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, final Address address) {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        viewHolder.nameText.setText(address.getRealname());
        viewHolder.phoneText.setText(address.getMobile());
        viewHolder.addressText.setText(address.getAddress());
        // Calling equals on the constant keeps a null default flag from throwing.
        if (DEFAULT.equals(address.get_default())) {
            viewHolder.defaultImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.address_true));
        } else {
            viewHolder.defaultImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.address_false));
        }
        // Listeners are set again on every bind and capture this row's address, so a recycled
        // holder reports the item it now shows.
        viewHolder.defaultLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Taps on the default area do nothing until setOnAddressClickListener has been
                // called.
                if (clickListener != null) {
                    clickListener.setDefaultAddress(address.getId(), address.getRealname(), address.getMobile(), address.address);
                }
            }
        });
        viewHolder.editLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The context is cast to BaseActivity, so this adapter must be built with a
                // BaseActivity or the tap throws ClassCastException; the edit result returns to
                // that activity with request code 0.
                Intent intent = new Intent(context, ReceivingAddressActivity.class);
                intent.putExtra("id", address.getId());
                intent.putExtra("flag", "1");
                intent.putExtra("name", address.getRealname());
                intent.putExtra("phone", address.getMobile());
                intent.putExtra("address", address.getAddress());
                ((BaseActivity) context).startActivityForResult(intent, 0);
            }
        });
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog receives this adapter and the row position; its title is set after
                // show().
                DeleteAddressDialog dialog = new DeleteAddressDialog(AdapterAddress.this, position, context, "你确定要删除本条信息?");
                dialog.show();
                dialog.setTitleText("提示");
            }
        });
        // activityId is checked when the row is bound, but type is read inside the listener, so a
        // later setType changes where an already bound row leads.
        if (!TextUtils.isEmpty(activityId)) {
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0) {
                        ActivityUtils.startToMyJoinActivity(context, address, activityId);
                    } else if (1 == type) {
                        ActivityUtils.startToGoodsDetailsActivity(context, address, activityId);
                    }
                }
            });
        } else if ((2 == type) || (3 == type)) {
            // Reached only when activityId is null or empty.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (3 == type) {
                        ActivityUtils.startLuckyLotteryActivity(context, address);
                    }

                    if (2 == type) {
                        ActivityUtils.startToMyWinningActivity(context, address);
                    }
                }
            });
        }

    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView nameText, phoneText, addressText;
        ImageView defaultImage;
        RelativeLayout editLayout, deleteLayout, defaultLayout;

        public AddressViewHolder(View itemView) {
            super(itemView);
            // The row root itself is the tap target for the whole item.
            itemLayout = (LinearLayout) itemView;
            nameText = (TextView) itemView.findViewById(R.id.item_address_name);
            phoneText = (TextView) itemView.findViewById(R.id.item_address_phone);
            addressText = (TextView) itemView.findViewById(R.id.item_address_address);
            defaultImage = (ImageView) itemView.findViewById(R.id.item_img);
            editLayout = (RelativeLayout) itemView.findViewById(R.id.item_address_compile);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.item_address_delet);
            defaultLayout = (RelativeLayout) itemView.findViewById(R.id.item_address_default);
        }
    }

    OnAddressClickListener clickListener;

    /**
     * Held in one field; a later call replaces the earlier listener.
     */
    public void setOnAddressClickListener(OnAddressClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnAddressClickListener {

        /**
         * 删除收货地址
         *
         * @param id 收货地址id
         */
        void deleteAddress(String id);

        /**
         * 设置默认收货地址
         *
         * @param id 收货地址id
         */
        void setDefaultAddress(String id, String name, String phone, String address);
    }

    /**
     * Read at bind time, so rows already on screen keep their tap behaviour until they are bound
     * again.
     */
    public void setActivitId(String activitId) {
        this.activityId = activitId;
    }

    public void setType(int type) {
        this.type = type;
    }

}
