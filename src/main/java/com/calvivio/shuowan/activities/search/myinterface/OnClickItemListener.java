/*
 * Callback set through which a search list reports item clicks and its state changes.
 */
package com.calvivio.shuowan.activities.search.myinterface;

public interface OnClickItemListener {

	public void onClickItemListener(String pos);
	
	public void onEmpty();
	
	public void onHideLoadingView();
	
	public void onClickClearListener();
	
}
