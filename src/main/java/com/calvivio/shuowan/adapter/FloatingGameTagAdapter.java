/*
 * Shows game tags as rows, each with a logo loaded through Glide and the tag text. newView
 * inflates a fresh layout on every call and ignores any view passed in.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.FloatingHasGameRecoment;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

public class FloatingGameTagAdapter extends Adapter<FloatingHasGameRecoment.GameTag> {

    /**
     * These fields are overwritten on each bind and so point at the views of the last bound row.
     * bindView reads them right after assigning them.
     */
    private ImageView tagImage;
    private TextView tagName;

    public FloatingGameTagAdapter(Context context, List<FloatingHasGameRecoment.GameTag> datas) {
        super(context, datas);
    }

    @Override
    public void bindView(Context context, int position, View view) {
        final FloatingHasGameRecoment.GameTag mData = items.get(position);
        tagImage = (ImageView) view.findViewById(R.id.floating_game_tag_item_image);
        tagName = (TextView) view.findViewById(R.id.floating_game_tag_item_name);
        GlideImageLoadUtils.displayImage(getContext(), mData.logo, tagImage, GlideImageLoadUtils.getIconNormalOptions());
        tagName.setText(mData.tag);
    }

    @Override
    public View newView(Context context, int position, View v) {
        return LayoutInflaterUtils.inflateView(this.context, R.layout.layout_floating_game_tag_item);
    }
}
