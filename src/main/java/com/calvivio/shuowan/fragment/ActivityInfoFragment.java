package com.calvivio.shuowan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvivio.shuowan.bean.MyJoinActivityBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolMyActivity;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动 - the activities the user joined: title and time of each (first 20).
 */
public class ActivityInfoFragment extends Fragment {
	private ArrayAdapter<String> adapter;
	private List<String> rows = new ArrayList<String>();
	private ProtocolMyActivity protocol;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		protocol = new ProtocolMyActivity(getActivity(), 0, 20, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				if (getActivity() == null) {
					return;
				}
				rows.clear();
				for (MyJoinActivityBean bean : protocol.mMyActivityData) {
					rows.add(bean.title + "  " + bean.time);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int state, String message) {
				if (getActivity() != null) {
					ToastUtils.showShortToast(getActivity(), message);
				}
			}
		});
		protocol.postRequest();
		return listView;
	}
}
