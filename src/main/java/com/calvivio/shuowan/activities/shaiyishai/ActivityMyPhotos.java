package com.calvivio.shuowan.activities.shaiyishai;

import android.content.Context;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.MyPhotosAdapter;
import com.calvivio.shuowan.bean.SYSMyPhotos;
import com.calvivio.shuowan.protocol.ProtocolDeletMyPhoto;
import com.calvivio.shuowan.protocol.ProtocolImagePraise;
import com.calvivio.shuowan.protocol.ProtocolSYSMyPhotos;
import com.calvivio.shuowan.user.UserManager;
import com.calvivio.shuowan.utils.ImageLoader2;
import com.calvivio.shuowan.utils.LoginHelper;
import com.calvivio.shuowan.view.CircleShaderImageView;
import com.calvivio.shuowan.view.ConfirmDialog;
import com.calvivio.shuowan.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current user's own photos with pull-to-refresh and paging. Every request asks for 10
 * items.
 */
public class ActivityMyPhotos extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	SwipeRefreshLayout swipeRefresh;
	ListView listView;
	LoadMoreFooter footer;
	MyPhotosAdapter adapter;
	ProtocolImagePraise praiseProtocol;
	ProtocolDeletMyPhoto deleteProtocol;
	List<SYSMyPhotos> photos = new ArrayList<SYSMyPhotos>();
	ProtocolSYSMyPhotos myPhotosProtocol;
	Vibrator vibrator;
	final long[] vibratePattern = { 100, 400 };
	private View headView;
	private CircleShaderImageView headImage;
	private TextView addressView;

	@Override
	protected void setupTitle() {
		setTitle("我的发布");
	}

	@Override
	public String setPagerName() {
		return "晒一晒－我发布的照片";
	}

	@Override
	public void onRefresh() {
		// A zero delay still posts the refresh task to the UI message queue, so it runs after this
		// callback returns rather than inside it.
		swipeRefresh.postDelayed(new PhotosRefreshTask(this), 0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// load the next page once the last item is visible and no request is running
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			// myPhotosProtocol doubles as the in-flight marker. A new page is requested only while
			// it is null, so repeated scroll events at the bottom do not stack requests.
			if (myPhotosProtocol == null) {
				footer.startLoading();
				loadMorePhotos();
			}
		}
	}

	/**
	 * Sends praise type 1 for the photo. Users who are not logged in are sent to login and no
	 * request is made. The icon and count views go to the listener so it can update them.
	 */
	final void praisePhoto(String id, final ImageView praiseIcon, final TextView praiseCount) {
		if (UserManager.getInst(mContext).isLogined()) {
			praiseProtocol = new ProtocolImagePraise(mContext, id, UserManager.getInst(mContext).getUserId(), 1,
					new PraiseListener(this, praiseIcon, praiseCount));
			praiseProtocol.postRequest();
		} else {
			LoginHelper.gotoLogin(mContext);
		}
	}

	private void deletePhoto(final String photoId) {
		// The photo is deleted only after the user confirms in the dialog. The listener carries
		// the id.
		new ConfirmDialog(mContext, null, "您确定要删除该图片吗？", null, "取消", "删除", null, new DeletePhotoListener(this, photoId)).show();
	}

	private void loadMorePhotos() {
		// The offset is the number of photos already held. With 20 loaded, the next request starts
		// at 20 and asks for 10 more.
		myPhotosProtocol = new ProtocolSYSMyPhotos(mContext, photos.size(), 10, new MorePhotosListener(this));
		myPhotosProtocol.postRequest();
	}

	@Override
	protected void loadFirstPage(Context context) {
		// The first page always starts at offset 0, whatever the list already holds.
		myPhotosProtocol = new ProtocolSYSMyPhotos(mContext, 0, 10, new FirstPhotosListener(this));
		myPhotosProtocol.postRequest();
	}

	@Override
	protected void initViews() {
		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		headView = LayoutInflater.from(mContext).inflate(R.layout.headview_sys_myphotos, null);
		headImage = (CircleShaderImageView) headView.findViewById(R.id.my_photos_head);
		addressView = (TextView) headView.findViewById(R.id.my_photos_address);

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.fefresh_sys_myphotos);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		footer = new LoadMoreFooter(mContext);
		listView = (ListView) findViewById(R.id.list_my_photos);
		ImageLoader2.displayImage(UserManager.getInst(mContext).getUserIcon(), headImage, ImageLoader2.getAvatarOptions());
		addressView.setText(UserManager.getInst(mContext).getNickName());
		// Header and footer are added before setAdapter. On older platform versions, addHeaderView
		// after setAdapter throws.
		listView.addHeaderView(headView);
		listView.addFooterView(footer.getView());
		// The adapter shares this photos list instance, so changes to the list show once the
		// adapter is notified.
		adapter = new MyPhotosAdapter(mContext, photos, new PhotoAdapterListener(this));
		listView.setAdapter(adapter);
		swipeRefresh.setOnRefreshListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sys_myphotos;
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		if (photos != null) {
			photos.clear();
			// photos is null from here on, so nothing running after release may touch it.
			photos = null;
		}

		if (swipeRefresh != null) {
			swipeRefresh.setOnRefreshListener(null);
			swipeRefresh.removeAllViews();
			swipeRefresh = null;
		}

		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnScrollListener(null);
			listView = null;
		}
		if (headImage != null) {
			headImage.setImageBitmap(null);
			headImage = null;
		}
		praiseProtocol = null;

		deleteProtocol = null;

		myPhotosProtocol = null;

		headView = null;

		footer = null;

		adapter = null;

		addressView = null;

		vibrator = null;
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.layout_loading_sys_myphotos;
	}

	@Override
	protected void retryLoading() {
		super.retryLoading();
		showLoadingView();
		loadFirstPage(mContext);
	}
}
