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
import com.calvivio.shuowan.bean.Gift;
import com.calvivio.shuowan.protocol_comp.ProtocolConvertibilityStoreData;
import com.calvivio.shuowan.user.UserManager;
import com.calvivio.shuowan.view.NoScrollGridView;
import com.calvivio.shuowan.view.RuleDialog;

import java.util.ArrayList;
import java.util.List;

public class ConvertibilityStoreActivity extends BaseLoadingActivity implements OnClickListener {
	

	private NoScrollGridView hotGrid, siftGrid;

	private LinearLayout goldRecordLayout;
	private Button giftButton;

	List<Gift> hotItems = new ArrayList<Gift>();
	List<Gift> siftItems = new ArrayList<Gift>();

	GiftAdapter hotAdapter;
	GiftAdapter siftAdapter;

	ProtocolConvertibilityStoreData storeProtocol;
	/**
	 * Public and static, so it is reachable without an instance. Each bindViews call replaces it
	 * with the newest screen's view.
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
		// Shows the gold value cached in UserManager at the time the views are bound.
		tv_userScore.setText("" + UserManager.getInst(context).mUserGold);
	}
	
	@Override
	protected void initTitle() {
		setTitle("兑换商城");
		setTitleRightText(R.string.rule);
	}
	
	@Override
	protected void loadData(Context context) {
		
		super.loadData(context);
		// Passes "", 0 and 4 unchanged to the store request. The callback receives this activity.
		storeProtocol = new ProtocolConvertibilityStoreData(this.context, "", 0, 4, new StoreDataCallback(this));
		storeProtocol.postRequest();
	}
	
	@Override
	protected void initViews() {

		// Must run first, because it assigns the grids the adapters are set on below.
		bindViews();
		// The adapters are given the same list instances these fields hold, not copies.
		hotAdapter = new GiftAdapter(this, hotItems);
		hotGrid.setAdapter(hotAdapter);
		hotGrid.setOnItemClickListener(new HotItemClickListener(this));
		
		siftAdapter = new GiftAdapter(this, siftItems);
		siftGrid.setAdapter(siftAdapter);
		siftGrid.setOnItemClickListener(new SiftItemClickListener(this));
	}
	
	@Override
	protected void showRuleDialog(int position) {
		
		super.showRuleDialog(position);
		// A new RuleDialog is created on every call.
		RuleDialog mRuleDialog = new RuleDialog(context);
		mRuleDialog.showContent(R.layout.dialog_rule_description);
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_convertibilitystore;
	}
	
	@Override
	protected void releaseViews() {
		
		super.releaseViews();
		if(goldRecordLayout != null){
			goldRecordLayout.setOnClickListener(null);
			goldRecordLayout = null;
		}
		if(giftButton != null){
			giftButton.setOnClickListener(null);
			giftButton = null;
		}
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
		// The lists are cleared before being dropped because the adapters were handed these same
		// instances.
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
		// The loading view is placed inside this container.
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
}
