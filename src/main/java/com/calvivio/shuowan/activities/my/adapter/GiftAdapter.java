package com.calvivio.shuowan.activities.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.Adapter;
import com.calvivio.shuowan.bean.HOTGift;
import com.calvivio.shuowan.bean.MyGift;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

/**
 * 兑换商城的商品格子（HOTGift：图片、名称、所需金币）与我的订单（MyGift：图片、名称、兑换时间）共用的列表。
 */
public class GiftAdapter extends Adapter<Object> {

    @SuppressWarnings("unchecked")
    public GiftAdapter(Context context, List<?> items) {
        super(context, (List<Object>) items);
    }

    @Override
    public void bindView(Context context, int position, View view) {
        Object item = items.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.item_convertibility_gift_img);
        TextView name = (TextView) view.findViewById(R.id.item_convertibility_gift_name);
        TextView info = (TextView) view.findViewById(R.id.item_convertibility_gift_info);
        if (item instanceof HOTGift) {
            HOTGift gift = (HOTGift) item;
            GlideImageLoadUtils.displayImage(context, gift.img, image, GlideImageLoadUtils.getIconNormalOptions());
            name.setText(gift.name);
            info.setText(gift.score + "金币");
        } else {
            MyGift gift = (MyGift) item;
            GlideImageLoadUtils.displayImage(context, gift.img, image, GlideImageLoadUtils.getIconNormalOptions());
            name.setText(gift.name);
            info.setText(CommonHelper.timet(gift.addtime));
        }
    }

    @Override
    public View newView(Context context, int position, View view) {
        return LayoutInflaterUtils.inflateView(context, R.layout.item_convertibility_gift);
    }
}
