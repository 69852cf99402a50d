/*
 * Browses a list of image URLs passed in the intent, one full-screen page each, opening at the URL
 * given as current. initViews copies the list, finds the start index and attaches the inner pager
 * adapter. That adapter builds one ImageView per page, loaded rotated by 90 degrees. Tapping an
 * image or pressing back closes the screen, and releaseViews detaches the adapter and drops the
 * list.
 */
package com.calvivio.shuowan.activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragmentActivity;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

/**
 * 大图浏览
 * 
 */

public class BigImageBrowseActivity extends BaseFragmentActivity
{
	public static final String EXTRA_CURRENT_IMG = "url";
	public static final String EXTRA_IMGS = "imgUrlList";

	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private int currentIndex = 0;
	private String imageUrl;
	private ArrayList<String> imageUrls = new ArrayList<>();

	@Override
	public int getLayoutRes()
	{
		return R.layout.activity_bigimage_browse;
	}

	@Override
	public void initViews()
	{
		super.initViews();
		// The EXTRA_IMGS list is required, because addAll on a missing extra throws.
		imageUrls.addAll(getIntent().getStringArrayListExtra(EXTRA_IMGS));
		imageUrl = getIntent().getStringExtra(EXTRA_CURRENT_IMG);
		viewPager = (ViewPager) findViewById(R.id.photosDetailsViewPager);
		pagerAdapter = new ViewPagerAdapter();
		if (!TextUtils.isEmpty(imageUrl))
		{
			// indexOf gives -1 when the URL is not in the list. An empty URL keeps the start at
			// index 0.
			currentIndex = imageUrls.indexOf(imageUrl);
		}
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setClickable(true);
		viewPager.setCurrentItem(currentIndex);
	}

	@Override
	protected void releaseViews()
	{
		super.releaseViews();
		if (viewPager != null)
		{
			// The pager is detached from its adapter before both references are dropped.
			viewPager.setAdapter(null);
			viewPager = null;
		}
		pagerAdapter = null;
		if (imageUrls != null)
		{
			imageUrls.clear();
			imageUrls = null;
		}
	}

	// 图片切片器
	class ViewPagerAdapter extends PagerAdapter
	{
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The page object is the view itself, so it can be removed directly; this matches the
			// identity test in isViewFromObject.
			container.removeView((View) object);
		}

		@Override
		public int getCount()
		{
			return imageUrls.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position)
		{
			ImageView mImageView = new ImageView(container.getContext());
			mImageView.setClickable(true);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each image is shown rotated by 90 degrees, using the normal icon options.
			GlideImageLoadUtils.rotateDisplayImage(BigImageBrowseActivity.this, imageUrls.get(position), mImageView,
					GlideImageLoadUtils.getIconNormalOptions(), 90.0F);
			container.addView(mImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
			return mImageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

	}

	@Override
	public String setPageName()
	{
		return "显示大图";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the screen and still passes the key on to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getContentId()
	{
		return "";
	}

}
