/*
 * Lists the user's games in a ListView. The list starts as a copy of GameInstalledObserver's
 * mMyGameList and is then kept current by that observer's add and remove events. initViews copies
 * the list, attaches the adapter only when the list is not empty, and registers for events.
 * clearContent unregisters and then drops the view, the list and the adapter. Both event handlers
 * match games by gamePackageName.
 */
package com.calvivio.shuowan.activities.my.exclusive;

import android.content.Context;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.activities.my.adapter.MyGameListAdapter;
import com.calvivio.shuowan.bean.MyGame;
import com.calvivio.shuowan.observer.GameInstalledObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * app游戏列表页面
 */
public class MyExclusiveGameActivity extends BaseTitleActivity implements GameInstalledObserver.ApkUpdateObserver {
    private Context mContext = this;

    @Override
    protected void checkPermissions() {
        setTitle("我的游戏");
    }
@Override
    public String setPagerName() {
        return "专属-我的游戏详情";
    }


    @Override
    protected void initViews() {
        // The adapter reads games, a separate copy, so the event handlers below change only this
        // page's own list.
        games.clear();
        games.addAll(GameInstalledObserver.getInst(mContext).mMyGameList);
        gameListView = (ListView) findViewById(R.id.my_mygame_list);
        if (GameInstalledObserver.getInst(mContext).mMyGameList.size() > 0) {
            adapter = new MyGameListAdapter(MyExclusiveGameActivity.this, games);
            gameListView.setAdapter(adapter);
        }

        // 注册app改变监听
        GameInstalledObserver.getInst(mContext).addApkUpdateObserver(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_myexclusive_game;
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        // 注销app更新监听
        GameInstalledObserver.getInst(mContext).removeApkUpdateObserver(this);

        if (gameListView != null) {
            gameListView.setAdapter(null);
            gameListView = null;
        }
        if (games != null) {
            games.clear();
            games = null;
        }
        adapter = null;
    }

    private ListView gameListView;
    private MyGameListAdapter adapter;
    /**
     * Starts empty and is filled in initViews; clearContent empties it and sets it to null.
     */
    private List<MyGame> games = new ArrayList<MyGame>();

    @Override
    public void onGameAdded(MyGame game) {

        // A package that is already listed is skipped, so the same install reported twice adds
        // only one row.
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).gamePackageName.equals(game.gamePackageName)) {
                return;
            }
        }

        games.add(game);
        // the adapter is only created in initViews when the list was not empty
        if (adapter == null) {
            adapter = new MyGameListAdapter(MyExclusiveGameActivity.this, games);
            gameListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGameRemoved(MyGame game) {
        // A matching entry is removed and the adapter is told to redraw straight away.
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).gamePackageName.equals(game.gamePackageName)) {
                games.remove(i);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public String getContentId() {
        return "";
    }
}
