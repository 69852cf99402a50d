/*
 * Binds gift search results into rows of the shared header/list/footer adapter. Each row gets an
 * icon, name and content text, and a tap that opens the gift's detail screen. It also gets an
 * action label and background chosen from the gift's state.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftDetailBean;
import com.calvivio.shuowan.bean.GiftSearchResultBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

public class AdapterSearchResultGift extends BaseRecyclerViewAdapter<GiftSearchResultBean> {

    public AdapterSearchResultGift(Context context, ArrayList<GiftSearchResultBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates with the parent but without attaching, so the row's layout params come from the
        // RecyclerView.
        return new HolderView(LayoutInflater.from(context).inflate(R.layout.item_search_gift, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int dataIndex, final GiftSearchResultBean bean) {
        HolderView holderView = (HolderView) holder;
        GlideImageLoadUtils.displayImage(context, bean.giftIconUrl, holderView.icon, GlideImageLoadUtils.getGameIconOptions());
        holderView.nameText.setText(bean.giftName);
        holderView.contentText.setText(bean.giftContent);
        // The listener is set again on every bind, so a recycled holder always opens the gift now
        // bound to it rather than the one it showed before.
        holderView.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes to the detail screen along with a fixed false flag.
                ActivityUtils.startGiftDetailActivity(context, bean.id, false);
            }
        });
        // Every branch sets both the text and the background, so a recycled row never keeps the
        // previous gift's look. Sold-out, expired and already-received gifts all use the gray
        // button. Any other state falls through to the normal claim button.
        if (bean.giftState == GiftDetailBean.STATE_NONE)//领完了
        {
            holderView.buttonText.setText("已领完");
            holderView.buttonText.setBackgroundResource(R.drawable.bg_btn_gray);
        } else if (bean.giftState == GiftDetailBean.STATE_OVERDUE)//过期
        {
            holderView.buttonText.setText("已过期");
            holderView.buttonText.setBackgroundResource(R.drawable.bg_btn_gray);
        } else if (bean.giftState == GiftDetailBean.STATE_RECEIVED)
        {
            holderView.buttonText.setText("复制");
            holderView.buttonText.setBackgroundResource(R.drawable.bg_btn_gray);
        } else {
            holderView.buttonText.setText("领取");
            holderView.buttonText.setBackgroundResource(R.drawable.gift_get_button);
        }
    }

    public class HolderView extends RecyclerView.ViewHolder {
        LinearLayout layout, getButton;
        TextView nameText, contentText, buttonText;
        ImageView icon;

        public HolderView(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.search_gift_layout);
            icon = (ImageView) itemView.findViewById(R.id.search_giftbag_icon);
            getButton = (LinearLayout) itemView.findViewById(R.id.search_btn_get);
            buttonText = (TextView) itemView.findViewById(R.id.search_btn_get_text);
            nameText = (TextView) itemView.findViewById(R.id.search_giftbag_name);
            contentText = (TextView) itemView.findViewById(R.id.search_giftbag_content);
        }
    }
}
