/*
 * Bundles a list of game entries with one ad entry; the list is stored by reference, and a null
 * argument leaves its field null.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;

public class ListAndAdBean {

    public ArrayList<BaseGameInfoBean> mListData;
    public AdBean mAdData;

    public ListAndAdBean(ArrayList<BaseGameInfoBean> listData, AdBean adBean) {
        if (listData != null) {
            this.mListData = listData;
        }
        if (adBean != null) {
            this.mAdData = adBean;
        }
    }

}
