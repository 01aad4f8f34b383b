package com.seltania.oc.biz;

import com.seltania.oc.manager.Logger;
import com.seltania.oc.webservice.FeedBackServiceManager;

public class FeedBackBiz extends BizBase
{
	private Logger logger = new Logger(getClass().getSimpleName());
	/**
	 * 获取评价中评价记录的数据
	 * @param strSessionID 获取评价功能数据
	 * @throws Exception
	 * @return String
	 */
	 public String getFeedBackData(String strSessionID)throws Exception
	 {
		// A new manager is made per call; any exception from the service check or the request
		// reaches the caller.
		FeedBackServiceManager webservice = new FeedBackServiceManager();
		webservice.IsServiceRunning();
		
		return webservice.getFeedBackContent(strSessionID);
	 }
	 
	/**
	 * 保存评价数据到服务器
	 * @param strSessionID 本次的登陆Session
	 * @param FeedBackComment 评价内容
	 * @param FeedBackSatisfaction  评价满意度描述
	 * @param FeedBackScore 评价分数
	 * @return boolean true:保存成功，false：保存失败
	 * @throws Exception
	 */
	public boolean saveFeedBackData(String strSessionID,String FeedBackComment,
			String FeedBackSatisfaction,int FeedBackScore) throws Exception
	{
		// Same pattern as getFeedBackData: check the service, then send, with no local catch.
		FeedBackServiceManager webservice = new FeedBackServiceManager();
		webservice.IsServiceRunning();
		
		return webservice.saveFeedBackContent(strSessionID, FeedBackComment, FeedBackSatisfaction, FeedBackScore);
	}
}
