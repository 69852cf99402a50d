package com.calvivio.shuowan.activities.my.exclusive;

import android.view.View;
import android.widget.AdapterView;

import com.calvivio.shuowan.bean.MyShared;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.List;

/** A tapped shared game opens its details. */
class SharedItemClickListener implements AdapterView.OnItemClickListener {
    private MyExclusiveActivity activity;
    private List<MyShared> list;

    SharedItemClickListener(MyExclusiveActivity activity, List<MyShared> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyShared item = list.get(position);
        ActivityUtils.startNormalGameDetailActivity(activity, null, item.id);
    }
}
