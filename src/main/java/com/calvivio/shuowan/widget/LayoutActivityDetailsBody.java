/*
 * Body of an activity details page, with a title and rich text content. The constructor registers
 * the view with ExitActivityObserver, whose onActivityDestory callback drops both TextView
 * references. setTitle and setContent must therefore run before that callback.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.HtmlTextUtil;

public class LayoutActivityDetailsBody extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction{
	
	private TextView mTvTitle;
	private TextView mTvContent;
	
	public LayoutActivityDetailsBody(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	@Override
	public void onActivityDestory() {
		mTvTitle = null;
		mTvContent = null;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTvTitle = (TextView) findViewById(R.id.layout_activity_details_body_title);
		mTvContent = (TextView) findViewById(R.id.layout_activity_details_body_content);
	}
	
	/**
	 * 设置内容
	 * @param content
	 */
	public void setContent(String content) {
		// Null or empty content hides the whole body, title included.
		if(TextUtils.isEmpty(content)){
			setVisibility(View.GONE);
		}else{
			mTvContent.setAutoLinkMask(Linkify.WEB_URLS);
			// The HTML is first flattened to plain text by Html.fromHtml(...).toString() and then
			// passed to HtmlTextUtil.html2Spanned. Web URL auto-linking plus LinkMovementMethod
			// make the links tappable.
			mTvContent.setText(HtmlTextUtil.html2Spanned(Html.fromHtml(content).toString(), getContext(), mTvContent, 20));
			mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

}
