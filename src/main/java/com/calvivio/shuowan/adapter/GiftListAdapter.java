package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.find.GiftContentActivity;
import com.calvivio.shuowan.bean.GiftListBean;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

/**
 * 礼包专区列表：图标、名称、内容、剩余进度和领取按钮。领取交给 listener，点击行打开礼包详情。
 * A gift already got (isGet 1 or 2) or expired shows the "已领取" part instead of the progress.
 */
public class GiftListAdapter extends Adapter<GiftListBean> {

    public interface GiftListListener {
        void onGetGift(GiftListBean gift, LinearLayout topLayout, LinearLayout bottomLayout, int position,
                       TextView getButton, ProgressBar progressBar, TextView remainingText);
    }

    private GiftListListener listener;

    public GiftListAdapter(Context context, List<GiftListBean> items, GiftListListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void bindView(final Context context, final int position, View view) {
        final GiftListBean gift = items.get(position);
        GlideImageLoadUtils.displayImage(context, gift.logo, (ImageView) view.findViewById(R.id.item_gift_zone_icon), GlideImageLoadUtils.getGameIconOptions());
        ((TextView) view.findViewById(R.id.item_gift_zone_name)).setText(gift.name);
        ((TextView) view.findViewById(R.id.item_gift_zone_content)).setText(gift.giftContent);
        final LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.item_gift_zone_top);
        final LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.item_gift_zone_bottom);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.item_gift_zone_progress);
        final TextView remainingText = (TextView) view.findViewById(R.id.item_gift_zone_remaining);
        final TextView getButton = (TextView) view.findViewById(R.id.item_gift_zone_get);
        progressBar.setProgress(CommonHelper.string2Int(gift.progress.replace("%", "")));
        remainingText.setText("剩余" + gift.remaining);
        boolean open = gift.isGet == 0 && gift.isExpired == 0;
        topLayout.setVisibility(open ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(open ? View.GONE : View.VISIBLE);
        getButton.setVisibility(open ? View.VISIBLE : View.GONE);
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGetGift(gift, topLayout, bottomLayout, position, getButton, progressBar, remainingText);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GiftContentActivity.class);
                intent.putExtra("giftid", gift.id);
                intent.putExtra("flag", GiftContentActivity.GIFI_ZONE);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public View newView(Context context, int position, View view) {
        return LayoutInflaterUtils.inflateView(context, R.layout.item_gift_zone);
    }
}
