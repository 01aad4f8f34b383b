package com.seltania.oc.i;

/**
 * 状态描述
 */
public interface IViewBase {

	/** 刷新列表数据的Handler状态值 */
	public static final int NUMFIRST = 1001;
	/** 实现请求返回的状态 */
	public static final int NUMSECOND = 1002;

	/** 用于列表向上拉动获取新数据的状态值 */
	public static final int NUMTHIRD = 1003;

	/** 表示获取分类数据完成 */
	public static final int NUMFOURTH = 1004;

	/** 表示获取服务器版本号完成 */
	public static final int NUMFIFTH = 1005;
	/** 表示用户头像下载完成 */
	public static final int NUMSIXTH = 1006;

	/** 表示获取账户积分参数完成 */
	public static final int NUMSEVEN = 1007;
	/**
	 * 表示获取账户省份数据完毕
	 */
	public static final int NUMEIGHTH = 1008;
	/**
	 * 表示获取账户滚动广告参数完成
	 */
	public static final int NUMNINTH = 1009;
	/**
	 * 表示获取推荐产品数据
	 */
	public static final int NUMTENTH = 1010;
	/**
	 * 表示获取商品分类图标
	 */
	public static final int NUMELEVENTH = 1011;
	/**
	 * 表示获取网络数据,与本地数据库同步数据
	 */
	public static final int NUMTWELFTH = 1012;
	/**
	 * 表示获取网络头像图片
	 */
	public static final int NUMTHIRTEENTH=1013;
	/**
	 * 产品列表信息数据
	 */
	public static final int NUMFOURTEENTH=1014;

}
