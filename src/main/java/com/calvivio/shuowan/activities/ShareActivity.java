/*
 * Shows a sheet of share targets (QQ, QQ Zone, WeChat chat, WeChat Moments, Weibo) for content
 * described by intent extras, and hands the chosen target to ThirdPartUtil. initViews reads the
 * extras into fields first, so every click handler builds its request from them. A completed share
 * calls postShareMark with a platform code and then closes the screen. QQ results come back
 * through onActivityResult into Tencent, with this activity as the IUiListener. WeChat and Weibo
 * results come back through the static listeners set on WXEntryActivity and WBShareActivity.
 */
package com.calvivio.shuowan.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolShareMark;
import com.calvivio.shuowan.three_part.ShareQQBean;
import com.calvivio.shuowan.three_part.ShareQQZoneBean;
import com.calvivio.shuowan.three_part.ThirdPartUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.weibo.WBShareActivity;
import com.calvivio.shuowan.wxapi.WXEntryActivity;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity implements IUiListener {

    /**
     * Content type sent in the extra EXTRA_TYPE; postShareMark reports it as shareType + 1, so
     * TYPE_GAME (0) is sent as 1 and TYPE_INVITE (4) as 5.
     */
    public final static int TYPE_GAME = 0;
    public final static int TYPE_ATICLE = 1;
    public final static int TYPE_ACTIVITY = 2;
    public final static int TYPE_GIFT = 3;
    public final static int TYPE_INVITE = 4;
    public final static String EXTRA_TITLE = "share_title";
    public final static String EXTRA_DISCRIPTION = "share_discription";
    public final static String EXTRA_JUMP_URL = "share_url";
    public final static String EXTRA_IMG_URL = "share_img_url";
    public final static String EXTRA_WEB_URL = "share_web_url";
    public final static String EXTRA_CONTENT_ID = "share_content_id";
    public final static String EXTRA_TYPE = "share_type";
    private TextView shareQQView, shareQZoneView, shareWeChatView, shareMomentView, shareWeiboView;
    private Button cancelButton;

    /**
     * Share payload copied from the intent; any of these is null when its extra was not supplied.
     */
    private String shareTitle, shareDescription, jumpUrl, imgUrl, webUrl;
    private int shareType;
    private String contentId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_share;
    }

    @Override
    protected void initViews() {
        // A missing type extra falls back to 1 (TYPE_ATICLE), which postShareMark then reports as
        // 2.
        shareType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        contentId = getIntent().getStringExtra(EXTRA_CONTENT_ID);
        shareTitle = getIntent().getStringExtra(EXTRA_TITLE);
        shareDescription = getIntent().getStringExtra(EXTRA_DISCRIPTION);
        jumpUrl = getIntent().getStringExtra(EXTRA_JUMP_URL);
        imgUrl = getIntent().getStringExtra(EXTRA_IMG_URL);
        webUrl = getIntent().getStringExtra(EXTRA_WEB_URL);

        shareQQView = (TextView) findViewById(R.id.activity_share_qq);
        shareQZoneView = (TextView) findViewById(R.id.activity_share_qqzone);
        shareWeChatView = (TextView) findViewById(R.id.activity_share_webchat);
        shareMomentView = (TextView) findViewById(R.id.activity_share_webchat_moment);
        shareWeiboView = (TextView) findViewById(R.id.activity_share_sina_weibo);
        cancelButton = (Button) findViewById(R.id.activity_share_cancel);

        shareQQView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareQQBean shareQQBean = new ShareQQBean(ShareActivity.this, shareTitle, shareDescription, jumpUrl, imgUrl);
                ThirdPartUtil.getInstance().share2QQ(ShareActivity.this, shareQQBean, new ThirdPartUtil.OnShareActionListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete() {
                        // Platform code 1 marks a QQ share; the other handlers use 2 for QQ Zone,
                        // 4 for WeChat chat, 5 for Moments and 3 for Weibo.
                        postShareMark(1);
                        // The isFinishing check skips the toast and a second finish when the
                        // screen is already closing, for example after the user tapped cancel.
                        if (ShareActivity.this != null && !ShareActivity.this.isFinishing()) {
                            ToastUtils.showShortToast(ShareActivity.this, "分享成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        });

        shareQZoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareQQZoneBean shareQQZoneBean = new ShareQQZoneBean(ShareActivity.this, shareTitle, shareDescription, jumpUrl, imgUrl);
                ThirdPartUtil.getInstance().share2QZone(ShareActivity.this, shareQQZoneBean,
                        new ThirdPartUtil.OnShareActionListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onComplete() {
                                postShareMark(2);
                                if (ShareActivity.this != null && !ShareActivity.this.isFinishing()) {
                                    ToastUtils.showShortToast(ShareActivity.this, "分享成功");
                                    finish();
                                }
                            }

                            @Override
                            public void onFail() {
                            }
                        });
            }
        });

        shareWeChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat prefers webUrl and falls back to jumpUrl when webUrl is null or empty;
                // the final true/false argument is the only difference from the Moments handler
                // below.
                ThirdPartUtil.getInstance().shareUrlToWX(ShareActivity.this, TextUtils.isEmpty(webUrl) ? jumpUrl : webUrl, shareTitle, shareDescription,
                        R.mipmap.icon, true);
                // The result reaches WXEntryActivity rather than this screen, so the callback is
                // handed to it through a static setter. It is set after the share call, and each
                // click replaces the previous listener.
                WXEntryActivity.setOnShareActionListener(new ThirdPartUtil.OnShareActionListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete() {
                        // Unlike the QQ paths, WeChat completion shows no toast and only records
                        // the share and closes.
                        postShareMark(4);
                        if (ShareActivity.this != null && !ShareActivity.this.isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        });

        shareMomentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartUtil.getInstance().shareUrlToWX(ShareActivity.this, TextUtils.isEmpty(webUrl) ? jumpUrl : webUrl, shareTitle, shareDescription,
                        R.mipmap.icon, false);
                WXEntryActivity.setOnShareActionListener(new ThirdPartUtil.OnShareActionListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete() {
                        postShareMark(5);
                        if (ShareActivity.this != null && !ShareActivity.this.isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        });

        shareWeiboView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo always uses jumpUrl, with no webUrl fallback, and gets its completion
                // through WBShareActivity's static listener.
                ThirdPartUtil.getInstance().shareWeibo(ShareActivity.this, shareTitle, shareDescription, jumpUrl);
                WBShareActivity.setOnShareActionListener(new ThirdPartUtil.OnShareActionListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete() {
                        postShareMark(3);
                        if (ShareActivity.this != null && !ShareActivity.this.isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.finish();
            }
        });

        // Tapping the area around the share options closes the sheet, just as the cancel button
        // does.
        findViewById(R.id.activity_share_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.finish();
            }
        });

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Sets the window background to the translucent color resource, so the screen behind shows
        // around the share sheet.
        getWindow().setBackgroundDrawableResource(R.color.translucent);
    }

    /**
     * Holds the most recent share-mark request; each completed share replaces it with a new one.
     */
    private ProtocolShareMark shareProtocol;

    /**
     * Reports a completed share to the server only for a logged-in user, sending content type
     * (shareType + 1), platform code, user id and contentId. The request is fire-and-forget: both
     * result callbacks are empty, so a failed report does not reach the user.
     */
    private void postShareMark(final int platform) {
        if (UserManager.getInst().isLogined()) {
            shareProtocol = new ProtocolShareMark(ShareActivity.this, shareType + 1, platform, UserManager.getInst().getUserId(), contentId, new ProtocolBase.IProtocolListener() {
                @Override
                public void onSuccess(Object obj) {
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            });
            shareProtocol.postRequest();
        }
    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        if (ThirdPartUtil.getInstance().getTencent() != null) {
            ThirdPartUtil.getInstance().getTencent();
            // Passing this as the listener routes QQ outcomes to this class's IUiListener methods,
            // so an error shows the failure toast.
            Tencent.onActivityResultData(i, i1, intent, this);
        }
        if (ThirdPartUtil.getInstance().getSsoHandler() != null) {
            ThirdPartUtil.getInstance().getSsoHandler().authorizeCallBack(i, i1, intent);
        }
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (shareQQView != null) {
            shareQQView.setOnClickListener(null);
            shareQQView = null;
        }
        if (shareQZoneView != null) {
            shareQZoneView.setOnClickListener(null);
            shareQZoneView = null;
        }
        if (shareWeChatView != null) {
            shareWeChatView.setOnClickListener(null);
            shareWeChatView = null;
        }
        if (shareMomentView != null) {
            shareMomentView.setOnClickListener(null);
            shareMomentView = null;
        }
        if (shareWeiboView != null) {
            shareWeiboView.setOnClickListener(null);
            shareWeiboView = null;
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }
    }

    @Override
    public String setPagerName() {
        return "分享";
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object o) {
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showShortToast(ShareActivity.this, "分享失败");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.details_activity_open, R.anim.details_activity_close);
    }

    @Override
    public String getContentId() {
        return "";
    }
}
