package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.ShaiYiShaiActivitiesBean;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

/**
 * 晒一晒活动列表：首张图片、标题（有奖的加“有奖”）、简介和参与人数。点击由列表处理。
 */
public class ShaiYiShaiAdapter2 extends Adapter<ShaiYiShaiActivitiesBean> {

    public ShaiYiShaiAdapter2(Context context, List<ShaiYiShaiActivitiesBean> items) {
        super(context, items);
    }

    @Override
    public void bindView(Context context, int position, View view) {
        ShaiYiShaiActivitiesBean item = items.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.item_shaiyishai_activity_img);
        GlideImageLoadUtils.displayImage(context, item.imgs.isEmpty() ? "" : item.imgs.get(0), image, GlideImageLoadUtils.getIconNormalOptions());
        ((TextView) view.findViewById(R.id.item_shaiyishai_activity_title)).setText(item.reward ? item.title + "（有奖）" : item.title);
        ((TextView) view.findViewById(R.id.item_shaiyishai_activity_brief)).setText(item.brief);
        ((TextView) view.findViewById(R.id.item_shaiyishai_activity_partake)).setText(item.partake + "人参与");
    }

    @Override
    public View newView(Context context, int position, View view) {
        return LayoutInflaterUtils.inflateView(context, R.layout.item_shaiyishai_activity);
    }
}
