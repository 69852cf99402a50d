/*
 * Shows the games installed on the device, as reported by InstalledGameObserver, and launches one
 * behind a rocket animation. initViews copies the observer's current list into localApps, which
 * the adapter shares, and registers this activity so that onAdd and onDelete keep that list in
 * step; clearContent unregisters it. Starting a game from the adapter shows a background layer and
 * raises the rocket. Two frame animations play once the rocket passes rocketStopY, and the app
 * opens when the rise ends.
 */
package com.calvivio.shuowan.activities.my;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.adapter.AdapterMyGame;
import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.observer.InstalledGameObserver;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.widget.LayoutEmptyView;

import java.util.ArrayList;

public class MyGameActivity extends BaseTitleActivity implements InstalledGameObserver.LocalGameChangeListener {

    private RecyclerView recyclerView;
    private AdapterMyGame adapter;
    /**
     * translationY threshold below which the frame animations start; computed in initViews.
     */
    private int rocketStopY = 0;
    private ImageView gifImage;
    private ImageView rocketImage;
    private View bgLayout;
    private LayoutEmptyView emptyView;
    private AnimationDrawable gifAnimation;
    private AnimationDrawable rocketAnimation;
    /**
     * Shared with the adapter, so each change here is followed by a notify call.
     */
    private ArrayList<AppLatestInfo> localApps = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_game;
    }

    @Override
    protected void initViews() {
        localApps.clear();
        localApps.addAll(InstalledGameObserver.getInst().getLocalAppLatestInfos());
        bgLayout = findViewById(R.id.my_game_layout_fl_bg);
        emptyView = (LayoutEmptyView) findViewById(R.id.layout_my_game_empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.my_mygame_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must run before the adapter is built, because the adapter receives startAppListener's
        // value at construction.
        initStartAppListener();
        adapter = new AdapterMyGame(this, localApps, startAppListener);
        recyclerView.setAdapter(adapter);
        emptyView.setBackgroundResource(R.color.gray);
        // Shows the empty view when the observer reported no installed games.
        updateEmptyView();

        gifImage = (ImageView) findViewById(R.id.my_game_layout_gif);
        gifImage.setBackgroundResource(R.drawable.my_game_animation);

        // The background set just above is cast to AnimationDrawable and kept, so its frames can
        // be started and stopped during a launch.
        gifAnimation = (AnimationDrawable) gifImage.getBackground();

        rocketImage = (ImageView) findViewById(R.id.my_game_layout_gifs_rocket);
        rocketImage.setBackgroundResource(R.drawable.my_game_animation_rocket);
        rocketAnimation = (AnimationDrawable) rocketImage.getBackground();

        InstalledGameObserver.getInst().addLocalApkUpdateObserver(this);
        // Example: if getHeight gives 300 px and 90 dp is 270 px on a 3x screen, rocketStopY is
        // 30, so the frames start once the rising rocket's translationY drops below 30.
        rocketStopY = CommonHelper.getHeight(rocketImage) - DisplayUtils.dip2px(this, 90);
        DanMuManager.getInstance().addDanMuView(this);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        // Unregistered first, so observer callbacks stop before localApps and the adapter are
        // released.
        InstalledGameObserver.getInst().removeLocalApkUpdateObserver(this);
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (localApps != null) {
            localApps.clear();
            localApps = null;
        }


        if (gifAnimation != null) {
            gifAnimation.stop();
            gifAnimation = null;
        }

        if (rocketAnimation != null) {
            rocketAnimation.stop();
            rocketAnimation = null;
        }
        adapter = null;
        emptyView = null;
        gifImage = null;
        rocketImage = null;
        bgLayout = null;
    }

    @Override
    protected void checkPermissions() {
        setTitle("我的游戏");
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "我的游戏";
    }

    @Override
    public void onAdd(AppLatestInfo appLatestInfo) {
        // Skips an app whose package name is already listed, so a repeated add event does not
        // duplicate a row.
        for (int i = 0; i < localApps.size(); i++) {
            if (localApps.get(i).pkgName.equals(appLatestInfo.pkgName)) {
                return;
            }
        }
        localApps.add(appLatestInfo);
        updateEmptyView();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete(AppLatestInfo appLatestInfo) {
        // Removes entries whose package name matches the deleted app, then refreshes the empty
        // view.
        for (int i = 0; i < localApps.size(); i++) {
            if (localApps.get(i).pkgName.equals(appLatestInfo.pkgName)) {
                localApps.remove(i);
                adapter.notifyDataSetChanged();
            }
        }
        updateEmptyView();
    }

    @Override
    public void onUpdate(AppLatestInfo appLatestInfo) {

    }

    @Override
    public void onRefresh() {

    }

    private AdapterMyGame.OnStartAppListener startAppListener;

    private void initStartAppListener() {
        startAppListener = new AdapterMyGame.OnStartAppListener() {
            @Override
            public void onStartApp(final String packageName, final String clazzName) {
                // Shows the background layer and animates the rocket's translationY from its
                // height to minus the screen height over 1600 ms, so it rises off the top of the
                // screen.
                bgLayout.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(rocketImage, "translationY",
                        CommonHelper.getHeight(rocketImage), -DisplayUtils.screenHeight(MyGameActivity.this));
                animator.setDuration(1600);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float value = (float) valueAnimator.getAnimatedValue();
                        // The value falls on each frame; the first frame below rocketStopY starts
                        // both frame animations, and canStartAnimation keeps later frames from
                        // restarting them.
                        if (value < rocketStopY) {
                            //当火箭飞出去后，就启动animation
                            if (canStartAnimation) {
                                canStartAnimation = false;
                                gifAnimation.start();
                                rocketAnimation.start();
                            }
                        }
                    }
                });
                animator.start();
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!isFinishing()) {
                            bgLayout.setVisibility(View.GONE);
                            rocketAnimation.stop();
                            gifAnimation.stop();
                        }
                        CommonHelper.openApp(MyGameActivity.this, packageName, clazzName);
                        canStartAnimation = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row each time the screen comes back, for instance after leaving a launched
        // game.
        adapter.notifyDataSetChanged();
    }

    /**
     * The empty view is visible exactly when localApps has no entries.
     */
    private void updateEmptyView() {
        emptyView.setVisibility(localApps.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Read and reset by the launch animation listeners; true means the frame animations have not
     * yet started for the current launch.
     */
    private boolean canStartAnimation = true;
}
