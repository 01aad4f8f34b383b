/*
 * Background service driven by start intents. "download" fetches two logos and numbered skin
 * images on a worker thread and saves them. "updataNotice" starts two repeating main-thread timers
 * that broadcast check requests. "newNotices" relays a notice count, and "getStopPoints" ends the
 * points timer at its next tick. All results leave as broadcasts through sendOut. The CustomData
 * flags are shared state, and each timer stops rescheduling once its flag is false.
 */
package com.seltania.oc.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.seltania.custom.file.FileUtil;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.helper.CustomData;
import com.seltania.oc.manager.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 统一下载服务 -- LOGO、皮肤下载与消息、可用点定时检测
 */
public class DownloadService extends Service {

	private Logger logger = new Logger(getClass().getSimpleName());

	// 定时处理（主线程）
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 定时通知检测新消息
	 */
	private Runnable noticeTask = new Runnable() {
		@Override
		public void run() {
			// Clearing the flag ends the loop at the next tick: the task returns without posting
			// itself again.
			if (!CustomData.isServerNotice()) {
				return;
			}
			Bundle b = new Bundle();
			b.putBoolean("newsNoticeData", true);
			sendOut(Constant.SERVICEDOWNLOAD, b);
			// Reposting from inside run repeats the task every syncNoticeTimer milliseconds until
			// the flag clears or the service is destroyed.
			handler.postDelayed(this, Constant.syncNoticeTimer);
		}
	};

	/**
	 * 定时通知检测可用点
	 */
	private Runnable pointsTask = new Runnable() {
		@Override
		public void run() {
			if (!CustomData.isServerPoints()) {
				return;
			}
			Bundle b = new Bundle();
			b.putBoolean("sendDogPoints", true);
			sendOut(Constant.SERVICEDOWNLOAD, b);
			handler.postDelayed(this, Constant.synDogPointsTimer);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start intent must carry extras; without them getExtras gives null and the next line
		// throws.
		Bundle bundle = intent.getExtras();
		// Only the first flag that is true, in this order, is handled.
		if (bundle.getBoolean("download")) {
			// 下载LOGO与皮肤
			getDownloadData(bundle.getString("ServerPath"));
		} else if (bundle.getBoolean("updataNotice")) {
			// 开启消息与可用点检测
			CustomData.setServerNotice(true);
			CustomData.setServerPoints(true);
			// Removing pending runs first keeps a repeated "updataNotice" start from running a
			// second copy of each timer.
			handler.removeCallbacks(noticeTask);
			handler.removeCallbacks(pointsTask);
			handler.postDelayed(noticeTask, Constant.syncNoticeTimer);
			handler.postDelayed(pointsTask, Constant.synDogPointsTimer);
		} else if (bundle.getBoolean("newNotices")) {
			// 更新主页面公告数量
			Bundle b = new Bundle();
			b.putBoolean("newNotice", true);
			b.putInt("noticeSum", bundle.getInt("NoticeSum"));
			sendOut(Constant.HASNEWSKINACTION, b);
		} else if (bundle.getBoolean("getStopPoints")) {
			// 停止可用点检测
			CustomData.setServerPoints(false);
		}
		// If the process is killed, the system does not restart the service until another start
		// call arrives.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Drops all pending timer runs so none fire after destruction; a running download thread
		// is not stopped.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 后台下载LOGO与皮肤
	 * @param serverPath 服务器地址
	 */
	private void getDownloadData(final String serverPath) {
		// Network I/O must stay off the main thread, where Android throws
		// NetworkOnMainThreadException.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 大图标
				getDownloadLogo(serverPath, Constant.biggerLogo, Constant.saveBigLogo);
				// 小图标
				getDownloadLogo(serverPath, Constant.smallLogo, Constant.saveSmallLogo);
				// 皮肤：bg1.jpg、bg2.jpg…直到服务器返回404
				boolean hasSkin = false;
				// Ends at the first 404 or error: if bg1 and bg2 exist and bg3 gives 404, two
				// skins are saved and the loop stops.
				for (int i = 1;; i++) {
					String skinName = "bg" + i + ".jpg";
					byte[] data;
					try {
						data = getUrlData(serverPath + Constant.appBackgroup + skinName);
					} catch (Exception e) {
						logger.w(e);
						break;
					}
					if (data == null) {
						break;
					}
					// 缩略图
					byte[] small = null;
					try {
						small = getUrlData(serverPath + Constant.appBackgroup + "small" + skinName);
					} catch (Exception e) {
						logger.w(e);
					}
					// small is null when the thumbnail request failed or got 404, and it is still
					// passed on here.
					FileUtil.writeDataFolder(Constant.SaveFolderBg, "small" + skinName, small);
					if (FileUtil.writeDataFolder(Constant.SaveFolderBg, skinName, data)) {
						hasSkin = true;
						Bundle b = new Bundle();
						b.putBoolean("remeBgsData", true);
						b.putString("skinName", skinName);
						b.putString("skinPath", Constant.SaveFolderBg);
						sendOut(Constant.HASNEWSKINACTION, b);
						// The same bundle goes out under both actions.
						sendOut(Constant.SERVICEDOWNLOAD, b);
					}
				}
				Bundle b = new Bundle();
				// One final broadcast follows: "skinOver" if at least one skin was saved,
				// otherwise "skinData".
				b.putBoolean(hasSkin ? "skinOver" : "skinData", true);
				sendOut(Constant.HASNEWSKINACTION, b);
			}
		}).start();
	}

	/**
	 * 下载LOGO，成功后通知
	 * @param serverPath 服务器地址
	 * @param logo 图标标示
	 * @param saveName 本地文件名
	 */
	private void getDownloadLogo(String serverPath, String logo, String saveName) {
		try {
			// A 404 yields null data, and writeDataFolder's result then decides whether the logo
			// broadcast is sent.
			byte[] data = getUrlData(serverPath + logo.trim());
			if (FileUtil.writeDataFolder(Constant.SaveFolderImage, saveName, data)) {
				Bundle b = new Bundle();
				// The logo name itself is the extra key, so receivers tell the big and small logos
				// apart by which boolean is set.
				b.putBoolean(logo, true);
				sendOut(Constant.HASNEWSKINACTION, b);
			}
		} catch (Exception e) {
			logger.w(e);
		}
	}

	/**
	 * 获取网络文件数据
	 * @param path 文件地址
	 * @return 文件数据，服务器返回404时为null
	 * @throws Exception
	 */
	private byte[] getUrlData(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			// Only 404 maps to null; other error codes make getInputStream throw IOException,
			// which callers catch and log.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			return out.toByteArray();
		} finally {
			// Disconnects even when reading throws.
			conn.disconnect();
		}
	}

	/**
	 * 发送广播
	 */
	private void sendOut(String action, Bundle bundle) {
		// putExtras copies each bundle entry to a top-level extra.
		sendBroadcast(new Intent(action).putExtras(bundle));
	}
}
