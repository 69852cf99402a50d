/*
 * Builds the user's personal hub page from four sections: games, gifts, collections and shares.
 * Each section is an ItemMyExclusive with an image, a name and a grid or list. loadData posts one
 * ProtocolMyExclusiveData request whose reply goes to ExclusiveDataCallback, and the show methods
 * take the list for each section. A login event runs loadData again. Install and uninstall events
 * from GameInstalledObserver update gameList in place and redraw the games section. initViews
 * registers with both the login and install observers, and clearContent removes both again.
 */
package com.calvivio.shuowan.activities.my.exclusive;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.find.GiftActivity;
import com.calvivio.shuowan.activities.my.adapter.MyCollectAdapter;
import com.calvivio.shuowan.activities.my.adapter.MyGameAdapter;
import com.calvivio.shuowan.activities.my.adapter.MyGiftAdapter;
import com.calvivio.shuowan.activities.my.adapter.MySharedAdapter;
import com.calvivio.shuowan.bean.MyCollect;
import com.calvivio.shuowan.bean.MyGame;
import com.calvivio.shuowan.bean.MyGiftBean;
import com.calvivio.shuowan.bean.MyShared;
import com.calvivio.shuowan.config.Constants;
import com.calvivio.shuowan.observer.GameInstalledObserver;
import com.calvivio.shuowan.protocol_comp.ProtocolMyExclusiveData;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ItemMyExclusive;

import java.util.ArrayList;
import java.util.List;

/**
 * app我的专属列表页面
 */
public class MyExclusiveActivity extends BaseLoadingActivity
        implements View.OnClickListener, GameInstalledObserver.ApkUpdateObserver, UserManager.IOnLogin {
    private Context context = this;
    private Context mContext = this;

    @Override
    protected void checkPermissions() {
        setTitle("我的专属");
    }
@Override
    public String setPagerName() {
        return "我的专属";
    }


    /**
     * Also called from onLogined, so after a login the data is requested again with the user id
     * that is current at that moment.
     */
    @Override
    protected void loadData() {
        // 我的游戏
        exclusiveRequest = new ProtocolMyExclusiveData(context, UserManager.getInst().getUserId(),
                Constants.MYCOLLECT_TYPE_GAME, new ExclusiveDataCallback(MyExclusiveActivity.this));
        exclusiveRequest.postRequest();
    }

    /**
     * An empty list hides the section. Otherwise every call makes a new adapter and a click
     * listener over the same list, so a click always resolves against the rows on screen.
     */
    void showGameList(List<MyGame> list) {
        if (list.size() > 0) {
            gameItem.setVisibility(View.VISIBLE);
            MyGameAdapter adapter = new MyGameAdapter(mContext, list);
            gameItem.getGridView().setAdapter(adapter);
            gameItem.getGridView().setOnItemClickListener(new GameItemClickListener(this, list));
        } else {
            gameItem.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as showGameList: a non-empty list gets a new adapter and a click listener over
     * that list, and an empty one hides the section.
     */
    void showGiftList(List<MyGiftBean> list) {
        if (list.size() > 0) {
            MyGiftAdapter adapter = new MyGiftAdapter(mContext, list);
            giftItem.getGridView().setAdapter(adapter);
            giftItem.getGridView().setOnItemClickListener(new GiftItemClickListener(this, list));
        } else {
            giftItem.setVisibility(View.GONE);
        }
    }

    void showCollectList(List<MyCollect> list) {
        if (list.size() > 0) {
            MyCollectAdapter adapter = new MyCollectAdapter(mContext, list);
            collectItem.getGridView().setAdapter(adapter);
            collectItem.getGridView().setOnItemClickListener(new CollectItemClickListener(this, list));
        } else {
            collectItem.setVisibility(View.GONE);
        }
    }

    /**
     * Shares use the item's list view instead of its grid. sharedItem also gets no click listener
     * in initViews and no arrow in initItems.
     */
    final void showSharedList(List<MyShared> list) {
        if (list.size() > 0) {
            MySharedAdapter adapter = new MySharedAdapter(mContext, list);
            sharedItem.getListView().setAdapter(adapter);
            sharedItem.getListView().setOnItemClickListener(new SharedItemClickListener(this, list));
        } else {
            sharedItem.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the fixed image and title of each section; it uses the four views, so it can only run
     * after initViews has assigned them.
     */
    final void initItems() {
        gameItem.setImage(R.mipmap.my_game_img);
        giftItem.setImage(R.mipmap.my_gift_img);
        collectItem.setImage(R.mipmap.my_collect_img);
        sharedItem.setImage(R.mipmap.my_share_img);

        gameItem.setName("我的游戏");
        giftItem.setName("我的礼包");
        collectItem.setName("我的收藏");
        sharedItem.setName("我的分享");

        sharedItem.setArrowsVisible(false);
    }

    /**
     * Lists owned by this page; gameList is also the list the install callbacks search by package
     * name.
     */
    List<MyGame> gameList = new ArrayList<>();
    List<MyGiftBean> giftList = new ArrayList<>();
    List<MyCollect> collectList = new ArrayList<>();
    List<MyShared> sharedList = new ArrayList<>();

    ItemMyExclusive gameItem, giftItem, collectItem, sharedItem;

    @Override
    protected void initViews() {
        gameItem = (ItemMyExclusive) findViewById(R.id.myexclusive_game);
        giftItem = (ItemMyExclusive) findViewById(R.id.myexclusive_gift);
        collectItem = (ItemMyExclusive) findViewById(R.id.myexclusive_collect);
        sharedItem = (ItemMyExclusive) findViewById(R.id.myexclusive_shared);
        gameItem.setOnClickListener(this);
        giftItem.setOnClickListener(this);
        collectItem.setOnClickListener(this);
        // 注册登录观察者
        UserManager.getInst().addLoginListener(this);
        // 注册安装观察者
        GameInstalledObserver.getInst(mContext).addApkUpdateObserver(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_exclusive;
    }

    /**
     * Observers are removed first. Once the section fields are nulled, onGameAdded and
     * onGameRemoved would have no gameItem left to update.
     */
    @Override
    protected void clearContent() {
        super.clearContent();
        UserManager.getInst().removeLoginListener(this);
        GameInstalledObserver.getInst(mContext).removeApkUpdateObserver(this);

        if (gameItem != null) {
            gameItem.setOnClickListener(null);
            gameItem.removeAllViews();
            gameItem = null;
        }
        if (giftItem != null) {
            giftItem.setOnClickListener(null);
            giftItem.removeAllViews();
            giftItem = null;
        }
        if (collectItem != null) {
            collectItem.setOnClickListener(null);
            collectItem.removeAllViews();
            collectItem = null;
        }
        if (sharedItem != null) {
            sharedItem.removeAllViews();
            sharedItem = null;
        }
        if (gameList != null) {
            gameList.clear();
            gameList = null;
        }
        if (giftList != null) {
            giftList.clear();
            giftList = null;
        }
        if (collectList != null) {
            collectList.clear();
            collectList = null;
        }
        if (sharedList != null) {
            sharedList.clear();
            sharedList = null;
        }
        exclusiveRequest = null;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.load_exclusive;
    }

    ProtocolMyExclusiveData exclusiveRequest;

    /**
     * Only three sections are clickable. Gifts open GiftActivity on its own-gifts tab with request
     * code 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myexclusive_game:
                startActivity(new Intent(this, MyExclusiveGameActivity.class));
                break;
            case R.id.myexclusive_gift:
                startActivityForResult(new Intent(this, GiftActivity.class)
                        .putExtra(GiftActivity.EXTRA_TAB, GiftActivity.TAB_GIFT_MY), 0);
                break;
            case R.id.myexclusive_collect:
                ActivityUtils.startToMyCollectActivity(this);
                break;
        }
    }

    /**
     * Ignores a game whose package name is already in gameList, so a repeated install event does
     * not add a duplicate. Otherwise it appends the game, writes the new size as text (three games
     * become "3") and redraws the section through showGameList.
     */
    @Override
    public void onGameAdded(MyGame game) {
        for (int i = 0; i < gameList.size(); i++) {
            if (gameList.get(i).gamePackageName.equals(game.gamePackageName)) {
                return;
            }
        }

        gameList.add(game);
        gameItem.setImage(R.mipmap.my_game_img);
        gameItem.setName("我的游戏");
        gameItem.setNumber(gameList.size() + "");
        showGameList(gameList);
    }

    /**
     * Removes a matching entry and refreshes the title, the count and the grid after the removal.
     * When the last game is removed, showGameList hides the section.
     */
    @Override
    public void onGameRemoved(MyGame game) {
        for (int i = 0; i < gameList.size(); i++) {
            if (gameList.get(i).gamePackageName.equals(game.gamePackageName)) {
                gameList.remove(i);
                gameItem.setImage(R.mipmap.my_game_img);
                gameItem.setName("我的游戏");
                gameItem.setNumber(gameList.size() + "");
                showGameList(gameList);
            }
        }
    }

    /**
     * A login can change the user id, so the whole page is requested again.
     */
    @Override
    public void onLogined() {
        loadData();
    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onLoginedFailed() {

    }

    @Override
    public String getContentId() {
        return "";
    }
}
