package com.calvivio.shuowan.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.calvivio.shuowan.AppTestCase;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.jianghu.JiangHuPostDetailActivity;
import com.calvivio.shuowan.activities.jianghu.MainJiangHuActivity;
import com.calvivio.shuowan.activities.jianghu.multi.ImgFileListActivity;
import com.calvivio.shuowan.activities.jianghu.multi.ImgsActivity;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.widget.UploadImageItemLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** What the forum, search, scan and article tests share: posts and plates, title-bar menus, pictures. */
abstract class ForumCase extends AppTestCase {

    /** A screen of the app's own to start others from with ActivityUtils, as the lists do. */
    static Activity host() {
        return start(Activity.class);
    }

    /** A post as a plate's list opens it (no "from"). */
    static JiangHuPostDetailActivity post(String tid, String subject) {
        Activity host = host();
        ActivityUtils.startToJiangHuDetailsActivity(host, tid, "");
        JiangHuPostDetailActivity post = launch(nextStarted(host));
        waitForText(post, subject);
        return post;
    }

    /** A post's plate, opened from the post's title-bar menu. */
    static MainJiangHuActivity plate(String tid, String subject) {
        JiangHuPostDetailActivity post = post(tid, subject);
        menu(post, 0);
        return launch(nextStarted(post));
    }

    static void inTab(final MainJiangHuActivity plate, final Class<? extends Fragment> type, final String text) {
        waitFor("\"" + text + "\" on " + type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(fragment(plate, type).getView(), text) != null;
            }
        });
    }

    static void popupMenu(MainJiangHuActivity plate, int item) {
        menu(plate, 0);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** Taps the n-th menu of a screen's title bar. */
    static void menu(Activity activity, int n) {
        ((ViewGroup) activity.findViewById(R.id.layout_title_menu)).getChildAt(n).performClick();
    }

    /** A picture in the phone's storage, for the image picker to offer. */
    static void picture(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Picks the first picture through the image picker from a screen's add tile, and waits for its upload. */
    static void pickAndUpload(Activity screen) {
        final ViewGroup images = (ViewGroup) screen.findViewById(R.id.layout_upload_image_manager_flowlayout);
        images.getChildAt(images.getChildCount() - 1).performClick();
        Intent request = nextStarted(screen);
        ImgFileListActivity folders = launch(request);
        ListView list = (ListView) folders.findViewById(R.id.activity_img_file_list_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent picturesRequest = nextStarted(folders);
        ImgsActivity pictures = launch(picturesRequest);
        GridView grid = (GridView) pictures.findViewById(R.id.activity_imgs_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        menu(pictures, 0);
        deliver(pictures, folders, picturesRequest);
        deliver(folders, screen, request);
        waitFor("the picture's upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                UploadImageItemLayout item = (UploadImageItemLayout) images.getChildAt(0);
                return item.getResId() != null && !item.getResId().isEmpty();
            }
        });
    }

    /** Hands a screen's result back to the one that asked for it, as the host does. */
    static void deliver(Activity from, Activity to, Intent request) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
