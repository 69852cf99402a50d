/*
 * Hosts a vertical RecyclerView list of downloading games, set up once the XML children are
 * inflated. The adapter is built around this layout's own games list, so rows can only come from
 * changing that list and notifying the adapter.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.DownloadingGameAdapter;
import com.calvivio.shuowan.bean.GameListBean;

import java.util.ArrayList;

public class DownLoadingFragmentBodyLayout extends FrameLayout {

    private ArrayList<GameListBean> games = new ArrayList<GameListBean>();
    private RecyclerView recyclerView;
    private DownloadingGameAdapter adapter;
    private Context context;

    public DownLoadingFragmentBodyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = (RecyclerView) findViewById(R.id.layout_downloading_body_recyclerview);
        // Built over the games field, which is still empty at this point, using the context saved
        // by the constructor.
        adapter = new DownloadingGameAdapter(context, games);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }
}
