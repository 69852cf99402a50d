/*
 * Shows game categories as a grid with two cells per row, where tapping a cell opens
 * GameListActivity for that category. onCreate inflates the root layout once, and onCreateView
 * returns that same view each time. onStart fills four parallel arrays only if they are null, then
 * builds the rows. onStop nulls the arrays, so each start rebuilds them and the rows from scratch.
 */
package com.calvivio.shuowan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activity.GameListActivity;
import com.calvivio.shuowan.view.RefreshableView;

/**
 * 游戏分类界面
 *
 */
public class ClassificationFragment extends Fragment{
	
	private View mMainView;
	private View item_view;
	
	/**
	 * This array and the next three are read by the same index i, so the names, ids and icons must
	 * have the same length and the same order; for example, index 2 pairs "休闲游戏" with id 1.
	 */
	String[] classificationNames; //一级分类标签名称
	int[] classificationIds;	//一级分类标签ID
	int[] classificationIcons; //一级分类标签图标
	/**
	 * Only four backgrounds exist, and cells cycle through them with i%4.
	 */
	int[] classificationBackgrounds; //一级分类标签背景
	RefreshableView refreshableView;
	LayoutInflater inflater;
	ViewGroup container;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.fragment_classification,null,true);  //layout  ->  view
		mMainView = view;
		this.inflater = inflater;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = container;
		// mMainView is reused across calls, so it may still be attached to a container from an
		// earlier onCreateView. Its old parent is emptied first, because a view that already has a
		// parent cannot be added to a new one.
		ViewGroup viewGroup = (ViewGroup) mMainView.getParent();
		if (viewGroup != null) {
			viewGroup.removeAllViewsInLayout();
		}
		return mMainView;
	}
	
	@Override
	public void onStart() {
		// Each array is created only when null, which after onStop is always the case, because
		// onStop clears all four.
		if(classificationNames == null){
			classificationNames = new String[]{"角色游戏", "策略游戏", "休闲游戏", "模拟游戏", "射击游戏", "动作游戏", "体育游戏", "回合游戏", "格斗游戏", "棋牌游戏", "竞速游戏", "其它游戏"};
		}
		if(classificationIds == null){
			classificationIds = new int[]{3,4,1,7, 9, 6,8,13,11,10,2,19};
		}
		if(classificationIcons == null){
			classificationIcons = new int[]{R.drawable.jueseyouxi,R.drawable.celueyouxi,R.drawable.xiuxianyouxi, R.drawable.moniyouxi,
				R.drawable.shejiyouxi, R.drawable.dongzuoyouxi, R.drawable.tiyuyouxi, R.drawable.huiheyouxi, R.drawable.gedouyouxi, 
				R.drawable.qipaiyouxi, R.drawable.jingsuyouxi, R.drawable.qitayouxi};
		}
		if(classificationBackgrounds == null){
			classificationBackgrounds = new int[]{R.drawable.bg_round_1, R.drawable.bg_round_2, R.drawable.bg_round_3, R.drawable.bg_round_4};
		}
		
		// This must run after the arrays are set, because it reads all four of them.
		setClassificationItem();
		super.onStart();
	}

	public void setClassificationItem() {
		LinearLayout itemLayout = (LinearLayout) mMainView.findViewById(R.id.classification_item);
		// Old rows are cleared first so that repeated onStart calls do not stack duplicate rows.
		itemLayout.removeAllViews();
		for(int i=0; i<classificationNames.length; i++){
			// A null name ends the loop, and no later entries are shown.
			if(classificationNames[i] == null){
				break;
			}
			
			// An even index starts a new row and fills its left cell. The following odd index
			// fills the right cell of that same row, which is held in item_view between
			// iterations.
			if(i%2 == 0){
				item_view = inflater.inflate(R.layout.classification_item,itemLayout,false);
				TextView tv_classification_name_1 = (TextView) item_view.findViewById(R.id.classification_name_1);
				tv_classification_name_1.setText(classificationNames[i]);
				
				ImageView iv_classification_icon_1 = (ImageView) item_view.findViewById(R.id.classification_icon_1);
				iv_classification_icon_1.setImageResource(classificationIcons[i]);
				
				LinearLayout layout_item_1 = (LinearLayout) item_view.findViewById(R.id.classification_item_1);
				// Cells cycle through the backgrounds with i%4; for example, i=5 gives 5%4=1,
				// which is bg_round_2.
				layout_item_1.setBackgroundResource(classificationBackgrounds[i%4]);
					
				// These values are copied into final locals so that each click listener keeps its
				// own category, and not whatever the loop reaches last.
				final int cateId = classificationIds[i];
				final String cateName = classificationNames[i];
				layout_item_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(),GameListActivity.class);
						intent.putExtra("cateid", cateId);
						intent.putExtra("catename", cateName);
						startActivity(intent);
					}
				});
			}else if(i%2 == 1){
				TextView tv_classification_name_2 = (TextView) item_view.findViewById(R.id.classification_name_2);
				tv_classification_name_2.setText(classificationNames[i]);
				
				ImageView iv_classification_icon_2 = (ImageView) item_view.findViewById(R.id.classification_icon_2);
				iv_classification_icon_2.setImageResource(classificationIcons[i]);
				
				LinearLayout layout_item_2 = (LinearLayout) item_view.findViewById(R.id.classification_item_2);
				layout_item_2.setBackgroundResource(classificationBackgrounds[i%4]);
				
				final int cateId = classificationIds[i];
				final String cateName = classificationNames[i];
				layout_item_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(),GameListActivity.class);
						intent.putExtra("cateid", cateId);
						intent.putExtra("catename", cateName);
						startActivity(intent);
					}
				});
			}
			
			// A row is added only once it is complete. When the count is odd, the last even index
			// has no partner, so its right cell is hidden but keeps its space. With 11 names, i=10
			// yields a sixth row with only the left cell visible. With 12 names, each odd index
			// closes a row, giving 6 rows.
			if(i%2 == 0 && i == classificationNames.length-1){
				LinearLayout layout_item_2 = (LinearLayout) item_view.findViewById(R.id.classification_item_2);
				layout_item_2.setVisibility(View.INVISIBLE);
				itemLayout.addView(item_view);
			}else if(i%2 == 1){
				itemLayout.addView(item_view);
			}
		}
	}
	
	@Override
	public void onStop() {
		// Clearing the arrays makes the next onStart rebuild both the arrays and the rows.
		if(classificationNames != null){
			classificationNames = null;
		}
		if(classificationIcons != null){
			classificationIcons = null;
		}
		if(classificationBackgrounds != null){
			classificationBackgrounds = null;
		}
		if(classificationIds != null){
			classificationIds = null;
		}
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
