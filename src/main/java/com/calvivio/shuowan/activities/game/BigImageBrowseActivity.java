/*
 * Full-screen image viewer. It reads a URL list and the tapped URL from the launching intent and
 * gives both to an ImageBrowseFragment, which starts at that URL's position. It closes with a zoom
 * animation on back.
 */
package com.calvivio.shuowan.activities.game;

import android.os.Bundle;
import android.view.KeyEvent;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragmentActivity;
import com.calvivio.shuowan.fragments.game.ImageBrowseFragment;

import java.util.ArrayList;

/**
 * 显示大图界面
 */
public class BigImageBrowseActivity extends BaseFragmentActivity {

    ImageBrowseFragment imageFragment;

    @Override
    public String setPageName() {
        return "显示大图";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bigimage_browse;
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        imageFragment = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the zoom-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values come from the caller. The start index is url's position in imgUrlList, and
        // indexOf yields -1 when url is not one of its entries.
        ArrayList<String> imgUrlList = getIntent().getStringArrayListExtra("imgUrlList");
        String url = getIntent().getStringExtra("url");

        imageFragment = new ImageBrowseFragment();
        imageFragment.setImages(imgUrlList, imgUrlList.indexOf(url));
        imageFragment.lazyLoadData(mContext);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_bigImage_details, imageFragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
