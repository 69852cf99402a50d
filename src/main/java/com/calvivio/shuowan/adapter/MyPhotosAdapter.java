package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.SYSMyPhotos;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.utils.LoginHelper;

import java.util.List;

/**
 * 我发布的晒图：图片、所在活动、赞数和评论数。点赞交给 listener，长按删除，点击打开评论。
 */
public class MyPhotosAdapter extends Adapter<SYSMyPhotos> {

    public interface MyPhotosListener {
        void onPraise(SYSMyPhotos photo, ImageView praiseIcon, TextView praiseCount);

        void onDelete(SYSMyPhotos photo);
    }

    private MyPhotosListener listener;

    public MyPhotosAdapter(Context context, List<SYSMyPhotos> items, MyPhotosListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void bindView(final Context context, int position, View view) {
        final SYSMyPhotos photo = items.get(position);
        GlideImageLoadUtils.displayImage(context, photo.img, (ImageView) view.findViewById(R.id.item_my_photos_img), GlideImageLoadUtils.getIconNormalOptions());
        ((TextView) view.findViewById(R.id.item_my_photos_wall)).setText(photo.wallBrief);
        ((TextView) view.findViewById(R.id.item_my_photos_comment)).setText(photo.commentCount);
        final ImageView praiseIcon = (ImageView) view.findViewById(R.id.item_my_photos_praise_icon);
        final TextView praiseCount = (TextView) view.findViewById(R.id.item_my_photos_praise);
        praiseCount.setText(photo.praise);
        view.findViewById(R.id.item_my_photos_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPraise(photo, praiseIcon, praiseCount);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.gotoShaiYiShaiComment(context, photo.id);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onDelete(photo);
                return true;
            }
        });
    }

    @Override
    public View newView(Context context, int position, View view) {
        return LayoutInflaterUtils.inflateView(context, R.layout.item_my_photos);
    }
}
