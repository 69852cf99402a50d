package com.calvivio.shuowan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvivio.shuowan.bean.GongLueList;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGongLueList;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯: the latest guides (first 20), by title; a tapped one opens the guide.
 */
public class InformationFragment extends Fragment {
	private List<GongLueList> guides = new ArrayList<GongLueList>();
	private List<String> titles = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ProtocolGongLueList protocol;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityUtils.startActivityGongLueContent(getActivity(), guides.get(position).id);
			}
		});
		protocol = new ProtocolGongLueList(getActivity(), "", "", 0, 20, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				if (getActivity() == null) {
					return;
				}
				guides.clear();
				guides.addAll(protocol.mGonlueList);
				titles.clear();
				for (GongLueList guide : guides) {
					titles.add(guide.title);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int state, String message) {
			}
		});
		protocol.postRequest();
		return list;
	}
}
