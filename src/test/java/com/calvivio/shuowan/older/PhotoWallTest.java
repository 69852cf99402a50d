package com.calvivio.shuowan.older;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.AppTestCase;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.shaiyishai.ActivityMyPhotos;
import com.calvivio.shuowan.activities.shaiyishai.MainShaiyishaiActivity;
import com.calvivio.shuowan.activities.shaiyishai.SubmitShaiYiShaiActivity;
import com.calvivio.shuowan.fragments.shaiyishai.FragmentSysHot;
import com.calvivio.shuowan.fragments.shaiyishai.FragmentSysNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest extends AppTestCase {

    /** The wall 晒出你的游戏截图（有奖）, opened by a tap on it in the walls list. */
    static FragmentActivity openWall(MainShaiyishaiActivity walls) {
        TextView title = waitForText(walls, "晒出你的游戏截图（有奖）");
        ListView list = (ListView) walls.findViewById(R.id.shaiyishai_main_listview);
        list.performItemClick(title, list.getPositionForView(title), 0);
        return launch(nextStarted(walls));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWallListsAndPraisesAndTheUsersOwnPhotoIsDeleted() throws Exception {
        newUser("secret1");
        grantPermissions();
        MainShaiyishaiActivity walls = start(MainShaiyishaiActivity.class);
        FragmentActivity wall = openWall(walls);
        // 热门: the most praised photo first; a second praise takes it back
        View hot = fragment(wall, FragmentSysHot.class).getView();
        waitForText(hot, "游戏达人");
        tap(hot, "36");
        waitForToast("点赞成功");
        assertEquals(1, Backend.rows("photoVotes", "photoId", "p1"));
        tap(hot, "37");
        waitForToast("取消点赞成功");
        waitForText(hot, "36");
        assertEquals(0, Backend.rows("photoVotes", "photoId", "p1"));

        // the crop app is left without a picture: the last screen started stays the crop app, no submit screen
        tap(wall, "上传");
        tapInDialog("从相册选择");
        shadowOf(wall).receiveResult(shadowOf(wall).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app().getCacheDir(), "album.jpg"))));
        shadowOf(wall).receiveResult(shadowOf(wall).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle(300);
        assertEquals("com.android.camera.action.CROP", shadowOf(wall).getNextStartedActivity().getAction());

        // the user's own photo: 上传 → 从相册选择; the test plays the album and the crop app
        tap(wall, "上传");
        tapInDialog("从相册选择");
        Intent pick = shadowOf(wall).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(wall).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app().getCacheDir(), "album.jpg"))));
        Intent crop = shadowOf(wall).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        OutputStream out = app().getContentResolver().openOutputStream((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(wall).receiveResult(crop, Activity.RESULT_OK, new Intent());
        SubmitShaiYiShaiActivity submit = launch(nextStarted(wall));
        type(submit, R.id.et_describe, "我的第一张");
        tap(submit.findViewById(R.id.shaiyishai_pubulish));
        waitForToast("上传成功");
        waitForFinish(submit);
        assertEquals(1, Backend.rows("photos", "remark", "我的第一张"));

        final ActivityMyPhotos mine = open(walls, walls.findViewById(R.id.layout_menu_icon));
        View row = waitForText(mine, "晒一晒你最得意的游戏瞬间");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        tapInDialog("删除");
        waitForToast("删除成功");
        waitFor("the photo to leave the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(mine.getWindow().getDecorView(), "晒一晒你最得意的游戏瞬间") == null;
            }
        });
        assertEquals(0, Backend.rows("photos", "remark", "我的第一张"));
    }

    /** 最新: a flick to the end brings the wall's eleventh photo, alone on the short last page. */
    @Test
    public void theNewTabShowsTheShortLastPage() {
        FragmentActivity wall = openWall(start(MainShaiyishaiActivity.class));
        tap(wall, "最新");
        final RecyclerView photos = (RecyclerView) fragment(wall, FragmentSysNew.class).getView().findViewById(R.id.fragment_shaiyishai_new_recyclerview);
        waitForText(photos, "36");
        final int rows = photos.getAdapter().getItemCount();
        waitFor("a row for the eleventh photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                photos.smoothScrollToPosition(photos.getAdapter().getItemCount() - 1);
                return photos.getAdapter().getItemCount() == rows + 1;
            }
        });
    }

    @Test
    public void twoQuickPraisesOnMyPhotosEachShowTheirOwnCount() {
        login("13800000001", "123456");
        ActivityMyPhotos mine = start(ActivityMyPhotos.class);
        final ListView list = (ListView) mine.findViewById(R.id.list_my_photos);
        waitFor("two of the user's photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 2 && list.getChildAt(2).findViewById(R.id.item_my_photos_praise) != null;
            }
        });
        final TextView first = (TextView) list.getChildAt(1).findViewById(R.id.item_my_photos_praise);
        final TextView second = (TextView) list.getChildAt(2).findViewById(R.id.item_my_photos_praise);
        final String firstBefore = first.getText().toString();
        final String secondAfter = String.valueOf(Integer.parseInt(second.getText().toString()) + 1);
        // the second praise is sent before the first one's reply arrives
        tap(list.getChildAt(1).findViewById(R.id.item_my_photos_praise_layout));
        tap(list.getChildAt(2).findViewById(R.id.item_my_photos_praise_layout));
        waitFor("both praise replies", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return secondAfter.equals(second.getText().toString()) && !firstBefore.equals(first.getText().toString());
            }
        });
        assertEquals(String.valueOf(Integer.parseInt(firstBefore) + 1), first.getText().toString());
    }
}
