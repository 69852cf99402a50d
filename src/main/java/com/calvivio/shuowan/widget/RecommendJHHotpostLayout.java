/*
 * Shows the hot-post block: a channel title, one featured post with up to three thumbnails and
 * counters, and up to three further post rows. The constructor inflates the block layout and
 * registers with ExitActivityObserver. onFinishInflate finds every child view and sets the channel
 * title, and bindData fills the views from a JHHotPostBean. A click on the featured post goes to a
 * JHHotPostClickListener built from this layout and the top post. onActivityDestory clears
 * listeners, children and bitmaps and drops the view references.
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
import com.calvivio.shuowan.bean.JHHotPostBean;
import com.calvivio.shuowan.bean.JiangHuStickHot;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

public class RecommendJHHotpostLayout extends BaseLayout implements ExitActivityObserverAction {
    
	   TextView channelTitleView;
	   LinearLayout hotPostLayout;
	   LinearLayout mainLayout;
	   TextView postTitleView;
	   TextView postContentView;
	   LinearLayout imagesLayout;
	   TextView authorView;
	   TextView timeView;
	   TextView replyView;
	   TextView clickView;
	   ImageView firstImageView;
	   ImageView secondImageView;
	   ImageView thirdImageView;
       
       Context context;
       LayoutInflater inflater;
       
       public RecommendJHHotpostLayout(Context context, AttributeSet attrs) {
           super(context, attrs);
           this.context = context;
           inflater=LayoutInflater.from(context);
           ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
           addView(inflater.inflate(R.layout.fragment_recommend_jhrt,null), new LinearLayout.LayoutParams(
                   LinearLayout.LayoutParams.MATCH_PARENT,
                   LinearLayout.LayoutParams.MATCH_PARENT));
       }
       
       private void initViews(View view) {
    	   channelTitleView = (TextView)view.findViewById(R.id.title_name);
           hotPostLayout = (LinearLayout)view.findViewById(R.id.lay_jh_post_hot);
           mainLayout = (LinearLayout)view.findViewById(R.id.lay_main_jh_post);
           postTitleView = (TextView)view.findViewById(R.id.tv_jh_hot_title);
           postContentView = (TextView)view.findViewById(R.id.tv_jh_hot_content);
           imagesLayout = (LinearLayout)view.findViewById(R.id.iv_imgs);
           authorView = (TextView)view.findViewById(R.id.tv_jh_hot_author);
           timeView = (TextView)view.findViewById(R.id.tv_jh_hot_time);
           replyView = (TextView)view.findViewById(R.id.jh_hot_reply);
           clickView = (TextView)view.findViewById(R.id.jh_hot_click);
           firstImageView = (ImageView)view.findViewById(R.id.jh_hot_img1);
           secondImageView = (ImageView)view.findViewById(R.id.jh_hot_img2);
           thirdImageView = (ImageView)view.findViewById(R.id.jh_hot_img3);
           // The channel title is fixed here, once per inflation, and not in bindData.
           channelTitleView.setText("江湖热帖");
       }

       /**
        * jhHotPostBean, its topBean, topBean.imageUrls and listBean are all dereferenced without
        * checks, so each must be non-null. mainLayout is emptied first so a second call replaces
        * the post rows; the featured post's views are simply overwritten.
        */
       public void bindData(JHHotPostBean jhHotPostBean) {
    	   mainLayout.removeAllViews();
    	   
    	   JHHotPostBean.PostTop topBean = jhHotPostBean.topBean;
           postTitleView.setText(topBean.postTitle);
           // Post content is never shown here, because the view is hidden on every bind.
           postContentView.setVisibility(View.GONE);
           if (topBean.imageUrls.size() > 0) {
               imagesLayout.setVisibility(View.VISIBLE);
               // INVISIBLE rather than GONE keeps the empty thumbnail slots' space, so the
               // thumbnails that are shown stay in their fixed positions.
               secondImageView.setVisibility(topBean.imageUrls.size() > 1 ? View.VISIBLE : View.INVISIBLE);
               thirdImageView.setVisibility(topBean.imageUrls.size() > 2 ? View.VISIBLE : View.INVISIBLE);
               // URLs past the third are ignored. With two URLs only the first two image views
               // load, and the third is hidden.
               for (int i = 0; i < Math.min(3, topBean.imageUrls.size()); i++) {
            	   switch (i) {
				case 0:
					GlideImageLoadUtils.displayImage(getContext(), topBean.imageUrls.get(i), firstImageView, GlideImageLoadUtils.getIconNormalOptions());
					break;
				case 1:
					GlideImageLoadUtils.displayImage(getContext(), topBean.imageUrls.get(i), secondImageView, GlideImageLoadUtils.getIconNormalOptions());
					break;
				case 2:
					GlideImageLoadUtils.displayImage(getContext(), topBean.imageUrls.get(i), thirdImageView, GlideImageLoadUtils.getIconNormalOptions());
					break;
				default:
					break;
				}
               }
           } else {
               // With no URLs the whole image strip is GONE and takes no space.
               imagesLayout.setVisibility(View.GONE);
           }
           authorView.setText(topBean.lastReplyName);
           timeView.setText(topBean.timeInterval);
           // The counts are joined into fixed labels; for example, a replyNum of 12 shows as
           // 回复(12).
           replyView.setText("回复(" + topBean.replyNum + ")");
           clickView.setText("点击(" + topBean.clickNum + ")");
           // A new listener is made on each bind, replacing the previous one, so clicks carry the
           // latest top post.
           hotPostLayout.setOnClickListener(new JHHotPostClickListener(this, topBean));
           
           List<JHHotPostBean.PostList> listBean = jhHotPostBean.listBean;
           // Each list entry is copied into a JiangHuStickHot with author, tid and subject, the
           // form that TopPostItemLayout.bind takes. Entries past the third are dropped.
           for (int i = 0; i < Math.min(3, listBean.size()); i++) {
               JiangHuStickHot topBean2 = new JiangHuStickHot();
               topBean2.author = listBean.get(i).posterName;
               topBean2.tid = listBean.get(i).postId;
               topBean2.subject = listBean.get(i).postTitle;

               TopPostItemLayout item = (TopPostItemLayout)LayoutInflaterUtils.inflateView(context, R.layout.layout_top_post_item);
               item.bind(topBean2);

               // Only the last row built hides its divider. With five entries the bound is 3 and
               // row 2 hides it, with one entry row 0 hides it, and with none no row is added.
               if (i == Math.min(3, listBean.size()) - 1) {
                   item.setShowDivider(false);
               }
               mainLayout.addView(item);
           }
       }
       
       /**
        * Image views have their bitmaps cleared before the references go. hotPostLayout loses its
        * click listener, which holds this layout and the top post.
        */
       @Override
       public void onActivityDestory() {
    	   if(mainLayout != null){
    		   mainLayout.removeAllViews();
    		   mainLayout = null;
    	   }
    	   
    	   if(hotPostLayout != null){
    		   hotPostLayout.setOnClickListener(null);
    		   hotPostLayout.removeAllViews();
    		   hotPostLayout = null;
    	   }
    	   
    	   if(imagesLayout != null){
    		   imagesLayout.removeAllViews();
    		   imagesLayout = null;
    	   }
    	   
    	   if(firstImageView != null){
    		   firstImageView.setImageBitmap(null);
    		   firstImageView = null;
    	   }
    	   
    	   if(secondImageView != null){
    		   secondImageView.setImageBitmap(null);
    		   secondImageView = null;
    	   }
    	   
    	   if(thirdImageView != null){
    		   thirdImageView.setImageBitmap(null);
    		   thirdImageView = null;
    	   }
    	   
    	   context = null;
    	   channelTitleView = null;
    	   postTitleView = null;
    	   channelTitleView = null;
    	   postContentView = null;
    	   authorView = null;
    	   timeView = null;
    	   replyView = null;
    	   clickView = null;
       }
       
       @Override
   		protected void onFinishInflate() {
   			super.onFinishInflate();
   			initViews(this);
   		}
   }
