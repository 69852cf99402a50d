/*
 * Wraps one short Toast whose view is an inflated CoinRewordToastLayout, both built with the
 * application context; showToast starts the layout's animation with the coin count and then shows
 * the toast.
 */
package com.calvivio.shuowan.view;

import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.application.ShuoWanApplication;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.widget.CoinRewordToastLayout;

public class CoinRewordToast {
	
	private Toast mToast;
	
	private CoinRewordToastLayout mCoinRewordToastLayout;

	public CoinRewordToast() {
		mToast = new Toast(ShuoWanApplication.getAppContext());
		mCoinRewordToastLayout = (CoinRewordToastLayout) LayoutInflaterUtils.inflateView(ShuoWanApplication.getAppContext(), R.layout.layout_coin_reword_toast);
		mToast.setView(mCoinRewordToastLayout);
		mToast.setDuration(Toast.LENGTH_SHORT);
	}
	
	public void showToast(int coinNum) {
		mCoinRewordToastLayout.startAnimation(coinNum);
		mToast.show();
	}

}
