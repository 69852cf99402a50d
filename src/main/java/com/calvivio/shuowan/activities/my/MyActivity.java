package com.calvivio.shuowan.activities.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

/**
 * 会员中心: 用户信息 + "我的"各页面入口
 */
public class MyActivity extends BaseTitleActivity implements View.OnClickListener, UserManager.IOnLogin,
        UserManager.IOnLoginOut, UserManager.IOnUserInfoChange {

    private static final int[] ENTRY_IDS = {R.id.activity_my_user_layout, R.id.activity_my_game,
            R.id.activity_my_gift, R.id.activity_my_collect, R.id.activity_my_share, R.id.activity_my_message,
            R.id.activity_my_activity, R.id.activity_my_game_update, R.id.activity_my_account,
            R.id.activity_my_settings, R.id.activity_my_about};

    private ImageView userIcon;
    private TextView userName;
    private TextView userGold;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my;
    }

    @Override
    protected void checkPermissions() {
        setTitle("会员中心");
    }

    @Override
    protected void initViews() {
        userIcon = (ImageView) findViewById(R.id.activity_my_user_icon);
        userName = (TextView) findViewById(R.id.activity_my_user_name);
        userGold = (TextView) findViewById(R.id.activity_my_user_gold);
        for (int id : ENTRY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showUser();
        UserManager.getInst().addLoginListener(this);
        UserManager.getInst().addLoginOutListener(this);
        UserManager.getInst().addUserInfoListener(this);
        if (UserManager.getInst().isLogined()) {
            UserManager.getInst().updateUserGold();
        }
    }

    /**
     * 登录后显示头像、昵称和游戏币, 未登录显示默认头像和登录提示
     */
    private void showUser() {
        UserManager user = UserManager.getInst();
        if (user.isLogined()) {
            GlideImageLoadUtils.displayCircleImage(this, user.getUserIcon(), userIcon, 0, 0,
                    GlideImageLoadUtils.getUserNormalOptions());
            userName.setText(user.getNickName());
            userGold.setText("游戏币：" + user.getmUserGold());
            userGold.setVisibility(View.VISIBLE);
        } else {
            GlideImageLoadUtils.loadLocalImage(this, R.mipmap.home_member_icon_small, userIcon,
                    GlideImageLoadUtils.getCircleUserOptions());
            userName.setText("点击登录");
            userGold.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_my_user_layout:
            case R.id.activity_my_gift:
            case R.id.activity_my_collect:
            case R.id.activity_my_share:
            case R.id.activity_my_account:
                // 用户自己的数据, 未登录先去登录
                if (!UserManager.getInst().isLogined()) {
                    ActivityUtils.startLoginActivity(this, "", "", false);
                    return;
                }
        }
        switch (v.getId()) {
            case R.id.activity_my_user_layout:
                ActivityUtils.startToPersonalInfoActivity(this);
                break;
            case R.id.activity_my_game:
                ActivityUtils.startToMyGameActivity(this);
                break;
            case R.id.activity_my_gift:
                ActivityUtils.startMyGiftListActivity(this);
                break;
            case R.id.activity_my_collect:
                ActivityUtils.startToMyCollectActivity(this);
                break;
            case R.id.activity_my_share:
                ActivityUtils.startToMyShareActivity(this);
                break;
            case R.id.activity_my_message:
                ActivityUtils.startToMyInformationActivity(this);
                break;
            case R.id.activity_my_activity:
                ActivityUtils.startToActivityListActivity(this);
                break;
            case R.id.activity_my_game_update:
                ActivityUtils.startToGameUpdateActivity(this);
                break;
            case R.id.activity_my_account:
                ActivityUtils.startAccountActivityActivity(this);
                break;
            case R.id.activity_my_settings:
                ActivityUtils.startToSettingsActivity(this);
                break;
            case R.id.activity_my_about:
                ActivityUtils.startMyAboutActivity(this);
                break;
        }
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onLogined() {
        showUser();
    }

    @Override
    public void onLoginedFailed() {
    }

    @Override
    public void onLoginOut() {
        showUser();
    }

    @Override
    public void onIconChange(String newIcon) {
        showUser();
    }

    @Override
    public void onNickNameChange(String newNickName) {
        showUser();
    }

    @Override
    public void onGoldChange(double todayEarn, double balance, int sumGold) {
        showUser();
    }

    @Override
    protected void clearContent() {
        UserManager.getInst().removeLoginListener(this);
        UserManager.getInst().removeLoginOutListener(this);
        UserManager.getInst().removeUserInfoListener(this);
        super.clearContent();
        userIcon = null;
        userName = null;
        userGold = null;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "会员中心";
    }
}
