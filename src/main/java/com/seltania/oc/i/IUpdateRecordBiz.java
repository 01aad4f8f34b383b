package com.seltania.oc.i;

import java.util.Date;

/**
 * 更新与查询数据的描述
 */
public interface IUpdateRecordBiz {
	/**
	 * 用户头像
	 */
	public static final String Module_UserHeadPic = "HeadPic";
	/**
	 * 用户积分
	 */
	public static final String Module_VipIntegral = "vipIntegral";
	/**
	 * 滚动广告
	 */
	public static final String Module_RollBanner = "RollBanner";
	/**
	 * 省份数据
	 */
	public static final String Module_AreaData_Province = "AreaDataProvince";
	/**
	 * 产品分类
	 */
	public static final String Module_ProductCategory = "ProductCategory";
	/**
	 * 推荐商品
	 */
	public static final String Module_RecommendProduct = "RecommendProduct";

	/** 获取模块的更新时间 */
	public Date getUpdateDate(String module);

	/** 刷新模块的更新记录 */
	public boolean renew_update_record(String module);

	/** 删除模块的更新记录 */
	public boolean delUpdateDate(String module);

}
