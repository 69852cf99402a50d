package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.ShaiYiShaiCommentBean;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

/**
 * 晒一晒评论列表：头像、昵称、时间和内容。
 */
public class ShaiYiShaiCommentAdapter extends Adapter<ShaiYiShaiCommentBean> {

    public ShaiYiShaiCommentAdapter(Context context, List<ShaiYiShaiCommentBean> items) {
        super(context, items);
    }

    @Override
    public void bindView(Context context, int position, View view) {
        ShaiYiShaiCommentBean item = items.get(position);
        GlideImageLoadUtils.displayCircleImage(context, item.userIcon, (ImageView) view.findViewById(R.id.item_shaiyishai_comment_icon), 0, 0, GlideImageLoadUtils.getUserNormalOptions());
        ((TextView) view.findViewById(R.id.item_shaiyishai_comment_name)).setText(item.userName);
        ((TextView) view.findViewById(R.id.item_shaiyishai_comment_time)).setText(item.addTime);
        ((TextView) view.findViewById(R.id.item_shaiyishai_comment_content)).setText(item.content);
    }

    @Override
    public View newView(Context context, int position, View view) {
        return LayoutInflaterUtils.inflateView(context, R.layout.item_shaiyishai_comment);
    }
}
