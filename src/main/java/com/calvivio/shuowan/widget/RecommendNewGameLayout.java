/*
 * Builds the new-game column: a title bar over at most three game rows and an ad. The constructor
 * inflates the shared column layout and registers with ExitActivityObserver. onFinishInflate finds
 * the title, the more button and the list, and bindGames rebuilds the list. onActivityDestory
 * empties the list and the more button and nulls the kept views.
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

public class RecommendNewGameLayout extends BaseLayout implements ExitActivityObserverAction {
    
	   TextView titleView;
	   LinearLayout moreLayout;
	   LinearLayout listLayout;
       View itemView;
       View divider;
       Context context;
       LayoutInflater inflater;
       
       public RecommendNewGameLayout(Context context, AttributeSet attrs) {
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
           setupTitle(titleView, moreLayout, "新游抢先一步");
       }
       
       // Shows at most three games, with the ad placed after the third one.
       public void bindGames(List<GameListBean> list, AdBean ad) {
    	   // Each call starts from an empty list, and a null list leaves it empty. The ad depends
    	   // on the third game: with two games or fewer it never appears, and with three or more
    	   // ad must be non-null. For five games the list is divider, row 0, divider, row 1,
    	   // divider, row 2, ad; the loop still runs over games 3 and 4 but adds nothing for them.
    	   listLayout.removeAllViews();
		   for (int i = 0; null != list && i < list.size(); i++) {
			   if(i < 3){
		    	   itemView = (GameItemLayoutHasInstallations)inflater.inflate(R.layout.game_item_layout_has_installations, listLayout, false);
		    	   ((GameItemLayoutHasInstallations)itemView).bindGame(list.get(i));
		    	   
		    	   divider = new View(context);
		    	   // The divider height of 2 is in pixels, the unit LinearLayout.LayoutParams
		    	   // takes.
		    	   divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		    	   listLayout.addView(divider);
		    	   
		    	   listLayout.addView(itemView);
			   }
			   if(i == 2){
				   LinearLayout adLayout = (LinearLayout)inflater.inflate(R.layout.ad_layout, listLayout, false);
				   ImageView adView = (ImageView)adLayout.findViewById(R.id.ad_image);
				   GlideImageLoadUtils.displayImage(getContext(), ad.getImageUrl(), adView, GlideImageLoadUtils.getIconNormalOptions());
				   // The ad click goes to NewGameAdClickListener, which receives this layout and
				   // the ad.
				   adLayout.setOnClickListener(new NewGameAdClickListener(this, ad));
				   listLayout.addView(adLayout);
			   }
	       }
       }
       
       /**
        * After this call listLayout is null, so bindGames must not run again.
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
