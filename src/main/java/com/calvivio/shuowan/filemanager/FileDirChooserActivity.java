/*
 * Lets the user browse folders on external storage and pick one as the download save folder.
 * initView binds the path label and list, then loadDirectory fills two index-aligned lists of
 * names and paths for FileDirChooserAdapter. List clicks go to FileDirItemClickListener and the OK
 * button to FileDirOkClickListener, both given this activity. If the folder is missing or not
 * writable, a warning toast appears and the activity finishes.
 */
package com.calvivio.shuowan.filemanager;

import android.graphics.Color;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.view.MarqueeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDirChooserActivity extends BaseTitleActivity {

	/**
	 * dirNames and dirPaths are parallel: entry i of each describes the same row, and each load
	 * replaces both lists.
	 */
	List<String> dirNames = null;
	List<String> dirPaths = null;
	private ListView fileList;
	MarqueeTextView pathView;
	/**
	 * Read once per instance; it is both the starting folder and the target of the goroot row.
	 */
	String rootPath = Environment.getExternalStorageDirectory().getPath();
	private FileDirChooserAdapter adapter;
	
	@Override
	protected int getLayoutId() {
		return R.layout.filemanager_file_list;
	}

	@Override
	protected void initTitle() {
		setTitle("请选择保存目录");
	}

	@Override
	protected void initView() {
		pathView = (MarqueeTextView) findViewById(R.id.mPath);
		fileList = (ListView) findViewById(R.id.filelist);
		// Must run after the two findViewById calls, because loadDirectory writes to pathView and
		// fileList.
		loadDirectory(rootPath);
		
		Button fileOk = (Button) findViewById(R.id.fileok);
		fileOk.setPadding(0, 5, 0, 5);
		fileOk.setOnClickListener(new FileDirOkClickListener(this));
	}


	private void loadDirectory(String uriPath) {
		File mFile = new File(uriPath);
		// A missing folder and a read-only one get the same "no SD card" message.
		if(!mFile.exists()||!mFile.canWrite()){
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			ImageView imageView = new ImageView(this);
			TextView textView = new TextView(this);
			textView.setTextColor(Color.RED);
			textView.setTextSize(20);
			textView.setText("无SD卡,无法完成下载!");
			Toast toast = Toast.makeText(this,textView.getText().toString(), Toast.LENGTH_LONG);
			imageView.setImageResource(android.R.drawable.stat_sys_warning);
			layout.addView(imageView);
			layout.addView(textView);
			// Replaces the toast's default view with a warning icon beside the red text.
			toast.setView(layout);
			toast.show();
			
			// finish only schedules closing, so initView still goes on to set up the OK button
			// after a failed load.
			finish();
		}else{
			pathView.setText(uriPath);
			dirNames = new ArrayList<String>();
			dirPaths = new ArrayList<String>();
			File[] files = mFile.listFiles();
			// 非根目录时加入返回根目录和返回上一级的入口
			if (!uriPath.equals(rootPath)) {
				dirNames.add("goroot");
				dirPaths.add(rootPath);
				dirNames.add("goparent");
				dirPaths.add(mFile.getParent());
			}
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// Plain files are skipped, so only folders can be chosen.
				if (file.isDirectory()) {
					dirNames.add(file.getName());
					dirPaths.add(file.getPath());
				}
			}
			
			// Each load builds a fresh adapter and click listener instead of updating the old
			// ones.
			adapter = new FileDirChooserAdapter(this, dirNames, dirPaths);
			fileList.setAdapter(adapter);
			fileList.setOnItemClickListener(new FileDirItemClickListener(this));
		}
		
	}

	@Override
	public String setPagerName() {
		return "下载存储路径选择界面";
	}
}
