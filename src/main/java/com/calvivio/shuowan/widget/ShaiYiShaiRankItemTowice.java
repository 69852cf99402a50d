/*
 * Lays out two ShaiYiShaiRankItemSingle cells side by side and binds them together.
 * onFinishInflate finds the left and right cells by id. bindData hands each cell its own bean and
 * index, and both cells share the list, callback and praiseType. A row with no right bean leaves
 * the right cell invisible. The row registers with ExitActivityObserver as each cell does, and
 * destroys its own references separately from the cells.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.ShaiYiShaiRankAdapter.RankItemAdapterCallback;
import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;

public class ShaiYiShaiRankItemTowice extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private ShaiYiShaiRankItemSingle leftItem;
    private ShaiYiShaiRankItemSingle rightItem;

    private ArrayList<ShaiYiShaiSerialBean> serialList;
    private ShaiYiShaiSerialBean leftBean;
    private ShaiYiShaiSerialBean rightBean;
    private RankItemAdapterCallback callback;

    public ShaiYiShaiRankItemTowice(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * Both cells share serialList, callback and praiseType, and each cell gets its own index.
     * Needs onFinishInflate to have run.
     */
    public void bindData(ArrayList<ShaiYiShaiSerialBean> serialList, ShaiYiShaiSerialBean leftBean, ShaiYiShaiSerialBean rightBean, RankItemAdapterCallback callback, int leftindex, int rightindex,int praiseType) {
        this.serialList = serialList;
        this.leftBean = leftBean;
        this.rightBean = rightBean;
        this.callback = callback;

        // The left cell is always bound, so leftBean must be non-null; the single cell
        // dereferences it right away.
        this.leftItem.bindData(this.serialList, this.leftBean, this.callback, leftindex, praiseType);
        // INVISIBLE, not GONE, keeps the right cell's space in the layout, and its old listeners
        // stay attached but unreachable while it is hidden.
        if (rightBean == null) {
            this.rightItem.setVisibility(INVISIBLE);
        } else {
            this.rightItem.setVisibility(VISIBLE);
            this.rightItem.bindData(this.serialList, this.rightBean, this.callback, rightindex, praiseType);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.leftItem = (ShaiYiShaiRankItemSingle) this.findViewById(R.id.layout_shai_yi_shai_rank_item_left);
        this.rightItem = (ShaiYiShaiRankItemSingle) this.findViewById(R.id.layout_shai_yi_shai_rank_item_right);
    }

    @Override
    public void onActivityDestory() {
        if (leftItem != null) {
            // Each cell also registered itself in its constructor, so the cell releases its own
            // fields; here only its children and this reference are dropped.
            leftItem.removeAllViews();
            leftItem = null;
        }
        if (rightItem != null) {
            rightItem.removeAllViews();
            rightItem = null;
        }
        if(serialList != null){
            // This clears the caller's list that was passed through to both cells.
            serialList.clear();
            serialList = null;
        }
        leftBean = null;
        rightBean = null;
        callback = null;
    }
}
