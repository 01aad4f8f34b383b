/*
 * Holds app-wide constants and a few mutable static settings: broadcast action names, preference
 * and database keys, table names, storage folders, relative server image paths, timer intervals,
 * the current skin drawable id and one shared CustomData. The folder paths are built once, when
 * the class is first loaded, from the external storage root. For example, a root of /sdcard gives
 * /sdcard/RegengOC/cache, then /sdcard/RegengOC/cache/app/ for installers and
 * /sdcard/RegengOC/cache/image/appBgs/ for backgrounds.
 */
package com.seltania.oc.helper;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.seltania.oc.R;

/**
 * 参数传递 
 */
@SuppressLint("SdCardPath")
public class Constant {
	 
	// app启动后的Action
	public static final String MAINACTION = "com.seltania.oc.MAINACTION";
	// 检查是否更新皮肤
	public static final String HASNEWSKINACTION="com.seltania.oc.HASNEWSKINACTION";
	// 用于主页面启动SettingsPopuW的Action。
	public static final String STARTSETPOPUPVACTION = "com.seltania.oc.STAETSETPOPUPACTION";
	// 用于向统一下载服务传递跟新消息
	public static String DOWNLOADSERVICE = "com.seltania.oc.services.DownloadService";
	// 启动软件更新服务
	public static String SERVICEDOWNLOAD = "com.seltania.oc.services.ServiceDownload";
	// 网站的名称
	public static final String SERVERNAME = "SERVER_NAME";
	// 用于保存skin的Key
	public static final String skinFs = "skinFacial";
	// 用于保存设置表情
	public static final String setFacialSign = "setfacial";
	// 用于保存主页面表情
	public static final String mainFacialSign = "main";
	// 用于保存设置信息
	public static final String OCSETINFOR = "REGETN_SET_INFORMATION";
	// 设置服务器地址标签
	public static final String APPSETSYSTEMASS = "SERVER_INTENT_ADDRESS";
	// 数据库名
	public static final String _DATABASE_NAME = "regent_oc_data";
	// 数据库版本号
	public static final int _DATABASE_VERSION = 1;
	// 数据库表名
	public static final String _TABLE_USER = "UserData";
	public static final String _TABLE_SKIN = "Skin";
	public static final String _TABLE_NOTICE = "Notice";
	public static final String _TABLE_SETTINGS = "SysSetings";
	// SD卡根目录
	public static final String SDCard = Environment
			.getExternalStorageDirectory() + "";
	// 软件下载的总路径
	public static final String SDCARDPATH = SDCard + "/RegengOC/cache";
	// 加载进度条每步的延时毫秒数
	public static int loadBarDelay = 10;
	// APP下载安装程序路径
	public static String SaveFolderApp = SDCARDPATH + "/app/";
	// 下载图片存储位置
	public static String SaveFolderImage = SDCARDPATH + "/image/";
	// 下载背景的存储位置
	public static String SaveFolderBg = SDCARDPATH + "/image/appBgs/";
	// 注销使用box标示
	public static final String DEFAULTUSER = "defaultUser";
	// 登录logo
	public static final String LOGOPATH = "logo.png";
	// 主页面html5
	public static final String HTMLPATH = 
			"/MyOrder.aspx?action=s&client=RegentOC_Android&sid=";
	// 大图标标示
	public static String biggerLogo = "/images/client/logo1.png ";
	// 小图标标示
	public static String smallLogo = "/images/client/logo2.png ";
	// 应用背景标识
	public static String appBackgroup = "/images/client/";
	// 保持在本地的logo名
	public static String saveBigLogo = "BiggerLogo";
	public static String saveSmallLogo = "SmallLogo";
	// 皮肤编号
	public static Integer ocSkin = R.drawable.skinone;
	/**
	 * Returns the current skin drawable id, which is R.drawable.skinone until setOcSkin replaces
	 * it; both methods act on one static field, so every caller sees the same value.
	 */
	public static Integer getOcSkin() {
		return ocSkin;
	}
	public static void setOcSkin(Integer ocSkin) {
		Constant.ocSkin = ocSkin;
	}
 
	
	public static int singlePageNum = 20; // 单个窗口显示的数据总条数
 
	
	/**
	 * 数据展示时间
	 */
	public static int syncNoticeTimer = 5000; // 取得通知的毫秒数
	
	/**
	 * At 10000 ms the points poll runs at half the rate of the 5000 ms notice interval above.
	 */
	public static int synDogPointsTimer = 10000; // 取得积分数据的毫秒数
	
	/**
	 * One CustomData instance is created when Constant is first loaded and shared through this
	 * static field, so its read counters are common to all callers.
	 */
	public static CustomData customData = new CustomData();
 

}
