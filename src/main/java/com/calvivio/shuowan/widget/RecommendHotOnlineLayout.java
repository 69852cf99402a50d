/*
 * Builds one game column: a title bar over a vertical list of brief game rows. The constructor
 * inflates the shared column layout into this view and registers with ExitActivityObserver.
 * onFinishInflate then finds the title, the more button and the list, and bindGames refills the
 * list from a game list. onActivityDestory empties the list and the more button and drops the held
 * references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;

import java.util.List;

public class RecommendHotOnlineLayout extends BaseLayout implements ExitActivityObserverAction {
    
	   TextView titleView;
	   LinearLayout moreLayout;
	   LinearLayout listLayout;
	   GameItemLayoutHasBrief briefItem;
	   View divider;
	   Context context;
	   LayoutInflater inflater;
       
       public RecommendHotOnlineLayout(Context context, AttributeSet attrs) {
           super(context, attrs);
           this.context = context;
           inflater=LayoutInflater.from(context);
           ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
           // The column layout is added in the constructor so that its ids already exist when
           // onFinishInflate runs initViews.
           addView(inflater.inflate(R.layout.fragment_recommend_column,null), new LinearLayout.LayoutParams(
                   LinearLayout.LayoutParams.MATCH_PARENT,
                   LinearLayout.LayoutParams.MATCH_PARENT));
       }
       
       private void initViews(View view) {
    	   titleView = (TextView)view.findViewById(R.id.title_name);
           moreLayout = (LinearLayout)view.findViewById(R.id.btn_more);
           listLayout = (LinearLayout)view.findViewById(R.id.list);
           setupTitle(titleView, moreLayout, "热门网游，妹子玩家倾心推荐");
       }
       
       /**
        * The list is cleared first, so repeated calls replace rows rather than append them, and a
        * null list leaves it empty. Each game adds a divider 2 pixels high and then its row, so
        * the list starts with a divider: two games give divider, row, divider, row.
        */
       public void bindGames(List<GameListBean> list) {
		   listLayout.removeAllViews();
		   for (int i = 0; null != list && i < list.size(); i++) {
	    	   // Rows are inflated with listLayout as the parent for their layout params but are
	    	   // not attached yet; briefItem and divider end up holding only the last ones built.
	    	   briefItem = (GameItemLayoutHasBrief)inflater.inflate(R.layout.game_item_layout_has_brief, listLayout, false);
	    	   briefItem.bind(list.get(i));
	    	   
	    	   divider = new View(context);
	    	   divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
	    	   listLayout.addView(divider);
	    	   
	    	   listLayout.addView(briefItem);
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
    	   briefItem = null;
    	   divider = null;
    	   
       }
       
       @Override
   	protected void onFinishInflate() {
   		super.onFinishInflate();
   		initViews(this);
   	}
   }
