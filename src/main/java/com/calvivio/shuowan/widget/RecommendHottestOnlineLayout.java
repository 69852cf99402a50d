/*
 * Builds the hottest online-games column: a title bar over a list that mixes game rows with one
 * ad. The constructor inflates the shared column layout and registers with ExitActivityObserver.
 * onFinishInflate looks up the title, the more button and the list, and bindGames fills the list.
 * onActivityDestory empties the list and the more button and nulls the held views.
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

public class RecommendHottestOnlineLayout extends BaseLayout implements ExitActivityObserverAction {
    
	   TextView titleView;
	   LinearLayout moreLayout;
	   LinearLayout listLayout;
       View itemView;
       View divider;
       Context context;
       LayoutInflater inflater;
       
       public RecommendHottestOnlineLayout(Context context, AttributeSet attrs) {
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
           setupTitle(titleView, moreLayout, "最热网游");
       }
       
       // The first three games use the installations row; the ad follows, then the rest use the star row.
       public void bindGames(List<GameListBean> list, AdBean ad) {
		   // Clearing first makes each call a full rebuild. The ad is added only when a fourth
		   // game exists, and ad must then be non-null. With five games the list reads divider,
		   // row 0, divider, row 1, divider, row 2, ad, star row 3, star row 4, so star rows get
		   // no divider.
		   listLayout.removeAllViews();
		   for (int i = 0; null != list && i < list.size(); i++) {
			   if(i < 3){
		    	   // itemView is shared by both branches and attached once after the if/else. That
		    	   // keeps each installations row after its divider and the first star row after
		    	   // the ad.
		    	   itemView = (GameItemLayoutHasInstallations)inflater.inflate(R.layout.game_item_layout_has_installations, listLayout, false);
		    	   ((GameItemLayoutHasInstallations)itemView).bindGame(list.get(i));
		    	   
		    	   divider = new View(context);
		    	   divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		    	   listLayout.addView(divider);
			   } else {
				   if (i == 3) {
					   LinearLayout adLayout = (LinearLayout)inflater.inflate(R.layout.ad_layout, listLayout, false);
					   ImageView adView = (ImageView)adLayout.findViewById(R.id.ad_image);
					   // Image loading goes through GlideImageLoadUtils with its default image. The
					   // ad's own click listener receives this layout and the ad.
					   GlideImageLoadUtils.displayImage(getContext(), ad.getImageUrl(), adView, GlideImageLoadUtils.getIconNormalOptions());
					   adLayout.setOnClickListener(new HottestOnlineAdClickListener(this, ad));
					   listLayout.addView(adLayout);
				   }
				   itemView = (GameItemLayoutHasStar)inflater.inflate(R.layout.game_item_layout_has_star, listLayout, false);
				   ((GameItemLayoutHasStar)itemView).bindGame(list.get(i));
			   }
	    	   listLayout.addView(itemView);
	       }
       }
       
       /**
        * Null checks mean a second call does nothing more. Afterwards listLayout is null, so
        * bindGames must not run again.
        */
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
