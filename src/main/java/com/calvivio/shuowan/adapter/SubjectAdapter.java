/*
 * Lists subjects, each row showing a picture, title, time and intro, and opening the subject
 * content screen by id when tapped. createViewHolder inflates fragment_subject_item with the
 * inflater built once in the constructor, and bindViewHolder fills the holder's views from a
 * SubjectBean.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.SubjectBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.RatioColorFilterImageView;

import java.util.ArrayList;

public class SubjectAdapter extends BaseRecyclerViewAdapter<SubjectBean> {

    /**
     * Created once from the constructor's context and reused for every inflate.
     */
    private LayoutInflater inflater;

    public SubjectAdapter(Context context, ArrayList<SubjectBean> dataList) {
        super(context, dataList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new SubjectViewHolder(inflater.inflate(R.layout.fragment_subject_item, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int itemViewType, final SubjectBean item) {
        SubjectViewHolder subjectHolder = (SubjectViewHolder) holder;
        // Resets the image to the grey placeholder before the Glide load, so a recycled row does
        // not show the previous subject's picture while the new one loads. The bitmap is decoded
        // again on every bind.
        subjectHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_grey));
        subjectHolder.titleView.setText(item.title);
        subjectHolder.timeView.setText(item.addTime);
        subjectHolder.contentView.setText(item.intro);
        GlideImageLoadUtils.displayImage(context, item.pic, subjectHolder.imageView, GlideImageLoadUtils.getIconNormalOptions());
        // Each bind installs a new listener that captures this item, so a recycled row opens the
        // id of the subject it now shows.
        subjectHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startSubjectContentActivity(context, item.id);
            }
        });
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RatioColorFilterImageView imageView;
        TextView contentView;
        TextView timeView;
        LinearLayout rootLayout;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            // The inflated root is the clickable row itself, so the root of fragment_subject_item
            // must be a LinearLayout or this cast throws ClassCastException.
            rootLayout = (LinearLayout) itemView;
            titleView = (TextView) itemView.findViewById(R.id.subject_title);
            timeView = (TextView) itemView.findViewById(R.id.subject_time);
            imageView = (RatioColorFilterImageView) itemView.findViewById(R.id.fragment_subject_img);
            contentView = (TextView) itemView.findViewById(R.id.subject_content);
        }
    }
}
