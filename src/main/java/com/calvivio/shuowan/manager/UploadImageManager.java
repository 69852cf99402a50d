/*
 * Tracks image uploads keyed by local file path and fans their events out to registered listeners.
 * addUploadTask builds one UploadImageRequest per path, stores it, and hands it to the
 * UploadThreadPool; each request reports to one internal listener, which forwards each event only
 * to registered listeners whose contains accepts that path. Success, error and failure drop the
 * path from the map so the file can be uploaded again, while start, prepare and progress leave it.
 * The map and listener list are static but created in the constructor.
 */
package com.calvivio.shuowan.manager;

import android.text.TextUtils;

import com.calvivio.shuowan.network.upload.UploadImageRequest;
import com.calvivio.shuowan.network.upload.UploadThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe: 图片上传 管理类
 */
public class UploadImageManager {
    /**
     * Holds the requests still in flight, one per file path; an entry stays until success, error
     * or failure removes it.
     */
    private static HashMap<String, UploadImageRequest> uploadRequests;
    private static List<UploadImageRequest.OnImageUploadListener> listeners;
    public static int STATE_WAIT = 0;
    public static int STATE_PROGRESS = 1;
    public static int STATE_FAIL = 2;
    public static int STATE_SUCESS = 3;
    private static UploadImageRequest.OnImageUploadListener internalListener;//上传图片内部监听器

    private static UploadImageManager instance;

    public static UploadImageManager getInstance() {

        if (null == instance) {

            synchronized (UploadImageManager.class) {

                if (null == instance) {

                    instance = new UploadImageManager();
                }
            }
        }

        return instance;
    }

    /**
     * Each constructor call replaces the static map, internal listener and listener list, so
     * requests and listeners added before it are no longer seen by this class.
     */
    public UploadImageManager() {
        uploadRequests = new HashMap<String, UploadImageRequest>();
        internalListener = new UploadImageRequest.OnImageUploadListener() {
            @Override
            public void onSucess(String filePath, String resultUrl) {
                uploadRequests.remove(filePath);
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i).contains(filePath)) {
                        listeners.get(i).onSucess(filePath, resultUrl);
                    }
                }
            }

            @Override
            public void onStart(String filePath) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i).contains(filePath))
                        listeners.get(i).onStart(filePath);
                }
            }

            @Override
            public void onError(String filePath, String eroMsg) {
                uploadRequests.remove(filePath);
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i).contains(filePath)) {
                        listeners.get(i).onError(filePath, eroMsg);
                    }
                }
            }

            @Override
            public void onPrepare(String filePath) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i).contains(filePath))
                        listeners.get(i).onPrepare(filePath);
                }
            }

            @Override
            public void onProgress(String filePath, int progress) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i).contains(filePath))
                        listeners.get(i).onProgress(filePath, progress);
                }
            }

            @Override
            public void onFail(String filePath) {
                uploadRequests.remove(filePath);
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i).contains(filePath))
                        listeners.get(i).onFail(filePath);
                }
            }

            @Override
            public boolean contains(String otherPath) {
                return false;
            }

        };
        listeners = new ArrayList<UploadImageRequest.OnImageUploadListener>();
    }


    public UploadImageRequest addUploadTask(String uploadUrl, String filePath) {
        // A path already in the map returns the in-flight request: two calls with the same path
        // before it finishes give the same object and queue one pool task.
        if (!uploadRequests.containsKey(filePath)) {
            if (!TextUtils.isEmpty(filePath)) {
                UploadImageRequest uploadImageRequest = new UploadImageRequest(uploadUrl, filePath, internalListener);
                uploadRequests.put(filePath, uploadImageRequest);
                //加入队列
                UploadThreadPool.getInstance().addTask(uploadRequests.get(filePath));
                return uploadImageRequest;
            } else {
                // A null or empty path is not queued; matching listeners receive onError through
                // the internal listener, and the method returns null.
                internalListener.onError(filePath, "文件不存在!");
            }
            return null;
        } else {
            return uploadRequests.get(filePath);
        }
    }

    //手动通知上传失败
    public void notifyUploadFail(String filePath) {
        // Takes the same route as a real failure: the path leaves the map and listeners whose
        // contains accepts it get onFail.
        internalListener.onFail(filePath);
    }


    /**
     * A null or already registered listener is ignored; registration order is the order events are
     * delivered in.
     */
    public void registerUploadImageListener(UploadImageRequest.OnImageUploadListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    public void unregisterUploadImageListener(UploadImageRequest.OnImageUploadListener listener) {

        if (listener != null)
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
    }
}
