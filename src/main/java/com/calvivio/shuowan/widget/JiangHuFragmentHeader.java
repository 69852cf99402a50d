/*
 * Builds the header that lists forum plates. setPlates inflates one JiangHuPlateLayout per
 * JHChildren entry into the inner list and shows the section, or hides the section when the list
 * is null or empty. The constructor registers with ExitActivityObserver, and onActivityDestory
 * clears the kept plate list and both containers.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.JHChildren;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

/**
 * 发现区内的“江湖新帖”的HeaderLayout
 * 包名：com.calvivio.shuowan.widget
 * 类名：JiangHuFragmentHeader
 */
public class JiangHuFragmentHeader extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

	// “江湖新帖”布局
	private LinearLayout gameLayout;
	// “江湖新帖”列表布局
	private LinearLayout gameList;

	// 子模块数据
	private List<JHChildren> plates;

	public JiangHuFragmentHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	private void bindViews(View view) {
		gameLayout = (LinearLayout) findViewById(R.id.layout_jianghu_main_game_layout);
		gameList = (LinearLayout) findViewById(R.id.layout_jianghu_main_game_list);
	}

	/**
	 * 设置数据
	 * 
	 * @param plates
	 */
	public void setPlates(List<JHChildren> plates) {

		// Old rows are removed first, so repeated calls replace the rows rather than append to
		// them.
		gameList.removeAllViews();

		this.plates = plates;
		if (this.plates != null && this.plates.size() > 0) {
			gameLayout.setVisibility(VISIBLE);
			JiangHuPlateLayout jiangHuPlateLayout;
			boolean hasLine;
			for (int i = 0; i < this.plates.size(); i++) {
				// The root of layout_main_jianghu_item must be a JiangHuPlateLayout for this cast
				// to succeed.
				jiangHuPlateLayout = (JiangHuPlateLayout) LayoutInflaterUtils.inflateView(getContext(), R.layout.layout_main_jianghu_item);
				// Only the last row gets no divider; with three plates, rows 0 and 1 show it and
				// row 2 does not.
				hasLine = i == this.plates.size() - 1 ? false : true;
				jiangHuPlateLayout.bindChildren(this.plates.get(i), hasLine);
				gameList.addView(jiangHuPlateLayout);
			}
		} else {
			gameLayout.setVisibility(GONE);
		}

	}

	@Override
	public void onActivityDestory() {
		if (plates != null) {
			// The list is kept by reference, so this also empties the list the caller passed to
			// setPlates.
			plates.clear();
			plates = null;
		}
		if (gameLayout != null) {
			gameLayout.removeAllViews();
			gameLayout = null;
		}
		if (gameList != null) {
			gameList.removeAllViews();
			gameList = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews(this);
	}

}
