/*
 * Lists finished downloads. Each row shows the game icon, name, size in megabytes, the version
 * read from the saved package file, and an install button fed from the same bean. The delete link
 * opens a confirmation dialog. Confirming removes the entry from the shared dataList and its
 * database record keyed by download URL, refreshes the whole list, then deletes the file at the
 * saved path. Tapping the icon opens the game detail screen, and the divider under the last row is
 * hidden.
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
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.dialog.DownloadedDeleteDialog;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.io.File;
import java.util.ArrayList;

public class DownloadedAdapter extends BaseRecyclerViewAdapter<DownloadGameInfoBean> {

    public DownloadedAdapter(Context context, ArrayList<DownloadGameInfoBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new DownloadedViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_download_complete_item, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int type, final int position, final DownloadGameInfoBean bean) {
        final DownloadedViewHolder downloadedHolder = (DownloadedViewHolder) holder;
        // getEndPos is treated as a byte count, and dividing by 1024 twice gives megabytes:
        // 5,242,880 bytes becomes 5.0 before CommonHelper.doubleDeal and the "M" suffix.
        double dsize = bean.getEndPos();
        double fsize = CommonHelper.doubleDeal(dsize * 1.0 / 1024 / 1024);
        GlideImageLoadUtils.displayImage(context, bean.getGameIconUrl(), downloadedHolder.icon, GlideImageLoadUtils.getGameIconOptions());
        downloadedHolder.nameText.setText(bean.getGameName());
        downloadedHolder.sizeText.setText(fsize + "M");
        // The row bean is converted to the base game type the button takes; the -1 is passed
        // through unchanged.
        downloadedHolder.installButton.setDownloadInfo(BaseGameInfoBean.downloadApkInfoBean2BaseGameInfoBean(bean), -1);
        // The confirm handler reads the row index back from this tag, not from the captured
        // argument. The tag is reset on every bind, so a recycled view carries the index of the
        // row it now shows.
        downloadedHolder.deleteButton.setTag(position);
        downloadedHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadedDeleteDialog deleteDialog = new DownloadedDeleteDialog(context, "您确定要删除该记录及文件吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list entry goes first, then the database record keyed by download
                        // URL, then a full refresh. notifyDataSetChanged rebinds every row, which
                        // also moves the hidden divider to the new last row.
                        dataList.remove(Integer.parseInt(downloadedHolder.deleteButton.getTag().toString()));
                        DBTool.deleteDownloadApkInfo(bean.getGameDownloadUrl());
                        DownloadedAdapter.this.notifyDataSetChanged();
                        ToastUtils.showShortToast(context, "删除成功");
                        // The file is removed last and any exception is swallowed, so the record
                        // and list entry are already gone whatever happens to the file.
                        try {
                            new File(bean.getSavePath()).delete();
                        } catch (Exception e) {

                        }
                    }
                });
                deleteDialog.show();
            }
        });
        // The version is read from the saved package file on each bind, not taken from the bean.
        String versionName = CommonHelper.getPackageVersion(context, bean.getSavePath());
        downloadedHolder.versionText.setText("版本 : " + versionName);
        downloadedHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(context, null, bean.gameId);
            }
        });
        // With three rows, index 2 hides the divider and indexes 0 and 1 show it. Both branches
        // are set because views are recycled.
        if (position == dataList.size() - 1) {
            downloadedHolder.divider.setVisibility(View.GONE);
        } else {
            downloadedHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the child views once per inflated row. The install button's colors are fixed here,
     * so binds only set its data.
     */
    class DownloadedViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        TextView sizeText;
        TextView versionText;
        DownloadProgressButton installButton;
        View divider;
        TextView deleteButton;

        public DownloadedViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.layotu_download_complete_game_icon);
            nameText = (TextView) itemView.findViewById(R.id.layotu_download_complete_game_name);
            sizeText = (TextView) itemView.findViewById(R.id.layotu_download_complete_size);
            versionText = (TextView) itemView.findViewById(R.id.layotu_download_complete_version);
            installButton = (DownloadProgressButton) itemView.findViewById(R.id.layotu_download_complete_btn_install);
            divider = itemView.findViewById(R.id.layotu_download_complete_btn_line);
            deleteButton = (TextView) itemView.findViewById(R.id.layotu_download_complete_btn_delete);

            installButton.setBgColor(context.getResources().getColor(R.color.download_button_bg));
            installButton.setGradientProgressColorByDefault();
            installButton.setOpenTextColor(context.getResources().getColor(R.color.download_progress_color));
            installButton.setIdleTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
