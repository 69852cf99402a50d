package com.calvivio.shuowan.activities.my.exclusive;

import android.view.View;
import android.widget.AdapterView;

import com.calvivio.shuowan.bean.MyGame;
import com.calvivio.shuowan.utils.CommonHelper;

import java.util.List;

/** A tapped installed game is started. */
class GameItemClickListener implements AdapterView.OnItemClickListener {
    private MyExclusiveActivity activity;
    private List<MyGame> list;

    GameItemClickListener(MyExclusiveActivity activity, List<MyGame> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyGame item = list.get(position);
        CommonHelper.openApp(activity, item.gamePackageName, item.gameId);
    }
}
