/*
 * LinearLayout that registers with ExitActivityObserver when constructed and keeps the last
 * non-empty keyword passed to setCurrentText; its destroy callback and onFinishInflate add nothing
 * beyond the superclass.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;

/**
 * 搜索补全View
 *  
 * @ClassName: SearchReminderView
 */
public class SearchReminderView extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
	private RecyclerView mRecyclerView;
	private ArrayList<String> mDatas = new ArrayList<String>();
	private String mKeyWord;

	public SearchReminderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	@Override
	public void onActivityDestory() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}

	public void setCurrentText(String s) {
		// A null or empty string leaves the previous keyword in place rather than clearing it.
		if(!TextUtils.isEmpty(s)){
			mKeyWord=s;
		}
	}

	
}
