package com.calvivio.shuowan.fragment.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.shuowan.activity.DetailsActivity;

/** The intro page of DetailsActivity: the game's description. */
public class DetailsIntroFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DetailsActivity activity = (DetailsActivity) getActivity();
		TextView text = new TextView(activity);
		text.setPadding(24, 24, 24, 24);
		text.setTextColor(0xFF333333);
		text.setText(activity.getGameInfo().getDescription());
		activity.setHeightForTabOne(text.getLineHeight() * (text.getText().length() / 20 + 2));
		return text;
	}
}
