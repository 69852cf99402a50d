/*
 * Fills list rows for GongLueList entries on top of the project's Adapter base. newView reuses the
 * passed convertView or inflates fragment_gonglue_list_item. bindView then looks up the title,
 * picture, summary, update-time and count views and fills them from the entry at the given
 * position.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GongLueList;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

public class GonglueAdapter extends  com.calvivio.shuowan.adapter.Adapter<GongLueList> {

	public GonglueAdapter(Context context, List<GongLueList> items) {
		super(context, items);
	}

	@Override
	public void bindView(Context context, int position, View convertView) {
		// items is the list held by the base class, and position must be within its range.
		GongLueList tempMsg = items.get(position);
		// The child views are looked up again on every bind, because no holder is cached on the
		// row.
		TextView title = (TextView) convertView.findViewById(R.id.title);
		ImageView picurl = (ImageView) convertView
				.findViewById(R.id.title_pic);
		TextView smalltext = (TextView) convertView
				.findViewById(R.id.small_text);
		TextView updataTime = (TextView) convertView
				.findViewById(R.id.updateTime);
		TextView ckNum = (TextView) convertView.findViewById(R.id.ckNum);
		title.setText(tempMsg.title);
		// The image view is tagged with its URL before the load starts.
		picurl.setTag(tempMsg.picUrl);
		smalltext.setText(tempMsg.smalltext);
		updataTime.setText(tempMsg.updateTime);
		ckNum.setText(tempMsg.cknum);

		GlideImageLoadUtils.displayImage(context,tempMsg.picUrl,picurl,GlideImageLoadUtils.getIconNormalOptions());

	}

	@Override
	public View newView(Context context, int positon, View convertView) {
		// A recycled row is returned as is; only a missing row is inflated.
		if (convertView == null) {
			convertView = LayoutInflaterUtils.inflateView(context,
					R.layout.fragment_gonglue_list_item);
		}
		return convertView;
	}

}
