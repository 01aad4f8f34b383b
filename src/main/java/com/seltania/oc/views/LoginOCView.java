/*
 * Runs the login screen. On create it registers a receiver for skin and preload broadcasts and
 * binds the views. On each start it creates tables, restores the saved user, channel and password,
 * loads a preload page, starts the download service and checks the license, switching to a
 * registration panel when that check fails. Typed or scanned credentials are checked on a worker
 * thread, and every worker result comes back as a Bundle to one main-looper Handler. That Handler
 * shows errors, saves the credentials and loads the session page. When that page reaches full
 * progress the activity opens the download view and finishes.
 */
package com.seltania.oc.views;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ShareCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltania.custom.card.ReadObject;
import com.seltania.custom.card.UploadSDCardData;
import com.seltania.custom.shutcut.CreateShortcut;
import com.seltania.custom.widget.ToastWidget;
import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.biz.LicenseBiz;
import com.seltania.oc.biz.LoginBiz;
import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.biz.SkinBackDropBiz;
import com.seltania.oc.biz.SysSettingBiz;
import com.seltania.oc.custom.ShowLoadView;
import com.seltania.oc.helper.ConntionDat;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.helper.ContentData;
import com.seltania.oc.helper.CustomData;
import com.seltania.oc.helper.FormatDataLogin;
import com.seltania.oc.manager.CreateTableManager;
import com.seltania.oc.manager.GlobalManager;
import com.seltania.oc.manager.LoginInfo;
import com.seltania.oc.services.DownloadService;
import com.seltania.oc.utility.CheckUtil;
import com.seltania.oc.utility.Helper;
import com.seltania.oc.webservice.WebServiceManager;

/**
 * logger, sendMsgHandle, showAlertDialog, getSkipAddData and tryText are used without being
 * declared here, so they are inherited through ViewBase.
 */
public class LoginOCView extends ViewBase {

	private ConntionDat cDat;
	/**
	 * Loads the preload page first and, after a successful login, the session page; addPreLoadAspx
	 * and finish check it for null before use.
	 */
	private WebView webView = null;// 创建WebView对象
	/**
	 * Holds only the most recently created worker; each login, skin refresh or license download
	 * replaces the reference.
	 */
	private Thread th = null;// 创建多线程方式
	/**
	 * Created lazily in init, addPreLoadAspx and getPrestrainData, each of which sets the context
	 * again before use; the login worker thread also writes the session value into it.
	 */
	ServerSetBiz serverSetBiz = null;
	/**
	 * The login and register panels are shown one at a time: init shows the register panel when
	 * the license fails, and a successful submit in licenseBtnClick swaps them back.
	 */
	private LinearLayout layoutLogin;
	private LinearLayout layoutRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before fillViewsById, because every findViewById there looks up views inside
		// this layout.
		setContentView(R.layout.loginoc);
		// 存储全局Context到CTX,方法体外部使用
		GlobalManager.CTX = this.getApplicationContext();
		// 设置连接webservice所需的activity的上下文
		WebServiceManager.conWebService = this;
		// 根据ID名称创建与视图对象的映射,方便引用
		fillViewsById();
	}

	// 根据ID名称创建与视图对象的映射,方便引用
	public void fillViewsById() {
		// 广播参数配置
		IntentFilter filter = new IntentFilter(
				"com.seltania.oc.HASNEWSKINACTION");
		// The receiver is a field initializer, so it already exists when onCreate reaches this
		// call; it is unregistered either in finish or in onDestroy, never in both.
		registerReceiver(receiver, filter);

		layoutLogin = (LinearLayout) findViewById(R.id.layoutLogin);

		layoutRegister = (LinearLayout) findViewById(R.id.layoutRegister);

		// 接收上一页传递的数据
		ShareCompat.IntentReader intentTarget = ShareCompat.IntentReader
				.from(this);
		intentTarget.getCallingActivity();

		ocSkin = (RelativeLayout) findViewById(R.id.ocSkin);
		ocSkinImage = (ImageView) findViewById(R.id.ocSkinImage);
		inputKey = (LinearLayout) findViewById(R.id.login_userInfo_one);
		inputQR = (RelativeLayout) findViewById(R.id.login_userInfo_two);
		ocLogoImage = (ImageView) findViewById(R.id.ocLogoImage);
		// Button - ImageButton
		keyBtn = (ImageButton) findViewById(R.id.login_input_one);
		qrBtn = (ImageButton) findViewById(R.id.login_input_two);
		// EditText
		edtUser = (EditText) findViewById(R.id.login_user_name);
		edtPwd = (EditText) findViewById(R.id.login_user_pwd);
		edtCH = (EditText) findViewById(R.id.login_choose);
		// CheckBox
		qrSavePwd = (CheckBox) findViewById(R.id.login_bear_pwd_box);
		qrSaveAuto = (CheckBox) findViewById(R.id.login_auto_login_box);
		// webview
		webView = (WebView) findViewById(R.id.prestrainWeb);
		// Loading控件
		slv = new ShowLoadView(this, 1001, false);
		// 授权信息控件
		etLicense = (EditText) findViewById(R.id.etLicense);
		txtSN = (TextView) findViewById(R.id.txtSN);
		// These three flags are reset on every create; the skinData broadcast branch sets the skin
		// flag again.
		CustomData.setServerNotice(false);
		CustomData.setServerPoints(false);
		CustomData.setServerSkinData(false);
		// 格式化app参数对象
		FormatDataLogin.setContext(this);
	}

	/*
	 * 接受启动广播信息
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the first true flag, in this order, is acted on; an intent without extras makes
			// getExtras return null, and the resulting exception is caught and logged below.
			try {
				Bundle bundle = intent.getExtras();
				// 皮肤更新
				if (bundle.getBoolean("skin")) {
					ocSkin.setBackgroundResource(Constant.getOcSkin());
				}
				// 加载服务器预加载页面
				else if (bundle.getBoolean("addPreLoad")) {
					logger.i("addPreLoad预加载");
					// 向服务器SendPrestrain发送命令
					addPreLoadAspx();
				}
				// 存储文件名称
				else if (bundle.getBoolean("remeBgsData")) {
					String sName = bundle.getString("skinName");
					String sPath = bundle.getString("skinPath");
					logger.i("SKIN DATA:" + sName + "**" + sPath);
					LoginBiz biz = new LoginBiz();
					// 存储广播传来的皮肤数据
					biz.getWriteDataSkin(sName, sPath);
				}
				// 更新本地数据库
				else if (bundle.getBoolean("skinOver")) {
					getFormatData();
				}
				else if(bundle.getBoolean("skinData")){
					// With no cached background it rebuilds the skin data on a worker thread and
					// reloads the background at once; when that worker finishes, its skinDataOver
					// message reloads the background a second time.
					if (ContentData.getBitmap() == null){
						// 更新本地数据库
						getFormatData();
						CustomData.setServerSkinData(true);
						logger.i("背景图片为null!!" + CustomData.isServerSkinData());
						// 获取皮肤资源
						getAddSkinBgs();
					}
					else{
						CustomData.setServerSkinData(false);
						logger.i("背景图片为Bitamp!!" + CustomData.isServerSkinData());
					}
				}
			} catch (Exception ex) {
				logger.w(ex);
			}
		}
	};

	// 声明控件
	private RelativeLayout ocSkin;
	private ImageView ocSkinImage;
	private ImageView ocLogoImage;
	private LinearLayout inputKey;
	private RelativeLayout inputQR;
	private ImageButton keyBtn;
	private ImageButton qrBtn;
	private EditText edtUser;
	private EditText edtPwd;
	private CheckBox qrSavePwd;
	private CheckBox qrSaveAuto;
	private EditText edtCH;
	private ShowLoadView slv;
	private ShowLoadView slvExit;
	private CreateTableManager manager;
	// 授权信息控件
	private EditText etLicense;
	private TextView txtSN;

	@Override
	protected void onStart() {
		// onStart runs each time the screen becomes visible, so table creation, the preload page,
		// the service start and the auto-login check all repeat when the user returns here.
		super.onStart();

		// 启动顺序：创建表》初始化-获取数据
		manager = new CreateTableManager(this);
		manager.run();
		init();
	}

	// 初始化-获取数据
	public void init() {
		try {
			// 构建创建快捷方式
			CreateShortcut.setContext(this);
			logger.i("创建快捷方式："
					+ CreateShortcut
							.hasShotcut(getString(R.string.app_name)));
			// The shortcut is created only when the launcher reports none and the stored flag is
			// unset; saving the flag afterwards keeps this to one creation.
			if (!CreateShortcut.hasShotcut(
					getString(R.string.app_name).trim())
					&& !FormatDataLogin.getDataBoolean("shotcut")) {
				CreateShortcut.hasCreateShotcut(getString(R.string.app_name)
						.trim(), R.drawable.ic_launcher);
				// 提示消息
				ToastWidget.createToast(this, tryText(R.string.createLink));
				// 存储已经创建Shotcut
				FormatDataLogin.setDataEnter("shotcut", true);
			}
			// 初始化皮肤背景
			getAddSkinBgs();
			// 初始化LOGO
			String bigPath = Constant.SaveFolderImage + Constant.saveBigLogo;
			// R.drawable.login_logo is passed as the default image for the large logo path.
			Bitmap logoBitmap = ReadObject.getReadBitmap(this, bigPath,
					R.drawable.login_logo);
			// 填充LOGO
			ocLogoImage.setImageBitmap(logoBitmap);
		} catch (Exception ex) {
			// Failures in the shortcut, skin or logo steps are only logged, so the server setup
			// below still runs.
			logger.w(ex);
		}
		// 创建一个ServerSetBiz对象
		if (serverSetBiz == null)
			serverSetBiz = new ServerSetBiz();
		// 设置ServerSetBiz对象的上下文
		serverSetBiz.setContext(this);
		try {
			// 获取本地传递的地址
			serverSetBiz.initWebServicePath();
			// 向服务器SendPrestrain发送命令
			addPreLoadAspx();
			// 获取登录用户默认状态
			String UsersDefault = serverSetBiz.getLoginUserNo();
			// Saved values are restored only when a default user exists; the password field is
			// filled only if the remember-password box was saved as checked.
			if (UsersDefault != null && !UsersDefault.equals("")) {
				serverSetBiz.getLoginUserName();
				// 获取登录记住密码状态
				boolean savePwd = serverSetBiz.getSavePassword();
				// 获取登录自动登录状态
				boolean autoLogin = serverSetBiz.getAutoLogin();
				edtUser.setText(UsersDefault);
				qrSavePwd.setChecked(savePwd);
				qrSaveAuto.setChecked(autoLogin);
				edtCH.setText(serverSetBiz.getLoginCustom());
				if (savePwd)
					edtPwd.setText(serverSetBiz.getLoginPasswordPlaintext());
				// 注册用户编号至缓存中，方便后续使用
				LoginInfo.getLoginUser().setUserID(UsersDefault);

				Bundle b = getIntent().getExtras();
				// A cancel extra returns from init here, which also skips the license check below
				// and leaves the panels unchanged.
				if (b != null && b.getBoolean("cancel")) {
					return;
				}
				// 如果保存密码与自动登录都为选中状态，那么默认为自动登录程序
				if (savePwd && autoLogin) {
					logger.i("Auto Login RegentOC!!");
					Bundle bundle = new Bundle();
					bundle.putBoolean("autoLogin", true);
					sendMsgHandle(handler, bundle);
				}
			}
		} catch (Exception ex) {
			// 写异常日志
			logger.w(ex);
		}

		// 授权校验
		LicenseBiz licenseBiz = new LicenseBiz(this);

		String licenseCode = "";
		try {
			SysSettingBiz biz = new SysSettingBiz();
			licenseCode = biz.getLicenseCode();
			// Only "***" or an empty string is logged, never the code itself.
			logger.i("licenseCode="
					+ (CheckUtil.stringIsEmpty(licenseCode) ? "" : "***"));

			// A failed validation is turned into an exception, so any failure while reading or
			// checking the code leads to the same catch.
			if (!licenseBiz.validate(licenseCode))
				throw new Exception("未注册");

		} catch (Exception ex) {
			logger.w(ex);

			try {
				if (this.txtSN != null)
					this.txtSN.setText("序列号:"
							+ licenseBiz.getSeriesNumber());
			} catch (Exception e) {
				logger.w(e);
			}

			// An unlicensed start hides the login form and shows the serial number with the
			// license entry.
			this.layoutLogin.setVisibility(View.GONE);
			this.layoutRegister.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 向服务器SendPrestrain发送命令
	 */
	public void addPreLoadAspx() {
		// 创建一个Bundle对象
		Bundle b = new Bundle();
		try {
			if (serverSetBiz == null)
				serverSetBiz = new ServerSetBiz();
			serverSetBiz.setContext(this);
			// 运行预加载aspx
			if (webView != null)// 运行预加载aspx
				webView.loadUrl(serverSetBiz.getWebServicePath()
						+ "/PreLoad.aspx");
		} catch (Exception ex) {
			// 记录交互错误信息至bundle对象
			b.putString("errMessage", ex.getMessage());
		} finally {
			// With no error the bundle is empty, and the Handler matches no key, so this message
			// has no effect.
			sendMsgHandle(handler, b);
		}
		// 创建服务所在组件
		ComponentName comp = new ComponentName(this, DownloadService.class);
		// 创建intent对象
		Intent intent = new Intent(Constant.DOWNLOADSERVICE);
		// The explicit component routes the intent to DownloadService, and the extras pass it the
		// web service base path; this runs from init and from the addPreLoad broadcast, so the
		// service is started each time.
		intent.setComponent(comp);
		Bundle bundle = new Bundle();
		bundle.putBoolean("download", true);
		bundle.putString("ServerPath", serverSetBiz.getWebServicePath());
		intent.putExtras(bundle);
		// 启动下载
		startService(intent);
	}

	/*
	 * 更新服务器地址
	 */
	public void onSetClick(View v) {
		// Opens ConnectionFailView with no extras, where the server address can be changed.
		getSkipAddData(this, ConnectionFailView.class, null, null);
	}

	/*
	 * 用户名密码登录方式
	 */
	public void iBtnKeyClick(View v) {
		// The two input modes are exclusive: one panel becomes visible and its button gets the
		// highlight background.
		inputKey.setVisibility(View.VISIBLE);
		inputQR.setVisibility(View.GONE);
		keyBtn.setBackgroundResource(R.xml.login_imabtn_bg);
		qrBtn.setBackgroundColor(getResources().getColor(R.color.not_color));

	}

	/*
	 * 二维码登录方式
	 */
	public void iBtnQRCodeClick(View v) {
		inputKey.setVisibility(View.GONE);
		inputQR.setVisibility(View.VISIBLE);
		qrBtn.setBackgroundResource(R.xml.login_imabtn_bg);
		keyBtn.setBackgroundColor(getResources().getColor(R.color.not_color));

	}

	/*
	 * 打开相机扫描登录
	 */
	public void btnQRClick(View v) {
		// 打开扫描界面扫描条形码或二维码
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		// Request code 0 is sent, but onActivityResult does not check it, so any OK result is
		// treated as a scan.
		startActivityForResult(openCameraIntent, 0);
	}

	/*
	 * 记住密码
	 */
	public void textPwdClick(View v) {
		// 切换记住密码的选中状态
		if (qrSavePwd.isChecked()) {
			// Lets a tap on the label text toggle the box as well.
			qrSavePwd.setChecked(false);
		} else {
			qrSavePwd.setChecked(true);
		}
	}

	/*
	 * 自动登录
	 */

	public void textAutoClick(View v) {
		// 切换自动登录的选中状态
		if (qrSaveAuto.isChecked()) {
			qrSaveAuto.setChecked(false);
		} else {
			qrSaveAuto.setChecked(true);
		}
	}

	/*
	 * 用户登录
	 * 
	 * @param View v:点击的控件
	 */

	public void btnLoginClick(View v) {
		try {
			String userNo = edtUser.getText().toString().trim();
			// 用户密码
			String pwdEx = edtPwd.getText().toString().trim();

			String customer = edtCH.getText().toString().trim();
			Bundle b = new Bundle();
			// User and channel are required after trimming, while the password may be empty.
			if (userNo.equals("")) {
				b.putString("errMessage", "请输入用户名！！");
				sendMsgHandle(handler, b);
			} else if (customer.equals("")) {
				b.putString("errMessage", "请输入渠道信息！！");
				sendMsgHandle(handler, b);
			} else {
				// 获取服务器登录信息
				getLoginServer(userNo, pwdEx, customer);
			}
		} catch (Exception ex) {
			logger.w(ex);
		}
	}

	/*
	 * 向服务器验证登录
	 * 
	 * @param String userNo:用户名
	 * 
	 * @param String pwdEx:用户密码
	 * 
	 * @param String customer:渠道信息
	 */
	public void getLoginServer(final String userNo, final String pwdEx,
			final String customer) {
		// The loader is shown before the thread starts; the Handler uses the bindLogin result only
		// while it is still visible.
		slv.showAsDropDown();
		th = new Thread(new Runnable() {
			public void run() {
				final Bundle b = new Bundle();
				try {
					// 用户密码提交到服务器前，主要完成用户密码加密
					String extext = Helper.encryptEx(pwdEx);

					LoginBiz biz = new LoginBiz();
					String result = biz.getUserLogin(LoginOCView.this, userNo,
							extext, customer, null);

					if (result.startsWith("success")) {
						b.putBoolean("bindLogin", true);
						b.putString("userNo", userNo);
						b.putString("pwdEx", pwdEx);
						b.putString("customer", customer);
						// substring(8) drops the seven letters of "success" and one more
						// character, e.g. "success:ab12" stores "ab12", which getPrestrainData
						// later uses as the sid.
						serverSetBiz.setLoginSuccess(result.substring(8,
								result.length()));
					} else {
						b.putString("errMessage", result);
					}
				} catch (Exception e) {
					logger.w(e);
					b.putString("errMessage", e.getMessage());
				} finally {
					// A message is posted in every case, so the Handler always gets either
					// bindLogin or errMessage.
					sendMsgHandle(handler, b);
				}
			}
		});
		try {
			th.start();
		} catch (Exception ex) {
		}
	}

	/*
	 * 扫描后返回的参数值，有一维码和二维码返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans are ignored; the scanned text goes through the Handler, which calls
		// getQRLogin on the main thread.
		if (resultCode == RESULT_OK) {
			Bundle b = new Bundle();
			try {
				ContentData application = (ContentData) this.getApplication();
				Bundle bundle = data.getExtras();
				// 处理扫描结果（在界面上显示）
				String scanResult = bundle.getString("result");
				b.putString("qrResult", scanResult);
				b.putBoolean("bindQr", true);
			} catch (Exception ex) {
				// 写异常日志
				logger.w(ex);
				b.putString("errMessage", ex.getMessage());
			} finally {
				sendMsgHandle(handler, b);
			}
		}
	}

	/*
	 * 获取二维返回的信息根据服务器验证
	 */
	public void getQRLogin(String result) {
		try {
			// 格式：用户名;密码;渠道
			String[] qrResult = result.split(";");
			// 获取服务器登录信息
			getLoginServer(qrResult[0], qrResult[1], qrResult[2]);
		} catch (Exception ex) {
			ToastWidget.createToast(this, result);
			logger.i("扫描出错！！");
			Bundle b = new Bundle();
			b.putString("errMessage", "二维码信息错误！！");
			sendMsgHandle(handler, b);
		}
	}

	/*
	 * 验证成功后加载会话页面
	 */
	private WebSettings settings;

	/**
	 * Called only from the Handler after a successful login, so the stored session value is
	 * already set.
	 */
	public void getPrestrainData() {
		settings = webView.getSettings();
		try {
			if (serverSetBiz == null)
				serverSetBiz = new ServerSetBiz();
			serverSetBiz.setContext(this);
			// 设置获取地址SessionID
			String sessionBase = serverSetBiz.getWebServicePath()
					+ "/MyOrder.aspx?action=s&client=RegentOC_Android&sid=";
			String sessionPath = sessionBase + serverSetBiz.getLoginSuccess();
			// Only the base is logged, so the session id itself is not written to the log.
			logger.i("SESSIONPATH:" + sessionBase);

			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setInitialScale(150);
			settings.setPluginsEnabled(true);
			settings.setJavaScriptEnabled(true);
			settings.setSupportMultipleWindows(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setBuiltInZoomControls(false);
			webView.setHorizontalScrollBarEnabled(true);
			webView.setHorizontalScrollbarOverlay(true);
			settings.setDefaultFixedFontSize(200);
			settings.setSupportZoom(false);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setDomStorageEnabled(true);// 设置可以使用localStorage
			// 1024 * 1024 * 8 is 8,388,608 bytes.
			settings.setAppCacheMaxSize(1024 * 1024 * 8);

			// 页面加载完成后进入下载页面
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// The isFinishing check lets the navigation happen once, because after
					// finish() any later report of 100 is skipped.
					if (progress == 100 && !isFinishing()) {
						slv.dismiss();
						getSkipAddData(LoginOCView.this, ServiceDownloadView.class,
								null, null);
						finish();
					}
				}
			});

			webView.loadUrl(sessionPath);
		} catch (Exception ex) {
			logger.w(ex);
			Bundle b = new Bundle();
			b.putString("errMessage", ex.getMessage());
			sendMsgHandle(handler, b);
		}
	}

	/**
	 * 更新本地皮肤数据
	 */
	public void getFormatData() {
		// The skinDataOver message is posted only on success; the Handler then reloads the
		// background on the main thread, since that step updates ocSkinImage.
		th = new Thread(new Runnable() {
			public void run() {
				final Bundle b = new Bundle();
				try {
					LoginBiz biz = new LoginBiz();
					int skinNum = biz.getFormatSkinData(LoginOCView.this);
					logger.i("默认皮肤ID编号：" + skinNum);
					b.putBoolean("skinDataOver", true);
					sendMsgHandle(handler, b);
				} catch (Exception e) {
					logger.w(e);
				}
			}
		});
		try {
			th.start();
		} catch (Exception ex) {
		}
	}

	/**
	 * 获取皮肤资源
	 */
	public void getAddSkinBgs() throws Exception {
		// 创建一个SkinBackDropBiz对象
		SkinBackDropBiz bSkin = new SkinBackDropBiz();
		bSkin.setContext(this);// 设置上下文
		// 获取默认选中皮肤
		String paths = bSkin.getAcquiesceInSkin();
		logger.i("BitmapPath:" + paths);
		// Clearing first means that a failed read leaves the cached bitmap null, so a later
		// skinData broadcast rebuilds the skin.
		ContentData.setBitmap(null);
		// 根据参数实例化一个Bitmap对象bitMap
		Bitmap bitMap = UploadSDCardData.getReadSDCardBitmap(paths);
		ocSkinImage.setImageBitmap(bitMap);
		ContentData.setBitmap(bitMap);
	}

	/*
	 * 消息处理器
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				// The error is handled apart from the key chain below, where only the first
				// matching key acts.
				String errMessage = msg.getData().getString("errMessage");
				if (!CheckUtil.stringIsEmpty(errMessage)) {
					logger.i("ERRMESSAGE!!");
					// 隐藏进度条
					if (slv.isShowing())
						slv.dismiss();
					// 提示用户信息错误
					showAlertDialog(LoginOCView.this, errMessage);
				}
				if (msg.getData().containsKey("bindLogin")) {
					// 进度条显示中才继续登录
					if (slv.isShowing()) {
						// 保存登录用户编号
						serverSetBiz.setLoginUserNo(msg.getData().getString("userNo"));

						// This is the unencrypted entry from the field, which init later reads
						// back through getLoginPasswordPlaintext.
						serverSetBiz.setLoginPassword(msg.getData().getString("pwdEx"));
						// 完成渠道保存
						serverSetBiz.setLoginCustom(msg.getData().getString("customer"));
						// 保存自动登录与记住密码状态
						serverSetBiz.setAutoLogin(qrSaveAuto.isChecked());
						serverSetBiz.setSavePassword(qrSavePwd.isChecked());
						// 将用户名加入到默认选取
						serverSetBiz.setLoginDefault(msg.getData().getString("userNo"));
						// 将登录用户存储至全局中供其他使用
						LoginInfo.getLoginUser().setUserID(
								msg.getData().getString("userNo"));
						// 向web发送请求登录命令
						getPrestrainData();
					}
				} else if (msg.getData().containsKey("bindQr")) {
					// 获取二维返回的信息校验
					getQRLogin(msg.getData().getString("qrResult"));
				} else if (msg.getData().containsKey("autoLogin")) {
					// 自动登录页面为首页
					getSkipAddData(LoginOCView.this, ServiceDownloadView.class,
							null, null);
					finish();
				} else if (msg.getData().containsKey("skinDataOver")) {
					// 初始化皮肤背景
					getAddSkinBgs();
				}
				else if (msg.getData().containsKey("setLicense")) {
					// 隐藏进度条
					if (slv.isShowing())
						slv.dismiss();
					etLicense.setText(msg.getData().getString("setLicense"));
				} else if (msg.getData().containsKey("exitApp")) {
					// slvExit is assigned only in onKeyDown, the only place that posts exitApp.
					if (slvExit.isShowing())
						slvExit.dismiss();

					Intent intent = new Intent(LoginOCView.this,
							DownloadService.class);
					// 结束服务
					stopService(intent);

					// 变量销毁
					finish();
				}
			} catch (Exception ex) {
				logger.w(ex);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed; after a 500 ms pause the exitApp message stops the service and
		// finishes, and if the sleep throws the bundle stays empty and nothing exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				slvExit = new ShowLoadView(this, 1008, true);
				slvExit.showAsDropDown();

				new Thread(new Runnable() {
					public void run() {
						final Bundle b = new Bundle();
						try {
							Thread.sleep(500);

							b.putBoolean("exitApp", true);
						} catch (Exception e) {
							logger.w(e);
						} finally {
							sendMsgHandle(handler, b);
						}
					}
				}).start();
			} catch (Exception ex) {
				logger.w(ex);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finish() already unregisters the receiver, so it is unregistered here only when the
		// activity is destroyed without finishing.
		if (!isFinishing())
			unregisterReceiver(receiver);
	};

	@Override
	public void finish() {
		// The parent finish runs first; the cleanup after it is wrapped so that a failure, such as
		// unregistering a receiver twice, is only logged.
		super.finish();
		try {
			if (webView != null) {
				webView.clearFocus();
				// 清理页面数据
				webView.clearFormData();

				// 清除视图
				webView.clearView();

				// 清除正在消失的子视图
				webView.clearDisappearingChildren();

				// 清除匹配
				webView.clearMatches();

				// 清除历史页面
				webView.clearHistory();
			}

			// 清除广播
			if (this.receiver != null) {
				this.unregisterReceiver(this.receiver);
			}
		} catch (Exception ex) {
			this.logger.w(ex);
		}

	}

	/*
	 * 授权的操作事件
	 */
	public void licenseBtnClick(View v) {
		// Submit checks the typed code and stores it only when valid, then swaps the panels;
		// otherwise an alert is shown.
		if (v.getId() == R.id.btnSubmit) {
			try {
				// 注册码
				String license = Helper.obj2Str(etLicense.getText());

				if (new LicenseBiz(this).validate(license)) {
					// 授权码写入配置
					SysSettingBiz biz = new SysSettingBiz();
					biz.setLicenseCode(license);
					// 页面控制
					layoutRegister.setVisibility(View.GONE);
					layoutLogin.setVisibility(View.VISIBLE);
				} else
					this.showAlertDialog(this, "授权失败");
			} catch (Exception ex) {
				this.showAlertDialog(this, ex.getMessage());
				logger.w(ex);
			}
		} else if (v.getId() == R.id.btnGetLicense) {
			// 打开进度条
			this.slv.showAsDropDown();

			this.th = new Thread(new Runnable() {
				public void run() {
					final Bundle b = new Bundle();
					try {
						// The worker waits 2000 ms before downloading; its result fills the
						// license field through the setLicense key, or an exception message is
						// shown through errMessage.
						Thread.sleep(2000);

						// 获取授权码
						String license = new LicenseBiz(LoginOCView.this)
								.downlaodLicenseCode();

						b.putString("setLicense", license);
					} catch (Exception e) {
						b.putString("errMessage", e.getMessage());
					} finally {
						sendMsgHandle(handler, b);
					}
				}
			});
			try {
				th.start();
			} catch (Exception e) {
				logger.w(e);
			}
		}
	}
}
