/*
 * Hosts four tab pages in a ViewPager with clickable labels above it. A tab click maps its label
 * id to an index and moves the pager; the adapter also listens for page changes, recoloring
 * labels, sliding a cursor image under the selected label and calling lazyLoadData on pages that
 * are BaseFragment instances. The cursor is sized to a quarter of the screen width in initViews,
 * and currentIndex tracks where its last animation ended.
 */
package com.calvivio.shuowan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.fragment.home.ClassificationFragment;
import com.calvivio.shuowan.fragment.ranking.RankingFragment;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGameFragment extends Fragment implements View.OnClickListener{

	private View v;//根视图
	/**
	 * Label order matches fragmentList order, so index i selects page i.
	 */
	private int[] TextViewList = {R.id.text1,R.id.text2,R.id.text3,R.id.text4};//选项卡ID
	private ViewPager mViewPager;
	private List<Fragment> fragmentList;
	private ImageView mImageView;
	private int currentIndex;
	private int pWidth,pHeight;
	private MyFragmentPagerAdapter adapter;
	private RecommendFragment recommendFragment;//Fragment实例
	private ClassificationFragment classificationFragment;
	private RankingFragment rankingFragment;
	private InformationFragment informationFragment;
	/**
	 * Set to 0, so the cursor step between tabs equals pWidth.
	 */
	private  int offset;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_searchgame, container, false);
		initViews();
		
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	

	public void initViews(){
		mViewPager = (ViewPager) v.findViewById(R.id.viewFlipper1);
		fragmentList = new ArrayList<Fragment>();
		
		recommendFragment = new RecommendFragment();
		classificationFragment = new ClassificationFragment();
		rankingFragment = new RankingFragment();
		informationFragment = new InformationFragment();
		
		fragmentList.add(recommendFragment);
		fragmentList.add(classificationFragment);
		fragmentList.add(rankingFragment);
		fragmentList.add(informationFragment);
		
		// The child manager is used because the pages are nested inside this fragment.
		adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
	    mViewPager.setAdapter(adapter);
	    mViewPager.setOnPageChangeListener(adapter);
		
		v.findViewById(R.id.text1).setOnClickListener(this);
		v.findViewById(R.id.text2).setOnClickListener(this);
		v.findViewById(R.id.text3).setOnClickListener(this);
		v.findViewById(R.id.text4).setOnClickListener(this);
		
		mImageView=(ImageView) v.findViewById(R.id.cursor);
		ViewGroup.LayoutParams layoutParams=mImageView.getLayoutParams();
		// Keeps the cursor's layout height while replacing its width and pinning it to the bottom.
		pHeight=layoutParams.height;
		Display display = getActivity().getWindowManager().getDefaultDisplay();
	    DisplayMetrics dm = new DisplayMetrics(); 
	    display.getMetrics(dm);
		
		int screenWidth=dm.widthPixels;
		offset = 0;
		// Example: a 1080-pixel wide screen gives a 270-pixel cursor per tab.
		pWidth = screenWidth/4;
		FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(pWidth, pHeight);
		lp.gravity=Gravity.BOTTOM;
		mImageView.setLayoutParams(lp);
		
	}

	
	@Override
	public void onClick(View v) {
		// Ids other than the four labels leave index at 0 and select the first tab.
		int index = 0;
		switch (v.getId()) {
		case R.id.text1:
			index=0;
			break;
		case R.id.text2:
			index=1;
			break;
		case R.id.text3:
			index=2;
			break;
		case R.id.text4:
			index=3;
			break;

		default:
			break;
		}
		mViewPager.setCurrentItem(index);
	}
	
	/**
	 * 改变顶部文字颜色
	 **/
	public void changeTextColor(int index) {
		// Resets every label to the normal color before highlighting the selected one; index must
		// be 0 to 3.
		for (int i = 0; i < TextViewList.length; i++) {
			TextView tv = (TextView) v.findViewById(TextViewList[i]);
			tv.setTextColor(getResources().getColor(R.color.heise));
		}
		TextView tv = (TextView) v.findViewById(TextViewList[index]);
		tv.setTextColor(getResources().getColor(R.color.chengse));
	}
	
	class MyFragmentPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{

		FragmentManager fm;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
		
	    @Override
	    public int getItemPosition(Object object) {
	        // POSITION_NONE marks every page as changed when the data set is notified, so pages
	        // are re-created rather than reused.
	        return POSITION_NONE;
	    }
	    
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        // The fragment returned by the base class is attached in its own committed transaction
	        // before being returned.
	        Fragment fragment = (Fragment) super.instantiateItem(container, position);
	        FragmentTransaction ft = fm.beginTransaction();
	        ft.attach(fragment);
	        ft.commit();
	        return fragment;
	    }

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			changeTextColor(position);
			// Example: with offset 0 and 270-pixel width, going from tab 1 to tab 3 animates from
			// 270 to 810.
			int one = offset * 2 + pWidth;// 页卡1 -> 页卡2 偏移量
			Animation animation = new TranslateAnimation(currentIndex * one,
					one*position, 0, 0);
			// Updated after the start position is computed, so the next animation starts where
			// this one ends.
			currentIndex = position;
			animation.setDuration(300);
			animation.setFillAfter(true);//True:图片停在动画结束位置
			mImageView.startAnimation(animation);
			// Pages that are BaseFragment instances load their data only when selected.
			if (fragmentList.get(position) instanceof BaseFragment) {
				((BaseFragment) fragmentList.get(position)).lazyLoadData();
			}
			// The toast reports the zero-based index of the selected page.
			ToastUtils.showShortToast(v.getContext(), "您选择了：" +currentIndex+" 标签页");
		}
	
	}


}
