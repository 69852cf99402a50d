/*
 * Uploads every image in a PostUploadBean in parallel through the upload thread pool and, once all
 * succeed, hands the path-to-aid map to the subclass's uploadForm. Construction marks each path as
 * unsent with an empty aid and sums the sizes of the existing files for the progress dialog. It
 * also registers with ExitActivityObserver, so leaving the activity clears the path list and
 * cancels the dialog. Per-file callbacks, posted through the given Handler when one is set, update
 * a shared progress array and record results. They then either submit the form or report failure
 * to the PostUploadListener. With no paths, uploadForm runs at once with an empty map.
 */
package com.calvivio.shuowan.network.upload;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calvivio.shuowan.bean.PostUploadBean;
import com.calvivio.shuowan.config.Config;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.widget.UploadingPhotoPrograss;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class MutilImageUpLoader implements ExitActivityObserver.ExitActivityObserverAction {
	/**
	 * The map is keyed by file path, so duplicate paths collapse into one entry, while the list
	 * still uploads each occurrence.
	 */
	private HashMap<String, Boolean> uploadedFlags;
	private HashMap<String, String> uploadedAids;
	private PostUploadListener postUploadListener;
	private long scheduledBytes;
	private int finishedCount;
	private Map<String, Map<String, Long>> nestedProgressMap;
    private Map<String, Long>fileProgressMap;
    private UploadingPhotoPrograss progressDialog;
	private long totalFileSize;
	private long reservedBytes;
	private Handler handler;
	private PostUploadBean uploadBean;
	private File tempFile;
	private long currentProgress;
	/**
	 * There is one slot per list index, addressed by the captured fileIndex, so duplicate paths
	 * still track their progress separately.
	 */
	private long[] perFileProgress;
	protected Context context;

	public interface PostUploadListener {
		void onUploadSuccess();
		
		void onUploadFail(String filePath);
	}

	public MutilImageUpLoader(Context context, Handler handler, PostUploadBean uploadPostBean) {
		uploadedFlags = new HashMap<String, Boolean>();
		uploadedAids = new HashMap<String, String>();
		nestedProgressMap = new HashMap<String, Map<String, Long>>();
		fileProgressMap = new HashMap<String, Long>();
		progressDialog = null;
		totalFileSize = 0;
		currentProgress = 0;
		reservedBytes = 0;
		this.context = context;
		this.uploadBean = uploadPostBean;
		this.handler = handler;
		if (uploadBean != null) {
			for (int i = 0; i < uploadBean.filePaths.size(); i++) {
				this.uploadedFlags.put(uploadBean.filePaths.get(i), false);
				uploadedAids.put(uploadBean.filePaths.get(i), "");
			}
		}
		
		for (String path : uploadBean.filePaths) {
			tempFile = new File(path);
			if (tempFile.exists()) {
				totalFileSize += tempFile.length();
			}
		}
		perFileProgress = new long[uploadBean.filePaths.size()];
		progressDialog = new UploadingPhotoPrograss(this.context, "正在上传帖子");
		
		ExitActivityObserver.getInst().addExitActivityObserverAction(this.context, this);
	}
	
	/**
	 * A file counts as done only when it is flagged and has a non-empty aid, so a success that
	 * returns an empty aid keeps the form from being sent.
	 */
	private boolean allFilesUploaded() {
		return allFlagsTrue() && allIdsFilled();
	}
	
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.closDia();
		}
	}
	
	private boolean allIdsFilled() {
		if (uploadedAids != null) {
			for (Map.Entry<String, String> entry : uploadedAids.entrySet()) {
				if(TextUtils.isEmpty(entry.getValue())){
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private boolean allFlagsTrue() {
		if (uploadedFlags != null) {
			for (Map.Entry<String, Boolean> entry : uploadedFlags.entrySet()) {
				if(!entry.getValue()){
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void onActivityDestory() {
		uploadBean.filePaths.clear();
		progressDialog.cancelDia();
	}
	
	public void setUploadPostListener(PostUploadListener listener) {
		this.postUploadListener = listener;
	}

	public void startUpload() {
		uploadImage();
	}

	public abstract void uploadForm(HashMap<String, String> uploadedAids);

	public void uploadImage() {
		// The count is reset so that a repeated call starts afresh; flags and aids from an earlier
		// run are kept.
		this.finishedCount = 0;
		if (uploadBean != null) {
			if (uploadBean.filePaths.size() > 0) {
                for (int i =0; i < uploadBean.filePaths.size(); i ++) {
                    final int fileIndex = i;
                    File imageFile = new File(uploadBean.filePaths.get(i));
                    scheduledBytes += imageFile.length();
                    MutilImageBitmapUpload uploadRequest = new MutilImageBitmapUpload(MutilImageUpLoader.this, this.context,
                            this.handler, uploadBean.filePaths.get(i),
                            Config.IMAGE_SERVER + "uploadImg", new BitmapUpload.IUploadListener() {

						@Override
						public void onUploadStart(String filePath) {
							// Callbacks are ignored once the activity is finishing, and the cast
							// requires context to be an Activity.
							if (context != null && !((Activity)context).isFinishing()) {
								if (progressDialog != null) {
									progressDialog.showDia();
								}
							}
						}
						
						@Override
						public void onUploadProgress(String filePath, long current, long total) {
							if (context != null && !((Activity)context).isFinishing()) {
								if (progressDialog != null) {
									// The total is recomputed from all slots each time; for
									// example, slots of 300 and 500 against a 2000-byte total show
									// 800/2000.
									perFileProgress[fileIndex] = current;
									currentProgress = 0;
									for (long l : perFileProgress) {
										currentProgress += l;
									}
									progressDialog.setProgress((int)currentProgress, (int)totalFileSize);
								}
							}
						}

						@Override
						public void onUploadSucceed(String filePath, String aid) {
							if (context != null && !((Activity)context).isFinishing()) {
								finishedCount ++;
								if (uploadedFlags != null) {
									uploadedFlags.put(filePath, true);
									uploadedAids.put(filePath, aid);

									// The form is submitted by whichever success completes the
									// set; if every file has reported but some entry is still
									// missing, the last success reports failure instead.
									if (allFilesUploaded()) {
										uploadForm(uploadedAids);
										dismissProgressDialog();
									} else if (finishedCount >= uploadBean.filePaths.size()) {
										if (postUploadListener != null) {
											postUploadListener.onUploadFail(filePath);
										}
									}
								}
							}
						}

						@Override
						public void onUploadFailed(String filePath, Object obj) {
							if (context != null && !((Activity)context).isFinishing()) {
								// A single failure closes the dialog and notifies at once, while
								// the other uploads keep running.
								finishedCount ++;
								dismissProgressDialog();
								if (postUploadListener != null) {
									postUploadListener.onUploadFail(filePath);
								}
							}
						}
					});
                    // The tasks run concurrently on the pool, so callbacks may arrive in any
                    // order.
                    UploadThreadPool.getInstance().addTask(uploadRequest);
                }
			}else {
				uploadForm(uploadedAids);
			}
		}
	}
}
