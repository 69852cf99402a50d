/*
 * Manages a flow grid of upload items, limited to nine images, with a trailing add button.
 * addImages inflates one UploadImageItemLayout per path, which starts its own upload, and inserts
 * it before the add button; mImgList mirrors the item paths in order. Item callbacks either remove
 * an item or remember which path to replace and open the image picker, and the picked file comes
 * back through replaceImage. isAllUploaded collects each item's resource id into mResIds, which
 * getResIds then returns.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.config.RequestConstants;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装的上传的管理控件
 * 
 */
public class UploadImageManagerLayout extends LinearLayout {

    private FlowLayout mFlowLayout;

    /**
     * Paths of the current items in display order; its size drives the nine-image limit.
     */
    private ArrayList<String> mImgList = new ArrayList<String>();

    private View mAddView;
    private ImageView mIcon;
    
    private String mUrl;
    private ArrayList<String> mResIds = new ArrayList<String>();
    
    /**
     * Path chosen for replacement by onReplace; replaceImage uses it to find the item.
     */
    private String mReplacePath;
    
    public UploadImageManagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first item whose path equals path, or null when none matches. The add button is
     * skipped by the instanceof check.
     */
    private View checkRemoveView(String path) {
        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
            if (mFlowLayout.getChildAt(i) instanceof UploadImageItemLayout) {
                if (((UploadImageItemLayout) mFlowLayout.getChildAt(i)).getFilePath().equals(path)) {
                    return mFlowLayout.getChildAt(i);
                }
            }
        }
        return null;
    }

    public void addImages(String url, List<String> imgs) {
        mUrl = url;
        if (imgs != null) {
            UploadImageItemLayout itemLayout;
            for (int i = 0; i < imgs.size(); i++) {
                itemLayout = (UploadImageItemLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_upload_image_layout,
                        mFlowLayout, false);
                itemLayout.setFilePath(mUrl, imgs.get(i));
                itemLayout.setOnUploadImageItemListener(mOnUploadImageItemListener);
                // mImgList is updated only after the loop, so index mImgList.size()+i places new
                // items after the existing ones and before the add button. For example, with 2
                // images present and 3 new ones, the new items go to 2, 3 and 4, and the add
                // button moves to 5.
                mFlowLayout.addView(itemLayout, mImgList.size() + i);
            }
            mImgList.addAll(imgs);
            // At nine or more the add button is hidden. Otherwise the picker asks for the
            // remaining count when tapped, so 4 images lead to a request for up to 5.
            if(mImgList.size() >= 9){
                mAddView.setVisibility(View.GONE);
            }else{
                mAddView.setVisibility(View.VISIBLE);
                mAddView.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startImgFileListActivityForResult((Activity) getContext(), RequestConstants.REQUEST_IMAGE_LIST, 9 - mImgList.size());
                    }
                });
            }
        }
    }

    public ArrayList<String> getResIds() {
        return mResIds;
    }

    public boolean hasImage() {
        return mImgList.size() > 0 ? true : false;
    }

    private UploadImageItemLayout.OnUploadImageItemListener mOnUploadImageItemListener = new UploadImageItemLayout.OnUploadImageItemListener() {

        @Override
        public void onDelete(String filePath) {
            // remove(Object) drops only the first equal path.
            mImgList.remove(filePath);
            if(mImgList.size() >= 9){
                mAddView.setVisibility(View.GONE);
            }else{
                mAddView.setVisibility(View.VISIBLE);
            }
            View view = checkRemoveView(filePath);
            if (view != null) {
                mFlowLayout.removeView(view);
            }
            
        }

        @Override
        public void onReplace(String filePath) {
            mReplacePath = filePath;
            // The picker is limited to one image and uses its own request code, so that result can
            // be routed to replaceImage.
            ActivityUtils.startImgFileListActivityForResult((Activity) getContext(), RequestConstants.REQUEST_REPLACE_ONE_IMAGE, 1);
        }
    };

    /**
     * mResIds is rebuilt on each call. The method returns false at the first item without an id,
     * and also returns false when there are no items.
     */
    public boolean isAllUploaded() {
        mResIds.clear();
        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
            if (mFlowLayout.getChildAt(i) instanceof UploadImageItemLayout) {
                if(TextUtils.isEmpty(((UploadImageItemLayout) mFlowLayout.getChildAt(i)).getResId())){
                    return false;
                }else{
                    mResIds.add(((UploadImageItemLayout) mFlowLayout.getChildAt(i)).getResId());
                }
            }
        }
        return mResIds.size() == 0 ? false : true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFlowLayout = (FlowLayout) findViewById(R.id.layout_upload_image_manager_flowlayout);

        // Inflated with the flow layout as parent for its layout params but not attached, then
        // added as the only child; later items are inserted before it.
        mAddView = LayoutInflater.from(getContext()).inflate(R.layout.layout_add_image, mFlowLayout, false);
        mIcon = (ImageView) mAddView.findViewById(R.id.layout_add_image_button);
        mFlowLayout.addView(mAddView);

    }

    /**
     * Does nothing unless onReplace has set mReplacePath. Otherwise the item gets the new path and
     * starts a new upload, and the list entry is swapped in place.
     */
    public void replaceImage(String filePath) {
        if(!TextUtils.isEmpty(mReplacePath)){
            UploadImageItemLayout repaceItem = (UploadImageItemLayout) checkRemoveView(mReplacePath);
            repaceItem.setFilePath(mUrl, filePath);
            int index = mImgList.indexOf(mReplacePath);
            if (index >= 0) {
                mImgList.set(index, filePath);
            }
        }
    }
    
    /**
     * Sets the image of the add button.
     */
    public void setBgIcon(int resId){
        mIcon.setImageResource(resId);
    }
}
