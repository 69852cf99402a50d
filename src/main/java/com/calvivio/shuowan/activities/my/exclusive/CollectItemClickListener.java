package com.calvivio.shuowan.activities.my.exclusive;

import android.view.View;
import android.widget.AdapterView;

import com.calvivio.shuowan.bean.MyCollect;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.List;

/** A tapped collected game opens its details. */
class CollectItemClickListener implements AdapterView.OnItemClickListener {
    private MyExclusiveActivity activity;
    private List<MyCollect> list;

    CollectItemClickListener(MyExclusiveActivity activity, List<MyCollect> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyCollect item = list.get(position);
        ActivityUtils.startNormalGameDetailActivity(activity, null, item.getGameId());
    }
}
