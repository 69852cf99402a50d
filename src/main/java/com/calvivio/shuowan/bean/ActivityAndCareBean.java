/*
 * Pairs one activity entry with one card entry; a null argument simply leaves its matching field
 * null.
 */
package com.calvivio.shuowan.bean;

public class ActivityAndCareBean {

	public CardBean mCardData;
	public ActivityBean mActivityData;

	public ActivityAndCareBean(ActivityBean activityBean, CardBean cardBean) {
		if (activityBean != null) {
			this.mActivityData = activityBean;
		}
		if (cardBean != null) {
			this.mCardData = cardBean;
		}
	}

}
