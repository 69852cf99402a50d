/*
 * Binds a list of MyCollect items to rows inflated from moudle_geme_detail_collect. getView reuses
 * rows through CollectViewHolder and loads each logo through CacheCleaner.displayImage. It also
 * tags the download button with the download URL plus _tt, so DownloadReceiver can find that
 * button and rewrite its text with progress. getCount also broadcasts the current item count.
 */
package com.calvivio.shuowan.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.dataBean.MyCollect;
import com.calvivio.shuowan.util.CacheCleaner;

import java.util.ArrayList;

/**
 * 收藏游戏  适配器
 *
 */
public class AdapterMyCollect extends BaseAdapter {

	Context context;
	/**
	 * The constructor replaces this with the caller's list by reference, so changes the caller
	 * makes to that list are what getCount and getView see.
	 */
	ArrayList items = new ArrayList();
	public static final String ADAPTER_COLLECT = "com.calvivio.shuowan.adapter.AdapterMyCollect";

	public AdapterMyCollect(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {		
		// ListView can call getCount many times per layout, so this broadcast goes out on every
		// call. It carries c_num as a string, for example "3" for three items.
		context.sendBroadcast(new Intent("com.calvivio.shuowan.activity.exclusive.MyExclusiveActivity")
					.putExtra("c_num", items.size()+""));	
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CollectViewHolder hold;
		// A row is inflated only when no recycled view is offered. A recycled row already carries
		// its holder as its tag, so findViewById runs once per row view.
		if (convertView == null) {
			hold = new CollectViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.moudle_geme_detail_collect, null);
			hold.iconView = (ImageView) convertView
					.findViewById(R.id.iv_gift_gameicon);
			hold.nameView = (TextView) convertView
					.findViewById(R.id.tv_gameicon_name);
			hold.downloadButton = (Button) convertView
					.findViewById(R.id.btn_gift_palyimmediate);

			convertView.setTag(hold);
		} else {
			hold = (CollectViewHolder) convertView.getTag();
		}
		
		// Logos containing "http:" or "https:" are used as they are; others are prefixed with the site root. A
		// null logo throws here.
		if (((MyCollect) items.get(position)).getLogo().contains("http:")
				|| ((MyCollect) items.get(position)).getLogo().contains("https:")) {
			CacheCleaner.displayImage(((MyCollect) items.get(position)).getLogo(),
					hold.iconView);
		} else {
			CacheCleaner.displayImage("http://www.gamehub.example/"
					+ ((MyCollect) items.get(position)).getLogo(),
					hold.iconView);
		}

		hold.nameView.setText(((MyCollect) items.get(position))
				.getGameName());
		hold.downloadButton.setText("下载");
		Button btn = hold.downloadButton;
		String urlDown = ((MyCollect) items.get(position)).getDownUrl();
		// The _tt suffix matches the tag DownloadReceiver looks up with findViewWithTag. A
		// recycled row gets its tag and listener replaced here, so it follows the new item's URL.
		btn.setTag(urlDown+"_tt");
		btn.setOnClickListener(new CollectDownloadListener(this, urlDown, btn, position));

		return convertView;
	}

}
