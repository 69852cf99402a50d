package com.calvivio.shuowan.fragment.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvivio.shuowan.activity.DetailsActivity;
import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetGameComments;

import java.util.ArrayList;
import java.util.List;

/** The comments page of DetailsActivity: the game's first 20 comments, "user: text". */
public class DetailsCommentFragment extends Fragment {
	private List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ProtocolGetGameComments protocol;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final DetailsActivity activity = (DetailsActivity) getActivity();
		ListView list = new ListView(activity);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		protocol = new ProtocolGetGameComments(activity, activity.getGameId() + "", 0, 20, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				if (getActivity() == null) {
					return;
				}
				rows.clear();
				for (CommentBean.Comments comment : protocol.mCommentBean.getCommentList()) {
					rows.add(comment.getCommentUserName() + "：" + comment.getCommentContent());
				}
				adapter.notifyDataSetChanged();
				activity.setHeightForTabTwo(rows.size() * 120);
			}

			@Override
			public void onFailure(int state, String message) {
			}
		});
		protocol.postRequest();
		return list;
	}
}
