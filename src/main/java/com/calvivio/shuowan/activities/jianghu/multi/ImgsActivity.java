package com.calvivio.shuowan.activities.jianghu.multi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 选图第二步: 显示一个文件夹里的图片, 最多选"image_left"张, 点"完成"把路径放在
 * "publish_files"里返回
 */
public class ImgsActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    private FileTraversal folder;
    private int imgLeft;
    private ArrayList<String> selected = new ArrayList<String>();
    private GridView gridView;
    private BaseAdapter adapter;
    private Util util;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_imgs;
    }

    @Override
    protected void checkPermissions() {
        folder = getIntent().getExtras().getParcelable("data");
        imgLeft = getIntent().getIntExtra("image_left", 1);
        setTitle(folder.filename);
        addMenuItem(R.string.wancheng);
    }

    @Override
    protected void initViews() {
        util = new Util(this);
        gridView = (GridView) findViewById(R.id.activity_imgs_gridview);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = folder.filecontent.get(position);
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < imgLeft) {
            selected.add(path);
        } else {
            ToastUtils.showShortToast(this, "最多只能选择" + imgLeft + "张图片");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onTitleMenuAction(int actionId) {
        super.onTitleMenuAction(actionId);
        if (selected.isEmpty()) {
            ToastUtils.showShortToast(this, "请选择图片");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("publish_files", selected);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folder.filecontent.size();
        }

        @Override
        public Object getItem(int position) {
            return folder.filecontent.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflaterUtils.inflateView(ImgsActivity.this, R.layout.item_imgs);
            }
            String path = folder.filecontent.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.item_imgs_image);
            // 复用的格子换了图片才重新解码
            if (!path.equals(imageView.getTag())) {
                util.imgExcute(imageView, path);
            }
            ((CheckBox) convertView.findViewById(R.id.item_imgs_check)).setChecked(selected.contains(path));
            return convertView;
        }
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        gridView = null;
        adapter = null;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "选择图片";
    }
}
