/*
 * Footer under a game's comment list with three states: no comments, a clickable load-more prompt,
 * and no more comments. Each state method sets the click listener, icon visibility and text
 * together, so callers only pick a state. The views are found in onFinishInflate and must exist
 * before any state method runs.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;

/**
 * 游戏评论列表的footer
 */
public class GameCommentFooterLayout extends LinearLayout implements ExitActivityObserverAction {

	private ImageView imageView;
	private TextView textView;

	public GameCommentFooterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	/**
	 * 显示暂无评论
	 */
	public void showNoComments() {
		// Clearing the listener stops a tap on the footer from running a load-more action set by
		// an earlier showMore.
		setOnClickListener(null);
		imageView.setVisibility(View.INVISIBLE);
		textView.setText("该游戏还没有评论");
	}

	/**
	 * 显示点击查看更多评论
	 */
	public void showMore(View.OnClickListener onClickListener) {
		setOnClickListener(onClickListener);
		imageView.setVisibility(View.VISIBLE);
		textView.setText("点击查看更多评论");
	}

	/**
	 * 显示没有更多评论
	 */
	public void showNoMore() {
		setOnClickListener(null);
		imageView.setVisibility(View.INVISIBLE);
		textView.setText("没有更多评论");
	}

	@Override
	public void onActivityDestory() {
		// Runs when ExitActivityObserver reports the activity exit, dropping the bitmap and view
		// references.
		if (imageView != null) {
			imageView.setImageBitmap(null);
			imageView = null;
		}
		textView = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (ImageView) findViewById(R.id.game_detail_comment_footer_image);
		textView = (TextView) findViewById(R.id.game_detail_comment_footer_text);
	}
}
