/*
 * Shows a section title bar whose "more" label, when tapped, opens the home inside screen. The
 * screen receives the title and type last passed to the two-argument `setTitle`. The views are
 * bound in `onFinishInflate`, so the setters must not be called before inflation.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.ActivityUtils;

public class ItemTitleLayout extends RelativeLayout {

	private TextView mTitleText, mMoreText;
	private String mTitleStr;
	private int mTypeInt;

	public ItemTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitle(String title) {
		mTitleText.setText(title);
	}
	
	/**
	 * Only this overload stores the title and type used by the "more" tap. The one-argument
	 * `setTitle` changes only the text and leaves the stored values as they were (null and 0 if
	 * never set).
	 */
	public void setTitle(String title, int type) {
		mTitleText.setText(title);
		mTitleStr = title;
		mTypeInt = type;
	}
	
	public void setMoreText(String text){
		mMoreText.setText(text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitleText = (TextView) findViewById(R.id.layout_game_list_layout_title);
		mMoreText = (TextView) findViewById(R.id.layout_game_list_layout_more);
		mMoreText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.startHomeInsideActivity(getContext(), mTitleStr, mTypeInt);
			}
		});
	}
}
