/*
 * Pages through sample images with a pager adapter. For each page, newView inflates an item, loads
 * that figure's image rotated by 90 degrees through GlideImageLoadUtils, and shows a one-based
 * counter. Whenever the pager sets its primary item, the position is passed on to the listener.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.SampleFigureBean;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.List;

/**
 * 样图适配器
 * 
 */
public class SampleFigureAdapter extends
		AbstractViewPagerAdapter<SampleFigureBean> {

	private IGetCurrentPosition positionListener;
	/**
	 * This is the same list given to the base class. Pages read it by position, so every page
	 * index must lie within its size.
	 */
	private List<SampleFigureBean> figures;//用于渲染视图
	
	public SampleFigureAdapter(Context context, List<SampleFigureBean> figures, IGetCurrentPosition positionListener) {
		super(context, figures);
		this.figures = figures;
		this.positionListener = positionListener;
	}
	
	@Override
	public View newView(Context context, int position) {
		View view = View.inflate(context, R.layout.item_sample_image, null);
		TextView countTextView = (TextView) view.findViewById(R.id.item_sample_image_tv_number);
		ImageView sampleImageView = (ImageView) view.findViewById(R.id.item_sample_image_iv_imageView);
		GlideImageLoadUtils.rotateDisplayImage(this.context, figures.get(position).imgUrl,sampleImageView, GlideImageLoadUtils.getIconNormalOptions(), 90f);
		// The counter is one-based, so with 5 figures position 2 reads "3/5".
		countTextView.setText((position + 1) + "/" + figures.size());
		return view;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The listener is called after the base handling without a null check, so the one given to
		// the constructor must not be null.
		positionListener.getCurrentPositon(position);
	}
	
	public interface IGetCurrentPosition{
		void getCurrentPositon(int position);
	}
}
