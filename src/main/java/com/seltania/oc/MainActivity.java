/*
 * Hosts the main screen after login: a TabHost whose five tabs each run a module activity, with
 * its tab strip shrunk to zero size so navigation goes through a side column of buttons and icons
 * that call setCurrentTab and highlight the matching row. On creation it registers a receiver for
 * the app's HASNEWSKINACTION broadcast, builds the views, checks for an app update and calls init.
 * init loads user details on a worker thread and starts DownloadService to refresh notices. Worker
 * threads touch no views; they pack results into a Bundle and post it to one of two main-looper
 * handlers, where flags such as bindTheme, ClearImages, loadCancel and exitApp pick the action.
 * Logging out and exiting follow one pattern: show a loading view, call logout in the background,
 * then broadcast cancelApp, clear the CustomData server flags, stop DownloadService and finish.
 */
package com.seltania.oc;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.seltania.custom.DensityUtil;
import com.seltania.custom.card.ReadObject;
import com.seltania.custom.file.FileUtil;
import com.seltania.custom.widget.DialogWidget;
import com.seltania.custom.widget.ToastWidget;
import com.seltania.oc.biz.LoginBiz;
import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.biz.UserBiz;
import com.seltania.oc.custom.ExitAppView;
import com.seltania.oc.custom.PopupSetView;
import com.seltania.oc.custom.ShowLoadView;
import com.seltania.oc.custom.UpdateManager;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.helper.ContentData;
import com.seltania.oc.helper.CustomData;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.manager.LoginInfo;
import com.seltania.oc.services.DownloadService;
import com.seltania.oc.views.AboutOCView;
import com.seltania.oc.views.BackDropView;
import com.seltania.oc.views.LoginOCView;
import com.seltania.oc.views.ModuleDataView;
import com.seltania.oc.views.ModuleFeedbackView;
import com.seltania.oc.views.ModuleGoodsView;
import com.seltania.oc.views.ModuleNewsView;
import com.seltania.oc.views.ModuleRemarkView;

import java.io.File;
import java.util.ArrayList;

/**
 * 类描述：产品模块页面管理类
 */
public class MainActivity extends ViewBase {
	
	private LinearLayout ocSkin;
	private LinearLayout popupFour;
	private ImageView ocSkinImage;//界面的背景图片
	private TextView tvTitle;
	private TextView tvSession;
	private PopupSetView psv;//对话框管理类
	private ImageView imaMenu;
	private ImageButton iBtn;
	private TabWidget tabWidget;
	private TabHost tabHost;
	private LinearLayout noticeIcon;
	private TextView tvNotice;
	private Button btn1;//按钮view的引用
	/**
	 * Holds the arrow button's layout params; each toggle reads them again from iBtn before
	 * resizing.
	 */
	private ViewGroup.LayoutParams lp; 
	/**
	 * Fetched once in fillViewsById and reused by onBtnHideViewClick, which changes only its
	 * width, so the logo height set from 63 stays in place.
	 */
	private ViewGroup.LayoutParams lpMenu;
	/**
	 * btnView and llView are filled in the same order, One to Six, so index i in both refers to
	 * the same menu row; getBtnViewHidden relies on that pairing and on llView holding
	 * LinearLayouts.
	 */
	private ArrayList<View> btnView;
	private ArrayList<View> llView;
	View tab1;
	View tab2;
	View tab3;
	View tab4;
	View tab5;
	/**
	 * The four loading views are shown before a background task starts and dismissed by the
	 * handler or update callback that gets its result; the errMessage path dismisses whichever of
	 * them is showing.
	 */
	private ShowLoadView slv;//带记录登录取消，返回主页面
	private ShowLoadView slvs;//检查更新对话框
	private ShowLoadView slvClear;//清除图片记录数据
	private ShowLoadView slvExit;//退出程序 退出登录数据
	private UpdateManager updateMan;
	private Logger logger = new Logger(getClass().getSimpleName());
	
	//workThred 
	private Thread th = null;//线程对象
	/**
	 * Kept so that a new error dialog can first dismiss the one still showing.
	 */
	private ExitAppView alertPoints = null;//显示信息对话框
	/**
	 * Created lazily in init and read by the worker threads for the server address used by the
	 * logout and user-info calls.
	 */
	private ServerSetBiz serverSetBiz = null;//服务器历史地址以及最近登录成功的地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// SET_SCREEN defaults to true, so with no stored preference the screen is locked to
		// landscape.
		if (sp.getBoolean("SET_SCREEN", true)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setLandscapePortrait(); 
		}
	    //动态注册广播
 		IntentFilter filter = new IntentFilter("com.seltania.oc.HASNEWSKINACTION");
 		// From Android 13 the registration passes RECEIVER_NOT_EXPORTED, so only broadcasts sent
 		// from inside this app reach the receiver; finish unregisters it.
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
 			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
 		} else {
 			registerReceiver(receiver, filter);
 		}
 		activityList.add(this);
 		// The lists must exist before fillViewsById fills them, and init runs last because it
 		// highlights rows and uses the views set up there.
 		btnView = new ArrayList<View>();
 		llView = new ArrayList<View>();
 		fillViewsById();
		init();
	}
	
	
	public void fillViewsById(){
		ocSkinImage = (ImageView) this.findViewById(R.id.ocSkinImage);
		ocSkinImage.setImageBitmap(ContentData.getBitmap());//皮肤效果图
		tvTitle = (TextView) findViewById(R.id.main_title_text);//显示用户名
		tvSession = (TextView) findViewById(R.id.main_company_text);//显示公司
		imaMenu = (ImageView) this.findViewById(R.id.menu_title); //显示LOGO
		iBtn = (ImageButton) findViewById(R.id.btnModule);//切换二级菜单按钮的显示
		btn1 = (Button) findViewById(R.id.btnModuleOne);
		btnView.add(btn1);
		btnView.add(findViewById(R.id.btnModuleTwo));
		btnView.add(findViewById(R.id.btnModuleThree));
		btnView.add(findViewById(R.id.btnModuleFour));
		btnView.add(findViewById(R.id.btnModuleFive));
		btnView.add(findViewById(R.id.btnModuleSix));
		llView.add(findViewById(R.id.menu_layoutOne));
		llView.add(findViewById(R.id.menu_layoutTwo));
		llView.add(findViewById(R.id.menu_layoutThree));
		llView.add(findViewById(R.id.menu_layoutFour));
		llView.add(findViewById(R.id.menu_layoutFive));
		llView.add(findViewById(R.id.menu_layoutSix));
		popupFour = (LinearLayout) findViewById(R.id.menu_layoutFour);
		noticeIcon = (LinearLayout) findViewById(R.id.main_notice_linear);//更新公告图标
		tvNotice = (TextView) this.findViewById(R.id.main_noticenum_text);//更新服务器公告
		tabHost = (TabHost) findViewById(R.id.main_tabhost);
		tabHost.bringToFront();//把视图设置在前端显示
		//启动内置Activity管理
		tabHost.setup(getLocalActivityManager());//用于给TabWidget设置点击事件已经内容页的切换工作
		tabHost.setPadding(0, 0, 0, 0);//tabhost内对象偏移
		tabWidget = tabHost.getTabWidget();//底部图标及显示内容
		View view = LayoutInflater.from(this).inflate(R.layout.main_index_layout, null);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.tablayout);
		tab1 = view.findViewById(R.id.tab1);
		tab2 = view.findViewById(R.id.tab2);
		tab3 = view.findViewById(R.id.tab3);
		tab4 = view.findViewById(R.id.tab4);
		tab5 = view.findViewById(R.id.tab5);	
		// Detaching the indicator views from their inflated parent lets setIndicator give them a
		// new parent without an already-has-parent error.
		ll.removeAllViews();
		// Tab indexes follow addTab order: 0 goods, 1 news, 2 remark, 3 feedback, 4 data. The side
		// menu reaches indexes 0 to 3; index 4 is opened only by the openModuleData broadcast.
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(tab1).setContent(new Intent(this, ModuleGoodsView.class)));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator(tab2).setContent(new Intent(this, ModuleNewsView.class)));
		tabHost.addTab(tabHost.newTabSpec("3").setIndicator(tab3).setContent(new Intent(this, ModuleRemarkView.class)));
		tabHost.addTab(tabHost.newTabSpec("4").setIndicator(tab4).setContent(new Intent(this, ModuleFeedbackView.class)));
		tabHost.addTab(tabHost.newTabSpec("5").setIndicator(tab5).setContent(new Intent(this, ModuleDataView.class)));
		tabWidget.setBaselineAligned(true);
		/**
		 * 隐藏标签栏
		 * set： height == 0 width == 0
		 */
		for(int i = 0 ; i < tabWidget.getChildCount() ; i++){
			tabWidget.getChildAt(i).getLayoutParams().width = 0;
			tabWidget.getChildAt(i).getLayoutParams().height = 0;
		}
		// These sizes match the collapsed form used by onBtnHideViewClick: a square arrow button
		// and a narrow logo with the small logo image.
		lp = iBtn.getLayoutParams();
		lp.width = DensityUtil.getDipConversionPx(this, 50);
		lp.height = DensityUtil.getDipConversionPx(this, 50);
		iBtn.setLayoutParams(lp);
		lpMenu = imaMenu.getLayoutParams();
		lpMenu.width = DensityUtil.getDipConversionPx(this, 50);
		lpMenu.height = DensityUtil.getDipConversionPx(this, 63);
		imaMenu.setLayoutParams(lpMenu);
		// The popup gets a btnSetClick, so its buttons route to the settings actions further down.
		psv = new PopupSetView(getApplication(), new btnSetClick());
		slv = new ShowLoadView(this, 1002, false);
		slvs = new ShowLoadView(this, 1006, true);
		slvClear = new ShowLoadView(this, 1007, true);
		slvExit = new ShowLoadView(this, 1008, true);
		//显示LogoImage
		String smallPath = Constant.SaveFolderImage + Constant.saveSmallLogo;
		imaMenu.setImageBitmap(ReadObject.getReadBitmap(this, smallPath, R.drawable.menu_title));
		//公告信息日志
		noticeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTab(1);
				getBtnViewHidden(2);
			}
		});
		/**
		 * 检查更新版本
		 */
		updateMan = new UpdateManager(this, appUpdateCb);
		updateMan.checkUpdate();
	}
	
	/**
	 * function:获取并显示登录用户信息
	 * 处理Main公告图标统计数量
	 */
	public void init(){
		// With no logged-in user ID the exit sequence starts, but init still carries on with the
		// steps below.
		if(LoginInfo.getLoginUser().getUserID() == null){
			tryExitHelper();
		}
		// Highlights row 1 to match the goods tab, which TabHost shows first.
		getBtnViewHidden(1);
		if(serverSetBiz == null){
			serverSetBiz = new ServerSetBiz();
		}
		serverSetBiz.setContext(this);
		//用户信息内容刷新
		th = new Thread(new Runnable() {
			public void run() {
				Bundle b = new Bundle();
				try {
					LoginBiz biz = new LoginBiz();
					String result = biz.getUserDataForServer();
					String resultTheme = biz.getUserInfor(serverSetBiz.getLoginSuccess());
					// A null user name becomes an empty string, so the title is still set.
					if(result == null){
						b.putString("bindTitle", "");
					}else{
						b.putString("bindTitle", result);
					}
					// bindTheme is the key the handler matches, and it is reached only when both
					// server calls return; if either throws, the Bundle carries errMessage instead
					// and the user info is not rebound. Example: getUserInfor returning null gives
					// bindTitle, bindTheme, bindResult false and no themeResult.
					b.putBoolean("bindTheme",true);
					if(resultTheme == null){
						b.putBoolean("bindResult", false);
					}else{
						b.putString("themeResult", resultTheme);
						b.putBoolean("bindResult", true);
						logger.i("ResultTheme:" +resultTheme);
					}
				} catch (Exception e) {
					logger.w(e);
					b.putString("errMessage", e.getMessage());
				} finally {
					// Posting in finally means the handler always gets a message, holding either
					// data or an error.
					sendMsgHandle(handler, b);
				}
			}
		});
		try {
			th.start();
		} catch (Exception e) {}
		//公告信息初始
		ComponentName comp=new ComponentName(this, DownloadService.class);
		Intent intent = new Intent(Constant.DOWNLOADSERVICE);
		intent.setComponent(comp);
		Bundle bundle = new Bundle();
		bundle.putBoolean("updataNotice", true);
		intent.putExtras(bundle);
		startService(intent);
	}
	
	//监听图标切换界面
	public void onImaClick(View view){
		//判断
		switch (view.getId()) {
		case R.id.imaModuleOne:
			tabHost.setCurrentTab(0);
			getBtnViewHidden(1);
			break;
		case R.id.imaModuleTwo:
			tabHost.setCurrentTab(1);
			getBtnViewHidden(2);
			break;
		case R.id.imaModuleThree:
			tabHost.setCurrentTab(2);
			getBtnViewHidden(3);
			break;
		case R.id.imaModuleFive:
			tabHost.setCurrentTab(3);
			getBtnViewHidden(5);
			break;
		case R.id.imaModuleSix:
			getBtnViewHidden(6);
			tryLoginCancel();
			break;
		case R.id.imaModuleFour:
			psv.showSetView(popupFour);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击内容切换不同Activity
	 */
	public void onBtnClick(View view){
		// Same mapping as onImaClick for the text buttons; when a mapping changes, both switches
		// need to change together.
		switch (view.getId()) {
		case R.id.btnModuleOne:
				tabHost.setCurrentTab(0);
				getBtnViewHidden(1);
				break;
		case R.id.btnModuleTwo:
				tabHost.setCurrentTab(1);
				getBtnViewHidden(2);
				break;
		case R.id.btnModuleThree:
				tabHost.setCurrentTab(2);
				getBtnViewHidden(3);
				break;
		case R.id.btnModuleFive:
				tabHost.setCurrentTab(3);
				getBtnViewHidden(5);
				break;
		case R.id.btnModuleSix:
				getBtnViewHidden(6);
				tryLoginCancel();
				break;
		case R.id.btnModuleFour:
				psv.showSetView(popupFour);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 点击按钮隐藏出现
	 * 修改Logo大小 切换Logo
	 * 箭头方向switch
	 */
	public void onBtnHideViewClick(View view){
		// btn1 stands for the whole button column. If it is on screen, the menu collapses to a 50
		// by 50 arrow, a logo width of 50 and the small logo. Otherwise it expands to a 120 by 50
		// arrow, a logo width of 120 and the big logo.
		if(btn1.isShown()){
			lpMenu.width = DensityUtil.getDipConversionPx(this, 50);//新建的layoutparam 参数
			imaMenu.setLayoutParams(lpMenu);
			//logo小图标替换
			String smallPath = Constant.SaveFolderImage + Constant.saveSmallLogo;
			logger.i("小Logon" + smallPath);
			imaMenu.setImageBitmap(ReadObject.getReadBitmap(this, smallPath, R.drawable.menu_title));
			//重新设置布局参数
			lp = iBtn.getLayoutParams();
			lp.width = DensityUtil.getDipConversionPx(this, 50);
			lp.height = DensityUtil.getDipConversionPx(this, 50);
			iBtn.setLayoutParams(lp);
			iBtn.setImageResource(R.drawable.menu_arrow_left);
			for(View v : btnView){
				v.setVisibility(View.GONE);
			}
		}else{
			lpMenu.width = DensityUtil.getDipConversionPx(this, 120);//新建的layoutparam 参数
			imaMenu.setLayoutParams(lpMenu);
			//logo大图标替换
			String bigPath = Constant.SaveFolderImage + Constant.saveBigLogo;
			logger.i("大Logo!!" + bigPath);
			imaMenu.setImageBitmap(ReadObject.getReadBitmap(this, bigPath, R.drawable.menu_title_all));
			//重新设置布局参数
			lp = iBtn.getLayoutParams();
			lp.width = DensityUtil.getDipConversionPx(this, 120);
			lp.height = DensityUtil.getDipConversionPx(this, 50);
			iBtn.setLayoutParams(lp);
			iBtn.setImageResource(R.drawable.menu_arrow_right);
			for(View v : btnView){
				v.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 记录点击位置，并变色显示
	 * @param type
	 */
	public void getBtnViewHidden(int type){
		// type is 1-based: type 2 paints llView index 1 gray (#777777) and sets the other five to
		// transparent. A type outside 1 to 6 leaves every row transparent.
		for(int i = 0 ; i < btnView.size() ; i++){
			LinearLayout linear = (LinearLayout) llView.get(i);
			if(i == type -1){
				linear.setBackgroundColor(Color.parseColor("#777777"));
			}else{
				linear.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}
	}
	
	/**
	 * 重写方法--监听手机后退键— 退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows a confirm dialog instead of closing the activity; the
		// dialog's listener runs the full exit.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			DialogWidget.createDialog(this, R.drawable.ic_launcher, tryText(R.string.exit), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tryExitHelper();
				}
			});
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void tryExitHelper(){
		// Shows the exit loading view, then logs out off the main thread, with one more second of
		// sleep before the result is posted.
		slvExit.showAsDropDown();
		new Thread(new Runnable() {
			public void run() {
				Bundle b = new Bundle();
				try {
					LoginBiz biz = new LoginBiz();
					biz.getUserLogout(LoginInfo.getLoginUser().getUserID(), serverSetBiz.getLoginSuccess());
					Thread.sleep(1000L);
				} catch (Exception e) {
					logger.w(e);
				} finally {
					// The exit flag is set in finally, so a failed logout is only logged and the
					// app still exits through exitHandler.
					b.putBoolean("exitApp", true);
					sendMsgHandle(exitHandler, b);
				}
			}
		}).start();
	}
	
	public void tryLoginCancel(){
		// Same steps as tryExitHelper, but the result goes to handler under loadCancel, which
		// returns to the login screen instead of ending the app.
		slv.showAsDropDown();
		new Thread(new Runnable() {
			public void run() {
				Bundle b = new Bundle();
				try {
					LoginBiz biz = new LoginBiz();
					biz.getUserLogout(LoginInfo.getLoginUser().getUserID(), serverSetBiz.getLoginSuccess());
					Thread.sleep(1000L);
				} catch (Exception e) {
					logger.w(e);
				} finally {
					b.putBoolean("loadCancel", true);
					sendMsgHandle(handler, b);
				}
			}
		}).start();
	}
	
	public void getClearSDcardImages(){
		th = new Thread(new Runnable() {
			public void run() {
				Bundle b = new Bundle();
				try {
					// Waits one second, then deletes the saved image folder recursively. Success
					// sets ClearImages and any exception sends errMessage; the handler dismisses
					// slvClear in both cases.
					Thread.sleep(1000L);
					File file = new File(Constant.SaveFolderImage);
					FileUtil.RecursionDeleteFile(file);
					b.putBoolean("ClearImages", true);
				} catch (Exception e) {
					logger.w(e);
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
	
	
	public void tryUpdataNoticeIcon(int noticeSum){
		try{
			/** 动画*/
			AnimationSet set = new AnimationSet(true);
			Animation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(500);
			set.addAnimation(alphaAnimation);
			Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0);
			translateAnimation.setDuration(1000);
			set.addAnimation(translateAnimation);
			LayoutAnimationController controller = new LayoutAnimationController(
					set, 0.5f);
			
			// The old count is read from the label text; if that text is not a number, parseInt
			// throws and the catch leaves the icon unchanged.
			int oldSum = Integer.parseInt(tvNotice.getText().toString());
			// Nothing changes when the count stays at zero; any other case animates again.
			// Example: label "3" with noticeSum 0 sets "0", the notice_not background and black
			// text, while noticeSum 4 sets notice_new and croci text.
			if(oldSum == 0 && noticeSum ==0){
				return;
			}
			noticeIcon.setLayoutAnimation(controller);
			tvNotice.setText(noticeSum + "");
			if(noticeSum == 0){
				noticeIcon.setBackgroundResource(R.drawable.notice_not);
				tvNotice.setTextColor(getResources().getColor(R.color.color_black));//公告信息等于0 为黑色
			}else{
				noticeIcon.setBackgroundResource(R.drawable.notice_new);
				tvNotice.setTextColor(getResources().getColor(R.color.color_croci));//公告信息大于0 为红色
			}
		} catch(Exception e){
			logger.w(e);
		}
	}
	
	/**
	 * 绑定主界面--用户名和公司信息
	 * @param title
	 */
	public void getFormatUserJson(String title,boolean type , String result) {
		try {
			UserBiz biz = new UserBiz();
			biz.setContext(this);
			// User data is saved first and then read back, so the company line shows what UserBiz
			// stored.
			biz.getInsertUserData(title, type, result);//保存登录用户信息
			tvTitle.setText(title);//！登录用户名称
			String CompanyName = biz.getQueryUserData("CompanyName").toString();//！登录用户公司名称
			String CustomerID = biz.getQueryUserData("CustomerID").toString();//！登录用户公司ID
			// The company line is set when either value is non-empty, e.g. CompanyName "A" and
			// CustomerID "7" gives "A(7)"; when both are empty the old text stays.
			if (!CompanyName.equals("") || !CustomerID.equals("")) {
				tvSession.setText(CompanyName + "("+ CustomerID + ")");
			}
		} catch (Exception e) {
			logger.w(e);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the orientation chosen in onResume after each configuration change.
		setRequestedOrientation(mOrientation);
	}
	
	@Override
	protected void onResume() {
		logger.i("onResume!!");
		// With SET_SCREEN false the user may rotate; otherwise landscape is forced. The choice is
		// stored in mOrientation for onConfigurationChanged.
		if (!sp.getBoolean("SET_SCREEN", true)) {
			mOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
			setRequestedOrientation(mOrientation);
			setLandscapePortrait();
		} else {
			mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			setRequestedOrientation(mOrientation);
		}
		super.onResume();
	}
	
	private void showPointsErrorData(String error){
		// Only one error dialog is kept: an open one is dismissed before the new one replaces the
		// field.
		if(alertPoints != null && alertPoints.isShowing()){
			alertPoints.dismiss();
		}
		/**
		 * 异常信息处理&&弹出式对话框显示
		 */
		alertPoints = new ExitAppView(this, error,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every button closes the dialog; only the exit button also runs the exit
				// sequence.
				alertPoints.dismiss();
				switch (v.getId()) {
				case R.id.PointsErrorExitBtn:
					tryExitHelper();
					break;
				default:
					break;
				}
			}
		});
		alertPoints.showAsDropDown();
	}
	
	/**
	 * 监听内容
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Flags are tested in this order and only the first true one acts, so a broadcast
			// carrying several flags runs just one branch.
			Bundle bundle = intent.getExtras();
			if(bundle.getBoolean("skin")){
				ocSkinImage.setImageBitmap(ContentData.getBitmap());
			}else if(bundle.getBoolean("openModuleData")){
				tabHost.setCurrentTab(4);
			} else if(bundle.getBoolean("openModuleTwo")){
				tabHost.setCurrentTab(1);
			}else if (bundle.getBoolean(Constant.smallLogo)) {
				logger.i("download over smallLogo!!");
			} else if (bundle.getBoolean(Constant.biggerLogo)) {
				logger.i("download over biggerLogo!!");
			}else if(bundle.getBoolean("newNotice")){//接受公告信息修改界面
				tryUpdataNoticeIcon(bundle.getInt("noticeSum"));//获得更新公告中数量
			} else if(bundle.getBoolean("exitHelper")){//接收handler消息退出程序
				tryExitHelper();
			} else if(bundle.getBoolean("exitApp")){//主线程退出程序执行servicer 的handler消息
				logger.i("强制退出程序时调用！");
				Bundle b = new Bundle();
				b.putBoolean("exitApp", true);//发送退出请求
				sendMsgHandle(exitHandler, b);
			} else if(bundle.getBoolean("cancelApp")){//接收消息，关闭程序
				logger.i("MainActivity cancelApp !!");
				finish();
			} else if (bundle.getBoolean("showPointsError")) {//账户异常被其他使用
				showPointsErrorData(bundle.getString("error"));
			} else if(bundle.getBoolean("sendDogPoints")){//账户处理正常-更新界面数据
				// sendDogPoints reruns init, which fetches user info again and asks the service
				// for notices again.
				init();
			} 
		}
	};
	
	/**
	 * handler消息采用bundle来传递参数
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 处理异常信息
			try {
				// Errors are checked first, and every loading view that is showing is dismissed
				// before the alert; the flag checks below still run on the same message.
				String errMessage = msg.getData().getString("errMessage");
				if (errMessage != null) {
					if (slv.isShowing()) {
						slv.dismiss();
					}
					if (slvs.isShowing()) {
						slvs.dismiss();
					}
					if (slvClear.isShowing()) {
						slvClear.dismiss();
					}
					if (slvExit.isShowing()) {
						slvExit.dismiss();
					}
					showAlertDialog(MainActivity.this,errMessage);
				}
				// Logout path: broadcasts cancelApp, turns off the three CustomData server flags,
				// stops DownloadService, then opens LoginOCView with cancel set to true before
				// finishing.
				if(msg.getData().containsKey("loadCancel")){//注销登录，返回登录界面
					slv.dismiss();
					Bundle b = new Bundle();
					b.putBoolean("cancelApp", true);
					sendOutBroadcast(MainActivity.this, "com.seltania.oc.HASNEWSKINACTION", b, null);
					CustomData.setServerNotice(false);
					CustomData.setServerPoints(false);
					CustomData.setServerSkinData(false);//关闭服务器内容连接
					Intent stopServer = new Intent(MainActivity.this,DownloadService.class);
					stopService(stopServer);//关闭服务
					//程序返回登录界面
					Bundle bundle = new Bundle();
					bundle.putBoolean("cancel", true);
					getSkipAddData(MainActivity.this, LoginOCView.class, bundle, null);
					finish();
				} else if(msg.getData().containsKey("bindNotice")){//用户更新服务器公告记录信息
				} else if (msg.getData().containsKey("bindTheme")) {//获得登录信息内容
					// Unpacks the keys set by the init thread; themeResult is null when bindResult
					// is false.
					getFormatUserJson(msg.getData().getString("bindTitle"),msg.getData().getBoolean("bindResult"),msg.getData().getString("themeResult"));
				} else if(msg.getData().containsKey("ClearImages")){//设置图片清楚日志
					if(slvClear.isShowing()){
						slvClear.dismiss();
					}
					ToastWidget.createToast(MainActivity.this,"已清除图片！！");
					// After clearing, DownloadService is started with the download flag and the
					// current web service path.
					ComponentName comp=new ComponentName(MainActivity.this, DownloadService.class);
					Intent intent = new Intent(Constant.DOWNLOADSERVICE);
					intent.setComponent(comp);
					Bundle bundle = new Bundle();
					bundle.putBoolean("download", true);
					bundle.putString("ServerPath", serverSetBiz.getWebServicePath());
					intent.putExtras(bundle);
					startService(intent);
				} 
			} catch (Exception e) {
				logger.w(e);
			}
		}
	};
	
	/**
	 * handler消息采用bundle来传递参数
	 */
	@SuppressLint("HandlerLeak")
	private Handler exitHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Same shutdown steps as the loadCancel branch, but it ends with exitApp instead of
			// opening the login screen.
			if(msg.getData().containsKey("exitApp")){//退出程序
				logger.i("程序退出!!");
				Bundle b = new Bundle();
				b.putBoolean("cancelApp", true);
				sendOutBroadcast(MainActivity.this, "com.seltania.oc.HASNEWSKINACTION", b, null);
				CustomData.setServerNotice(false);
				CustomData.setServerPoints(false);
				CustomData.setServerSkinData(false);//关闭服务器内容连接
				Intent stopServer = new Intent(MainActivity.this,DownloadService.class);
				stopService(stopServer);//关闭服务
				finish();
				exitApp();//退出应用程序
			}
		}
	};
	
	/**
	 * 图片控件点击监听：
	 * 隐藏用户选择更换皮肤 检查更新，退出程序
	 */
	public class btnSetClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The popup is dismissed before any action runs.
			psv.startDismiss();
			switch (v.getId()) {
			case R.id.set_backdrop_btn:
				getSkipAddData(MainActivity.this, BackDropView.class, null, null);
				break;
			case R.id.set_about_btn:
				getSkipAddData(MainActivity.this, AboutOCView.class, null, null);
				break;
			case R.id.set_cache_btn:
				Bundle bundle = new Bundle();
				bundle.putBoolean("closeCache", true);
				// This activity only sends the closeCache flag on the STAETSETPOPUPACTION
				// broadcast; the clearing is left to its receivers.
				sendOutBroadcast(MainActivity.this, "com.seltania.oc.STAETSETPOPUPACTION", bundle, "setfacial");
				break;
			case R.id.set_deleteImage_btn:
				logger.i("清楚图片");
				slvClear.showAsDropDown();
				getClearSDcardImages();
				break;
			case R.id.set_updata_btn:
				logger.i("检查更新!");
				// slvs is shown before asking the server; the update callbacks that end the check
				// dismiss it.
				slvs.showAsDropDown();
				updateMan.checkUpdateHand();//请求服务器版本信息
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 更新文件Apk ---事件处理句柄
	 */
	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
			// A finished download goes to update(); a failed one shows a retry dialog whose
			// listener downloads again.
			if(sucess){
				updateMan.update();
			}else{
				DialogWidget.createDialog(MainActivity.this, R.drawable.ic_launcher, null, new dialogListener(), 
						tryText(R.string.result_alert), tryText(R.string.downloadFail), tryText(R.string.result_cancel),tryText(R.string.reload));
			}
		}
		
		@Override
		public void downloadNotNewApp() {
			if(slvs.isShowing()){
				slvs.dismiss();
			}
			logger.i("已是最新版本，无需更新！！");
			DialogWidget.createDialog(MainActivity.this, R.drawable.ic_launcher, tryText(R.string.notNewApp));
		}
		
		@Override
		public void downloadCanceled() {
		}
		
		@Override
		public void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo) {
			if(slvs.isShowing()){
				slvs.dismiss();
			}
			// Only a found update shows a dialog, with the version text from updateInfo; otherwise
			// this callback just dismisses the loading view.
			if(hasUpdate){
				DialogWidget.createDialog(MainActivity.this, R.drawable.ic_launcher, new dialogListener(),
						new String[]{tryText(R.string.foundNewApp),"发现新版本，版本号："+updateInfo+"，是否立即更新?",
							tryText(R.string.loadPass),tryText(R.string.update)});
			}
		}
		
		@Override
		public void downloadError(String errMessage) {
			if(slvs.isShowing()){
				slvs.dismiss();
			}
			DialogWidget.createDialog(MainActivity.this, R.drawable.ic_launcher, errMessage);
		}
	};
	
	/**
	 * Ignores which button was pressed: any click routed here starts downloadPackage.
	 */
	public class dialogListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			updateMan.downloadPackage();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Unregistering and removing from activityList sit in a try, so an exception there is
		// logged instead of thrown; both handler exit paths and the cancelApp branch come through
		// here.
		try {
			if(receiver!=null){
		    	unregisterReceiver(receiver);
		    }
			activityList.remove(this);
		} catch (Exception e) {
			logger.w(e);
		}
	}
}
