/*
 * Shows the exchange store: the user's gold balance plus two goods grids, hot and sift, both
 * filled by a single ProtocolConvertibilityStoreData request made in loadData. initViews binds the
 * views and gives the hotItems and siftItems lists to the two adapters. StoreDataCallback refills
 * those same list objects from the protocol's mHotGift and mSiftGift and then notifies the
 * adapters. Tapping a grid item opens a virtual or real goods detail screen depending on its type.
 * The gold-record row and the gift button open their own screens, and the title menu shows the
 * rule dialog.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.my.adapter.GiftAdapter;
import com.calvivio.shuowan.bean.HOTGift;
import com.calvivio.shuowan.protocol_comp.ProtocolConvertibilityStoreData;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.view.NoScrollGridView;
import com.calvivio.shuowan.view.RuleDialog;

import java.util.ArrayList;
import java.util.List;
import android.widget.AdapterView;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ActivityUtils;

public class ConvertibilityStoreActivity extends BaseLoadingActivity implements OnClickListener {
	private Context context = this;
	

	private NoScrollGridView hotGrid, siftGrid;

	private LinearLayout goldRecordLayout;
	private Button giftButton;

	List<HOTGift> hotItems = new ArrayList<HOTGift>();
	List<HOTGift> siftItems = new ArrayList<HOTGift>();

	GiftAdapter hotAdapter;
	GiftAdapter siftAdapter;

	ProtocolConvertibilityStoreData storeProtocol;
	/**
	 * This field is static, so it is shared across instances. clearContent nulls it only while it
	 * still points at this instance's view, which keeps a view set by a newer instance.
	 */
	public static TextView tv_userScore;

	private void bindViews(){
		
		giftButton = (Button) findViewById(R.id.my_my_gift);
		hotGrid = (NoScrollGridView) findViewById(R.id.my_convertibility_grid_hot);
		siftGrid = (NoScrollGridView) findViewById(R.id.my_convertibility_grid_sift);
		goldRecordLayout = (LinearLayout) findViewById(R.id.convertibility_gold_record);
		goldRecordLayout.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		tv_userScore = (TextView) findViewById(R.id.user_score);
		// The balance is read from UserManager once, at bind time. The store request does not
		// refresh it.
		tv_userScore.setText("" + UserManager.getInst().mUserGold);
	}
	
	@Override
	protected void checkPermissions() {
		setTitle("兑换商城");
		addMenuItem(R.string.rule);
	}
	
	@Override
	protected void loadData() {
		
		super.loadData();
		// Both grids come from this one request. The callback reads the results off this protocol
		// object, so the field must still hold it when the response arrives.
		storeProtocol = new ProtocolConvertibilityStoreData(this.context, "", 0, 4, new StoreDataCallback(this));
		storeProtocol.postRequest();
	}
	
	@Override
	protected void initViews() {

		bindViews();
		hotAdapter = new GiftAdapter(this, hotItems);
		hotGrid.setAdapter(hotAdapter);
		hotGrid.setOnItemClickListener(new HotItemClickListener(this));
		
		siftAdapter = new GiftAdapter(this, siftItems);
		siftGrid.setAdapter(siftAdapter);
		siftGrid.setOnItemClickListener(new SiftItemClickListener(this));
	}
	
	@Override
	protected void onTitleMenuAction(int position) {
		
		// Every title menu action shows the rule dialog, whatever the position.
		super.onTitleMenuAction(position);
		RuleDialog mRuleDialog = new RuleDialog(context);
		mRuleDialog.showContent(R.layout.dialog_rule_description);
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_convertibilitystore;
	}
	
	@Override
	protected void clearContent() {
		
		// This check runs before super.clearContent and compares against the view this instance's
		// layout still returns.
		if(tv_userScore != null && tv_userScore == findViewById(R.id.user_score)){
			tv_userScore = null;
		}
		super.clearContent();
		if(goldRecordLayout != null){
			goldRecordLayout.setOnClickListener(null);
			goldRecordLayout = null;
		}
		if(giftButton != null){
			giftButton.setOnClickListener(null);
			giftButton = null;
		}
		// Adapters and item listeners are removed from the grids before the backing lists are
		// cleared and nulled below.
		if(hotGrid != null){
			hotGrid.setAdapter(null);
			hotGrid.setOnItemClickListener(null);
			hotGrid = null;
		}
		if(siftGrid != null){
			siftGrid.setAdapter(null);
			siftGrid.setOnItemClickListener(null);
			siftGrid = null;
		}
		if(hotItems != null){
			hotItems.clear();
			hotItems = null;
		}
		if(siftItems != null){
			siftItems.clear();
			siftItems = null;
		}
		hotAdapter = null;
		siftAdapter = null;
		storeProtocol = null;
	}
	
	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_convertibilitystore_content;
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.convertibility_gold_record:
			startActivity(new Intent(this, GoldRecordActivity.class));
			break;
			
		case R.id.my_my_gift:
			startActivity(new Intent(this, MyGiftOrderActivity.class));
			break;

		}
	}
	
	@Override
	public String setPagerName() {
		return "兑换商城";
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * Fills both grids; the screen shows once both lists are in.
	 */
	static class StoreDataCallback implements ProtocolBase.IProtocolListener {
		private final ConvertibilityStoreActivity activity;

		StoreDataCallback(ConvertibilityStoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object object) {
			// Skips all UI work when the response arrives after finish was called.
			if (activity.isFinishing()) {
				return;
			}
			// The lists are changed in place rather than replaced, and the adapters are notified
			// afterwards. If the protocol's lists are empty, both grids simply show nothing.
			activity.hotItems.clear();
			activity.hotItems.addAll(activity.storeProtocol.mHotGift);
			activity.siftItems.clear();
			activity.siftItems.addAll(activity.storeProtocol.mSiftGift);
			activity.hotAdapter.notifyDataSetChanged();
			activity.siftAdapter.notifyDataSetChanged();
			// The loading view is hidden only here, and onFailure switches it to the fail state
			// instead.
			activity.hideLoading();
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			activity.showLoadFail();
		}
	}

	/**
	 * Opens a goods item the way the store does: virtual goods (type 1) and real goods have their
	 * own detail screens.
	 */
	static void openGift(Context context, HOTGift gift) {
		// Only mType 1 goes to the virtual detail screen. Any other value, including 0, opens the
		// real goods screen. The numeric id is passed as a string in both cases.
		if (gift.mType == 1) {
			ActivityUtils.startExchangeVirtualDetailActivity(context, "" + gift.id);
		} else {
			ActivityUtils.startToGoodsDetailsActivity(context, null, "" + gift.id);
		}
	}

	static class HotItemClickListener implements AdapterView.OnItemClickListener {
		private final ConvertibilityStoreActivity activity;

		HotItemClickListener(ConvertibilityStoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes the same hotItems list the hot adapter was given, so it matches
			// the tapped cell.
			openGift(activity, activity.hotItems.get(position));
		}
	}

	static class SiftItemClickListener implements AdapterView.OnItemClickListener {
		private final ConvertibilityStoreActivity activity;

		SiftItemClickListener(ConvertibilityStoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			openGift(activity, activity.siftItems.get(position));
		}
	}
}
