/*
 * Groups a title, one AdBean and a list of games, all null until set.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;

public class GameAndADBean {
	public String title;
	public AdBean adBean;
	public ArrayList<BaseGameInfoBean> gameList;
}
