/*
 * Backs a file and folder chooser from two parallel lists. itemKeys decides the kind of row, and
 * itemPaths gives the file path at the same index. Rows keyed goroot or goparent show fixed
 * navigation labels with their own icons. Any other row shows the file's name and a folder or file
 * icon based on File.isDirectory. Every ViewHolder created is kept in a list exposed through
 * getVHs.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDirChooserAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    // 第一个的key
    private List<String> itemKeys;
    // 第二个的路径
    private List<String> itemPaths;

    private List<ViewHolder> viewHolders;

    private Bitmap rootIcon;
    private Bitmap upIcon;
    private Bitmap dirIcon;
    private Bitmap fileIcon;

    /**
     * Both lists are kept by reference and must stay the same length. getCount uses itemKeys
     * alone, so an index past the end of itemPaths fails at the lookup in getView. The four icons
     * are decoded once here and shared by all rows.
     */
    public FileDirChooserAdapter(Context context, List<String> itemKeys,
                                 List<String> itemPaths) {
        this.viewHolders = new ArrayList<ViewHolder>();
        inflater = LayoutInflater.from(context);
        this.itemKeys = itemKeys;
        this.itemPaths = itemPaths;
        // 设置图片
        rootIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.icon_rootdir);
        upIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.icon_updir);
        dirIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.icon_filedir);
        fileIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.icon_filedir);

    }

    @Override
    public int getCount() {

        return itemKeys.size();
    }

    @Override
    public Object getItem(int position) {

        return itemKeys.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Holders are added only when a row is inflated and are never cleared here. The list therefore
     * grows with the number of row views created, not with the item count.
     */
    public List<ViewHolder> getVHs() {
        return this.viewHolders;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.layout_filemanager_file_row, parent, false);
            holder = new ViewHolder();
            viewHolders.add(holder);
            holder.text = (TextView) convertView.findViewById(R.id.filetext);
            holder.text.setTextColor(Color.parseColor("#000000"));
            holder.icon = (ImageView) convertView.findViewById(R.id.fileicon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A File is built for every row, including the navigation rows, which do not use its name.
        File f = new File(itemPaths.get(position).toString());
        if (itemKeys.get(position).toString().equals("goroot")) {
            holder.text.setText("返回根目录");
            holder.icon.setImageBitmap(rootIcon);
        } else if (itemKeys.get(position).toString().equals("goparent")) {
            holder.text.setText("返回上一级");
            holder.icon.setImageBitmap(upIcon);
        } else {
            holder.text.setText(f.getName());
            // isDirectory checks the file system at bind time, so a path that does not exist also
            // gets fileIcon.
            if (f.isDirectory())
                holder.icon.setImageBitmap(dirIcon);
            else
                holder.icon.setImageBitmap(fileIcon);
        }
        return convertView;

    }

    public final class ViewHolder {
        public TextView text;
        public ImageView icon;
    }
}
