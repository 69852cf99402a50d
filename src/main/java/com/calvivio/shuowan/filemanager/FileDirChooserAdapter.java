/*
 * Draws the folder chooser's rows from two index-aligned lists of names and paths. The marker
 * names goroot and goparent become "return to root" and "up one level" rows with their own icons;
 * other rows show the name taken from the path with a folder or file icon. Row views are recycled,
 * with a ViewHolder kept in each view's tag so child lookups happen only when a row is first
 * inflated.
 */
package com.calvivio.shuowan.filemanager;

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

public class FileDirChooserAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<String> names;
	private List<String> paths;
	private Bitmap rootIcon;
	private Bitmap upIcon;
	private Bitmap dirIcon;
    private Bitmap fileIcon;
    /**
     * Gets one entry per inflated row view, so its size equals the number of distinct row views
     * created.
     */
    private List<ViewHolder> viewHolders = new ArrayList<ViewHolder>();

	
	/**
	 * All four icons are decoded once here rather than per row; fileIcon uses the same
	 * icon_filedir resource as dirIcon, so file and folder rows look the same.
	 */
	public FileDirChooserAdapter(Context context, List<String> names,
			List<String> paths) {
		this.inflater = LayoutInflater.from(context);
		this.names = names;
		this.paths = paths;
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
		// The count comes from names alone, so paths must have at least as many entries or
		// paths.get(position) in getView throws.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = inflater.inflate(R.layout.filemanager_file_row, parent, false);
            holder = new ViewHolder();
            viewHolders.add(holder);
            holder.text = (TextView) convertView.findViewById(R.id.filetext);
            // Set only when the row is inflated; recycled rows keep the black text from that first
            // setup.
            holder.text.setTextColor(Color.parseColor("#000000"));
            holder.icon = (ImageView) convertView.findViewById(R.id.fileicon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		File file = new File(paths.get(position).toString());
	
		// Matching is by name, so a real subfolder named goroot or goparent is also shown as a
		// navigation row.
		if (names.get(position).toString().equals("goroot")) {
			holder.text.setText("返回根目录");
			holder.icon.setImageBitmap(rootIcon);
		}else if (names.get(position).toString().equals("goparent")) {
			holder.text.setText("返回上一级");
			holder.icon.setImageBitmap(upIcon);
		}else{
			holder.text.setText(file.getName());
			// Checks the disk each time the row is bound, so the icon follows the current state of
			// that path.
			if(file.isDirectory()){
				holder.icon.setImageBitmap(dirIcon);
			}else{
				holder.icon.setImageBitmap(fileIcon);
			}
		}
		return convertView;
	}
	/**
	 * Caches a row's icon and text views so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public ImageView icon;
		public TextView text;
	}

}
