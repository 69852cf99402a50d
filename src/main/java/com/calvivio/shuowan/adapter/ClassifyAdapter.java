/*
 * Binds category rows for a list. Each row shows an icon, a name and up to nine tag labels. Taps
 * on the title or on a tag open the category-inside screen through
 * ActivityUtils.startClassInsideActivity. The recommend flag given at construction is captured by
 * every click listener, so it decides both the mode sent on tag taps and the title type number
 * sent on title taps. Rows are recycled, so bindViewHolder rewrites every tag slot on each bind,
 * not just the slots it uses.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 分类页面的Adapter
 *
 */
public class ClassifyAdapter extends BaseRecyclerViewAdapter<CategoryBean> {
	
	/**
	 * Passed through to every launch made from this adapter. When true, a title tap sends type 18
	 * whatever the category name is.
	 */
	private boolean isRecommendMode = false;
	
	public ClassifyAdapter(Context context, ArrayList<CategoryBean> mAllDatas,
			boolean isRecommendMode) {
		super(context, mAllDatas);
		this.isRecommendMode = isRecommendMode;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false));
	}

	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder holder, int viewType,
			int position, final CategoryBean bean) {
		final ViewHolder mHolder = (ViewHolder)holder;
		//===========设置分类图标
		GlideImageLoadUtils.displayImage(context, bean.categoryIconUrl, mHolder.icon, GlideImageLoadUtils.getIconNormalOptions());
		mHolder.name.setText(bean.categoryName);
		final List<String> tagList = bean.getTagList();
		// Caps the tags shown at the nine slots: a category with 12 tags shows only its first 9,
		// and one with 3 fills slots 0 to 2.
		int length = Math.min(tagList.size(), mHolder.tagViews.length);
		for (int i = 0; i < length; i++) {
			final String tag = tagList.get(i);
			mHolder.tagViews[i].setText(tag);
			mHolder.tagViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tag tap passes the tag as both title and keyword, with -1 as id and type,
					// so the screen is opened by tag rather than by category id.
					ActivityUtils.startClassInsideActivity(context, tag, -1, tag, isRecommendMode, -1);
				}
			});
		}
		
		//清空未使用的tagView文字。
		if(length < mHolder.tagViews.length){
			for (int i = length; i < mHolder.tagViews.length; i++) {
				mHolder.tagViews[i].setText("");
				mHolder.tagViews[i].setOnClickListener(null);
			}
		}
		
		mHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays -1 for any category name other than the seven matched below.
				int startClassTitleType = -1;
				if(!isRecommendMode){
					// Matches the name by exact string; a name that differs in any character falls
					// through and sends -1.
					switch (bean.getCategoryName()) {
					case "飞行射击":
						startClassTitleType = 2;
						break;
					case "休闲益智":
						startClassTitleType = 3;
						break;
					case "体育竞速":
						startClassTitleType = 4;
						break;
					case "模拟经营":
						startClassTitleType = 5;
						break;
					case "格斗动作":
						startClassTitleType = 6;
						break;
					case "棋牌桌游":
						startClassTitleType = 7;
						break;
					case "塔防策略":
						startClassTitleType = 8;
						break;
					}
				} else {
					startClassTitleType = 18;
				}
				ActivityUtils.startClassInsideActivity(context, bean.getCategoryName(), bean.getCategoryId(), "", isRecommendMode, startClassTitleType);
			}
		});
	}
	
	/**
	 * Looks up the row's views once per inflated item, so binds only set content; the nine tag
	 * slots fill in array order from t1 to t9.
	 */
	private class ViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView name;
		LinearLayout titleLayout;
		TextView[] tagViews = new TextView[9];
		public ViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView)itemView.findViewById(R.id.item_classify_list_img);
			name = (TextView)itemView.findViewById(R.id.item_classify_list_class);
			titleLayout = (LinearLayout)itemView.findViewById(R.id.item_classify_list_ll_title);
			tagViews[0] = (TextView)itemView.findViewById(R.id.item_classify_list_t1);
			tagViews[1] = (TextView)itemView.findViewById(R.id.item_classify_list_t2);
			tagViews[2] = (TextView)itemView.findViewById(R.id.item_classify_list_t3);
			tagViews[3] = (TextView)itemView.findViewById(R.id.item_classify_list_t4);
			tagViews[4] = (TextView)itemView.findViewById(R.id.item_classify_list_t5);
			tagViews[5] = (TextView)itemView.findViewById(R.id.item_classify_list_t6);
			tagViews[6] = (TextView)itemView.findViewById(R.id.item_classify_list_t7);
			tagViews[7] = (TextView)itemView.findViewById(R.id.item_classify_list_t8);
			tagViews[8] = (TextView)itemView.findViewById(R.id.item_classify_list_t9);
		}
	}
}
