/*
 * Shows the games the user has joined as rows with an icon, title, time and a status button, and
 * owns one prize dialog that every row shares. When a row's status is the prize status, tapping
 * its button reports the row's click position to the item listener, opens the dialog and fills it
 * with the name, phone and address held by UserManager plus the activity id. The host can later
 * call addressInfo to refill and reopen the dialog with a chosen Address, and dismissDialog to
 * close it. Tapping the row itself opens the activity's detail screen.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.Address;
import com.calvivio.shuowan.bean.MyJoinActivityBean;
import com.calvivio.shuowan.dialog.AlertAcceptPrize;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

public class AdapterMyJoinActivity extends BaseRecyclerViewAdapter<MyJoinActivityBean> {

    /**
     * Status codes matched against item.status in bindViewHolder; a value outside 0 to 4 matches
     * no case, so the button keeps the image it already had and stays without a click handler.
     */
    public final int STATUS_PROGRESSING = 0; //进度条
    public final int STATUS_PRIZE = 1; //领奖
    public final int STATUS_NOTIFY = 2; //提醒
    public final int STATUS_NONE = 3; //没参加
    public final int STATUS_OVER = 4; //已结束
    /**
     * Created once in the constructor and reused for every row, so the confirm listener is set
     * only once and each opening overwrites the info written by the previous one.
     */
    private AlertAcceptPrize prizeDialog;
    private OnClickItemPositionListener itemPositionListener;

    /**
     * Receives the click position of the row whose prize button was tapped, before the dialog is
     * shown.
     */
    public interface OnClickItemPositionListener{
        void onClickItemPositionListener(int position);
    }

    public AdapterMyJoinActivity(Context context, ArrayList<MyJoinActivityBean> dataList,
                                 AlertAcceptPrize.OnClickConfirmListener listener, OnClickItemPositionListener ItemPositionListener) {
        super(context, dataList);
        this.prizeDialog = new AlertAcceptPrize(context);
        this.prizeDialog.setOnClickConfirmListener(listener);
        this.itemPositionListener = ItemPositionListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated against the parent without attaching it, so the row's layout params are built
        // for the RecyclerView, which adds the view itself.
        return new MyJoinedView(LayoutInflater.from(context).inflate(R.layout.item_my_joined_activity_view, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, final int clickPosition, final MyJoinActivityBean item) {
        MyJoinedView joinedView = (MyJoinedView) viewHolder;
        GlideImageLoadUtils.displayImage(context, item.pic, joinedView.icon, GlideImageLoadUtils.getIconNormalOptions());
        joinedView.title.setText(item.title);
        joinedView.time.setText(item.time);

        // Hides the spacer under the last row: with 5 items, position 4 makes it INVISIBLE, which
        // still keeps its space in the layout; every other row sets it back to VISIBLE, because a
        // recycled view may arrive with the hidden state.
        int currentPosition = position;
        if (currentPosition == dataList.size() - 1) {
            joinedView.spacing.setVisibility(View.INVISIBLE);
        } else {
            joinedView.spacing.setVisibility(View.VISIBLE);
        }

        //复用的视图不保留领奖点击事件
        joinedView.clickButton.setOnClickListener(null);
        //活动状态
        switch (item.status) {
            case STATUS_PROGRESSING:
                joinedView.clickButton.setImageResource(R.mipmap.my_activity_progress);
                break;
            case STATUS_PRIZE:
                joinedView.clickButton.setImageResource(R.mipmap.my_activity_click);
                joinedView.clickButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps still open the dialog when no item listener was passed; the
                        // position is only reported when one exists.
                        if(itemPositionListener!=null){
                            itemPositionListener.onClickItemPositionListener(clickPosition);
                        }
                        prizeDialog.show();
                        String nameInput;
                        String phoneInput;
                        String addressInput;

                        // Read at tap time rather than at bind time, so changes made to
                        // UserManager after the row was bound still reach the dialog.
                        nameInput = UserManager.getInst().mRealName;
                        phoneInput = UserManager.getInst().mRealPhone;
                        addressInput = UserManager.getInst().mAddress;
                        prizeDialog.setInfo(nameInput, phoneInput, addressInput, item.id, clickPosition);
                    }
                });
                break;
            case STATUS_NOTIFY:
                joinedView.clickButton.setImageResource(R.mipmap.my_activity_notify);
                break;
            case STATUS_NONE:
                joinedView.clickButton.setImageResource(R.mipmap.my_activity_no);
                break;
            case STATUS_OVER:
                joinedView.clickButton.setImageResource(R.mipmap.my_activity_finish);
                break;
        }

        // Set on every bind, replacing the handler of whatever item this recycled view showed
        // before.
        joinedView.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startToActivityDetailsActivity(context, item.id, item.title);
            }
        });
    }

    /**
     * 设置奖品收件信息
     *
     * @param address
     * @param activityId
     * @param position
     */
    public void addressInfo(Address address, String activityId, int position) {
        // With no Address the dialog falls back to the same UserManager name, phone and address
        // that the prize button uses; otherwise the Address fields win.
        if (address == null) {
            prizeDialog.setInfo(UserManager.getInst().mRealName, UserManager.getInst().mRealPhone, UserManager.getInst().mAddress, activityId, position);
        } else {
            prizeDialog.setInfo(address.realname, address.mobile, address.address, activityId, position);
        }
        // Here the info is written before show, while the row button shows the dialog first and
        // fills it afterwards.
        prizeDialog.show();
    }

    public void dismissDialog() {
        // Closes the shared dialog regardless of which row or which call opened it.
        prizeDialog.dismiss();
    }

    /**
     * Caches the row's child views once, so binding does not search the view tree again; the row's
     * root must be a LinearLayout or the cast in the constructor throws.
     */
    class MyJoinedView extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView icon;
        ImageView clickButton;
        TextView title;
        TextView time;
        View spacing;

        public MyJoinedView(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            icon = (ImageView) itemView.findViewById(R.id.item_my_joined_activity_view_icon);
            clickButton = (ImageView) itemView.findViewById(R.id.item_my_joined_activity_view_click_btn);
            title = (TextView) itemView.findViewById(R.id.item_my_joined_activity_view_title);
            time = (TextView) itemView.findViewById(R.id.item_my_joined_activity_view_time);
            spacing = itemView.findViewById(R.id.item_my_joined_activity_view_spacing);
        }
    }
}
