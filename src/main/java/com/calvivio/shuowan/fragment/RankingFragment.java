/*
 * Shows a fixed list of seven games built from hard-coded arrays. Each row gets a rank image, an
 * icon, a name, a download-and-size line, and a button that toasts the game name followed by
 * "开始下载". onCreateView inflates a fresh view, stores the inflater and container for setRanking,
 * then wires pull-to-refresh. A refresh waits three seconds, posts an empty message and finishes.
 * The handler passes that message only to Handler's default handling, so the rows are not rebuilt.
 */
package com.calvivio.shuowan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.util.CommonUtil;
import com.calvivio.shuowan.view.RefreshableView;

/**
 * 大家都在玩-Fragment类
 */
public class RankingFragment extends Fragment {

	LayoutInflater inflater;
	ViewGroup container;
	private View mMainView;
	RefreshableView refreshableView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_ranking, container, false);
		// Stored before setRanking is called, since setRanking inflates each row with them.
		this.inflater = inflater;
		this.container = container;
		
		setRanking();
		
		refreshableView = (RefreshableView) mMainView.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					Thread.sleep(3000);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				} 
				refreshableView.finishRefreshing();
			}
		}, 2);
		
		return mMainView;
	}
	
	public void setRanking() {
		// 排名
		int[] ranking_nos = new int[] { R.drawable.icon, R.drawable.icon, R.drawable.icon, R.drawable.icon,
				R.drawable.icon, R.drawable.icon, R.drawable.icon };
		// icon
		int[] game_icons = new int[] { R.drawable.icon, R.drawable.icon, R.drawable.icon, R.drawable.icon,
				R.drawable.icon, R.drawable.icon, R.drawable.icon };
		// 名称
		String[] game_names = new String[] { "梦幻西游（2015国民手游）", "全民突击", "开心消消乐", "梦幻西游（2015国民手游）",
				"梦幻西游（2015国民手游）", "全民突击", "开心消消乐" };
		// 内容
		String[] game_contents = new String[] { "16万+下载   224.94M", "26万+下载   200.94M", "36万+下载   25.54M",
				"16万+下载   224.94M", "16万+下载   224.94M", "26万+下载   200.94M", "36万+下载   25.54M" };

		// The loop length comes from game_names, so the other three arrays must hold at least as
		// many entries; all four currently hold seven.
		for (int i = 0; i < game_names.length; i++) {
			View item_view = inflater.inflate(R.layout.ranking_item, container, false);
			
			// Copies the inflated params into LinearLayout params so the margins take effect
			// inside item_layout; setMargins takes pixel values.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(item_view.getLayoutParams());  
            lp.setMargins(6, 3, 6, 3);// 4个参数按顺序分别是左上右下
			
			item_view.setLayoutParams(lp);
			
			ImageView iv_rankingno = (ImageView) item_view.findViewById(R.id.ranking_no);
			iv_rankingno.setBackgroundResource(ranking_nos[i]);
			ImageView iv_game_icon = (ImageView) item_view.findViewById(R.id.game_icon);
			iv_game_icon.setBackgroundResource(game_icons[i]);
			TextView tv_gameName = (TextView) item_view.findViewById(R.id.game_name);
			tv_gameName.setText(game_names[i]);
			
			TextView tv_gameContent = (TextView) item_view.findViewById(R.id.game_content);
			tv_gameContent.setText(game_contents[i]);
			// Built per row and captured, so each button toasts its own game's name.
			final String str = game_names[i] + "开始下载";
			Button btn_download = (Button) item_view.findViewById(R.id.btn_download);
			btn_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CommonUtil.showToast(getActivity(), str);
				};
			});

			// Looked up on every pass but always returns the same container, where rows are
			// appended in array order.
			LinearLayout layout_game = (LinearLayout) mMainView.findViewById(R.id.item_layout);
			layout_game.addView(item_view);
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

}
