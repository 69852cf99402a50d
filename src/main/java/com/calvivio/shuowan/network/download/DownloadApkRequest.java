/*
 * Downloads one game APK over HTTP into a local file, resuming from the file's current length and
 * keeping a database row and a listener in step with each stage. The constructor creates or
 * refreshes the row in the waiting state. execute() then streams bytes into the file until the
 * server ends the body or the running flag is cleared. The download ends as paused, finished, out
 * of space or failed. The row object is shared with the listener, and listener calls are posted
 * through the handler when one is given. exit() stops the loop from outside, and setHasPaused()
 * re-queues a download that stopped on a read error.
 */
package com.calvivio.shuowan.network.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.calvivio.shuowan.application.ShuoWanApplication;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.network.IRequest;
import com.calvivio.shuowan.network.PRIORITY;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.Storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApkRequest extends IRequest {
	/**
	 * Set by exit(); when present, notifyDownloadPause also calls onPaused after the listener's
	 * paused callback.
	 */
	private DownloadManager.IDownloadPause pauseCallback;
	/**
	 * These tick stamps start at 0, so on the first loop pass the progress, speed and save checks
	 * all fire at once.
	 */
	private long lastProgressTime = 0;
	private long lastSaveTime = 0;
	private long lastSpeedTime = 0;
	/**
	 * Byte position at the start of the current speed window; the bytes per second are measured
	 * from here.
	 */
	private long speedBasePos = 0;
	private long lastTickTime;
	private Context context;

	private BaseGameInfoBean gameInfo;
	private IDownloadApkInterProgress progressListener;
	private Handler handler;
	private int fromInterface;
	/**
	 * Cleared by exit() and by a read error; the copy loop tests it before each read, so a clear
	 * stops the loop after the current read.
	 */
	private volatile boolean running = false;
	/**
	 * Set only when a read throws, so that setHasPaused() can tell a failed read from a user
	 * pause.
	 */
	private boolean needRestart = false;

	/**
	 * Stage callbacks for the UI; the notify helpers below post them through the handler when one
	 * is given, otherwise they run on the download thread.
	 */
	public interface IDownloadApkInterProgress {
		public void onDownloadWait(DownloadGameInfoBean gameInfoTable);

		public void onDownloadStart(DownloadGameInfoBean gameInfoTable);

		public void onDownloadEnd(DownloadGameInfoBean gameInfoTable);

		public void onDownloadProgress(DownloadGameInfoBean gameInfoTable);

		public void onDownloadPaused(DownloadGameInfoBean gameInfoTable);

		public void onDownloadFailed(DownloadGameInfoBean gameInfoTable, String errMsg);

		public void onDownloadDelete(DownloadGameInfoBean gameInfoTable);

		public void onInstall(String savePath);//安装apk的回调

		public void onRemove(String pkgPath);//卸载apk的回调
	}

	/**
	 * Calls prepareDownloadInfo() at once, so the database row and the waiting callback exist
	 * before execute() is scheduled.
	 */
	public DownloadApkRequest(Context context, Handler handler, int fromInterface, BaseGameInfoBean data, IDownloadApkInterProgress progressListener) {
		this.context = context;
		this.handler = handler;
		this.gameInfo = data;
		this.progressListener = progressListener;
		this.fromInterface = fromInterface;
		prepareDownloadInfo();
	}

	@Override
	public boolean execute() throws Exception {
		running = true;
		DownloadGameInfoBean gameInfoTable = DBTool.queryDownloadApkInfo(gameInfo.gameDownloadUrl);
		// The stored position is kept only while the stored save path still matches the path
		// computed from the game name; otherwise the row restarts from 0.
		if (gameInfoTable != null) {
			if (CommonHelper.getApkPath(ShuoWanApplication.getAppContext(), gameInfo.getGameName()).equals(gameInfoTable.getSavePath())) {
				gameInfoTable.setCurrentPos(gameInfoTable.getCurrentPos());
			} else {
				gameInfoTable.setCurrentPos(0);
				gameInfoTable.setState(DownloadManager.TO_DOWNLOAD);
			}
			gameInfoTable.setFromInterface(fromInterface);
		}

		File file;
		// If the row has gone since construction, it is rebuilt in memory, and any old file at the
		// path is deleted so the download starts empty.
		if (gameInfoTable == null) {
			gameInfoTable = new DownloadGameInfoBean();
			gameInfoTable.setSavePath(CommonHelper.getApkPath(ShuoWanApplication.getAppContext(), gameInfo.getGameName()));
			gameInfoTable.setState(DownloadManager.TO_DOWNLOAD);
			gameInfoTable.setCurrentPos(0);
			gameInfoTable.setEndPos(gameInfo.getGameSize());
			gameInfoTable.setGameId(gameInfo.getGameId());
			gameInfoTable.setGameName(gameInfo.getGameName());
			gameInfoTable.setPkgName(gameInfo.getPkgName());
			gameInfoTable.setGameVersionName(gameInfo.gameVersionName);
			gameInfoTable.setVersionCode(gameInfo.versionCode);
			gameInfoTable.setGameDownloadUrl(gameInfo.gameDownloadUrl);
			gameInfoTable.setGameIconUrl(gameInfo.gameIconUrl);
			gameInfoTable.setGameDownloadNum(gameInfo.gameDownloadNum);
			gameInfoTable.setGameLanguage(gameInfo.gameLanguage);
			gameInfoTable.setGameStar(gameInfo.getGameStar());
			gameInfoTable.setGameScore(gameInfo.getGameScore());
			file = new File(gameInfoTable.getSavePath());
			file.delete();
		} else if (gameInfoTable.getState() == DownloadManager.DOWNLOADED) {
			gameInfoTable.setCurrentPos(0);
			gameInfoTable.setState(DownloadManager.TO_DOWNLOAD);
			file = new File(gameInfoTable.getSavePath());
			file.delete();
		}
		// 0 means no network, 1 means Wi-Fi and 2 means any other connection.
		int netState = 0;
		if (CommonHelper.isNetworkAvailable(context)) {
			if (CommonHelper.isWifi(context)) {
				netState = 1;
			} else {
				netState = 2;
			}
		}
		gameInfoTable.setNetState(netState);
		gameInfoTable.setSpeed(0);

		InputStream ins = null;
		BufferedRandomAccessFile accessFile = null;

		try {
			File f = new File(gameInfoTable.getSavePath());
			if (!f.exists()) {
				f.createNewFile();
			}
			// The resume point comes from the file's real length, not the stored position, so
			// bytes that were written but not saved to the database are not fetched twice.
			long curPos = f.length();

			// Needs more free space than the bytes still missing; for example, a 50,000,000-byte
			// game with 20,000,000 bytes on disk needs over 30,000,000 bytes free.
			if (Storage.recordAvailableSpace(context) <= gameInfo.gameSize - curPos) {//用户可用空间不足以下载此游戏
				gameInfoTable.setState(DownloadManager.DOWNLOAD_MEMORY_OUT);//空间不足失败
				DBTool.updateDownloadApkInfo(gameInfoTable);
				notifyDownloadFailed(gameInfoTable, "空间不足");
				return false;
			}

			// Spaces in the URL are encoded as %20 before the URL is parsed.
			HttpURLConnection accessConnection = (HttpURLConnection) new URL(gameInfoTable.gameDownloadUrl.replaceAll(" ", "%20")).openConnection();
			accessConnection.setConnectTimeout(5000);
			accessConnection.setRequestMethod("GET");
			accessConnection.setRequestProperty("Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			accessConnection.setRequestProperty("Accept-Language", "zh-CN");
			accessConnection.setRequestProperty("Referer", gameInfo.gameDownloadUrl);
			accessConnection.setRequestProperty("Charset", "UTF-8");
			// With 4,096 bytes already on disk, this sends "bytes=4096-" and asks only for the
			// rest.
			accessConnection.setRequestProperty("Range", "bytes=" + curPos + "-");
			accessConnection.setRequestProperty("Accept-Connection", "identity");
			accessConnection.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			accessConnection.setRequestProperty("Connection", "Keep-Alive");
			ins = accessConnection.getInputStream();

			Log.e("TAG", "下载 code : " + accessConnection.getResponseCode() + gameInfo.gameName);

			// On a temporary redirect, the first stream is dropped and the Location URL is opened
			// by openDownloadStream, which also sets the row's start and end positions.
			if (accessConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
				ins.close();
				ins = openDownloadStream(accessConnection.getHeaderField("Location"), curPos, gameInfoTable);
				if (ins == null) {
					throw new IOException("open download stream failed");
				}
				curPos = gameInfoTable.getCurrentPos();
			} else {
				// A 200 reply carries the whole file and ignores the range, so writing restarts at
				// 0. A partial reply resumes at curPos, so endPos becomes curPos plus the body
				// length; for example, 4,096 + 6,000,000 = 6,004,096.
				if (accessConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					curPos = 0;
				}
				gameInfoTable.setEndPos(accessConnection.getContentLength() + curPos);
			}

			gameInfoTable.setCurrentPos(curPos);
			gameInfoTable.setState(DownloadManager.DOWNLOADING);
			DBTool.updateDownloadApkInfo(gameInfoTable);
			notifyDownloadStart(gameInfoTable);

			// Reads in 32 KB blocks into a single reused buffer.
			int block = 1024 * 32;
			byte[] buf = new byte[block];
			int len;
			accessFile = new BufferedRandomAccessFile(f, "rw");
			// The file is opened for writing at the resume point, so earlier bytes stay as they
			// are.
			accessFile.seek(curPos);
			speedBasePos = curPos;
			while (running) {
				lastTickTime = System.currentTimeMillis();
				try {
					len = ins.read(buf, 0, buf.length);
					if (-1 == len) {
						break;
					}
					accessFile.write(buf, 0, len);
					gameInfoTable.setCurrentPos(gameInfoTable.getCurrentPos() + len);
				} catch (Exception ee) {
					Log.e("DOWNlOADDD_Paused", "mCatch" + gameInfo.gameName + "===" + gameInfoTable.getCurrentPos());
					running = false;
					needRestart = true;
					ee.printStackTrace();
				}

				if (lastTickTime - lastProgressTime > 100) {//每隔100ms，进度通知上层更新界面
					notifyDownloadProgress(gameInfoTable);
					lastProgressTime = lastTickTime;
				}
				// The speed is the bytes since the last window times 1000 over the elapsed ms; for
				// example, 2,000,000 bytes in 1,250 ms gives 1,600,000 bytes/s. The first window
				// starts at 0 ms, so its span is the whole clock value and its speed is about 0.
				if (lastTickTime - lastSpeedTime > 1000) {//每隔1s，更新速度
					long timeSpan = lastTickTime - lastSpeedTime;
					long speed = ((gameInfoTable.getCurrentPos() - speedBasePos) * 1000) / timeSpan;
					if (speed < 0)
						speed = 0;
					gameInfoTable.setSpeed(speed);
					speedBasePos = gameInfoTable.getCurrentPos();
					lastSpeedTime = lastTickTime;
				}
				// Progress is written to the database about every 10 s, so after a crash the
				// stored position can lag behind the file length.
				if (lastTickTime - lastSaveTime > 10000) {//每隔10s，更新数据库
					DBTool.updateDownloadProgress(gameInfoTable);
					lastSaveTime = lastTickTime;
				}
			}

			accessFile.close();
			ins.close();

			// A cleared flag, whether from exit() or a read error, means pause; the row's progress
			// is saved before the paused state is notified.
			if (!running) {
				DBTool.updateDownloadProgress(gameInfoTable);
				gameInfoTable.setState(DownloadManager.DOWNLOAD_PAUSE);
				notifyDownloadPause(gameInfoTable);
			} else {
				// The body ended before the expected size, so this goes to the error path; for
				// example, 9,800,000 bytes read of a 10,000,000-byte end position.
				if (gameInfoTable.getCurrentPos() < gameInfoTable.getEndPos()) {
					throw new IOException("incomplete download");
				}
				gameInfoTable.setState(DownloadManager.DOWNLOADED);
				DBTool.updateDownloadApkInfo(gameInfoTable);
				notifyDownloadEnd(gameInfoTable);
			}

			// If no package name was known, it is read from the file on disk. This runs after both
			// a pause and a finished download.
			if (TextUtils.isEmpty(gameInfoTable.getPkgName())){//游戏没有获取到包名
				String pkgName = CommonHelper.getPkgByPath(context,gameInfoTable.getSavePath());
				if (!TextUtils.isEmpty(pkgName)){
					gameInfoTable.setPkgName(pkgName);
					DBTool.updateDownloadApkInfo(gameInfoTable);
				}
			}

		} catch (Exception ee) {
			Log.e("DOWNlOADDD_Paused", "DOWNLOAD_ERROR" + gameInfo.gameName);
			gameInfoTable.setState(DownloadManager.DOWNLOAD_ERROR);
			DBTool.updateDownloadApkInfo(gameInfoTable);
			notifyDownloadFailed(gameInfoTable, "下载错误");
			try {
				if (accessFile != null) {
					accessFile.close();
				}
				if (ins != null) {
					ins.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ee.printStackTrace();
		}
		return false;
	}

	/**
	 * Resets the row to TO_DOWNLOAD and copies in the latest game details, then announces the
	 * wait. A new row is inserted, and any file already at its path is deleted.
	 */
	private void prepareDownloadInfo() {
		DownloadGameInfoBean gameInfoTable = DBTool.queryDownloadApkInfo(gameInfo.gameDownloadUrl);
		File file = null;
		if (gameInfoTable == null) {
			gameInfoTable = new DownloadGameInfoBean();
			gameInfoTable.setSavePath(CommonHelper.getApkPath(ShuoWanApplication.getAppContext(), gameInfo.getGameName()));
			gameInfoTable.setState(DownloadManager.TO_DOWNLOAD);
			gameInfoTable.setCurrentPos(0);
			gameInfoTable.setEndPos(gameInfo.getGameSize());
			gameInfoTable.setGameId(gameInfo.getGameId());
			gameInfoTable.setGameName(gameInfo.getGameName());
			gameInfoTable.setPkgName(gameInfo.getPkgName());
			gameInfoTable.setGameVersionName(gameInfo.gameVersionName);
			gameInfoTable.setVersionCode(gameInfo.versionCode);
			gameInfoTable.setGameDownloadUrl(gameInfo.gameDownloadUrl);
			gameInfoTable.setGameIconUrl(gameInfo.gameIconUrl);
			gameInfoTable.setGameDownloadNum(gameInfo.gameDownloadNum);
			gameInfoTable.setGameLanguage(gameInfo.gameLanguage);
			gameInfoTable.setGameStar(gameInfo.getGameStar());
			gameInfoTable.setGameScore(gameInfo.getGameScore());
			gameInfoTable.setFromInterface(fromInterface);
			file = new File(gameInfoTable.getSavePath());
			file.delete();
			DBTool.addDownloadApkInfo(gameInfoTable);
		} else {
			// The saved position is kept only when the stored save path equals the path computed
			// now; the row then takes the computed path.
			String apkPath = CommonHelper.getApkPath(ShuoWanApplication.getAppContext(), gameInfo.getGameName());
			gameInfoTable.setCurrentPos(apkPath.equals(gameInfoTable.getSavePath()) ? gameInfoTable.getCurrentPos() : 0);
			gameInfoTable.setSavePath(apkPath);

			gameInfoTable.setState(DownloadManager.TO_DOWNLOAD);
			gameInfoTable.setEndPos(gameInfo.getGameSize());
			gameInfoTable.setGameId(gameInfo.getGameId());

			gameInfoTable.setGameName(gameInfo.getGameName());
			gameInfoTable.setPkgName(gameInfo.getPkgName());
			gameInfoTable.setGameVersionName(gameInfo.gameVersionName);
			gameInfoTable.setVersionCode(gameInfo.versionCode);

			gameInfoTable.setGameIconUrl(gameInfo.gameIconUrl);
			gameInfoTable.setGameDownloadNum(gameInfo.gameDownloadNum);
			gameInfoTable.setGameLanguage(gameInfo.gameLanguage);
			gameInfoTable.setGameStar(gameInfo.getGameStar());
			gameInfoTable.setGameScore(gameInfo.getGameScore());
			DBTool.updateDownloadApkInfo(gameInfoTable);

		}
		notifyDownloadWait(gameInfoTable);
	}

	/**
	 * The pause callback is told at once that pausing has begun. If the loop is not running, no
	 * loop will report the pause, so it is reported here from the database row.
	 */
	public void exit(DownloadManager.IDownloadPause downloadPause) {
		pauseCallback = downloadPause;
		if (pauseCallback != null) {
			pauseCallback.onPauseing();
		}
		DownloadGameInfoBean gameInfoTable = DBTool.queryDownloadApkInfo(gameInfo.gameDownloadUrl);
		if (running == false && gameInfoTable != null) {
			notifyDownloadPause(gameInfoTable);
		}
		// Clearing the flag lets a running copy loop exit after its current read, and execute()
		// then reports the pause.
		running = false;
	}

	public String getGameName() {
		return gameInfo.gameName;
	}

	public boolean getIsRunning() {
		return running;
	}

	public String getPackageName() {
		return gameInfo.pkgName;
	}

	public String getUrl() {
		return gameInfo.gameDownloadUrl;
	}

	/**
	 * Writes the paused state to the database first. The listener's paused callback then runs
	 * before pauseCallback.onPaused, both on the handler's thread when a handler is given.
	 */
	public void notifyDownloadPause(final DownloadGameInfoBean gameInfoTable) {
		DBTool.updateDownloadState(gameInfoTable);//修改数据库的下载状态
		if (pauseCallback != null) {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (progressListener != null) {
							progressListener.onDownloadPaused(gameInfoTable);
						}
						pauseCallback.onPaused();
					}
				});
			} else {
				if (progressListener != null) {
					progressListener.onDownloadPaused(gameInfoTable);
				}
				pauseCallback.onPaused();
			}
		} else {
			if (progressListener != null) {
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressListener.onDownloadPaused(gameInfoTable);
						}
					});
				} else {
					progressListener.onDownloadPaused(gameInfoTable);
				}
			}
		}
	}

	/**
	 * Re-queues the same game through DownloadManager only when the last stop came from a read
	 * error; the flag is cleared first so the task is queued once.
	 */
	public void setHasPaused() {
		if (needRestart) {
			Log.e("DOWNlOADDD_Paused", "mNeedRestart" + gameInfo.gameName);
			needRestart = false;
			DownloadManager.getInst().addDownloadTask(context, handler,fromInterface,gameInfo);
		}
	}

	private void notifyDownloadWait(final DownloadGameInfoBean gameInfoTable) {
		if (progressListener != null) {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressListener.onDownloadWait(gameInfoTable);
					}
				});
			} else {
				progressListener.onDownloadWait(gameInfoTable);
			}
		}
	}

	private void notifyDownloadStart(final DownloadGameInfoBean gameInfoTable) {
		if (progressListener != null) {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressListener.onDownloadStart(gameInfoTable);
					}
				});
			} else {
				progressListener.onDownloadStart(gameInfoTable);
			}
		}
	}

	private void notifyDownloadEnd(final DownloadGameInfoBean gameInfoTable) {
		if (progressListener != null) {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressListener.onDownloadEnd(gameInfoTable);
					}
				});
			} else {
				progressListener.onDownloadEnd(gameInfoTable);
			}
		}
	}

	private void notifyDownloadProgress(final DownloadGameInfoBean gameInfoTable) {
		if (progressListener != null) {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressListener.onDownloadProgress(gameInfoTable);
					}
				});
			} else {
				progressListener.onDownloadProgress(gameInfoTable);
			}
		}
	}

	private void notifyDownloadFailed(final DownloadGameInfoBean gameInfoTable, final String errMsg) {
		if (progressListener != null) {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressListener.onDownloadFailed(gameInfoTable, errMsg);
					}
				});
			} else {
				progressListener.onDownloadFailed(gameInfoTable, errMsg);
			}
		}
	}

	/**
	 * Follows temporary redirects by calling itself on each Location header. It returns the body
	 * stream and sets the row's start and end positions, or returns null on any exception.
	 */
	private InputStream openDownloadStream(String accessUrl, long curPos, DownloadGameInfoBean gameInfoTable) {
		try {
			URL url = new URL(accessUrl.replaceAll(" ", "%20"));
			HttpURLConnection accessConnection = (HttpURLConnection) url.openConnection();
			accessConnection.setConnectTimeout(5000);
			accessConnection.setRequestMethod("GET");
			accessConnection.setRequestProperty("Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			accessConnection.setRequestProperty("Accept-Language", "zh-CN");
			accessConnection.setRequestProperty("Referer", gameInfo.gameDownloadUrl);
			accessConnection.setRequestProperty("Charset", "UTF-8");
			accessConnection.setRequestProperty("Accept-Connection", "identity");
			accessConnection.setRequestProperty("Range", "bytes=" + curPos + "-");
			accessConnection.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			accessConnection.setRequestProperty("Connection", "Keep-Alive");
			if (accessConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
				return openDownloadStream(accessConnection.getHeaderField("Location"), curPos, gameInfoTable);
			} else {
				// A 200 reply ignores the range and starts at 0; any other non-redirect reply is
				// taken to resume at curPos.
				long startPos = accessConnection.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : curPos;
				gameInfoTable.setEndPos(accessConnection.getContentLength() + startPos);
				gameInfoTable.setCurrentPos(startPos);
				return accessConnection.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int getPriority() {
		return PRIORITY.PRIORITY_LOW;
	}

}
