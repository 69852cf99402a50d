/*
 * A comment row in a guide's comment list. setDataBean shows the user, the comment text, the time
 * and the praise count, and it marks the praise icon from isPraise. The icon's tag holds "1" or
 * "0" as the current praise state. Tapping the praise area sends a praise request for a logged-in
 * user and opens login otherwise. A successful response toggles the icon and tag and shows the
 * count the server returned.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GongLueContentComments;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGongLueCommentRraise;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.SmileUtils;
import com.calvivio.shuowan.utils.ToastUtils;

//攻略评论
public class ItemListComentView extends LinearLayout
{
    private ImageView mUserImg;
    private TextView mUserName;
    private TextView mCommentContent;
    private TextView mCommentTime;
    private RelativeLayout mBtnPraise;
    private TextView mPraiseNumber;
    private ImageView mImgPraise;
    /**
     * Pending praise request; while it is non-null, further taps send nothing until a response
     * clears it.
     */
    private ProtocolGongLueCommentRraise mProtocolGongLueCommentRraise;

    public ItemListComentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mUserImg = (ImageView) findViewById(R.id.layout_gonglve_comment_item_img);
        mUserName = (TextView) findViewById(R.id.layout_gonglve_comment_item_name);
        mCommentContent = (TextView) findViewById(R.id.layout_gonglve_comment_item_content);
        mCommentTime = (TextView) findViewById(R.id.layout_gonglve_comment_item_time);
        mBtnPraise = (RelativeLayout) findViewById(R.id.layout_gonglve_comment_item_praise);
        mPraiseNumber = (TextView) findViewById(R.id.layout_gonglve_comment_item_praise_number);
        mImgPraise = (ImageView) findViewById(R.id.layout_gonglve_comment_item_img_praise);
    }

    public void setDataBean(final GongLueContentComments mComments)
    {
        mUserName.setText(mComments.userName);
        // Content is shown as the Spannable from SmileUtils rather than as plain text.
        Spannable span = SmileUtils.getSmiledText(getContext(), mComments.content);
        mCommentContent.setText(span);
        mCommentTime.setText(mComments.addTime);
        // Concatenating with an empty string gives a CharSequence, so setText never takes the int
        // resource-id overload.
        mPraiseNumber.setText(mComments.praise + "");

        // isPraise must be non-null; only the string "1" counts as praised.
        String isPraise = mComments.isPraise.toString();

        if ("1".equals(isPraise))
        {
            mImgPraise.setImageResource(R.mipmap.comment_praise_click);
            // The tag mirrors the icon so the success callback can tell which way to toggle
            // without the bean.
            mImgPraise.setTag("1");
        } else
        {
            mImgPraise.setImageResource(R.mipmap.comment_praise);
            mImgPraise.setTag("0");
        }

        GlideImageLoadUtils.displayCircleImage(getContext(), mComments.imgUrl, mUserImg, 0,
            0, GlideImageLoadUtils.getUserNormalOptions());

        mBtnPraise.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (UserManager.getInst().isLogined())
                {
                    submitPraiseTask(mComments.pId);
                } else
                {
                    ActivityUtils.startLoginActivity(getContext(), "praise", "点赞", true);
                }
            }
        });
    }

    private void submitPraiseTask(String pId)
    {
        // A second tap while a request is pending does nothing.
        if (mProtocolGongLueCommentRraise == null)
        {
            mProtocolGongLueCommentRraise = new ProtocolGongLueCommentRraise(getContext(), UserManager.getInst().getUserId(), pId, new ProtocolBase.IProtocolListener()
            {
                @Override
                public void onSuccess(Object response)
                {

                    // The context is cast to Activity, so the row must be inflated with an
                    // Activity context; when the activity is finishing, the field is not cleared.
                    if (!(getContext()==null) && !((Activity) getContext()).isFinishing())
                    {
                        // listInfo is read as index 0 for the toast message and index 1 for the
                        // new praise count.
                        ToastUtils.showShortToast(getContext(), mProtocolGongLueCommentRraise.listInfo.get(0));
                        // Tag "1" means praised before the request, so success switches to the
                        // unpraised icon and tag "0"; any other tag switches to praised.
                        if (mImgPraise.getTag().equals("1"))
                        {
                            mImgPraise.setImageResource(R.mipmap.comment_praise);
                            mPraiseNumber.setText(mProtocolGongLueCommentRraise.listInfo.get(1));
                            mImgPraise.setTag("0");
                        } else
                        {
                            mImgPraise.setImageResource(R.mipmap.comment_praise_click);
                            mPraiseNumber.setText(mProtocolGongLueCommentRraise.listInfo.get(1));
                            mImgPraise.setTag("1");
                        }
                        // Clearing the field lets the next tap send a new request.
                        mProtocolGongLueCommentRraise = null;
                    }
                }

                @Override
                public void onFailure(int status, String message)
                {
                    if (!(getContext()==null) && !((Activity) getContext()).isFinishing())
                    {
                        ToastUtils.showShortToast(getContext(), message);
                        // Also cleared on failure, so the user can retry.
                        mProtocolGongLueCommentRraise = null;
                    }
                }
            });
            mProtocolGongLueCommentRraise.postRequest();
        }
    }
}
