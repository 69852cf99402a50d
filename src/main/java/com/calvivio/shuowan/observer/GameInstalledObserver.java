/*
 * Keeps one process-wide list of installed games and a list of listeners, and tells each listener
 * when a game is added or removed. getInst builds the single instance lazily with the first
 * caller's Context, and later Contexts are ignored. addGame and removeGame change mMyGameList
 * first, then call every non-null observer in registration order, synchronously on the calling
 * thread. checkIsGame passes this instance to a server request callback, and getAppInfo passes it
 * to a new worker thread.
 */
package com.calvivio.shuowan.observer;

import android.content.Context;
import android.os.Message;

import com.calvivio.shuowan.bean.MyGame;
import com.calvivio.shuowan.protocol.ProtocolSearchOneGameByPackage;
import com.calvivio.shuowan.utils.WeakActivityHandler;

import java.util.ArrayList;
import java.util.List;

public class GameInstalledObserver 
{
	private static GameInstalledObserver instance = null;
	
	private List<ApkUpdateObserver> mObservers = new ArrayList<ApkUpdateObserver>();
	public List<MyGame> mMyGameList = new ArrayList<MyGame>();
	private ProtocolSearchOneGameByPackage request;
	
	Context mContext;
	
	InstalledHandler mHandler;
	
	private GameInstalledObserver(Context context)
	{
		this.mContext = context;
		mHandler = new InstalledHandler(this);
	}
	
	/**
	 * Double-checked creation: the outer test skips locking once the instance exists, and the
	 * inner test stops two threads that both saw null from each building an instance.
	 */
	public static GameInstalledObserver getInst(Context context)
	{
		if (instance == null) 
		{
			synchronized (GameInstalledObserver.class)
			{
				if (instance == null)
				{
					instance = new GameInstalledObserver(context);
				}
			}
		}
		
		return instance;
	}
	
	
	public static interface ApkUpdateObserver
	{
		public void onGameAdded(MyGame game);
		public void onGameRemoved(MyGame game);
	} 			
	
	public void addApkUpdateObserver(ApkUpdateObserver observer)
	{
		// Null and already-registered observers are ignored, so each observer is called at most
		// once per event.
		if (observer != null && !mObservers.contains(observer)) 
		{
			mObservers.add(observer);
		}
	}
	
	public void removeApkUpdateObserver(ApkUpdateObserver observer)
	{
		if (observer != null && mObservers.contains(observer)) 
		{
			mObservers.remove(observer);
		}
	}
	
	public void addGame(MyGame game)
	{
		//先判断是否已经存在了
		boolean isExist = false;
		// Games match by gamePackageName alone. The game and its gamePackageName must be non-null,
		// because equals is called on that name.
		for (int i = 0; i < mMyGameList.size(); i++) 
		{
			if (game.gamePackageName.equals(mMyGameList.get(i).gamePackageName)) 
			{
				isExist = true;
				break;
			}
		}
		if (isExist) 
		{
			return;
		}
		mMyGameList.add(game);
		for (int i = 0; i < mObservers.size(); i++) 
		{
			if (mObservers.get(i) != null) 
			{
				mObservers.get(i).onGameAdded(game);
			}
		}
	}
	
	public void removeGame(MyGame game)
	{
		// Removal uses MyGame.equals, and observers are told even when the game was not in the
		// list.
		mMyGameList.remove(game);
		
		for (int i = 0; i < mObservers.size(); i++) 
		{
			if (mObservers.get(i) != null) 
			{
				mObservers.get(i).onGameRemoved(game);
			}
		}
	}
	
	public void checkIsGame(String packageName)
	{

		// Each call replaces the stored request, and the callback receives this instance.
		request = new ProtocolSearchOneGameByPackage(mContext, packageName, new CheckIsGameCallback(this));
		request.postRequest();
	}
	
	
	public class InstalledHandler extends WeakActivityHandler<GameInstalledObserver> 
	{
		public InstalledHandler(GameInstalledObserver t) {
			super(t);
		}

		@Override
		public void onHandleMessage(Message msg) {
		}
	}
	
	String pendingName;
	
	public void getAppInfo() {
		// Each call starts a new thread.
		new GetAppInfoThread(this).start();
	}
}
