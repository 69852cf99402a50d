/*
 * Drives one row of the downloading list for a single DownloadGameInfoBean. setDownloadInfoBean
 * fills icon, name, size, progress, button and state text, then registers the row with
 * DownloadManager as an IDownloadProgress; contains(url) reports whether a given url is this row's
 * task. Each progress callback posts its update to the view's message queue and rewrites size,
 * progress and state text. The delete link either asks through DeleteDownloadTaskDialog or deletes
 * at once, depending on the "delete_download_notice" preference. When the page is destroyed the
 * row unregisters and nulls its views, and posted updates check mSizeText to become no-ops.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.dialog.DeleteDownloadTaskDialog;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.network.download.IDownloadProgress;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.view.DownloadProgressButton;

/**
 * 此类作用：下载管理   下载中item
 */
public class DownloadingItemLayout extends LinearLayout implements IDownloadProgress, ExitActivityObserver.ExitActivityObserverAction {
    private ImageView mIconImage;
    private TextView mNameText;
    private TextView mSizeText;
    private TextView mStateText;
    private ProgressBar mProgressBar;
    private DownloadProgressButton mDownloadButton;
    private TextView mDeleteText;
    private View mLine;

    /**
     * Kept so a rebind or page destruction can dismiss a dialog left open for an earlier task.
     */
    private DeleteDownloadTaskDialog mDownloadTaskDialog;//删除下载任务的提示dialog
    /**
     * Constructor context, used for image loading and for opening the game detail page.
     */
    private Context mContext;
    private DownloadGameInfoBean mDownloadApkInfoBean;//当前下载任务

    public DownloadingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Registered at construction so onActivityDestory runs when the hosting page is destroyed.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context ,this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups need the XML children, which exist only once inflation has finished.
        initView(this);
    }

    /**
     * 初始化视图
     * @param view 当前view
     */
    private void initView(View view) {
        mIconImage = (ImageView) view.findViewById(R.id.downloading_item_game_icon);
        mNameText = (TextView) view.findViewById(R.id.downloading_item_game_name);
        mSizeText = (TextView) view.findViewById(R.id.downloading_item_download_size);
        mProgressBar = (ProgressBar) view.findViewById(R.id.downloading_item_download_size_progressBar);
        mStateText = (TextView) view.findViewById(R.id.downloading_item_download_state);
        mDownloadButton = (DownloadProgressButton) view.findViewById(R.id.downloading_item_btn_download);
        mDeleteText = (TextView) view.findViewById(R.id.downloading_item_delete_task);
        mLine = view.findViewById(R.id.downloading_item_delete_line);

        //设置下载按钮颜色
        mDownloadButton.setBgColor(getResources().getColor(R.color.download_button_bg));
        mDownloadButton.setGradientProgressColorByDefault();
        mDownloadButton.setOpenTextColor(getResources().getColor(R.color.download_progress_color));
        mDownloadButton.setIdleTextColor(getResources().getColor(R.color.white));

        // Re-enabled on every bind because a confirmed delete turns it off.
        mDeleteText.setClickable(true);
        //删除任务的点击回调
        mDeleteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click, so a changed preference takes effect at once; the default of
                // true means the dialog is shown unless the flag was stored as false.
                final PreferenceWrapper mPreferenceWrapper = new PreferenceWrapper();
                boolean isShowTaskDialog = mPreferenceWrapper.getBooleanValue("delete_download_notice", true);
                if (isShowTaskDialog) {//删除下载时，是否提示
                    // In notice mode the dialog opens only when a task is bound and still has a
                    // database record; otherwise the tap does nothing.
                    if (mDownloadApkInfoBean != null && DBTool.queryDownloadApkInfo(mDownloadApkInfoBean.getGameDownloadUrl()) != null) {
                        //-----弹出删除任务是否存在安装包的dialog
                        mDownloadTaskDialog = new DeleteDownloadTaskDialog(getContext(), true, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mDownloadTaskDialog != null) {
                                    mDownloadTaskDialog.dismiss();//如果确认删除，移除当前任务的监听，并且不能再点击
                                    // Acts only if the row still shows the task the dialog was
                                    // opened for, matched by the url tagged at show time.
                                    if (mDownloadApkInfoBean != null && mDownloadApkInfoBean.getGameDownloadUrl().equals(mDownloadTaskDialog.getUrl())) {
                                        //确定删除
                                        DownloadGameInfoBean data = DBTool.queryDownloadApkInfo(mDownloadApkInfoBean.getGameDownloadUrl());
                                        // Dropped before deleting so this row stops receiving
                                        // updates for the task.
                                        DownloadManager.getInst().removeListener(DownloadingItemLayout.this);
                                        //状态为3的任务不删除下载任务
                                        if (data != null && data.getState() != DownloadManager.DOWNLOADED) {
                                            DownloadManager.getInst().deleteDownloadTask(mDownloadApkInfoBean.getGameDownloadUrl());
                                        }
                                        // Stays unclickable until the next setDownloadInfoBean
                                        // call re-enables it.
                                        mDeleteText.setClickable(false);
                                    }
                                }
                            }
                        });
                        // Tag checked by the confirm handler above.
                        mDownloadTaskDialog.setUrlTag(mDownloadApkInfoBean.getGameDownloadUrl());
                        mDownloadTaskDialog.show();
                    }
                } else {
                    // Without notice the task is deleted without a database lookup or state check,
                    // and the link stays clickable.
                    if (mDownloadApkInfoBean != null) {
                        //确定删除
                        DownloadManager.getInst().removeListener(DownloadingItemLayout.this);
                        DownloadManager.getInst().deleteDownloadTask(mDownloadApkInfoBean.getGameDownloadUrl());
                    }
                }
            }
        });
    }

    @Override
    public boolean contains(String url) {
        // False when no bean is bound; the passed url must be non-null.
        return mDownloadApkInfoBean != null && url.equals(mDownloadApkInfoBean.getGameDownloadUrl());
    }

    @Override
    public void onDownloadPaused(final DownloadGameInfoBean apkInfoBean) {
        // post hands the update to the UI thread, so DownloadManager may call this from another
        // thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                // mSizeText is null after onActivityDestory, so updates posted after destruction
                // do nothing.
                if (mSizeText == null) {
                    return;
                }
                mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos()) + "/" + CommonHelper.formatSize(apkInfoBean.getEndPos()));
                // Whole-number percent, e.g. current 512 of end 2048 gives 25; an end of 0 shows 0
                // instead of dividing by zero.
                mProgressBar.setProgress(apkInfoBean.getEndPos() == 0 ? 0 : (int) (apkInfoBean.getCurrentPos() * 100 / apkInfoBean.getEndPos()));
                mStateText.setText("已暂停");
            }
        });
    }

    @Override
    public void onDownloadFailed(final DownloadGameInfoBean apkInfoBean, String errMsg) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (mSizeText == null) {
                    return;
                }
                mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos()) + "/" + CommonHelper.formatSize(apkInfoBean.getEndPos()));
                // Failure keeps the bytes already fetched on screen and only swaps the state text.
                mProgressBar.setProgress(apkInfoBean.getEndPos() == 0 ? 0 : (int) (apkInfoBean.getCurrentPos() * 100 / apkInfoBean.getEndPos()));
                mStateText.setText("下载失败");
            }
        });
    }

    @Override
    public void onDownloadProgress(final DownloadGameInfoBean apkInfoBean) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (mSizeText == null) {
                    return;
                }
                mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos()) + "/" + CommonHelper.formatSize(apkInfoBean.getEndPos()));
                mProgressBar.setProgress(apkInfoBean.getEndPos() == 0 ? 0 : (int) (apkInfoBean.getCurrentPos() * 100 / apkInfoBean.getEndPos()));
                // State text shows current speed per second instead of a fixed label while
                // downloading.
                mStateText.setText(CommonHelper.formatSize(apkInfoBean.getSpeed()) + "/s");
            }
        });
    }

    @Override
    public void onDownloadStart(final DownloadGameInfoBean apkInfoBean) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (mSizeText == null) {
                    return;
                }
                mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos()) + "/" + CommonHelper.formatSize(apkInfoBean.getEndPos()));
                mProgressBar.setProgress(apkInfoBean.getEndPos() == 0 ? 0 : (int) (apkInfoBean.getCurrentPos() * 100 / apkInfoBean.getEndPos()));
                // Start shows the same size, progress and speed layout as a progress update.
                mStateText.setText(CommonHelper.formatSize(apkInfoBean.getSpeed()) + "/s");
            }
        });
    }

    @Override
    public void onDownloadWait(final DownloadGameInfoBean apkInfoBean) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (mSizeText == null) {
                    return;
                }
                mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos()) + "/" + CommonHelper.formatSize(apkInfoBean.getEndPos()));
                mProgressBar.setProgress(apkInfoBean.getEndPos() == 0 ? 0 : (int) (apkInfoBean.getCurrentPos() * 100 / apkInfoBean.getEndPos()));
                // Waiting tasks still show the bytes fetched so far.
                mStateText.setText("等候下载...");
            }
        });
    }

    /**
     * Removal, completion, install and delete events leave this row unchanged.
     */
    @Override
    public void onRemove(String pkgName) {

    }

    @Override
    public void onDownloadEnd(DownloadGameInfoBean apkInfoBean) {

    }

    @Override
    public void onInstall(String pkgName) {

    }

    @Override
    public void onDownloadDelete(DownloadGameInfoBean apkInfoBean) {

    }

    /**
     * Must be called after inflation; a null item clears the bound task but keeps the old text and
     * image, and the listener and icon click are still set.
     */
    public void setDownloadInfoBean(final DownloadGameInfoBean item) {
        this.mDownloadApkInfoBean = item;
        if (item != null) {
            //加载游戏图标
            GlideImageLoadUtils.displayImage(mContext, item.getGameIconUrl(), mIconImage, GlideImageLoadUtils.getGameIconOptions());
            //设置游戏名称
            mNameText.setText(item.getGameName());
            //设置下载信息('1.00M/1.00M','1.00%')
            // Byte counts are converted to megabytes before rounding with doubleDeal, e.g. 1048576
            // bytes becomes 1.0.
            double currentPos = CommonHelper.doubleDeal(item.getCurrentPos() * 1.00 / 1024 / 1024);
            double endPos = CommonHelper.doubleDeal(item.getEndPos() * 1.00 / 1024 / 1024);
            mSizeText.setText(currentPos + "M/" + endPos + "M");
            // Percent comes from the rounded megabyte values, e.g. 1.5M of 3.0M gives 50.
            mProgressBar.setProgress((int) (currentPos * 100 / endPos));
            //设置下载按钮信息
            mDownloadButton.setDownloadInfo(BaseGameInfoBean.downloadApkInfoBean2BaseGameInfoBean(item), -1);
            // Shows the stored state until the first callback arrives; states not handled in
            // checkState keep the previous text.
            checkState(item.getState());
            mDeleteText.setClickable(true);
            // A dialog still open for the previous task is closed so it cannot act on the new one.
            if(mDownloadTaskDialog != null){
                mDownloadTaskDialog.dismiss();
                mDownloadTaskDialog = null;
            }
        }
        //添加下载监听
        DownloadManager.getInst().addListener(this);
        //跳转到游戏详情页
        mIconImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(mContext, null, mDownloadApkInfoBean.gameId);
            }
        });
    }

    //根据下载状态显示提示文字
    private void checkState(int state) {
        // Maps only five DownloadManager states to text; any other value leaves mStateText as it
        // was.
        if (state == DownloadManager.DOWNLOAD_PAUSE) {
            mStateText.setText("已暂停");
        } else if (state == DownloadManager.DOWNLOADING) {
            mStateText.setText("下载中...");
        } else if (state == DownloadManager.TO_DOWNLOAD) {
            mStateText.setText("等候下载...");
        } else if (state == DownloadManager.DOWNLOAD_ERROR) {
            mStateText.setText("下载错误！");
        } else if (state == DownloadManager.DOWNLOAD_MEMORY_OUT) {
            mStateText.setText("存储空间不足!");
        }
    }

    /**
     * Lets the owning list show or hide this row's divider.
     */
    public void showLine() {
        mLine.setVisibility(VISIBLE);
    }

    public void hideLine() {
        mLine.setVisibility(GONE);
    }

    @Override
    public void onActivityDestory() {
        // Unregistered first so no further updates are posted; ones already queued stop at the
        // mSizeText check.
        DownloadManager.getInst().removeListener(this);
        if(mIconImage != null){
            // Clears the bitmap so the icon no longer holds the loaded image.
            mIconImage.setImageBitmap(null);
            mIconImage = null;
        }

        if(mDownloadTaskDialog != null){
            mDownloadTaskDialog.dismiss();
            mDownloadTaskDialog = null;
        }
        mNameText = null;
        mSizeText = null;
        mStateText = null;
        mProgressBar = null;
        mDownloadButton = null;
    }


}
