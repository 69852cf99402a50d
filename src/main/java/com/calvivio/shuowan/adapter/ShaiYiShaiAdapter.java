package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.shaiyishai.ShaiYiShaiPictureDetailActivity;
import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.listener.ICallBack;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolImagePraise;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.LoginHelper;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.ShaiYiShaiNewItemTowice;

import java.util.ArrayList;

/**
 * 晒一晒作品墙：每行两张图（ShaiYiShaiNewItemTowice）。点图看大图，点评论进评论页，点赞在这里发请求并刷新该格。
 * It keeps its own copy of the list; clear/addAll refill it.
 */
public class ShaiYiShaiAdapter extends BaseRecyclerViewDoubleItemAdapter<ShaiYiShaiSerialBean> {

    /** addAll 后报给 ICallBack：列表已填满，可以下拉刷新 */
    public static final int CALL_BACK_FULLIMAGE = 1;
    /** 点击类型：看图、点赞 */
    public static final int VERSUAL_TYPE_0_COMMENT = 0;
    public static final int VERSUAL_TYPE_1_PRISE = 1;

    public interface ShaiYiShaiAdapterListener {
        void onPraise(ShaiYiShaiSerialBean bean, int position, int checkType);

        void onComment(ShaiYiShaiSerialBean bean);

        void onItemClick(int position);
    }

    private ICallBack<Integer> callBack;
    private String wallId;
    private boolean footerAdded;

    private ShaiYiShaiAdapterListener itemListener = new ShaiYiShaiAdapterListener() {
        @Override
        public void onPraise(ShaiYiShaiSerialBean bean, final int position, int checkType) {
            if (!UserManager.getInst().isLogined()) {
                ActivityUtils.startLoginActivity(context, "", "", false);
                return;
            }
            // checkType is the praise to send; an item already praised sends a cancel (0).
            final int status = bean.isZan ? 0 : checkType;
            new ProtocolImagePraise(context, bean.id, UserManager.getInst().getUserId(), ProtocolImagePraise.TYPE_PRAISE,
                    new ProtocolBase.IProtocolListener() {
                        @Override
                        public void onSuccess(Object object) {
                            ToastUtils.showShortToast(context, status == ProtocolImagePraise.TYPE_PRAISE ? "点赞成功" : "取消点赞成功");
                            updataPriser(position, status);
                        }

                        @Override
                        public void onFailure(int state, String message) {
                            ToastUtils.showShortToast(context, message);
                        }
                    }).postRequest();
        }

        @Override
        public void onComment(ShaiYiShaiSerialBean bean) {
            LoginHelper.gotoShaiYiShaiComment(context, bean.id);
        }

        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(context, ShaiYiShaiPictureDetailActivity.class);
            intent.putParcelableArrayListExtra(ShaiYiShaiPictureDetailActivity.EXTRA_PIC, new ArrayList<ShaiYiShaiSerialBean>(dataList));
            intent.putExtra(ShaiYiShaiPictureDetailActivity.EXTRA_INDEX, position);
            context.startActivity(intent);
        }
    };

    public ShaiYiShaiAdapter(Context context, ArrayList<ShaiYiShaiSerialBean> dataList, ICallBack<Integer> callBack) {
        super(context, new ArrayList<ShaiYiShaiSerialBean>(dataList));
        this.callBack = callBack;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shaiyishai_new_row, parent, false)) {
        };
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int firstIndex, int secondIndex) {
        ((ShaiYiShaiNewItemTowice) holder.itemView).bind(dataList, dataList.get(firstIndex),
                secondIndex < 0 ? null : dataList.get(secondIndex), itemListener, firstIndex, secondIndex,
                ProtocolImagePraise.TYPE_PRAISE);
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<ShaiYiShaiSerialBean> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
        callBack.onCallBack(CALL_BACK_FULLIMAGE);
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
