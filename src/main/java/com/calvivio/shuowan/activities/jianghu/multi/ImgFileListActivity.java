package com.calvivio.shuowan.activities.jianghu.multi;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图第一步: 列出存储上含图片的文件夹, 选中文件夹后进入ImgsActivity选图,
 * 选好的图片("publish_files")原样返回给调用者
 */
public class ImgFileListActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_IMGS = 1;

    private ListView listView;
    private List<FileTraversal> folders = new ArrayList<FileTraversal>();
    private Util util;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_img_file_list;
    }

    @Override
    protected void checkPermissions() {
        setTitle("选择相册");
    }

    @Override
    protected void initViews() {
        util = new Util(this);
        listView = (ListView) findViewById(R.id.activity_img_file_list_listview);
        listView.setEmptyView(findViewById(R.id.activity_img_file_list_empty));
        traverse(Environment.getExternalStorageDirectory());
        listView.setAdapter(new FolderAdapter());
        listView.setOnItemClickListener(this);
    }

    /**
     * 遍历目录, 每个直接含有图片的文件夹记为一个FileTraversal; 跳过隐藏目录
     */
    private void traverse(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        FileTraversal folder = new FileTraversal();
        folder.filename = dir.getName();
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    traverse(file);
                }
            } else if (isImage(file.getName())) {
                folder.filecontent.add(file.getAbsolutePath());
            }
        }
        if (folder.filecontent.size() > 0) {
            folders.add(folder);
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".bmp");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityUtils.startImgsActivityForResult(this, folders.get(position), REQUEST_IMGS,
                getIntent().getIntExtra("image_left", 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选好的图片交回给打开相册的页面
        if (requestCode == REQUEST_IMGS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflaterUtils.inflateView(ImgFileListActivity.this, R.layout.item_img_file_list);
            }
            FileTraversal folder = folders.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.item_img_file_list_image);
            // 复用的行换了文件夹才重新解码封面
            if (!folder.filecontent.get(0).equals(imageView.getTag())) {
                util.imgExcute(imageView, folder.filecontent.get(0));
            }
            ((TextView) convertView.findViewById(R.id.item_img_file_list_name)).setText(folder.filename);
            ((TextView) convertView.findViewById(R.id.item_img_file_list_count)).setText(folder.filecontent.size() + "张");
            return convertView;
        }
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        listView = null;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "选择相册";
    }
}
