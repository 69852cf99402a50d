package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.SubjectBean;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

/**
 * ListView rows of subjects, in the same item layout as SubjectAdapter. The list's item click
 * opens a subject.
 */
public class SubjectListAdapter extends Adapter<SubjectBean> {

    public SubjectListAdapter(Context context, List<SubjectBean> items) {
        super(context, items);
    }

    @Override
    public void bindView(Context context, int position, View view) {
        SubjectBean item = items.get(position);
        ((TextView) view.findViewById(R.id.subject_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.subject_time)).setText(item.addTime);
        ((TextView) view.findViewById(R.id.subject_content)).setText(item.intro);
        GlideImageLoadUtils.displayImage(context, item.pic, (ImageView) view.findViewById(R.id.fragment_subject_img), GlideImageLoadUtils.getIconNormalOptions());
    }

    @Override
    public View newView(Context context, int position, View view) {
        return LayoutInflaterUtils.inflateView(context, R.layout.fragment_subject_item);
    }
}
