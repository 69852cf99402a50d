/*
 * Shows the 每日一荐 section: a titled container holding one game row. The constructor inflates
 * fragment_recommend_mryj into this layout, and bindViews then finds the title and list inside it
 * and sets the title. bindGame replaces the list's content with a freshly inflated
 * GameItemLayoutHasFire bound to the given game. onActivityDestory, registered through
 * ExitActivityObserver, empties the list and drops references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;

/**
 * 每日一荐
 */
public class RecommendEverydayLayout extends BaseLayout implements ExitActivityObserver.ExitActivityObserverAction {

    LinearLayout list;
    TextView titleText;

    GameItemLayoutHasFire fireItem;

    Context context;

    LayoutInflater inflater;

    public RecommendEverydayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
        // The child is added here, before onFinishInflate runs for an XML instance, so bindViews
        // can find title_name and list inside it.
        addView(inflater.inflate(R.layout.fragment_recommend_mryj, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.title_name);
        list = (LinearLayout) view.findViewById(R.id.list);

        titleText.setText("每日一荐");
    }

    @Override
    public void onActivityDestory() {
        if (list != null) {
            list.removeAllViews();
            list = null;
        }
        fireItem = null;
        titleText = null;
        context = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
    }

    public void bindGame(GameListBean gameListBean) {
        list.removeAllViews();
        // Inflating with list as parent but without attaching applies list's layout params, and
        // the removeAllViews above keeps exactly one row.
        fireItem = (GameItemLayoutHasFire) inflater.inflate(R.layout.game_item_layout_has_fire, list, false);
        fireItem.bindGame(gameListBean);
        list.addView(fireItem);
    }
}
