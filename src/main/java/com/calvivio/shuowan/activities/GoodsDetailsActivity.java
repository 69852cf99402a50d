/*
 * Shows an item's details, loaded by the goods id in the launching Intent, and lets a logged-in
 * user redeem it through a contact-info dialog. loadData fetches the bean, copies its state and
 * gold figures, sets up the submit button and then fills the list. A failed load shows a retry
 * that reloads. Confirming the dialog checks the contact fields and posts the redemption, and an
 * HTTP 200 reply refreshes the user's gold. onNewIntent fills the dialog again, either from an
 * address passed in or from the user's stored details.
 */
package com.calvivio.shuowan.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterGoodsDetails;
import com.calvivio.shuowan.bean.Address;
import com.calvivio.shuowan.bean.GoodsDetailsBean;
import com.calvivio.shuowan.dialog.AlertSubmitConvertibility;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolConvertibilityGoodsSubmit;
import com.calvivio.shuowan.protocol.ProtocolGoodsDetails;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.net.HttpURLConnection;

/**
 * 物品详情
 */
public class GoodsDetailsActivity extends BaseLoadingActivity implements AlertSubmitConvertibility.OnClickConfirmListener
{
	public static final String EXTRAS_ID = "id";
	public static final String EXTRAS_BEAN = "bean";
	private String goodsId;
	private GoodsDetailsBean goodsDetails;
	private ProtocolGoodsDetails detailsProtocol;
	private AdapterGoodsDetails adapter;

	/**
	 * Server-reported redemption state; it stays 0 until the first load succeeds. Codes 1 to 4 are
	 * the constants below.
	 */
	private int state = 0;
	private final int stateAvailable = 1;
	private final int stateLocked = 2;
	private final int stateCompleted = 3;
	private String gold;
	private int sumGold;
	private final int stateUnavailable = 4;

	private RecyclerView recyclerView;
	private AlertSubmitConvertibility convertDialog;
	private TextView submitButton;
	private ProtocolConvertibilityGoodsSubmit submitProtocol;

	@Override
	protected int getLayoutRes()
	{
		return R.layout.activity_goods_details;
	}

	@Override
	protected void initViews()
	{
		// Expects the launching Intent to carry extras that hold the goods id.
		goodsId = getIntent().getExtras().getString(EXTRAS_ID);
		convertDialog = new AlertSubmitConvertibility(this);
		recyclerView = (RecyclerView) findViewById(R.id.activity_goods_details_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		submitButton = (TextView) findViewById(R.id.activity_goods_details_submit);
		convertDialog.setOnClickConfirmListener(this);

	}

	@Override
	protected void clearContent()
	{
		super.clearContent();
		if (recyclerView != null)
		{
			recyclerView.setAdapter(null);
			recyclerView = null;
		}

		submitButton = null;

		adapter = null;
		convertDialog = null;
		if (goodsDetails != null)
			goodsDetails = null;
	}

	@Override
	protected void checkPermissions()
	{
		setTitle("物品详情");
	}

	@Override
	public int getLoadingViewParentId()
	{
		return R.id.activity_goods_details_loading;
	}

	@Override
	public void onLoadingFail()
	{
		super.onLoadingFail();
		showLoading();
		loadData();
	}

	@Override
	protected void loadData()
	{
		super.loadData();
		detailsProtocol = new ProtocolGoodsDetails(this, goodsId, new ProtocolBase.IProtocolListener()
		{

			@Override
			public void onSuccess(Object object)
			{
				if (!isFinishing())
				{
					// The parsed bean is read from the protocol's mBean field, not from the
					// callback argument. The protocol reference is then dropped.
					goodsDetails = detailsProtocol.mBean;
					state = goodsDetails.state;
					gold = goodsDetails.gold;
					sumGold = goodsDetails.sumGold;
					updateSubmitButton();
					adapter = new AdapterGoodsDetails(GoodsDetailsActivity.this, goodsDetails);
					recyclerView.setAdapter(adapter);
					hideLoading();

					detailsProtocol = null;
				}

			}

			@Override
			public void onFailure(int status, String msg)
			{
				if (!isFinishing())
					showLoadFail();
			}
		});
		detailsProtocol.postRequest();
	}

	private void updateSubmitButton()
	{
		// State 0 or 1 gets a clickable red "立即兑换" button. State 3 shows "兑换完毕", state 4 shows
		// "暂不提供兑换", and any other value, including 2, shows "余额不足". All of those are grey with no
		// click listener set here.
		if (stateAvailable == state || state == 0)
		{
			submitButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Logged-out users go to the login screen with the "exchange_now" tags instead
					// of seeing the dialog.
					if (UserManager.getInst().isLogined())
					{
						convertDialog.show();
						// The dialog is shown first and then filled with the stored name, phone
						// and address, the goods id and both gold values.
						convertDialog.setInfo(UserManager.getInst().mRealName, UserManager.getInst().mRealPhone, UserManager.getInst().mAddress, goodsId,gold,sumGold);
					} else
					{
						ActivityUtils.startLoginActivity(GoodsDetailsActivity.this, "exchange_now", "from_exchange_now", false);
					}
				}
			});
			submitButton.setText("立即兑换");
			submitButton.setBackgroundResource(R.drawable.btn_background_red);
		} else
		{
			if (stateCompleted == state)
			{
				submitButton.setText("兑换完毕");
			} else
			{
				if (stateUnavailable == state)
				{
					submitButton.setText("暂不提供兑换");
				} else
				{
					submitButton.setText("余额不足");
				}
			}
			submitButton.setBackgroundResource(R.drawable.bg_btn_gray);
		}
	}

	@Override
	public void onClickConfirmListener(String realname, String mobile, String address, int gold)
	{

		// Checks name, phone and address in that order; the first empty one shows a toast and
		// returns, leaving the dialog open.
		if (TextUtils.isEmpty(realname))
		{
			ToastUtils.showLongToast(GoodsDetailsActivity.this, "请输入联系人姓名");
			return;
		}
		if (TextUtils.isEmpty(mobile))
		{
			ToastUtils.showLongToast(GoodsDetailsActivity.this, "请输入联系人电话");
			return;
		}
		if (TextUtils.isEmpty(address))
		{
			ToastUtils.showLongToast(GoodsDetailsActivity.this, "请输入联系人地址");
			return;
		}
		// Gold is sent as text, so 120 becomes "120". The dialog is dismissed right after posting,
		// without waiting for the reply.
		submitExchange(realname, mobile, address, gold + "");
		convertDialog.dismiss();

	}

	/**
	 * 提交兑换
	 */
	private void submitExchange(String realname, String mobile, String address, String gold)
	{
		submitProtocol = new ProtocolConvertibilityGoodsSubmit(this, goodsId, realname, mobile, address, gold, new ProtocolBase.IProtocolListener()
		{

			@Override
			public void onSuccess(Object object)
			{
				if (!isFinishing())
				{
					KeyValuePair pair = (KeyValuePair) object;
					// Only a first element equal to 200 dismisses the dialog, refreshes the user's
					// gold and shows the server message. Other codes give no visible result.
					if (((Integer) pair.first).intValue() == HttpURLConnection.HTTP_OK)
					{
						convertDialog.dismiss();
						UserManager.getInst().updateUserGold();
						ToastUtils.showLongToast(GoodsDetailsActivity.this, (String) pair.second);
					}

				}

			}

			@Override
			public void onFailure(int status, String msg)
			{
				if (!isFinishing())
					ToastUtils.showLongToast(GoodsDetailsActivity.this, msg);

			}
		});
		submitProtocol.postRequest();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Uses the address bean from EXTRAS_BEAN when it is present; otherwise it falls back to
		// the user's stored name, phone and address. The id comes from the new Intent's extras.
		Address bean = (Address) intent.getSerializableExtra(EXTRAS_BEAN);
		String id = intent.getExtras().getString(EXTRAS_ID);
		if (bean == null)
		{
			convertDialog.setInfo(UserManager.getInst().mRealName, UserManager.getInst().mRealPhone, UserManager.getInst().mAddress, id,gold,sumGold);
		} else
		{
			convertDialog.setInfo(bean.realname, bean.mobile, bean.address, id,gold,sumGold);
		}
	}
	@Override
	public String getContentId()
	{
		// The content id is the goods id read in initViews.
		return goodsId;
	}
	@Override
	public String setPagerName()
	{
		return "物品详情";
	}
}
