/*
 * Checks a server for a newer build of this app, downloads the package with a progress
 * notification, confirms it has the installed app's package name and signatures, and opens the
 * system installer. Checks and downloads run on background threads. They report back only by
 * posting numbered messages to updateHandler, which turns each into an UpdateCallback call on the
 * thread that built the manager. getNewAppUrl must run first, because it sets the download URL and
 * file name that downloadPackage and update read; the file is saved under Constant.SaveFolderApp.
 */
package com.seltania.oc.custom;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.seltania.custom.card.UploadSDCardData;
import com.seltania.oc.R;
import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.biz.VersionCodeBiz;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.i.IViewBase;
import com.seltania.oc.manager.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 版本更新管理类
 * 
 */
public class UpdateManager implements IViewBase {
	
	/**
	 * The download loop reads this after each chunk; cancelDownload sets it from another thread to
	 * stop the transfer.
	 */
	private Boolean canceled;// 是否取消更新

	/**
	 * Percent of the package downloaded, written by the download thread and read by downUpdate on
	 * the handler thread.
	 */
	private int progress;// 进度条

	private Notification notif;

	private String newVersion;// 最新版本
	private String curVersion;// 当前版本
	private int newVersionCode;// 最新版本
	private int curVersionCode;// 当前版本
	/**
	 * Last percent drawn in the notification, so downUpdate redraws only when the value changes.
	 */
	private int oldProgress;
	private String updateInfo;

	private Activity con;

	private NotificationManager manager;

	private Logger logger = new Logger(this.getClass().getSimpleName());
	
	private UpdateCallback callback;
	
	private Boolean hasNewVersion;

	/**
	 * Absolute package URL built by getNewAppUrl and read by downloadPackage.
	 */
	private String UPDATE_DOWNURL = null;

	/**
	 * Package file name, RegentOC_<version>.apk, set by getNewAppUrl and used both for saving and
	 * for installing.
	 */
	public String UPDATE_SAVENAME = "";

	public UpdateManager(Activity context,UpdateCallback updateCallback) {
		con = context;
		this.callback = updateCallback;
		this.canceled = false;
		// Reads the installed version now so that getNewAppUrl has a value to compare against.
		getCurVersion();
	}

	public String getNewVersionName() {
		return newVersion;
	}
	public String getUpdateInfo() {
		return updateInfo;
	}

	/**
	 * 获取当前版本信息
	 */
	private void getCurVersion() {
		try {
			PackageInfo pInfo = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0);
			curVersion = pInfo.versionName;
			curVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update", e.getMessage());
			// Fallback when the package lookup fails, so the version comparison still has a value.
			curVersion = "1.0";
			curVersionCode = 1;
		}
	}
	/**
	 * 后台静默更新
	 */
	public void checkUpdate() {
		// Reset before the thread starts; getNewAppUrl sets it to true when the versions differ.
		hasNewVersion = false;
		// 开启更新检查线程
		new Thread() {
			public void run() {
				try {
					// 获取最新版本地址
					String url = getNewAppUrl();
					// Silent mode: when no newer version exists, or the check throws, nothing is
					// posted and the caller receives no callback.
					if (url != null) {
						// SD卡存在才能下载
						if (!UploadSDCardData.authSDCardExist()) {
							updateHandler
									.sendMessage(updateHandler
											.obtainMessage(1007,
													"SD卡不存在，请插入SD卡进行升级"));
						} else {
							logger.i("getNewAppUrl!=null");
							updateHandler.sendEmptyMessage(1001);
						}
					}
				} catch (Exception e) {
					// 只记录异常
					logger.w(e);
				}
			}
		}.start();
	}
	/**
	 * 前台手动更新
	 */
	public void checkUpdateHand() {
		hasNewVersion = false;
		// 开启更新检查线程
		new Thread() {
			public void run() {
				try {
					// 获取最新版本地址
					String url = getNewAppUrl();
					if (url != null) {
						// SD卡存在才能下载
						if (!UploadSDCardData.authSDCardExist()) {
							updateHandler
									.sendMessage(updateHandler
											.obtainMessage(1007,
													"SD卡不存在，请插入SD卡进行升级"));
						} else {
							updateHandler.sendEmptyMessage(1001);
						}
					} else {
						// Unlike checkUpdate, the manual check tells the caller both when no newer
						// version exists (1006) and when the check fails (1007).
						updateHandler.sendEmptyMessage(1006);
					}
				} catch (Exception e) {
					// 记录异常并通知检查失败
					logger.w(e);
					updateHandler.sendMessage(updateHandler.obtainMessage(1007,
							String.valueOf(e.getMessage())));
				}
			}
		}.start();
	}
	/**
	 * 获取最新程序地址
	 * 
	 * @return 下载地址，没有新版时为null
	 * @throws Exception
	 */
	public String getNewAppUrl() throws Exception {
		VersionCodeBiz biz = new VersionCodeBiz();
		newVersion = biz.getVersionCode("android");
		logger.i("ClientType:" + newVersion);
		String downLoadUrl=null;
		// 判断是否存在新版
		if (!newVersion.equalsIgnoreCase(curVersion)) {
			logger.i("有新版本！！");
			UPDATE_SAVENAME = "RegentOC_" + newVersion + ".apk";
			hasNewVersion = true;
			downLoadUrl = biz.getDownLoadUrl("android");
			logger.i("ClientUrl:" + downLoadUrl);
			// 下载文件完整路径
			if (downLoadUrl.startsWith("http://")) {
				UPDATE_DOWNURL = downLoadUrl;
			} else {
				ServerSetBiz sBiz = new ServerSetBiz();
				sBiz.setContext(con);
				UPDATE_DOWNURL = sBiz.getWebServicePath() + "/" + downLoadUrl;
			}
			logger.i("TypeUrl:" + UPDATE_DOWNURL);
		}
		// Returns the raw server value, not UPDATE_DOWNURL, so callers only test it for null.
		return downLoadUrl;
	}

	/**
	 * 安装文件
	 */
	public void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Points the installer at the folder and name the download wrote, so this only has a file
		// to open after a successful download.
		intent.setDataAndType(Uri.fromFile(new File(Constant.SaveFolderApp,
				UPDATE_SAVENAME)), "application/vnd.android.package-archive");
		con.startActivity(intent);
	}

	/**
	 * 开始下载
	 */
	public void downloadPackage() {
		canceled = false;
		// 显示下载进度
		dowloadNoti();
		new Thread() {
			public void run() {
				try {
					URL url = new URL(UPDATE_DOWNURL);

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File file = new File(Constant.SaveFolderApp);
					if (!file.exists()) {
						file.mkdirs();
					}
					File ApkFile = new File(Constant.SaveFolderApp,
							UPDATE_SAVENAME);
					// Deletes any earlier copy of the same version before writing.
					if (ApkFile.exists()) {
						ApkFile.delete();
					}
					FileOutputStream fos = new FileOutputStream(ApkFile);

					int count = 0;
					byte[] buf = new byte[512];
					boolean finished = false;

					do{
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						updateHandler.sendMessage(updateHandler
								.obtainMessage(1002));
						// A read of zero or less marks the end of the stream; the flag tells this
						// apart from a stop by cancel.
						if (numread <= 0) {
							finished = true;
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!canceled);// 点击取消就停止下载.
					fos.close();
					is.close();
					if (finished) {
						// The file is only reported as ready once its package name and signatures
						// match the running app. Otherwise it is deleted and reported as a failed
						// download.
						if (hasMatchingSignature(ApkFile)) {
							// 下载完成通知安装
							updateHandler.sendEmptyMessage(1004);
						} else {
							ApkFile.delete();
							updateHandler.sendMessage(updateHandler
									.obtainMessage(1003, "安装包签名校验失败"));
						}
					}
					// Checked separately, so a stopped transfer reports cancellation and leaves
					// the partial file in place.
					if (canceled) {
						updateHandler.sendEmptyMessage(1005);
					}
				} catch (MalformedURLException e) {
					logger.w(e);
					updateHandler.sendMessage(updateHandler.obtainMessage(1003,
							e.getMessage()));
				} catch (IOException e) {
					logger.w(e);
					updateHandler.sendMessage(updateHandler.obtainMessage(1003,
							e.getMessage()));
				}
			}
		}.start();
	}

	/**
	 * 校验安装包与当前程序的包名及签名是否一致
	 */
	private boolean hasMatchingSignature(File apk) {
		// Reads the downloaded archive's package name and signatures without installing it. An
		// unreadable archive, missing signatures or a different package name fails at once.
		PackageManager pm = con.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !con.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(con.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Signatures are compared as sets, so order does not matter, but both sides must hold
			// the same certificates.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package cannot be found, the result counts as a mismatch.
			return false;
		}
	}

	/**
	 * 取消下载
	 */
	public void cancelDownload() {
		canceled = true;
	}

	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the manager.
	 * Codes: 1001 check result, 1002 progress, 1003 download failure with text, 1004 verified
	 * download, 1005 cancelled, 1006 no new version, 1007 error text.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				// 通知主线程检查新版的结果
				callback.checkUpdateCompleted(hasNewVersion, newVersion);
				break;

			case 1002:
				downUpdate();
				break;
			case 1003:
				callback.downloadCompleted(false, msg.obj.toString());
				break;
			case 1004:
				// Removes the progress notification that dowloadNoti posted under id 0 before
				// telling the caller to install.
				manager.cancel(0);
				callback.downloadCompleted(true, "");
				break;
			case 1005:
				callback.downloadCanceled();
				break;
			case 1006:
				callback.downloadNotNewApp();
				break;
			case 1007:
				// SD卡不存在
				callback.downloadError(msg.obj.toString());
				break;
				
			}
		}
	};

	/**
	 * Posts notification id 0 with the dowload_soft layout, whose textview1 and progressbar views
	 * downUpdate fills in; the pending intent wraps an empty Intent.
	 */
	public void dowloadNoti() {
		// 获得Intent对象
		Intent intent = new Intent();
		// 获得PendingIntent对象
		PendingIntent pIntent = PendingIntent.getActivity(con, 0, intent, 0);
		// 获得Notification服务
		manager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
		// 设置Notification
		notif = new Notification();
		// 设置Notification的ICON
		notif.icon = R.drawable.ic_launcher;
		// 设置Notification滚动提示
		notif.tickerText = "程序升级";
		// 设置通知布局
		notif.contentView = new RemoteViews(con.getPackageName(),
				R.layout.dowload_soft);
		notif.contentIntent = pIntent;
		// 将此通知放到通知栏
		manager.notify(0, notif);
	}

	public void downUpdate() {
		// Skips an unchanged percentage so the notification is not re-posted for every chunk.
		if (progress != oldProgress) {
			oldProgress = progress;
			notif.contentView.setTextViewText(R.id.textview1, progress + "%");
			notif.contentView.setProgressBar(R.id.progressbar, 100, progress,
					false);
			manager.notify(0, notif);
		}
	}

	/**
	 * 更新完成接口
	 */
	public interface UpdateCallback {

		/**
		 * updateHandler calls these: checkUpdateCompleted for 1001, downloadCanceled for 1005,
		 * downloadCompleted for 1003 (false) and 1004 (true), downloadError for 1007 and
		 * downloadNotNewApp for 1006.
		 */
		public void checkUpdateCompleted(Boolean hasNewVersion, CharSequence newVerName);
		public void downloadCanceled();
		public void downloadCompleted(Boolean sucess,CharSequence message);
		public void downloadError(String msg);
        public void downloadNotNewApp();

	}
}
