/*
 * Lists the user's GiftMineBean entries, each showing icon, name, code and expiry date. The holder
 * looks up its child views once. Each bind fills those views and attaches new click listeners tied
 * to that row's bean. The copy action puts the gift code on the system clipboard and shows a
 * toast. Tapping anywhere on the row opens the gift detail screen for that gift id.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftMineBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 类描述：我的礼包
 */
public class GiftMineAdapter extends BaseRecyclerViewAdapter<GiftMineBean> {

    public GiftMineAdapter(Context context, ArrayList<GiftMineBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_mine, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, final GiftMineBean bean) {
        // A single cast serves every field access below.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The icon is loaded asynchronously through the Glide helper with the normal icon options.
        GlideImageLoadUtils.displayImage(context, bean.giftIcon, myViewHolder.iconView, GlideImageLoadUtils.getIconNormalOptions());
        myViewHolder.nameText.setText(bean.giftName);
        myViewHolder.codeText.setText(bean.giftCode);
        // The expiry label is a fixed prefix followed by giftendDate formatted by
        // CommonHelper.formatTimeMoment.
        String end = "有效期至: "+ CommonHelper.formatTimeMoment(bean.giftendDate);
        myViewHolder.timeText.setText(end);
        // A new listener is attached on every bind and captures this bind's final bean, so a
        // recycled holder copies the code of the row it currently shows.
        myViewHolder.copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the text-only android.text.ClipboardManager; setText replaces whatever
                // the clipboard held with the gift code.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(bean.giftCode);
                ToastUtils.showShortToast(context, "复制成功");
            }
        });
        myViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this row's gift id and the flag false to ActivityUtils.
                ActivityUtils.startGiftDetailActivity(context, bean.giftId, false);
            }
        });
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameText;
        TextView codeText;
        TextView timeText;
        TextView copyText;
        /**
         * This is the whole row view, kept as the tap target for opening details.
         */
        View rootView;

        public MyViewHolder(View view) {
            super(view);
            this.rootView = view;
            // Each lookup returns null if item_gift_mine lacks the id, which would fail on the
            // first bind.
            iconView = (ImageView) view.findViewById(R.id.item_gift_mine_iv_icon);
            nameText = (TextView) view.findViewById(R.id.item_gift_mine_tv_name);
            codeText = (TextView) view.findViewById(R.id.item_gift_mine_tv_code);
            timeText = (TextView) view.findViewById(R.id.item_gift_mine_tv_time);
            copyText = (TextView) view.findViewById(R.id.item_gift_mine_tv_copy);
        }
    }
}
