/*
 * Lets the user browse directories on external storage and return one as a download save location.
 * loadDirectory rebuilds two parallel lists, display names and full paths, and binds them to the
 * list view. A click on a row calls loadDirectory again for that row's path. When the current
 * folder is not the storage root, the lists start with "goroot" and "goparent" entries for
 * navigation. The OK button strips the root prefix and returns the remaining relative path in the
 * "savePath" extra with RESULT_OK. A directory that is missing or not writable triggers a warning
 * toast and closes the screen.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.adapter.FileDirChooserAdapter;
import com.calvivio.shuowan.view.MarqueeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDirChooserActivity extends BaseTitleActivity {
    private ListView fileList;
    private FileDirChooserAdapter adapter;
    /**
     * names and paths are parallel: the entry at index i in names labels the path at index i. Both
     * are replaced on every loadDirectory call.
     */
    private List<String> names = null;
    private List<String> paths = null;
    private MarqueeTextView pathText;
    private String rootPath;

    {
        rootPath = Environment.getExternalStorageDirectory().getPath();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_filemanager_file_list;
    }

    @Override
    protected void initViews() {
        pathText = (MarqueeTextView) findViewById(R.id.mPath);
        fileList = (ListView) findViewById(R.id.filelist);
        loadDirectory(rootPath);
        Button button = (Button) findViewById(R.id.fileok);
        button.setPadding(0, 5, 0, 5);
        button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // The root prefix is removed along with any leading slash. For example, with root
                // "/storage/emulated/0" and shown path "/storage/emulated/0/Download/games", this
                // gives "/Download/games" and then "Download/games". At the root itself the result
                // is an empty string.
                String rel = pathText.getText().toString().replace(rootPath, "");
                if (rel.length() > 0 && rel.substring(0, 1).equals("/")) {
                    rel = rel.substring(1);
                }
                // The label shows the relative path just before the screen closes.
                pathText.setText(rel);
                intent.putExtra("savePath", rel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (fileList != null) {
            fileList.setAdapter(null);
            fileList = null;
        }

        adapter = null;
        if (names != null) {
            names.clear();
            names = null;
        }

        if (paths != null) {
            paths.clear();
            paths = null;
        }

        pathText = null;
    }

    private void loadDirectory(String dirPath) {
        File file = new File(dirPath);
        // A directory must both exist and be writable to be listed; otherwise the else branch
        // warns and finishes.
        if (file.exists() && file.canWrite()) {
            pathText.setText(dirPath);
            names = new ArrayList<String>();
            paths = new ArrayList<String>();
            File[] files = file.listFiles();
            // These two navigation rows are added only below the root, always at positions 0 and
            // 1, ahead of the real folders.
            if (!dirPath.equals(rootPath)) {
                names.add("goroot");
                paths.add(rootPath);
                names.add("goparent");
                paths.add(file.getParent());
            }

            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                // Only subdirectories are listed; plain files are skipped.
                if (f.isDirectory()) {
                    names.add(f.getName());
                    paths.add(f.getPath());
                }
            }
            adapter = new FileDirChooserAdapter(this, names, paths);
            fileList.setAdapter(adapter);
            // The listener reads the names and paths fields, which each load reassigns, so a
            // clicked position always refers to the list currently shown.
            fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View view,
                                        int position, long id) {
                    // Both "goroot" and "goparent" jump straight to their stored path. Any other
                    // row is opened only if it is a writable directory; if it is not writable, a
                    // red warning toast with a system icon is shown and the current folder stays
                    // put.
                    if (!names.get(position).toString().equals("goparent")) {
                        if (names.get(position).toString().equals("goroot")) {
                            loadDirectory(paths.get(position));
                        } else {
                            File file = new File(paths.get(position));
                            if (file.canWrite()) {
                                if (file.isDirectory()) {
                                    loadDirectory(paths.get(position));
                                }
                            } else {
                                LinearLayout linearLayout = new LinearLayout(FileDirChooserActivity.this);
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                ImageView imageView = new ImageView(FileDirChooserActivity.this);
                                TextView textView = new TextView(FileDirChooserActivity.this);
                                textView.setTextColor(Color.RED);
                                textView.setTextSize(20);
                                textView.setText("很抱歉您的权限不足!");
                                Toast toast = Toast.makeText(FileDirChooserActivity.this,
                                        textView.getText().toString(), Toast.LENGTH_LONG);
                                imageView.setImageResource(android.R.drawable.stat_sys_warning);
                                linearLayout.addView(imageView);
                                linearLayout.addView(textView);
                                toast.setView(linearLayout);
                                toast.show();
                            }
                        }
                    } else {
                        loadDirectory(paths.get(position));
                    }
                }
            });
        } else {
            // This also runs when a parent reached through "goparent" is not writable, not only
            // when storage is absent. The screen then finishes without setting a result here.
            LinearLayout linearLayout = new LinearLayout(FileDirChooserActivity.this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            ImageView imageView = new ImageView(FileDirChooserActivity.this);
            TextView textView = new TextView(FileDirChooserActivity.this);
            textView.setTextColor(Color.RED);
            textView.setTextSize(20);
            textView.setText("无SD卡,无法完成下载!");
            Toast toast = Toast.makeText(FileDirChooserActivity.this, textView.getText().toString(), Toast.LENGTH_LONG);
            imageView.setImageResource(android.R.drawable.stat_sys_warning);
            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            toast.setView(linearLayout);
            toast.show();
            finish();
        }
    }

    @Override
    protected void checkPermissions() {
        setTitle("请选择保存目录");
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "下载存储路径选择界面";
    }
}
