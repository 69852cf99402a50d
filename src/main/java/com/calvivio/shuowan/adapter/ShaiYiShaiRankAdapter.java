package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.FloorImageBean;
import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.protocol.ProtocolImagePraise;
import com.calvivio.shuowan.widget.ShaiYiShaiRankItemTowice;

import java.util.ArrayList;

/**
 * 晒一晒排行榜：每行两张图（ShaiYiShaiRankItemTowice）。看图和点赞交给 RankItemAdapterCallback，位置为列表下标。
 * It keeps its own copy of the list; clear/addAll refill it.
 */
public class ShaiYiShaiRankAdapter extends BaseRecyclerViewDoubleItemAdapter<ShaiYiShaiSerialBean> {

    public interface RankItemAdapterCallback {
        void Callback(FloorImageBean floorBean, int position);
    }

    private RankItemAdapterCallback callback;
    private String wallId;
    private boolean footerAdded;

    public ShaiYiShaiRankAdapter(Context context, ArrayList<ShaiYiShaiSerialBean> dataList, RankItemAdapterCallback callback) {
        super(context, new ArrayList<ShaiYiShaiSerialBean>(dataList));
        this.callback = callback;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shaiyishai_rank_row, parent, false)) {
        };
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int firstIndex, int secondIndex) {
        ((ShaiYiShaiRankItemTowice) holder.itemView).bindData(dataList, dataList.get(firstIndex),
                secondIndex < 0 ? null : dataList.get(secondIndex), callback, firstIndex, secondIndex,
                ProtocolImagePraise.TYPE_PRAISE);
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<ShaiYiShaiSerialBean> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setWallID(String wallId) {
        this.wallId = wallId;
    }

    /** 可以继续翻页（首页加载后调用） */
    public void onFailedToLoad() {
        footerAdded = false;
    }

    /** 没有更多了：不再翻页 */
    public void onNoMoreDataLoad() {
        footerAdded = true;
    }

    public boolean isFooterAdded() {
        return footerAdded;
    }

    /**
     * isPraise 1: praised (count +1), otherwise the praise is taken back (count -1).
     */
    public void updataPriser(int position, int isPraise) {
        ShaiYiShaiSerialBean bean = dataList.get(position);
        bean.isZan = isPraise == 1;
        bean.praise += bean.isZan ? 1 : -1;
        notifyDataSetChanged();
    }
}
