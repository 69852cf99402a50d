/*
 * Shows a single task-submission form and feeds it task details and chosen images. Callers first
 * set the task with init. They then set either a whole image list or one image to replace, and the
 * adapter records which in currentMode. On the next bind, the form gets the task fields first and
 * then only the image change that mode selects.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.widget.ItemTaskSubmitLayout;

import java.util.ArrayList;

/*
 * 提交任务的适配器
 */
public class AdapterTaskSubmit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int imagesMode = 0;// 添加多个图片mode
    private final int replaceMode = 1;// 替换某个图片的mode

    private String replacedImage;
    private LayoutInflater inflater;
    /**
     * Starts in the many-images mode, so a bind before any image call passes the current,
     * initially empty, list.
     */
    private int currentMode = imagesMode;// 当前mode
    /**
     * Replaced wholesale by addImages, which stores the caller's list.
     */
    private ArrayList<String> images = new ArrayList<>();// 选择的图片

    // 标题和任务ID
    private int taskId;
    private String taskName;
    private String taskDesc;
    private String taskUrl;

    /**
     * Passed to the form on every bind so it can report the submit tap.
     */
    private ItemTaskSubmitLayout.OnClickSubmitListener submitListener;


    public AdapterTaskSubmit(Context context, ItemTaskSubmitLayout.OnClickSubmitListener listener) {
        inflater = LayoutInflater.from(context);
        submitListener = listener;
    }

    /**
     * 添加多个图片
     */
    public void addImages(ArrayList<String> images) {
        // Stores the list and switches mode. Nothing is redrawn until the caller notifies the
        // adapter and the row is rebound.
        this.images = images;
        currentMode = imagesMode;
    }

    @Override
    public int getItemCount() {
        // The screen is one form, so the count is fixed at one.
        return 1;
    }

    /**
     * Only stores the task fields. They reach the form on the next bind.
     */
    public void init(int taskId, String taskName, String taskDesc, String taskUrl) {
        this.taskId = taskId;
        this.taskName = taskName;
        this.taskDesc = taskDesc;
        this.taskUrl = taskUrl;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder viewHolder = (TaskViewHolder) holder;
        // The listener and task fields are applied before the images, on every bind.
        viewHolder.submitLayout.setOnClickSubmitListener(submitListener);
        viewHolder.submitLayout.init(taskId, taskName, taskDesc, taskUrl);
        if (currentMode == imagesMode) {//添加多个
            viewHolder.submitLayout.addImages(images);
        } else if (currentMode == replaceMode) {//替换
            viewHolder.submitLayout.replaceImage(replacedImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(inflater.inflate(R.layout.item_task_submit_layout, null));
    }

    /**
     * 替换指定的图片
     */
    public void replaceImage(String image) {
        // Only one of the two image updates is applied per bind. Setting a replacement makes the
        // next bind skip the full list.
        replacedImage = image;
        currentMode = replaceMode;
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        ItemTaskSubmitLayout submitLayout;

        public TaskViewHolder(View itemView) {
            super(itemView);
            submitLayout = (ItemTaskSubmitLayout) itemView.findViewById(R.id.item_task_submit_layout_layout);
        }
    }
}
