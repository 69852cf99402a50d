/*
 * Shows one GoodsDetailsBean as a single RecyclerView row. The row is inflated from
 * item_goods_details_layout. GoodsHolder finds the ItemGoodsDetailsLayout inside that row, and
 * onBindViewHolder hands it the bean. The bean comes only from the constructor, and no method here
 * replaces it, so the row always shows that same object.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GoodsDetailsBean;
import com.calvivio.shuowan.widget.ItemGoodsDetailsLayout;

/**
 * 商品详情页面适配器
 *
 */
public class AdapterGoodsDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private GoodsDetailsBean goodsDetails;

    public AdapterGoodsDetails(Context context, GoodsDetailsBean goodsDetails){
        this.context = context;
        this.goodsDetails = goodsDetails;
    }

    @Override
    public int getItemCount() {
        // The count is always 1, so the adapter creates and binds only one GoodsHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         ((GoodsHolder)holder).detailsLayout.setData(goodsDetails);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_details_layout,null,false));
    }

    class GoodsHolder extends RecyclerView.ViewHolder {

        ItemGoodsDetailsLayout  detailsLayout;

        public GoodsHolder(View itemView) {
            super(itemView);
            // The view is looked up by id inside the inflated row rather than cast from the root.
            // The layout therefore needs a child with item_goods_details_layout as its id, and
            // that child must be an ItemGoodsDetailsLayout.
            detailsLayout = (ItemGoodsDetailsLayout) itemView.findViewById(R.id.item_goods_details_layout);
        }
    }
}
