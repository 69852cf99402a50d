/*
 * Shows the logged-in user's own published photos in a pull-to-refresh list, with the user's
 * avatar and nickname in a header and a loading footer, and lets each row be praised or deleted.
 * loadData asks for the first 10 photos from offset 0. After a full first page the activity
 * becomes the list's scroll listener, and reaching the bottom asks for 10 more at offset
 * photos.size(). myPhotosProtocol is the busy flag: it is set when a page request starts and each
 * page listener sets it back to null, so onScroll starts no second request while one runs.
 * Callbacks are static nested classes that hold the activity and return early once it is
 * finishing.
 */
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
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.ConfirmDialog;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.bean.Response;

public class ActivityMyPhotos extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	/**
	 * The activity itself, used as the Context for protocols, dialogs, layouts and the adapter.
	 */
	private Context mContext = this;
	SwipeRefreshLayout swipeRefresh;
	ListView listView;
	FootView footer;
	MyPhotosAdapter adapter;
	ProtocolImagePraise praiseProtocol;
	ProtocolDeletMyPhoto deleteProtocol;
	/**
	 * Backing list shared with the adapter. The page listeners clear it or append to it, and
	 * delete removes from it, each followed by notifyDataSetChanged. clearContent sets it to null.
	 */
	List<SYSMyPhotos> photos = new ArrayList<SYSMyPhotos>();
	/**
	 * Non-null only while a page request is in flight; onScroll and MorePhotosListener both rely
	 * on this.
	 */
	ProtocolSYSMyPhotos myPhotosProtocol;
	Vibrator vibrator;
	/**
	 * Vibrator pattern in milliseconds: wait 100, then vibrate 400. onDelete passes repeat -1, so
	 * it plays once.
	 */
	final long[] vibratePattern = { 100, 400 };
	private View headView;
	private ImageView headImage;
	private TextView addressView;

	@Override
	protected void checkPermissions() {
		setTitle("我的发布");
	}

	@Override
	public String setPagerName() {
		return "晒一晒－我发布的照片";
	}

	@Override
	public void onRefresh() {
		// Posts the reload to the refresh layout's queue with no delay, so loadData runs on a
		// later pass of the main thread and is skipped if the activity is finishing by then.
		swipeRefresh.postDelayed(new PhotosRefreshTask(this), 0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// load the next page once the last item is visible and no request is running
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (myPhotosProtocol == null) {
				// The footer is shown before the request, and MorePhotosListener hides it on both
				// success and failure.
				footer.show();
				loadMorePhotos();
			}
		}
	}

	/**
	 * Guests are sent to login and nothing is posted. The icon and count belong to the tapped row
	 * and are updated in place by PraiseListener.
	 */
	final void praisePhoto(String id, final ImageView praiseIcon, final TextView praiseCount) {
		if (UserManager.getInst().isLogined()) {
			PraiseListener listener = new PraiseListener(this, praiseIcon, praiseCount);
			praiseProtocol = new ProtocolImagePraise(mContext, id, UserManager.getInst().getUserId(), ProtocolImagePraise.TYPE_PRAISE, listener);
			// The listener is built before the protocol exists, so the reference is set afterwards
			// and before postRequest. On success it reads num and isDo from this protocol.
			listener.protocol = praiseProtocol;
			praiseProtocol.postRequest();
		} else {
			ActivityUtils.startLoginActivity(mContext, "", "", false);
		}
	}

	void deletePhoto(final String photoId) {
		// Only the dialog's delete button runs DeletePhotoListener; the cancel button gets no
		// listener.
		new ConfirmDialog(mContext, null, "您确定要删除该图片吗？", null, "取消", "删除", null, new DeletePhotoListener(this, photoId)).show();
	}

	private void loadMorePhotos() {
		MorePhotosListener listener = new MorePhotosListener(this);
		// The offset is the number of photos already loaded; after two full pages it is 20, asking
		// for items 20 to 29.
		myPhotosProtocol = new ProtocolSYSMyPhotos(mContext, photos.size(), 10, listener);
		// Lets MorePhotosListener drop its result if myPhotosProtocol has since been replaced, for
		// example by a refresh started through loadData.
		listener.protocol = myPhotosProtocol;
		myPhotosProtocol.postRequest();
	}

	@Override
	protected void loadData() {
		// First-page request. FirstPhotosListener keeps no protocol reference, so its result is
		// applied whenever it arrives.
		myPhotosProtocol = new ProtocolSYSMyPhotos(mContext, 0, 10, new FirstPhotosListener(this));
		myPhotosProtocol.postRequest();
	}

	@Override
	protected void initViews() {
		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		headView = LayoutInflater.from(mContext).inflate(R.layout.headview_sys_myphotos, null);
		headImage = (ImageView) headView.findViewById(R.id.my_photos_head);
		addressView = (TextView) headView.findViewById(R.id.my_photos_address);

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.fefresh_sys_myphotos);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		footer = new FootView(mContext);
		listView = (ListView) findViewById(R.id.list_my_photos);
		// The header shows the user's icon cropped to a circle and the nickname from UserManager.
		GlideImageLoadUtils.displayCircleImage(headImage.getContext(), UserManager.getInst().getUserIcon(), headImage, 0, 0, GlideImageLoadUtils.getUserNormalOptions());
		addressView.setText(UserManager.getInst().getNickName());
		// Header and footer are added before setAdapter, which older ListView releases require.
		listView.addHeaderView(headView);
		listView.addFooterView(footer.getView());
		adapter = new MyPhotosAdapter(mContext, photos, new PhotoAdapterListener(this));
		listView.setAdapter(adapter);
		// No scroll listener is set here; FirstPhotosListener turns paging on only after a full
		// first page.
		swipeRefresh.setOnRefreshListener(this);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_sys_myphotos;
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		// Drops list data, listeners and view references after super.clearContent. The null checks
		// let it run even when a field was never set.
		if (photos != null) {
			photos.clear();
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
	public void onLoadingFail() {
		super.onLoadingFail();
		// Retry after a load failure: shows the loading view again and requests the first page
		// anew.
		showLoading();
		loadData();
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * First page: replaces the list. Paging (the scroll listener) is on only after a full page.
	 */
	static class FirstPhotosListener implements ProtocolBase.IProtocolListener {
		private final ActivityMyPhotos activity;

		FirstPhotosListener(ActivityMyPhotos activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			if (activity.isFinishing()) {
				return;
			}
			// The response is a pair whose second element holds the page as a list.
			List<SYSMyPhotos> items = (List<SYSMyPhotos>) ((KeyValuePair<Integer, Object>) object).second;
			activity.swipeRefresh.setRefreshing(false);
			activity.hideLoading();
			activity.footer.hide();
			activity.photos.clear();
			activity.photos.addAll(items);
			activity.adapter.notifyDataSetChanged();
			// For example, a first page of 7 photos leaves no scroll listener, so the bottom of
			// the list never asks for more.
			activity.listView.setOnScrollListener(items.size() >= 10 ? activity : null);
			// Clears the busy flag so onScroll may start the next page.
			activity.myPhotosProtocol = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			activity.swipeRefresh.setRefreshing(false);
			activity.showLoadFail();
			activity.myPhotosProtocol = null;
		}
	}

	/**
	 * Next page: appends. A short page ends paging.
	 */
	static class MorePhotosListener implements ProtocolBase.IProtocolListener {
		private final ActivityMyPhotos activity;
		private ProtocolSYSMyPhotos protocol;

		MorePhotosListener(ActivityMyPhotos activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			// Ignores a response from a request that has since been replaced or cleared, so a
			// stale page is not appended.
			if (activity.isFinishing() || activity.myPhotosProtocol != protocol) {
				return;
			}
			List<SYSMyPhotos> items = (List<SYSMyPhotos>) ((KeyValuePair<Integer, Object>) object).second;
			activity.footer.hide();
			activity.photos.addAll(items);
			activity.adapter.notifyDataSetChanged();
			// For example, 25 photos arrive as pages of 10, 10 and 5, and the page of 5 removes
			// the scroll listener.
			if (items.size() < 10) {
				activity.listView.setOnScrollListener(null);
			}
			activity.myPhotosProtocol = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing() || activity.myPhotosProtocol != protocol) {
				return;
			}
			activity.footer.hide();
			// The list is left as it was and the scroll listener stays, so scrolling to the bottom
			// again retries the same offset.
			ToastUtils.showShortToast(activity, message);
			activity.myPhotosProtocol = null;
		}
	}

	/**
	 * Pull-to-refresh reloads the first page.
	 */
	static class PhotosRefreshTask implements Runnable {
		private final ActivityMyPhotos activity;

		PhotosRefreshTask(ActivityMyPhotos activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			if (!activity.isFinishing()) {
				activity.loadData();
			}
		}
	}

	/**
	 * Praise from a row; a long press vibrates and asks to delete the photo.
	 */
	static class PhotoAdapterListener implements MyPhotosAdapter.MyPhotosListener {
		private final ActivityMyPhotos activity;

		PhotoAdapterListener(ActivityMyPhotos activity) {
			this.activity = activity;
		}

		@Override
		public void onPraise(SYSMyPhotos photo, ImageView praiseIcon, TextView praiseCount) {
			activity.praisePhoto(photo.id, praiseIcon, praiseCount);
		}

		@Override
		public void onDelete(SYSMyPhotos photo) {
			// The long press vibrates once before the confirm dialog opens.
			activity.vibrator.vibrate(activity.vibratePattern, -1);
			activity.deletePhoto(photo.id);
		}
	}

	/**
	 * Shows the praise result on the row: the count the server returns and the red icon while
	 * praised.
	 */
	static class PraiseListener implements ProtocolBase.IProtocolListener {
		private final ActivityMyPhotos activity;
		private final ImageView praiseIcon;
		private final TextView praiseCount;
		private ProtocolImagePraise protocol;

		PraiseListener(ActivityMyPhotos activity, ImageView praiseIcon, TextView praiseCount) {
			this.activity = activity;
			this.praiseIcon = praiseIcon;
			this.praiseCount = praiseCount;
		}

		@Override
		public void onSuccess(Object object) {
			if (activity.isFinishing()) {
				return;
			}
			// Only the row's views change; the matching SYSMyPhotos item in photos is not updated
			// here.
			praiseCount.setText(protocol.num);
			praiseIcon.setBackgroundResource("1".equals(protocol.isDo) ? R.mipmap.comment_praise_click : R.mipmap.comment_praise);
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			ToastUtils.showShortToast(activity, message);
		}
	}

	/**
	 * The dialog's delete button: deletes the photo and takes it off the list.
	 */
	static class DeletePhotoListener implements View.OnClickListener {
		private final ActivityMyPhotos activity;
		private final String photoId;

		DeletePhotoListener(ActivityMyPhotos activity, String photoId) {
			this.activity = activity;
			this.photoId = photoId;
		}

		@Override
		public void onClick(View v) {
			// The request is stored in deleteProtocol and posted right after construction.
			activity.deleteProtocol = new ProtocolDeletMyPhoto(activity, photoId, new ProtocolBase.IProtocolListener() {
				@Override
				public void onSuccess(Object object) {
					if (activity.isFinishing()) {
						return;
					}
					// The server's message is shown whatever the state, but the list changes only
					// when state is 200.
					Response response = (Response) ((KeyValuePair<Integer, Object>) object).second;
					ToastUtils.showShortToast(activity, response.msg);
					if (response.state == 200) {
						// Removes the first photo whose id matches. If none matches, the list
						// stays as it was and the adapter is still notified.
						for (int i = 0; i < activity.photos.size(); i++) {
							if (photoId.equals(activity.photos.get(i).id)) {
								activity.photos.remove(i);
								break;
							}
						}
						activity.adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(int state, String message) {
					if (!activity.isFinishing()) {
						ToastUtils.showShortToast(activity, message);
					}
				}
			});
			activity.deleteProtocol.postRequest();
		}
	}
}
