/*
 * Shows the details of one virtual item, named by the "pId" intent extra, and lets a logged-in
 * user exchange it for gold. loadData fetches the detail, keeps the bean and the user's gold, then
 * bindData fills the views and enables the exchange button only when bean.state is 1. Tapping the
 * button opens a quantity and number dialog when logged in, or the login screen otherwise. Because
 * the activity listens for login, a successful login reloads the detail. A confirmed exchange
 * posts a request, and a 200 state reloads the detail so the remaining stock and button state
 * update.
 */
package com.calvivio.shuowan.activities.award;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.bean.ExchangeVirtualDetailBean;
import com.calvivio.shuowan.dialog.AlertDialogExchangeVirtual;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolExchageVirtual;
import com.calvivio.shuowan.protocol.ProtocolExchageVirtualDetail;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 兑换详情
 */
public class ExchangeVirtualDetailActivity extends BaseLoadingActivity implements View.OnClickListener, UserManager.IOnLogin, UserManager.IOnLoginOut {
    private TextView awardIntroView;
    private TextView useIntroView;
    private TextView exchangeButton;

    private TextView titleView;
    private TextView remainView;
    private ImageView imageView;
    private TextView goldView;

    private AlertDialogExchangeVirtual dialog;

    private String productId;

    private ExchangeVirtualDetailBean bean;
    private ProtocolExchageVirtualDetail detailProtocol;
    private ProtocolExchageVirtual exchangeProtocol;

    /**
     * The gold balance from the last detail response, passed to the dialog.
     */
    private int myGold;

    /**
     * True until the first bind. Later reloads after an exchange or login update only the text and
     * button, not the image.
     */
    private boolean imageLoaded = true; // 图片只在首次绑定时加载


    @Override
    protected void checkPermissions() {
        setTitle("物品详情");
    }

    @Override
    public String setPagerName() {
        return "虚拟物品兑换内页";
    }

    @Override
    public String getContentId() {
        return productId;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exchange_virtual_detail;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_exchange_virtual_detail_fl;
    }

    @Override
    protected void initViews() {
        awardIntroView = (TextView) findViewById(R.id.activity_exchange_virtual_detail_tv_introduce_award);
        useIntroView = (TextView) findViewById(R.id.activity_exchange_virtual_detail_tv_introduce_use);
        exchangeButton = (TextView) findViewById(R.id.activity_exchange_virtual_detail_tv_exchage);
        titleView = (TextView) findViewById(R.id.activity_exchange_virtual_detail_tv_title);
        remainView = (TextView) findViewById(R.id.activity_exchange_virtual_detail_tv_remain);
        goldView = (TextView) findViewById(R.id.activity_exchange_virtual_detail_tv_gold);
        imageView = (ImageView) findViewById(R.id.activity_exchange_virtual_detail_iv_img);

        // The product id is used for the detail request, the exchange request and getContentId.
        productId = getIntent().getStringExtra("pId");

        // Both listeners are removed again in clearContent. Of the callbacks, only onLogined does
        // anything.
        UserManager.getInst().addLoginListener(this);
        UserManager.getInst().addLoginOutListener(this);
    }

    @Override
    protected void clearContent() {
        super.clearContent();

        UserManager.getInst().removeLoginListener(this);
        UserManager.getInst().removeLoginOutListener(this);

        if (imageView != null) {
            imageView.setImageBitmap(null);
            imageView = null;
        }
        if (exchangeButton != null) {
            exchangeButton.setOnClickListener(null);
            exchangeButton = null;
        }
        awardIntroView = null;
        useIntroView = null;
        remainView = null;
        titleView = null;
        goldView = null;
        dialog = null;
        bean = null;
        detailProtocol = null;
        exchangeProtocol = null;
    }

    @Override
    protected void loadData() {
        super.loadData();

        detailProtocol = new ProtocolExchageVirtualDetail(this, productId, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
                if (!isFinishing()) {
                    // If the response has no bean, the views stay unbound and the button keeps no
                    // click listener, but the loading view is still hidden.
                    bean = detailProtocol.mBean;
                    if (bean != null) {
                        myGold = bean.myGold;

                        UserManager.getInst().updateUserGold();
                        bindData();
                    }
                    hideLoading();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isFinishing()) {
                    // The failure view leads back to onLoadingFail, which shows loading and calls
                    // loadData again.
                    showLoadFail();
                }
            }
        });
        detailProtocol.postRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_exchange_virtual_detail_tv_exchage:
                // The login screen is started with fixed source tags. After it succeeds, onLogined
                // reloads the detail.
                if (UserManager.getInst().isLogined()) {
                    showExchangeDialog();
                } else {
                    ActivityUtils.startLoginActivity(this, "exchange_now", "from_exchange_now", false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        showLoading();
        loadData();
    }

    //显示兑换弹出对话框
    private void showExchangeDialog() {
        // The dialog gets the remaining stock, item type, unit price and the user's gold. bean is
        // non-null here because the click listener is only set by bindData.
        dialog = new AlertDialogExchangeVirtual(this, bean.remain, bean.type, bean.gold, myGold, new AlertDialogExchangeVirtual.OnClickConfirmListener() {
            @Override
            public void onClickConfirmListener(String number, int buyNum) {
                // The dialog's first value, the phone or QQ number entered, is sent as "number".
                exchange(number, buyNum);
                // The dialog is dismissed right after the request is posted, not after its result.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //兑换
    private void exchange(String number, int buyNum) {
        // The request carries the product id, the quantity and the entered number. The loading
        // dialog shown after posting is closed in both callbacks.
        exchangeProtocol = new ProtocolExchageVirtual(this, productId, buyNum, number, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
                if (!isFinishing()) {
                    // Only a state of 200 counts as success. Any other state shows the server's
                    // message, and the detail is not reloaded.
                    if (exchangeProtocol.state == 200) {
                        ToastUtils.showShortToast(ExchangeVirtualDetailActivity.this, "兑换成功");
                        loadData();
                    } else {
                        ToastUtils.showShortToast(ExchangeVirtualDetailActivity.this, exchangeProtocol.mMsg);
                    }
                    closeDlgLoading();
                    exchangeProtocol = null;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isFinishing()) {
                    closeDlgLoading();
                    ToastUtils.showShortToast(ExchangeVirtualDetailActivity.this, msg);
                    exchangeProtocol = null;
                }
            }
        });
        exchangeProtocol.postRequest();
        showDloLoading("请稍等。。。");
    }

    /**
     * 绑定数据到界面
     */
    private void bindData() {
        if (imageLoaded) {
            // The image is loaded with the normal icon options, and the flag is cleared so the
            // image is never loaded again.
            GlideImageLoadUtils.displayImage(this, bean.img, imageView, GlideImageLoadUtils.getIconNormalOptions());
            imageLoaded = false;
        }

        titleView.setText(bean.titile);
        remainView.setText("剩余" + bean.remain + "个");
        goldView.setText(String.valueOf(bean.gold));
        // Html.fromHtml strips the markup, and toString().trim() leaves plain text without leading
        // or trailing whitespace.
        awardIntroView.setText(Html.fromHtml(bean.awardIntroduce).toString().trim());
        useIntroView.setText(Html.fromHtml(bean.useIntroduce).toString().trim());

        // 1 立即兑换; 2 余额不足; 3 已兑换完，下次早点来; 其他 暂不提供兑换
        int is_exchange_state = bean.state;
        // A later reload can move the state away from 1, for example after the stock runs out. The
        // else branch must then clear the click listener as well as change the label and
        // background.
        if (is_exchange_state == 1) {
            exchangeButton.setText("立即兑换");
            exchangeButton.setOnClickListener(this);
            exchangeButton.setBackgroundResource(R.drawable.btn_background_red);
        } else {
            exchangeButton.setText((is_exchange_state == 2) ? "余额不足" :
                    (is_exchange_state == 3) ? "已兑换完，下次早点来" :
                            "暂不提供兑换");
            exchangeButton.setOnClickListener(null);
            exchangeButton.setBackgroundResource(R.drawable.exchange_cannot_get);
        }
    }


    @Override
    public void onLoginOut() {
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onLogined() {
        // Reloads after login so the state and gold reflect the newly logged-in user.
        loadData();
    }

    @Override
    public void onLoginedFailed() {
    }


}
