/*
 * A strip shown when game-detail data fails to load. After inflation it finds its retry text view
 * and registers itself as that view's click listener, so a tap reaches onClick. onClick then
 * forwards the tap to the OnLoadFailClickListener, if one has been set.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;

public class LayoutNormalGameDetailFailLayout extends LinearLayout implements
        View.OnClickListener {

    /**
     * The host implements this to start the load again when retry is tapped.
     */
    public interface OnLoadFailClickListener {
        void onRetry();
    }

    public OnLoadFailClickListener mOnLoadFailClickListener;

    private TextView mTextView;

    public LayoutNormalGameDetailFailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_normal_game_detial_fail_retry:
                // Taps that arrive before setOnLoadFailClickListener has been called are dropped,
                // not queued.
                if (mOnLoadFailClickListener != null) {
                    mOnLoadFailClickListener.onRetry();
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This must wait for inflation so the child exists; without the next line, taps would
        // never reach onClick.
        mTextView = (TextView) this.findViewById(R.id.layout_normal_game_detial_fail_retry);
        mTextView.setOnClickListener(this);
    }

    public void setOnLoadFailClickListener(
            OnLoadFailClickListener onLoadFailClickListener) {
        this.mOnLoadFailClickListener = onLoadFailClickListener;
    }

}
