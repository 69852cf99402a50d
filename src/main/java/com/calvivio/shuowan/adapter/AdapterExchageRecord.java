/*
 * Lists exchange records: each row loads the item icon through Glide, shows its title, gold spent
 * and formatted time, and turns the numeric state into a status label. The failure reason is shown
 * only for failed exchanges.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.ExchageRecordBean;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

/**
 * 兑换记录页面使用adapter
 */
public class AdapterExchageRecord extends BaseRecyclerViewAdapter<ExchageRecordBean> {
    public AdapterExchageRecord(Context context, ArrayList<ExchageRecordBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params
        // without attaching it early.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exchange_record,viewGroup , false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, ExchageRecordBean recordBean) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        //商品图片
        GlideImageLoadUtils.displayImage(context,recordBean.icon,viewHolder.iconImage, GlideImageLoadUtils.getIconNormalOptions());
        //商品名称
        viewHolder.titleText.setText(recordBean.title);
        //消耗的金币数
        viewHolder.useGoldText.setText(recordBean.useGold + "");
        //兑换时间
        viewHolder.timeText.setText(CommonHelper.formatTimeMoment(recordBean.time));
        //状态
        if(recordBean.state == 1){
            // States 1 to 5 map to processing, success, failure, gold being returned and finished;
            // each check is separate, but the values exclude each other so at most one runs. Any
            // other state leaves both texts as they were last bound.
            viewHolder.stateText.setText("处理中");
            viewHolder.reasonText.setVisibility(View.GONE);
        }
        if(recordBean.state == 2){
            viewHolder.stateText.setText("兑换成功");
            viewHolder.reasonText.setVisibility(View.GONE);
        }
        if(recordBean.state == 3){
            viewHolder.stateText.setText("兑换失败");
            // Only state 3 makes the reason visible; the other handled states hide it again, which
            // matters because holders are recycled.
            viewHolder.reasonText.setVisibility(View.VISIBLE);
            // String concatenation turns a null failReason into "失败原因 :null".
            viewHolder.reasonText.setText("失败原因 :" + recordBean.failReason);
        }
        if(recordBean.state == 4){
            viewHolder.reasonText.setVisibility(View.GONE);
            viewHolder.stateText.setText("金币返还中");
        }
        if(recordBean.state == 5){
            viewHolder.reasonText.setVisibility(View.GONE);
            viewHolder.stateText.setText("兑换结束");
        }
    }

    /**
     * Public holder caching the six views of item_exchange_record.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iconImage;//商品图片
        TextView titleText;//商品名称
        TextView stateText;//状态
        TextView timeText;//兑换时间
        TextView reasonText;//失败原因
        TextView useGoldText;//消耗金币数
        public MyViewHolder(View itemView){
            super(itemView);
            iconImage = (ImageView)itemView.findViewById(R.id.item_exchange_recode_iv_icon);
            titleText = (TextView)itemView.findViewById(R.id.item_exchange_recode_tv_title);
            stateText = (TextView)itemView.findViewById(R.id.item_exchange_recode_tv_state);
            timeText = (TextView)itemView.findViewById(R.id.item_exchange_recode_tv_time);
            reasonText = (TextView)itemView.findViewById(R.id.item_exchange_recode_tv_reason);
            useGoldText = (TextView)itemView.findViewById(R.id.item_exchange_recode_tv_usegold);
        }
    }
}
