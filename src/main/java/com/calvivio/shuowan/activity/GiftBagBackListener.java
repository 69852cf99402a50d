package com.calvivio.shuowan.activity;

import android.view.View;

/** The title's back button closes the gift screen. */
class GiftBagBackListener implements View.OnClickListener {
    private GiftBagActivity activity;

    GiftBagBackListener(GiftBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
