/*
 * Builds the now-hot column: a title bar over a list of game rows with one ad after the first
 * three. RecommendHeadLayout feeds it the first entry of its ad list. The constructor inflates the
 * shared column layout and registers with ExitActivityObserver. onFinishInflate finds the title,
 * the more button and the list, and bindGames rebuilds the list. onActivityDestory empties the
 * list and the more button and nulls the kept views.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.List;

public class RecommendNowHotLayout extends BaseLayout implements ExitActivityObserverAction {
    
	   TextView titleView;
	   LinearLayout moreLayout;
	   LinearLayout listLayout;
       View itemView;
       View divider;
       Context context;
       LayoutInflater inflater;
       
       public RecommendNowHotLayout(Context context, AttributeSet attrs) {
           super(context, attrs);
           this.context = context;
           inflater=LayoutInflater.from(context);
           ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
           addView(inflater.inflate(R.layout.fragment_recommend_column,null), new LinearLayout.LayoutParams(
                   LinearLayout.LayoutParams.MATCH_PARENT,
                   LinearLayout.LayoutParams.MATCH_PARENT));
       }
       
       private void initViews(View view) {
    	   titleView = (TextView)view.findViewById(R.id.title_name);
           moreLayout = (LinearLayout)view.findViewById(R.id.btn_more);
           listLayout = (LinearLayout)view.findViewById(R.id.list);
           setupTitle(titleView, moreLayout, "当下热门");
       }
       
       // The first three games use the installations row; the ad follows, then the rest use the star row.
       public void bindGames(List<GameListBean> list, AdBean ad) {
		   // Removing all views first makes every call a full rebuild, and a null list leaves it
		   // empty. The ad is added only when a fourth game exists, and ad must then be non-null.
		   // With four games the order is divider, row 0, divider, row 1, divider, row 2, ad, star
		   // row 3.
		   listLayout.removeAllViews();
		   for (int i = 0; null != list && i < list.size(); i++) {
				if(i < 3){
					itemView = (GameItemLayoutHasInstallations) inflater.inflate(R.layout.game_item_layout_has_installations,listLayout, false);
					((GameItemLayoutHasInstallations)itemView).bindGame(list.get(i));

					divider = new View(context);
					// Only the first three rows get a 2-pixel divider above them; star rows follow
					// one another directly.
					divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2));
					listLayout.addView(divider);
				} else {
					if (i == 3) {
						LinearLayout adLayout = (LinearLayout) inflater.inflate(R.layout.ad_layout, listLayout, false);
						ImageView adView = (ImageView)adLayout.findViewById(R.id.ad_image);
						GlideImageLoadUtils.displayImage(getContext(), ad.getImageUrl(), adView, GlideImageLoadUtils.getIconNormalOptions());
						// Clicking the ad goes to NowHotAdClickListener, which receives this
						// layout and the ad.
						adLayout.setOnClickListener(new NowHotAdClickListener(this, ad));
						listLayout.addView(adLayout);
					}			
					itemView = (GameItemLayoutHasStar)inflater.inflate(R.layout.game_item_layout_has_star, listLayout, false);
					((GameItemLayoutHasStar)itemView).bindGame(list.get(i));
				}
	    	   // itemView from either branch is attached here, so an installations row lands after
	    	   // its divider and the first star row after the ad.
	    	   listLayout.addView(itemView);
	       }
       }
       
       @Override
       public void onActivityDestory() {
    	   if(listLayout != null){
    		   listLayout.removeAllViews();
    		   listLayout = null;
    	   }
    	   
    	   if(moreLayout != null){
    		   moreLayout.removeAllViews();
    		   moreLayout = null;
    	   }
    	   
    	   context = null;
    	   titleView = null;
    	   itemView = null;
    	   divider = null;
       }
       
       @Override
   		protected void onFinishInflate() {
   			super.onFinishInflate();
   			initViews(this);
   		}
   }
