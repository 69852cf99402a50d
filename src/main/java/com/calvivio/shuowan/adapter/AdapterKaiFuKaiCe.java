/*
 * Lists KaiFuKaiCeBean entries that can switch between two display modes, NORMAL and SLIDE. In
 * SLIDE mode each row opens to show a clear button, which passes the tapped bean to an
 * OnClickRemindListener. Every holder created is kept in holders, so openItemAnimation and
 * closeItemAnimation can animate all existing rows at once and also update the shared mode field.
 * Rows bound later read mode through bind() and jump straight to the open or closed state without
 * animating. A remind listener must be set before the clear button can be tapped.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.KaiFuKaiCeBean;
import com.calvivio.shuowan.widget.ItemKaiFuKaiCeLayout;

import java.util.ArrayList;
import java.util.List;

public class AdapterKaiFuKaiCe extends BaseRecyclerViewAdapter<KaiFuKaiCeBean> {

    /**
     * These two values only tell the modes apart in the mode field and in the switch in bind().
     * The row layout's setData also receives them.
     */
    public final static int NORMAL = 1000;
    public final static int SLIDE = 2000;

    private int mode = NORMAL;
    private boolean isHomeFragment = false;

    /**
     * Every holder that createViewHolder makes is added here and none is ever removed. This is how
     * the mode-wide open and close calls reach rows that are off screen or recycled.
     */
    private List<KaiFuKaiCe> holders = new ArrayList<>();
    private ItemKaiFuKaiCeLayout.OnClickRemindListener remindListener;

    public AdapterKaiFuKaiCe(Context context, ArrayList<KaiFuKaiCeBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        KaiFuKaiCe kaiFuKaiCe = new KaiFuKaiCe(LayoutInflater.from(context).inflate(R.layout.item_kaifukaice_layout, parent, false));
        holders.add(kaiFuKaiCe);
        return kaiFuKaiCe;
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, int position, int itemType, final KaiFuKaiCeBean bean) {
        final KaiFuKaiCe kaiFuKaiCe = (KaiFuKaiCe) holder;
        // bind() runs before the rest of the binding. It snaps layoutItem to the current mode, so
        // a recycled holder does not keep its open or closed state from the row it showed before.
        kaiFuKaiCe.bind();
        if (mode == NORMAL) {
            kaiFuKaiCe.clearImage.setVisibility(View.GONE);
        } else {
            kaiFuKaiCe.clearImage.setVisibility(View.VISIBLE);
        }

        kaiFuKaiCe.clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button disables itself before calling the listener, so a second quick tap
                // cannot report the same bean twice. remindListener is called without a null
                // check, so setOnClickRemindListener must have been called first.
                kaiFuKaiCe.clearImage.setClickable(false);
                remindListener.onClickRemindBtn(kaiFuKaiCe.clearImage, bean, kaiFuKaiCe.getAdapterPosition());
            }
        });
        kaiFuKaiCe.layoutItem.setOnClickRemindListener(remindListener);

        // setData's last argument is true only when position equals dataList.size() - 1 and
        // setIsHomeFragmentItem(true) was called. With 5 items, only position 4 gets true on the
        // home screen.
        if (position == dataList.size() - 1 && isHomeFragment) {
            kaiFuKaiCe.layoutItem.setData(bean, position, mode, true);
        } else {
            kaiFuKaiCe.layoutItem.setData(bean, position, mode, false);
        }
    }

    class KaiFuKaiCe extends RecyclerView.ViewHolder {
        ImageView clearImage;
        ItemKaiFuKaiCeLayout layoutItem;

        public KaiFuKaiCe(View itemView) {
            super(itemView);
            clearImage = (ImageView) itemView.findViewById(R.id.item_kaifukaice_layout_iv_clear);
            layoutItem = (ItemKaiFuKaiCeLayout) itemView.findViewById(R.id.item_kaifukaice_layout_layout);
        }

        public void bind() {
            switch (mode) {
                case NORMAL:
                    layoutItem.close();
                    break;
                case SLIDE:
                    layoutItem.open();
                    break;
            }
        }

        public void closeItemAnimation() {
            layoutItem.closeAnimation();
        }

        public void openItemAnimation() {
            layoutItem.openAnimation();
        }
    }

    /**
     * 关闭 Item 的动画模式
     */
    public void closeItemAnimation() {
        mode = NORMAL;
        // Clickability is switched off here and switched back on in openItemAnimation. In NORMAL
        // mode the clear buttons already shown cannot be tapped while they animate closed.
        for (KaiFuKaiCe viewHolder : holders) {
            viewHolder.clearImage.setClickable(false);
            viewHolder.closeItemAnimation();
        }
    }

    /**
     * 打开 Item 的动画模式
     */
    public void openItemAnimation() {
        mode = SLIDE;
        for (KaiFuKaiCe viewHolder : holders) {
            viewHolder.clearImage.setClickable(true);
            viewHolder.openItemAnimation();
        }
    }

    public void setIsHomeFragmentItem(boolean isHomeFragment) {
        this.isHomeFragment = isHomeFragment;
    }

    public void setOnClickRemindListener(ItemKaiFuKaiCeLayout.OnClickRemindListener remindListener) {
        this.remindListener = remindListener;
    }

}
