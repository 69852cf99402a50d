/*
 * Shows the user's invite code and lets them create one or share it. loadData asks the server for
 * the current code and for the share link and icon. The reply sets inviteState to one of three
 * values. updateInviteView turns that state into the invite button image and the code text's
 * visibility and clickability. A tap on the invite button either requests a new code or forwards
 * to the code text, whose click opens the share screen. The two network callbacks and the click
 * handler share inviteState, shareUrl and shareIcon.
 */
package com.calvivio.shuowan.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseActivity;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetInviteCode;
import com.calvivio.shuowan.protocol.ProtocolInviteFriend;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.JumpPointLoadingView;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * No code exists yet, so the invite button requests one.
     */
    private static final int INVITE_STATE_NO_INVITE_CODE = 0;

    /**
     * A valid code is shown, and both the button and the code text lead to sharing.
     */
    private static final int INVITE_STATE_INVITE_CODE = 1;

    /**
     * The code is shown but has expired, so the button regenerates it and the code text is not
     * clickable.
     */
    private static final int INVITE_STATE_OUT_OF_DATE = 2;

    private View backButton;

    private ImageView inviteButton;

    private TextView codeText;

    private JumpPointLoadingView loadingView;

    private String shareUrl = "http://m.download.example";

    private String shareIcon;

    /**
     * Starts as "no code" so the first updateInviteView, before any reply, hides the code text.
     */
    private int inviteState = INVITE_STATE_NO_INVITE_CODE;

    private ProtocolInviteFriend inviteFriendProtocol;

    private ProtocolGetInviteCode getInviteCodeProtocol;

    @Override
    protected void initExtra() {
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.invite_friend_bt_back);
        inviteButton = (ImageView) findViewById(R.id.invite_friend_iv_invite);
        codeText = (TextView) findViewById(R.id.invite_friend_tv_code);
        loadingView = (JumpPointLoadingView) findViewById(R.id.invite_friend_loading_view);

        backButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        codeText.setOnClickListener(this);

        // Draws the initial "no code" state; loadData then refreshes it once the server answers.
        updateInviteView();
        DanMuManager.getInstance().addDanMuView(this);
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    protected int getLayoutRes() {
        // requestWindowFeature only takes effect before the content view is set, so these window
        // calls rely on getLayoutRes being called before that happens.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void loadData() {
        // The button stays unclickable until either callback runs, which keeps a create request
        // from starting while the existing code is still being fetched.
        inviteButton.setClickable(false);
        loadingView.setVisibility(View.VISIBLE);
        getInviteCodeProtocol = new ProtocolGetInviteCode(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int i, String s) {
                // On failure inviteState is left as it was, so the view keeps its current state.
                inviteButton.setClickable(true);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object o) {
                inviteButton.setClickable(true);
                loadingView.setVisibility(View.GONE);
                // Replaces the default share link with whatever the server returned, even if that
                // is empty.
                shareUrl = getInviteCodeProtocol.downUrl;
                shareIcon = getInviteCodeProtocol.icon;

                if (!TextUtils.isEmpty(getInviteCodeProtocol.mInviteCode)) {
                    codeText.setText(getInviteCodeProtocol.mInviteCode);
                    inviteState = INVITE_STATE_INVITE_CODE;
                    // An expired flag overrides the valid-code state; it is only checked when a
                    // code is present.
                    if (getInviteCodeProtocol.isOutOfDate) {
                        inviteState = INVITE_STATE_OUT_OF_DATE;
                    }
                } else {
                    inviteState = INVITE_STATE_NO_INVITE_CODE;
                }
                updateInviteView();
            }
        });
        getInviteCodeProtocol.postRequest();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == inviteButton) {
            // Both "no code" and "expired" lead to the same request path, and requestInviteCode
            // resets the state from its callbacks.
            switch (inviteState) {
                case INVITE_STATE_NO_INVITE_CODE:
                case INVITE_STATE_OUT_OF_DATE:
                    requestInviteCode();
                    break;
                case INVITE_STATE_INVITE_CODE:
                    // Routes through the code text's click handler so that sharing uses one path
                    // and the current shareUrl and shareIcon.
                    codeText.performClick();
                    break;
                default:
                    break;
            }
        } else if (v == codeText) {
            // The share link is passed twice, once as the link and once in the last argument.
            ActivityUtils.startShareActivity(this, ShareActivity.TYPE_INVITE, getContentId(), "说玩手游宝", "您的好友邀您一起赚大钱了，下载便可获得实打实的人民币奖励！", shareUrl, shareIcon, shareUrl);
        }
    }

    /**
     * 请求生成邀请码
     */
    private void requestInviteCode() {
        // Hides the old code and shows the loader while a new code is created; updateInviteView
        // hides the loader again from either callback.
        codeText.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        inviteButton.setImageResource(R.mipmap.invite_btn);
        inviteButton.setClickable(false);

        inviteFriendProtocol = new ProtocolInviteFriend(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int i, String s) {
                inviteButton.setClickable(true);
                // Any failure falls back to "no code", even if the user started from an expired
                // code, so the button shows the recommend image again.
                inviteState = INVITE_STATE_NO_INVITE_CODE;
                ToastUtils.showShortToast(InviteFriendActivity.this, "邀请码生成失败");
                updateInviteView();
            }

            @Override
            public void onSuccess(Object o) {
                // The code, link and icon come from the protocol's bean after success; the link
                // and icon are replaced even when the code is empty.
                String inviteCode = inviteFriendProtocol.bean.inviteCode;
                shareUrl = inviteFriendProtocol.bean.downUrl;
                shareIcon = inviteFriendProtocol.bean.icon;
                inviteButton.setClickable(true);
                // An empty code counts as a failure and shows the same toast as onFailure.
                if (!TextUtils.isEmpty(inviteCode)) {
                    codeText.setText(inviteCode);
                    inviteState = INVITE_STATE_INVITE_CODE;
                } else {
                    inviteState = INVITE_STATE_NO_INVITE_CODE;
                    ToastUtils.showShortToast(InviteFriendActivity.this, "邀请码生成失败");
                }
                updateInviteView();
            }
        });
        inviteFriendProtocol.postRequest();
    }

    /**
     * 更新邀请按钮显示
     */
    private void updateInviteView() {
        // Every state change ends any loading display first.
        loadingView.setVisibility(View.GONE);
        switch (inviteState) {
            case INVITE_STATE_NO_INVITE_CODE:
                codeText.setVisibility(View.INVISIBLE);
                inviteButton.setImageResource(R.mipmap.invite_recommend_btn);
                break;
            case INVITE_STATE_INVITE_CODE:
                // Re-enables the code text in case an earlier expired state had disabled it.
                codeText.setClickable(true);
                codeText.setVisibility(View.VISIBLE);
                inviteButton.setImageResource(R.mipmap.invite_btn);
                break;
            case INVITE_STATE_OUT_OF_DATE:
                // An expired code stays visible but cannot start a share; only the invite button
                // can regenerate it.
                codeText.setClickable(false);
                codeText.setVisibility(View.VISIBLE);
                inviteButton.setImageResource(R.mipmap.invite_recreate_btn);
                break;
        }
    }

    @Override
    public String setPagerName() {
        return "邀请好友";
    }
}
