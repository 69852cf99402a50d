/*
 * Shows a single daily sign-in view whose content comes from one bean. The adapter remembers the
 * last holder it created. This lets refresh push a new bean straight into the visible view instead
 * of going through a notify call.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.EveryDaySignBean;
import com.calvivio.shuowan.widget.LayoutItemOfSign;

public class AdapterSign extends RecyclerView.Adapter<AdapterSign.MyViewHolder> {

    private Context context;
    /**
     * The bean shown by the only row. Both binding and refresh read it.
     */
    private EveryDaySignBean signBean;
    /**
     * The last holder created, which refresh writes to directly.
     */
    private MyViewHolder viewHolder;

    public AdapterSign(Context context, EveryDaySignBean signBean) {
        this.context = context;
        this.signBean = signBean;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is stored before it is returned, so refresh can reach it once the row exists.
        viewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_of_sign, null, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind shows the current bean, so a rebind after refresh shows the same data.
        holder.signView.setBean(signBean);
    }

    @Override
    public int getItemCount() {
        // The list always holds exactly one row, the sign-in view.
        return 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LayoutItemOfSign signView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The inflated root is itself the sign-in widget, so it is cast directly.
            signView = (LayoutItemOfSign) itemView;
        }
    }

    /**
     * 刷新签到界面
     */
    public void refresh(EveryDaySignBean bean) {
        this.signBean = bean;
        // Before onCreateViewHolder has run there is no holder yet; its first bind shows this bean.
        if (viewHolder != null) {
            viewHolder.signView.setBean(signBean);
        }
    }

}
