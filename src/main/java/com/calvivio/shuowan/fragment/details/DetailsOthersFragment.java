package com.calvivio.shuowan.fragment.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.shuowan.activity.DetailsActivity;
import com.calvivio.shuowan.dataBean.AppItem;

/** The others page of DetailsActivity: category, version, size and downloads of the game. */
public class DetailsOthersFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DetailsActivity activity = (DetailsActivity) getActivity();
		AppItem game = activity.getGameInfo();
		TextView text = new TextView(activity);
		text.setPadding(24, 24, 24, 24);
		text.setTextColor(0xFF333333);
		text.setText("分类：" + game.getCategory() + "\n版本：" + game.getVersion() + "\n大小：" + game.getSize()
				+ "\n下载：" + game.getDownloadCount());
		activity.setHeightForTabThree(text.getLineHeight() * 4);
		return text;
	}
}
