/*
 * Middle part of the game detail page: a gallery made of an optional video tile followed by
 * screenshots, a grid of introduce tags, and the description text. bind stores the detail bean,
 * then appends the gallery items and builds the tag grid. Gallery views are only ever added, so
 * each bind call appends another set. The host context is kept as GameDetailActivity, and views
 * and references are dropped when ExitActivityObserver reports the activity exit.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.game.GameDetailActivity;
import com.calvivio.shuowan.bean.GameDetailBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏详情的遍历游戏图片和简介
 */
public class GameDetailItemLayout extends LinearLayout implements ExitActivityObserverAction {

	private NoScrollGridView introduceGrid;
	GameDetailBean detail;
	GameDetailActivity activity;
	private LinearLayout galleryLayout;
	private TextView detailsText;
	boolean isSingle = false;

	public GameDetailItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	private void addGalleryImages() {
		List<String> list = detail.getScreenshots();
		// The video tile is added before the screenshots, even when there are none.
		// A null screenshot list throws.
		if (detail.getVideoUrl() != null && !detail.getVideoUrl().equals("")) {// 视频地址不为空
			View video = LayoutInflaterUtils.inflateView(getContext(), R.layout.game_image_gallery_item);
			video.findViewById(R.id.gallery_item_video_tag).setVisibility(View.VISIBLE);
			ImageView videoCurve = (ImageView) video.findViewById(R.id.gallery_item_image);
			// Without a cover URL the video tile shows the loading_screenshot placeholder instead
			// of an empty image.
			if (detail.getVideoCover() != null && !detail.getVideoCover().equals("")) {
				GlideImageLoadUtils.displayImage(getContext(), detail.getVideoCover(), videoCurve, GlideImageLoadUtils.getIconNormalOptions());
			} else {
				videoCurve.setImageResource(R.mipmap.loading_screenshot);
			}
			video.setOnClickListener(new GalleryVideoClickListener(this));
			galleryLayout.addView(video);
		}
		for (int i = 0; i < list.size(); i++) {
			View item = LayoutInflaterUtils.inflateView(getContext(), R.layout.game_image_gallery_item);
			ImageView image = (ImageView) item.findViewById(R.id.gallery_item_image);
			GlideImageLoadUtils.displayImage(getContext(), list.get(i), image, GlideImageLoadUtils.getIconNormalOptions());
			String url = list.get(i);
			// Each screenshot's listener captures that screenshot's own URL, so a tap can tell
			// which image was chosen.
			item.setOnClickListener(new GalleryImageClickListener(this, url));
			galleryLayout.addView(item);
		}
	}

	private void populateIntroduce() {
		Map<String, String> map = null;
		List<Map<String, String>> list = new ArrayList<>();
		// A null tag list leaves the row list empty, so the grid still gets an adapter, just with
		// no cells.
		if (detail != null && detail.getIntroduceTags() != null) {
			int size = detail.getIntroduceTags().size();
			for (int i = 0; i < size; i++) {
				map = new HashMap<>();
				map.put("TAG", detail.getIntroduceTags().get(i));
				list.add(map);
			}
		}

		// SimpleAdapter puts the "TAG" value of each row map into the details_details TextView of
		// item_details_details, giving one cell per tag.
		SimpleAdapter gridAdapter = new SimpleAdapter(getContext(), list, R.layout.item_details_details, new String[] { "TAG" }, new int[] { R.id.details_details });
		introduceGrid.setAdapter(gridAdapter);
		introduceGrid.setOnItemClickListener(new IntroduceItemClickListener(this));

		detailsText.setText(detail.getDetailText());
	}

	public void bind(GameDetailBean detail) {
		this.detail = detail;
		addGalleryImages();
		populateIntroduce();
	}

	@Override
	public void onActivityDestory() {
		if (introduceGrid != null) {
			introduceGrid.setAdapter(null);
			introduceGrid = null;
		}
		if (galleryLayout != null) {
			galleryLayout.removeAllViews();
			galleryLayout = null;
		}
		detailsText = null;
		detail = null;
		activity = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		galleryLayout = (LinearLayout) findViewById(R.id.game_image_gallery);
		introduceGrid = (NoScrollGridView) findViewById(R.id.details_introduce);
		detailsText = (TextView) findViewById(R.id.text_details);
		// The cast needs the host context to be a GameDetailActivity; any other context throws
		// ClassCastException during inflation.
		activity = (GameDetailActivity) getContext();
	}

	/**
	 * Maps 1 to false and 2 to true. Any other value leaves isSingle as it was.
	 */
	public void setIisSingle(int iisSingle) {
		if (1 == iisSingle) {
			isSingle = false;
		} else if (2 == iisSingle) {
			isSingle = true;
		}

	}
}
