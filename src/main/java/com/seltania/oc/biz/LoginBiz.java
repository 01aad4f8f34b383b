/*
 * Wraps UserServiceManager calls for login, user and title data, the point check and logout, and
 * each one checks IsServiceRunning before its request. It also loads a custom logo from the SD
 * card and stores the chosen skin in the local Skin table through DatabaseManager. It uses
 * SkinBackDropBiz to pick which skin row is flagged.
 */
package com.seltania.oc.biz;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import com.seltania.custom.card.UploadSDCardData;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.helper.DatabaseManager;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.manager.LoginInfo;
import com.seltania.oc.webservice.UserServiceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LoginBiz extends BizBase{
	
	private Logger logger = new Logger(getClass().getSimpleName());
	
	/**
	 * This field's value is what getUserLogin and getDogPoints send; the clientTypes parameter of
	 * getUserLogin is not used.
	 */
	private String clientTypes = "RegentOC_Android";
	
	/**
	 * 获取用户登录 返回登陆SessionID
	 * @param strUserNo 用户ID
	 * @param passWord 用户密码
	 * @param imeio 手机号
	 * @return  String UserSessionID
	 * @throws Exception
	 */
	
	public String getUserLogin(Context context, String strUserNo,String passWord, String imeio, String clientTypes)throws Exception
	{
		UserServiceManager user = new UserServiceManager();
		user.IsServiceRunning();
		// The password is masked in this log line.
		logger.i("GETUSERLOGIN->"+strUserNo+"**"+"******"+"**"+imeio+"**"+this.clientTypes);
		return user.getUserServerData(strUserNo, passWord, imeio, this.clientTypes);
	}
	
	/**
	 * 获取用户数据
	 * @return
	 * @throws Exception
	 */
	public String getUserDataForServer()throws Exception
	{
		UserServiceManager user = new UserServiceManager();
		user.IsServiceRunning();
		return user.getThemeName();
	}
	/**
	 * 获取用户标题信息
	 * @param SessionID 标题
	 * @return
	 * @throws Exception
	 */
	public  String getUserInfor(String SessionID) throws Exception
	{
		     logger.i("获取标题信息SessionID:"+SessionID);
			UserServiceManager user = new UserServiceManager();
			user.IsServiceRunning();
			
			return user.getCustomerInfo(SessionID);
			
	}
	/**
	 * 服务检测，前台解密用户
	 * @param strUserNo 检测用户ID
	 * @param SessionID 用户登陆的Session
	 * @return
	 * @throws Exception
	 */
	public boolean getDogPoints(String strUserNo,String SessionID)throws Exception
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String ly_time = sdf.format(new Date());
		logger.i("可用点检测服务调用："+ly_time);
		UserServiceManager user = new UserServiceManager();
		// Makes up to three attempts to confirm the service; the first success breaks out, and a
		// failure on the third attempt is rethrown.
		for(int i=0;i<3;i++){
			try{
				user.IsServiceRunning();
				break;
			}catch(Exception ex){
				if(i==2){
					throw ex;
				}
			}
		}
		
		String strPointsData = user.getDogPointsData(strUserNo,SessionID,clientTypes);
		
		// A reply starting with "success" gives true; any other reply becomes an exception with
		// "err=" stripped, so "err=no points" throws with the message "no points".
		if(strPointsData.startsWith("success"))
		{
			return true;
		}
		else
		{

			throw new Exception(strPointsData.replace("err=", ""));
		}
	}
	/**
	 * 注销系统
	 * @return
	 * @throws Exception
	 */
	public  String getUserLogout(String strUserNo,String SessionID)throws Exception
	{
		UserServiceManager user = new UserServiceManager();
		user.IsServiceRunning();
		
		return user.getUserLogoutData(strUserNo,SessionID);
	}
	
	/**
	 * 用户自定义sdcard 路径下 获取自定义的LOGO
	 * 
	 * @return Bitmap
	 */
	public Bitmap getLogoBitmap()
	{
		Bitmap saveBmapLogo =null;
		
		try{
			boolean sdCardExist = UploadSDCardData.authSDCardExist();
			if(sdCardExist==true){
				logger.i("SDCARD 存在！！");
				String sdPath=Constant.SDCard+Constant.SDCARDPATH;
				logger.i("SDCARD 存在！！"+ sdPath);

				// When the logo directory exists, its logo.png is returned, or null if that file
				// cannot be read; otherwise the directory is created and null is returned.
				// Exceptions are logged and also give null.
				boolean flag= UploadSDCardData.getImageSDCardOrExist(sdPath);
				if(flag==true){
					logger.i("sdPath 路径 存在！！");
					
					saveBmapLogo = UploadSDCardData.getReadSDCardBitmap(sdPath+"logo.png");
					
					if(saveBmapLogo == null){
						logger.i("不存在替换图片！！");
					}
					
					return saveBmapLogo;
					
				}else{
					//创建保存图片路径文件夹
					File saveFile = new File(sdPath);
					//创建文件夹
					saveFile.mkdirs();
				}			
			}
		}catch(Exception ex){
			logger.w(ex);
			
		}
		return null;
	}
	
	/*
	 * 登录成功后保存选择主题样式
	 */
	public boolean getWriteDataSkin(String skinName, String skinPath){
		
		boolean flag = false;
		try{
			//实例化数据库操作
			DatabaseManager dm = new DatabaseManager();
			String userNos =  LoginInfo.getLoginUser().getUserID();
			
			
			ContentValues cv = new ContentValues();
			cv.put("UserNo", userNos);
			cv.put("UserName", "");
			cv.put("SkinName", skinName);
			cv.put("SkinPath", skinPath);
			// A skin named "blue" gets SmallName "smallblue", and Flag starts at 0.
			cv.put("SmallName", "small"+skinName);
			cv.put("Flag", 0);
			cv.put("param1", "");
			cv.put("param2", "");
			
			//判断该皮肤是否已存在
			boolean skinExist = dm.QueryJudgeColumn("Skin", "SkinName", skinName);
			if(skinExist==true){
				
				//更新数据库
				dm.UpdataDataTable("Skin", "SkinName", skinName, cv);
				
			}else{
				
				//插入所有数据
				dm.InsertDataTable("Skin", cv);
				}
			
			flag =true;
		}catch(Exception ex){
			logger.w(ex);
		}
		
		return flag;
		
	}
	
	
	public int getFormatSkinData(Context con) throws Exception{
		
		SkinBackDropBiz skin = new SkinBackDropBiz();
		skin.setContext(con);
		
		List<Map<String, Object>> list = skin.getSkinFormatData();

		int flagIndex = -1;

		// An empty list makes get(0) throw. If the first row is already flagged, the scan is
		// skipped, so flagIndex stays -1 and the update below still runs and returns 0.
		int flag = Integer.parseInt(list.get(0).get("flag").toString());
		
		if (flag != 1) {
			// Later rows are scanned and the last flagged one wins, so flags 0,1,0,1 give index 3.
			for (int i = 1; i < list.size(); i++) {

				int itemFlag = Integer.parseInt(list.get(i).get("flag").toString());
				if (itemFlag == 1) {

					flagIndex = i;
				}
			}
		}

		if (flagIndex == -1) {
			// When no flagged row is found, row 0 is flagged both through SkinBackDropBiz and in
			// the in-memory list, and 0 is returned.
			skin.getUpdataSkinData("Flag", 1, 1);

			 Map<String,Object> mao= list.get(0);
			 mao.put("flag", 1);

			 list.set(0, mao);
			

			flagIndex = 0;
		}

		return flagIndex;
	}
	
	
}
