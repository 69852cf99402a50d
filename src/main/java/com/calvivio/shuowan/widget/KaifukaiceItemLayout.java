/*
 * Shows one server-opening or test-opening entry for a game. setData fills a state label and a
 * formatted date from a GameKaiFuKaiCeBean. onClickKaiFuKaiCeBtnListener later switches that label
 * between remind and cancel when an event with a matching kid and game id arrives. Before setData
 * runs, the callback ignores every event.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameKaiFuKaiCeBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.KaiFuKaiCeBtnClickObserver;
import com.calvivio.shuowan.utils.CommonHelper;

/**
 * 开服开测咨询中的条目
 */
public class KaifukaiceItemLayout extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction, KaiFuKaiCeBtnClickObserver.OnClickKaiFuKaiCeBtnListener{
	private TextView mTvState, mTvTime;
	/**
	 * Kept after setData so that later remind events can update its state field in place.
	 */
	private GameKaiFuKaiCeBean mGameKaiFuKaiCeBean;
	private String mGameId;

	public LayoutKaiFuKaiCeItem.OnSetRemindClickListener mOnSetRemindClickListener;

	public KaifukaiceItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KaifukaiceItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mTvState = (TextView) findViewById(R.id.item_kaifukaice_tv_state);
		mTvTime = (TextView) findViewById(R.id.item_kaifukaice_tv_time);
	}

	@Override
	public void onActivityDestory() {
		KaiFuKaiCeBtnClickObserver.getInstance().removeOnClickKaiFuKaiCeBtnListener(this);
	}

	@Override
	public void onClickKaiFuKaiCeBtnListener(String kid,String gameId,String isReminded) {
		// An event is applied only when its kid and gameId match this row; isReminded must be
		// non-null because equals is called on it.
		if(mGameKaiFuKaiCeBean != null && mGameKaiFuKaiCeBean.kid.equals(kid) && mGameId.equals(gameId)){
			// "yes" maps to state 1, shown as "取消"; any other value maps to 0, shown as "提醒", and
			// both keep the same background.
			mGameKaiFuKaiCeBean.state = isReminded.equals("yes") ? 1 : 0;
			switch(mGameKaiFuKaiCeBean.state){
			case 1:
				if(mTvState == null) return;
				mTvState.setText("取消");
				mTvState.setBackgroundResource(R.drawable.gift_get_button);
				break;
			case 0:	
				if(mTvState == null) return;
				mTvState.setText("提醒");
				mTvState.setBackgroundResource(R.drawable.gift_get_button);
				break;
			}
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * 设置数据
	 * @param bean
	 * @param gameId
	 * @param location
	 */
	public void setData(final GameKaiFuKaiCeBean bean,String gameId, final int location) {
		this.mGameKaiFuKaiCeBean = bean;
		this.mGameId = gameId;
		// Type 0 reads "开服" and any other type reads "开测"; the date text comes from
		// CommonHelper.formatTime.
		mTvState.setText(bean.type == 0 ? "开服" : "开测");
		mTvTime.setText(CommonHelper.formatTime(mGameKaiFuKaiCeBean.date,true));
		
		
		// State 2 overrides the label set above: type 0 reads "已开服", otherwise "已开测", and the
		// background switches to the cannot-get drawable.
		if(mGameKaiFuKaiCeBean.state==2){
			mTvState.setText(bean.type == 0?"已开服":"已开测");
			mTvState.setBackgroundResource(R.drawable.gift_cannot_get_button);
		}
		
		
	}

	

	public void setOnSetRemindClickListener( LayoutKaiFuKaiCeItem.OnSetRemindClickListener listener) {
		this.mOnSetRemindClickListener = listener;
	}

}
