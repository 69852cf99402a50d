package com.calvivio.shuowan.activities.my.exclusive;

import android.view.View;
import android.widget.AdapterView;

import com.calvivio.shuowan.bean.MyGiftBean;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.List;

/** A tapped gift opens its details. */
class GiftItemClickListener implements AdapterView.OnItemClickListener {
    private MyExclusiveActivity activity;
    private List<MyGiftBean> list;

    GiftItemClickListener(MyExclusiveActivity activity, List<MyGiftBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyGiftBean item = list.get(position);
        ActivityUtils.startGiftDetailActivity(activity, item.giftId, false);
    }
}
