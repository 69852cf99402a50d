/*
 * Lists ImmediatelyEarnBean tasks through the createViewHolder and bindViewHolder hooks of
 * BaseRecyclerViewAdapter. Each bound row shows the icon, the name, the download count with size,
 * the intro and a status label. The label's text and colour come from the bean's status code, and
 * a mark icon appears when gameType is 1. The download button is only a display and ignores taps.
 * Tapping the row opens the task detail page for a logged-in user, or the login page otherwise.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.ImmediatelyEarnBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.util.ArrayList;

public class AdapterImmediatelyEarn extends BaseRecyclerViewAdapter<ImmediatelyEarnBean> {

	
	public AdapterImmediatelyEarn(Context context,ArrayList<ImmediatelyEarnBean> dataList) {
		super(context, dataList);
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		return new ImmediatelyHolder(LayoutInflater.from(this.context).inflate(R.layout.item_immediately_earn_view,parent,false));
	}

	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder holder, int itemType, int position,final ImmediatelyEarnBean bean) {
		ImmediatelyHolder immediatelyHolder = (ImmediatelyHolder) holder;
		GlideImageLoadUtils.displayImage(context,bean.gameIconUrl, immediatelyHolder.iconImage,GlideImageLoadUtils.getGameIconOptions());
		immediatelyHolder.nameText.setText(bean.gameName);
		immediatelyHolder.infoText.setText(bean.gameDownloadNum + "下载  " + CommonHelper.formatSize(bean.gameSize));
		immediatelyHolder.introText.setText(bean.gameIntro);
		
		// Only statuses 4, 0, 2 and 1 are handled. Status 4 shows the prize in red, so a prize of
		// 50 gives "奖50币". The other three set grey text for expired, fully recruited and
		// completed. Any other value leaves statusText with whatever text and colour the recycled
		// holder last had.
		switch (bean.status) {
		case 4:
			immediatelyHolder.statusText.setText("奖" + bean.prize + "币");
			immediatelyHolder.statusText.setTextColor(context.getResources().getColor(R.color.red_e8));
			break;
		case 0:
			immediatelyHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_gray_text));
			immediatelyHolder.statusText.setText("已过期");
			break;
		case 2:
			immediatelyHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_gray_text));
			immediatelyHolder.statusText.setText("已招募满");
			break;
		case 1:
			immediatelyHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_gray_text));
			immediatelyHolder.statusText.setText("已完成");
			break;
		}
		
		// Both branches set visibility, so a recycled holder never carries over the mark icon from
		// an earlier row.
		if (bean.gameType == 1) {
			immediatelyHolder.markIcon.setVisibility(View.VISIBLE);
		}else {
			immediatelyHolder.markIcon.setVisibility(View.GONE);
		}
		
		immediatelyHolder.downloadButton.setDownloadInfo(bean,-1);
		// Making the button non-clickable lets taps in its area reach the row's click listener on
		// rootLayout instead of starting a download.
		immediatelyHolder.downloadButton.setClickable(false);
		
		immediatelyHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login is checked at tap time, not at bind time. A user who logs in after the
				// list is drawn goes straight to startTaskGameDetailActivity on the next tap,
				// without a rebind.
				if(UserManager.getInst().isLogined()){
					ActivityUtils.startTaskGameDetailActivity(context, bean);
				} else {
					ActivityUtils.startLoginActivity(context, "earn_now_detail", "点击立马赚钱点击进详情", true);
				}
				
			}
		});
		
	}

	
	class ImmediatelyHolder extends RecyclerView.ViewHolder {

		RelativeLayout rootLayout;
		ImageView markIcon;
		View lineView;
		ImageView iconImage;
		TextView nameText;
		TextView infoText;
		TextView introText;
		DownloadProgressButton downloadButton;
		TextView statusText;

		public ImmediatelyHolder(View itemView) {
			super(itemView);
			// The item layout's root is cast directly, so item_immediately_earn_view must have a
			// RelativeLayout as its root.
			rootLayout = (RelativeLayout) itemView;
			markIcon = (ImageView) itemView.findViewById(R.id.item_immediately_earn_mark_icon);
			lineView = itemView.findViewById(R.id.item_immediately_earn_line);
			iconImage = (ImageView) itemView.findViewById(R.id.item_immediately_earn_icon);
			nameText = (TextView) itemView.findViewById(R.id.item_immediately_earn_name);
			infoText = (TextView) itemView.findViewById(R.id.item_immediately_earn_info);
			introText = (TextView) itemView.findViewById(R.id.tem_immediately_earn_introduction);
			downloadButton = (DownloadProgressButton) itemView.findViewById(R.id.item_immediately_earn_down);
			statusText = (TextView) itemView.findViewById(R.id.item_immediately_earn_status);
		}
	}

}
