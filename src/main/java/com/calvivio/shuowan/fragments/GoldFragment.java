package com.calvivio.shuowan.fragments;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BalanceOfPaymentBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetGoldRecord;
import com.calvivio.shuowan.utils.CommonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币记录 - the coins the user earned (ledger type 1): what for, how many and when, newest 20.
 */
public class GoldFragment extends BaseFragment {
	private List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ProtocolGetGoldRecord recordProtocol;

	/** The ledger type this page shows. */
	protected int recordType() {
		return 1;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_gold_record_list;
	}

	@Override
	protected void initViews(View view) {
		addLoadingView(view, R.id.gold_record_loading);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		((ListView) view.findViewById(R.id.gold_record_list)).setAdapter(adapter);
	}

	@Override
	protected void initData() {
		super.initData();
		showLoadingView();
		loadData();
	}

	@Override
	public void loadData() {
		recordProtocol = new ProtocolGetGoldRecord(getActivity(), UserManager.getInst().getUserId(), recordType(), 0, 20,
				new ProtocolBase.IProtocolListener() {
					@Override
					public void onSuccess(Object object) {
						if (getActivity() == null) {
							return;
						}
						rows.clear();
						for (BalanceOfPaymentBean record : recordProtocol.mConvertibilityRecord) {
							rows.add(record.content + "  " + record.gold + "  "
									+ CommonHelper.formatTimeMoment(record.time, "yyyy-MM-dd HH:mm"));
						}
						adapter.notifyDataSetChanged();
						if (rows.isEmpty()) {
							showNoDataView("暂无记录");
						} else {
							hideLoadingView();
						}
					}

					@Override
					public void onFailure(int state, String message) {
						if (getActivity() != null) {
							showLoadFailView();
						}
					}
				});
		recordProtocol.postRequest();
	}

	@Override
	public String setPagerName() {
		return "金币记录";
	}
}
