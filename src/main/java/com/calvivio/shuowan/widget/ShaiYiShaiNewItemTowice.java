/*
 * Lays out two feed cells side by side and binds a pair of posts into them, one post per cell. The
 * left cell is always bound, even with a null bean, in which case it keeps its earlier content.
 * The right cell is hidden when there is no right post. The fields keep what bind received so the
 * destroy callback can release it.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.ShaiYiShaiAdapter;
import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;

public class ShaiYiShaiNewItemTowice extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private ShaiYiShaiNewItemSingle leftItem, rightItem;

    private ArrayList<ShaiYiShaiSerialBean> beanList;
    private ShaiYiShaiSerialBean leftBean, rightBean;
    private ShaiYiShaiAdapter.ShaiYiShaiAdapterListener listener;

    public ShaiYiShaiNewItemTowice(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public void bind(ArrayList<ShaiYiShaiSerialBean> beanList, ShaiYiShaiSerialBean leftBean,
                     ShaiYiShaiSerialBean rightBean, ShaiYiShaiAdapter.ShaiYiShaiAdapterListener listener, int leftPosition,
                     int rightPosition, int checkType) {
        this.beanList = beanList;
        this.leftBean = leftBean;
        this.rightBean = rightBean;
        this.listener = listener;

        leftItem.bind(beanList, this.leftBean, this.listener, leftPosition, checkType);

        // INVISIBLE keeps the right cell's space in the layout. The cell is not rebound, so while
        // hidden it keeps its previous post and listeners, and rightPosition goes unused.
        if (rightBean == null)
            rightItem.setVisibility(View.INVISIBLE);
        else {
            rightItem.setVisibility(View.VISIBLE);
            rightItem.bind(beanList, this.rightBean, this.listener, rightPosition,
                    checkType);
        }
    }

    @Override
    public void onActivityDestory() {
        // Each cell also registers itself with ExitActivityObserver, so it gets its own destroy
        // callback besides this one.
        if (leftItem != null) {
            leftItem.removeAllViews();
            leftItem = null;
        }

        if (rightItem != null) {
            rightItem.removeAllViews();
            rightItem = null;
        }

        // clear() empties the list bind received, which is also the list each cell holds. A cell's
        // own destroy callback may then find it already empty.
        if (beanList != null) {
            beanList.clear();
            beanList = null;
        }

        leftBean = rightBean = null;
        listener = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        leftItem = (ShaiYiShaiNewItemSingle) findViewById(R.id.shaiyishai_new_item_left);
        rightItem = (ShaiYiShaiNewItemSingle) findViewById(R.id.shaiyishai_new_item_right);
    }
}
