/*
 * Shows a list of shared gifts with the same slide-to-clear rows as the game list. Every created
 * holder is kept in shareHolders, so openItemAnimation and closeItemAnimation can switch
 * animationMode and animate all of them, and bindViewHolder reapplies the current mode to each
 * recycled row. The text and background of each row's action button are chosen from the gift's
 * state. A row tap opens the gift detail screen and tells it whether the gift is in STATE_TAOHAO;
 * a clear tap hands the gift id and the current adapter position to the removal listener.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.widget.ShareGiftLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareGiftAdapter extends BaseRecyclerViewAdapter<GiftSimpleBean> {

    public static final int NORMAL = 1000;
    public static final int SLIDE = 2000;
    /**
     * Either NORMAL or SLIDE. bind() and the clear button visibility both read it on every bind.
     */
    private int animationMode = NORMAL;

    /**
     * Holders are added in createViewHolder and not removed here, so the mode switch methods reach
     * every holder created so far, bound or not.
     */
    private List<MyShare> shareHolders = new ArrayList<>();

    /**
     * Static and shared by all instances. Each constructor call replaces it, so every instance
     * reports clear taps to the latest listener.
     */
    public static CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener = null;

    public ShareGiftAdapter(Context context, ArrayList<GiftSimpleBean> infos, CollectArticleAdapter.OnClickRemovedListener OnClickRemovedListenerictionary) {
        super(context, infos);
        mOnClickRemovedListener = OnClickRemovedListenerictionary;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        MyShare holder = new MyShare(LayoutInflater.from(context).inflate(R.layout.item_my_share_gift, parent, false));
        shareHolders.add(holder);
        return holder;
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, int itemViewType, final GiftSimpleBean item) {
        final MyShare share = (MyShare) holder;
        // Applies the current mode to the layout first, so a holder recycled after a switch shows
        // the right open or closed state.
        share.bind();
        // Hidden in NORMAL mode and shown in any other mode, which in practice is SLIDE.
        share.clearButton.setVisibility(animationMode == NORMAL ? View.GONE : View.VISIBLE);
        GlideImageLoadUtils.displayImage(context, item.giftIcon, share.giftIcon, GlideImageLoadUtils.getIconNormalOptions());
        share.nameView.setText(item.giftName);
        share.contentView.setText(item.giftContent);

        // Only these five states set the button. A state outside them leaves whatever text and
        // background the recycled holder last showed. The available, received and taohao states
        // use gift_get_button; the overdue and none states use gift_cannot_get_button.
        switch (item.state) {
            case GiftSimpleBean.STATE_AVAILABLE:
                share.getButton.setText("领取");
                share.getButton.setBackgroundResource(R.drawable.gift_get_button);
                break;
            case GiftSimpleBean.STATE_RECEIVED:
                share.getButton.setText("复制");
                share.getButton.setBackgroundResource(R.drawable.gift_get_button);
                break;
            case GiftSimpleBean.STATE_OVERDUE:
                share.getButton.setText("已过期");
                share.getButton.setBackgroundResource(R.drawable.gift_cannot_get_button);
                break;
            case GiftSimpleBean.STATE_NONE:
                share.getButton.setText("已领完");
                share.getButton.setBackgroundResource(R.drawable.gift_cannot_get_button);
                break;
            case GiftSimpleBean.STATE_TAOHAO:
                share.getButton.setText("淘号");
                share.getButton.setBackgroundResource(R.drawable.gift_get_button);
                break;
        }

        share.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps so only one removal request is sent. Only openItemAnimation
                // makes the button clickable again.
                share.clearButton.setClickable(false);
                // Uses the adapter position at tap time because earlier removals can shift rows.
                // It may be RecyclerView.NO_POSITION (-1) during a pending layout update.
                ShareGiftAdapter.mOnClickRemovedListener.onGetCollectId(share.clearButton, item.giftId, holder.getAdapterPosition());
            }
        });
        share.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is true only for STATE_TAOHAO, so the detail screen learns the state
                // only as a yes/no.
                ActivityUtils.startGiftDetailActivity(context, item.giftId, item.state == GiftSimpleBean.STATE_TAOHAO);
            }
        });
    }

    /**
     * Sets NORMAL, disables every created clear button and runs each layout's closing animation.
     */
    public void closeItemAnimation() {
        animationMode = NORMAL;
        for (MyShare holder : shareHolders) {
            holder.clearButton.setClickable(false);
            holder.closeItemAnimation();
        }
    }

    /**
     * Sets SLIDE, re-enables every created clear button and runs each layout's opening animation.
     */
    public void openItemAnimation() {
        animationMode = SLIDE;
        for (MyShare holder : shareHolders) {
            holder.clearButton.setClickable(true);
            holder.openItemAnimation();
        }
    }

    /**
     * A non-static inner class, so bind() reads the adapter's live animationMode.
     */
    private class MyShare extends RecyclerView.ViewHolder {
        ShareGiftLayout layout;
        ImageView clearButton;
        ImageView giftIcon;
        TextView nameView;
        TextView contentView;
        TextView getButton;

        public MyShare(View view) {
            super(view);
            layout = (ShareGiftLayout) view.findViewById(R.id.item_my_share_gift_layout_root);
            clearButton = (ImageView) view.findViewById(R.id.item_my_share_gift_clear);
            giftIcon = (ImageView) view.findViewById(R.id.item_my_share_gift_iv_icon);
            nameView = (TextView) view.findViewById(R.id.item_my_share_gift_tv_name);
            contentView = (TextView) view.findViewById(R.id.item_my_share_gift_tv_content);
            getButton = (TextView) view.findViewById(R.id.item_my_share_gift_tv_get);

        }

        /**
         * Sets the state directly without animation. It does nothing if animationMode holds
         * neither constant.
         */
        public void bind() {
            switch (animationMode) {
                case NORMAL:
                    layout.close();
                    break;
                case SLIDE:
                    layout.open();
                    break;
            }
        }

        public void closeItemAnimation() {
            layout.closeAnimation();
        }

        public void openItemAnimation() {
            layout.openAnimation();
        }
    }
}
