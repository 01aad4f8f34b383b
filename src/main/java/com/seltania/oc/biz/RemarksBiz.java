package com.seltania.oc.biz;

import com.seltania.oc.manager.Logger;
import com.seltania.oc.webservice.RemarkServiceManager;

public class RemarksBiz extends BizBase {
	private Logger logger = new Logger(getClass().getSimpleName());
	/**
	 * 获取评价数据
	 * @param strSessionID 取评价功能的内容
	 * @throws Exception
	 */
	public String getRemarksContent(String strSessionID)throws Exception
	{
		// The session ID is written to the log.
		logger.i("RemarkData："+strSessionID);
		RemarkServiceManager webservice = new RemarkServiceManager();
		webservice.IsServiceRunning();
		return webservice.getRemarksData(strSessionID);
	}
	
	/**
	 * 保存评价到服务器后台
	 * @param strSessionID 本次的登录ID
	 * @param Data 评价的内容
	 * @return boolean  true:保存成功，false:保存失败
	 * @throws Exception
	 */
	public boolean saveRemarks(String strSessionID,String Data) throws Exception
	{
		
		// A new manager is made per call; exceptions from the check or the save go to the caller.
		RemarkServiceManager webservice = new RemarkServiceManager();
		webservice.IsServiceRunning();
		
		return webservice.saveRemarksData(strSessionID,Data);
	}
}
