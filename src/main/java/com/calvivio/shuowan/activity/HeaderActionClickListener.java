package com.calvivio.shuowan.activity;

import android.view.View;

/** The header's action shares the game. */
class HeaderActionClickListener implements View.OnClickListener {
	private DetailsActivity activity;

	HeaderActionClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareGame();
	}
}
