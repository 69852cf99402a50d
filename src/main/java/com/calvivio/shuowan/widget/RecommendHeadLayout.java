/*
 * Serves as the header of a recommendation screen. Its sections come from its XML layout: a
 * banner, a row of five category buttons, a hot-post block and four game columns. onFinishInflate
 * looks up every child by id, so setBannerListener and bindData only work after inflation has
 * ended. bindData gives each section its share of the data and makes it visible, and the category
 * buttons send clicks to onClick, which opens a category screen through ActivityUtils. The
 * constructor registers with ExitActivityObserver for its context, and onActivityDestory detaches
 * listeners and drops every child reference and the context.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.bean.JHHotPostBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.ViewPagerToImageCarousel.CarouselItemListener;

import java.util.List;

public class RecommendHeadLayout extends BaseLayout implements View.OnClickListener,ExitActivityObserverAction {
    
		BannerLayout bannerLayout;
	    LinearLayout categoryLayout;
	    LinearLayout nvGameLayout;
	    LinearLayout nanGameLayout;
	    LinearLayout newTestLayout;
	    LinearLayout danGameLayout;
	    LinearLayout wangGameLayout;
	    RecommendJHHotpostLayout jhHotPostLayout;
	    RecommendEverydayLayout everydayLayout;
	    RecommendNowHotLayout nowHotLayout;
	    RecommendHotOnlineLayout hotOnlineLayout;
	    RecommendHottestOnlineLayout hottestOnlineLayout;
	    RecommendNewGameLayout newGameColumn;
	    
	    /**
	     * Context used by onClick to launch category screens; onActivityDestory sets it to null.
	     */
	    Context context;
        
        public RecommendHeadLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Registers this view with ExitActivityObserver under the given context; that
            // registration is what leads to onActivityDestory.
            ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
            this.context=context;
        }
        
        /**
         * view is this layout, so view.findViewById and the bare findViewById calls search the
         * same tree. Each cast needs the XML child with that id to be of the named type, or a
         * ClassCastException is thrown.
         */
        private void initViews(View view) {
        	bannerLayout = (BannerLayout)view.findViewById(R.id.huandeng);
        	categoryLayout = (LinearLayout)findViewById(R.id.fenlei);
        	nvGameLayout = (LinearLayout)findViewById(R.id.main_nvgame);
            nanGameLayout = (LinearLayout)findViewById(R.id.main_nangame);
            newTestLayout = (LinearLayout)findViewById(R.id.main_newgame);
            danGameLayout = (LinearLayout)findViewById(R.id.main_dangame);
            wangGameLayout = (LinearLayout)findViewById(R.id.main_wanggame);
            jhHotPostLayout = (RecommendJHHotpostLayout)view.findViewById(R.id.hotpost);
            everydayLayout = (RecommendEverydayLayout)view.findViewById(R.id.mryj);
            nowHotLayout = (RecommendNowHotLayout)view.findViewById(R.id.dxrm);
            hotOnlineLayout = (RecommendHotOnlineLayout)view.findViewById(R.id.rmwy);
            hottestOnlineLayout = (RecommendHottestOnlineLayout)view.findViewById(R.id.zrwy);
            newGameColumn = (RecommendNewGameLayout)view.findViewById(R.id.xy);
        }
        /**
         * bannerLayout is only assigned in initViews, so this must run after inflation;
         * onActivityDestory removes the listener again.
         */
        public void setBannerListener(CarouselItemListener listener) {
        	bannerLayout.setCarouselItemListener(listener);
        }
        
        /**
         * Only the banner is guarded against missing data: with a null or empty bannerList it
         * keeps the visibility the XML gave it. Every other section is shown without checks, so
         * jhHotPostBean and adList must be non-null, and adList needs at least three entries.
         * Index 0 goes to the now-hot column, 1 to the hottest-online column and 2 to the new-game
         * column.
         */
        public void bindData(List<AdBean> bannerList, List<AdBean> adList, JHHotPostBean jhHotPostBean, GameListBean todayRecommend, List<GameListBean> xdrmList, List<GameListBean> rmwyList, List<GameListBean> zrwyList, List<GameListBean> xyList) {
        	
        	if (bannerList != null && bannerList.size() > 0) {
        		bannerLayout.setVisibility(View.VISIBLE);
        		bannerLayout.bindBanners(bannerList);
        	}
        	
        	// Click listeners are attached here rather than at inflation, so the category buttons
        	// do nothing until bindData has run once; a second call just sets the same listener
        	// again.
        	categoryLayout.setVisibility(View.VISIBLE);
        	nvGameLayout.setOnClickListener(this);
            nanGameLayout.setOnClickListener(this);
            newTestLayout.setOnClickListener(this);
            danGameLayout.setOnClickListener(this);
            wangGameLayout.setOnClickListener(this);
            
        	
            jhHotPostLayout.bindData(jhHotPostBean);
            jhHotPostLayout.setVisibility(View.VISIBLE);
            
            everydayLayout.bindGame(todayRecommend);
            everydayLayout.setVisibility(View.VISIBLE);
            
            nowHotLayout.bindGames(xdrmList, adList.get(0));
            nowHotLayout.setVisibility(View.VISIBLE);
            
            hotOnlineLayout.bindGames(rmwyList);
            hotOnlineLayout.setVisibility(View.VISIBLE);
            
            hottestOnlineLayout.bindGames(zrwyList, adList.get(1));
            hottestOnlineLayout.setVisibility(View.VISIBLE);
            
            newGameColumn.bindGames(xyList, adList.get(2));
            newGameColumn.setVisibility(View.VISIBLE);
        }
        
        /**
         * Every block checks for null first, so a second call does nothing more. Buttons lose
         * their click listener before removeAllViews, while the banner only loses its carousel
         * listener and is not emptied. The shown column sections also register their own
         * onActivityDestory callbacks in their constructors.
         */
        @Override
        public void onActivityDestory() {
        	if(bannerLayout != null){
                bannerLayout.setCarouselItemListener(null);
        		bannerLayout = null;
        	}
        	
            if(nvGameLayout != null){
            	nvGameLayout.setOnClickListener(null);
            	nvGameLayout.removeAllViews();
            	nvGameLayout = null;
            }
            
            if(nanGameLayout != null){
            	nanGameLayout.setOnClickListener(null);
            	nanGameLayout.removeAllViews();
            	nanGameLayout = null;
            }
            if(newTestLayout != null){
            	newTestLayout.setOnClickListener(null);
            	newTestLayout.removeAllViews();
            	newTestLayout = null;
            }
            if(danGameLayout != null){
            	danGameLayout.setOnClickListener(null);
            	danGameLayout.removeAllViews();
            	danGameLayout = null;
            }
            if(wangGameLayout != null){
            	wangGameLayout.setOnClickListener(null);
            	wangGameLayout.removeAllViews();
            	wangGameLayout = null;
            }
            
            if(categoryLayout != null){
            	categoryLayout.removeAllViews();
            	categoryLayout = null;
            }
            
            if(jhHotPostLayout != null){
            	jhHotPostLayout.removeAllViews();
            	jhHotPostLayout = null;
            }
            
            if(everydayLayout != null){
            	everydayLayout.removeAllViews();
            	everydayLayout = null;
            }
            
            if(nowHotLayout != null){
            	nowHotLayout.removeAllViews();
            	nowHotLayout = null;
            }
            
            if(hotOnlineLayout != null){
            	hotOnlineLayout.removeAllViews();
            	hotOnlineLayout = null;
            }
            
            if(hottestOnlineLayout != null){
            	hottestOnlineLayout.removeAllViews();
            	hottestOnlineLayout = null;
            }
            
            if(newGameColumn != null){
            	newGameColumn.removeAllViews();
            	newGameColumn = null;
            }
        	
            context = null;
        }
        
        /**
         * Dispatches on the clicked view's id. Each case passes a title string, a number, an empty
         * string, a flag and -1 to ActivityUtils.startClassInsideActivity, and only main_dangame
         * passes true for the flag. Any other id does nothing.
         */
        @Override
        public void onClick(View v) {
        	switch (v.getId()) {
        	case R.id.main_nvgame:
        		ActivityUtils.startClassInsideActivity(context, "女生游戏", 2, "", false, -1);
        		break;
        	case R.id.main_nangame:
        		ActivityUtils.startClassInsideActivity(context, "男生游戏", 1, "", false, -1);
        		break;
        	case R.id.main_dangame:
        		ActivityUtils.startClassInsideActivity(context, "破解版游戏", 32, "", true, -1);
        		break;
        	case R.id.main_newgame:
        		ActivityUtils.startClassInsideActivity(context, "新游试玩", 4, "", false, -1);
        		break;
        	case R.id.main_wanggame:
        		ActivityUtils.startClassInsideActivity(context, "网络游戏", 3, "", false, -1);
        		break;
        	}
        }
    	
    	/**
    	 * Children declared in XML exist only once inflation ends, so the id lookups are made here
    	 * and not in the constructor.
    	 */
    	@Override
    	protected void onFinishInflate() {
    		super.onFinishInflate();
    		initViews(this);
    	}
    }
