/*
 * Binds JiangHuItemBean thread summaries to rows of item_jh_hot for a list adapter. newView
 * returns the given view when one is passed and otherwise inflates a new row. bindView looks up
 * the subviews by id on each call and sets every visibility in both directions, so a reused row
 * keeps nothing from its previous item. Tapping a row opens the detail screen for that item's tid.
 */
package com.calvivio.shuowan.activities.jianghu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.Adapter;
import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

public class JiangHuAdapter extends Adapter<JiangHuItemBean> {

    private String tag;
    public JiangHuAdapter(Context context, String tag, List<JiangHuItemBean> items) {
        super(context, items);
        this.tag = tag;
    }


    @Override
    public void bindView(Context context, int position, View view) {
        // The row's subviews are found again on every bind because this adapter keeps no holder.
        final JiangHuItemBean item = items.get(position);
        ImageView ivEssence = (ImageView) view.findViewById(R.id.iv_essence);
        TextView titleView = (TextView) view.findViewById(R.id.tv_jh_hot_title);
        TextView contentView = (TextView) view.findViewById(R.id.tv_jh_hot_content);
        LinearLayout imagesLayout = (LinearLayout) view.findViewById(R.id.iv_imgs);
        TextView authorView = (TextView) view.findViewById(R.id.tv_jh_hot_author);
        TextView timeView = (TextView) view.findViewById(R.id.tv_jh_hot_time);
        TextView replyView = (TextView) view.findViewById(R.id.jh_hot_reply);
        TextView clickView = (TextView) view.findViewById(R.id.jh_hot_click);
        ImageView image1 = (ImageView) view.findViewById(R.id.jh_hot_img1);
        ImageView image2 = (ImageView) view.findViewById(R.id.jh_hot_img2);
        ImageView image3 = (ImageView) view.findViewById(R.id.jh_hot_img3);
        // The essence badge is shown only when digest is exactly "1"; any other value hides it and
        // frees its space.
        if (item.digest.equals("1")) {
            ivEssence.setVisibility(View.VISIBLE);
            ivEssence.setImageResource(R.mipmap.essence);
        } else {
            ivEssence.setVisibility(View.GONE);
        }
        titleView.setText(item.subject);
        if (!TextUtils.isEmpty(item.message)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(item.message);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // Up to three thumbnails come from imgUrl. With 0 URLs the image strip is GONE; with 1,
        // image1 is loaded and image2 and image3 are INVISIBLE, which keeps their space; with 2,
        // image3 alone is INVISIBLE; with 3 or more, the first three are loaded and any further
        // URLs are ignored.
        if (item.imgUrl.size() >= 1) {
            imagesLayout.setVisibility(View.VISIBLE);
            GlideImageLoadUtils.displayImage(this.context, item.imgUrl.get(0), image1, GlideImageLoadUtils.getIconNormalOptions());
        } else {
            imagesLayout.setVisibility(View.GONE);
        }

        if (item.imgUrl.size() >= 2) {
            image2.setVisibility(View.VISIBLE);
            GlideImageLoadUtils.displayImage(this.context, item.imgUrl.get(1), image2, GlideImageLoadUtils.getIconNormalOptions());
        } else {
            image2.setVisibility(View.INVISIBLE);
            image3.setVisibility(View.INVISIBLE);
        }

        if (item.imgUrl.size() >= 3) {
            image3.setVisibility(View.VISIBLE);
            GlideImageLoadUtils.displayImage(this.context, item.imgUrl.get(2), image3, GlideImageLoadUtils.getIconNormalOptions());
        } else {
            image3.setVisibility(View.INVISIBLE);
        }
        // Author and time come straight from the bean; the reply and click counts are wrapped in
        // labels, e.g. replies 7 shows as 回复(7).
        authorView.setText("最后回复:" + item.author);
        timeView.setText(item.lastpost);
        replyView.setText("回复(" + item.replies + ")");
        clickView.setText("点击(" + item.clicks + ")");
        // The listener is replaced on every bind, so a reused row always opens the item it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startToJiangHuDetailsActivity(JiangHuAdapter.this.context, item.tid, "");

            }
        });
    }

    @Override
    public View newView(Context context, int position, View view) {
        if (view != null){
            return view;
        }
        // A new row is inflated only when there is no view to reuse.
        return LayoutInflaterUtils.inflateView(this.context, R.layout.item_jh_hot);
    }

}
