/*
 * Builds ready-made SQL INSERT statements that fill a shopping app's tables with sample rows:
 * banners, products, a cart, a coupon, an order, a user and its member, points, settings, shops,
 * addresses, activities and a favourite. Each public method creates a new ArrayList, adds literal
 * statements for one table or a small group of linked tables, and returns it. Nothing here opens a
 * connection or runs SQL, so the caller decides when, and against which database, the statements
 * run. The class keeps no fields, so the methods can be called in any order and any number of
 * times. The rows refer to each other through shared keys, such as the user key '123', the first
 * product's key and the order number. Running only some of the lists can therefore leave
 * references that match no row.
 */
package com.seltania.oc.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no state, and needs an instance only because the methods are not static. Every instance
 * returns the same statements.
 */
public class TemDataManager {
	
	/**
	 * Returns three banner rows that share the second value. They differ only in key, text, image
	 * file name and the sixth value, which counts 1, 2, 3. The statement names no columns, so it
	 * works only when the table has exactly these eight columns in this order. The same positional
	 * rule holds for every insert in this class.
	 */
	public List<String> get_android_mall_banner_TestData_Sql(){
		// A fresh list on each call lets the caller add, remove or reorder statements without
		// changing what later calls return.
		List<String> sqlList=new ArrayList<String>();
		sqlList.add("INSERT INTO android_mall_banner VALUES ('e3ce0b90e9e84ed79d36d34a2c62f6fb', 'Roll', 'aaaa', '099f5ebe212b49a0a05cd9262af2131d.jpg', null, '1', null, null)");
        sqlList.add("INSERT INTO android_mall_banner VALUES ('17ca41bb77e7431c8d7f1ec205547955', 'Roll', 'aaa', '41c6847afaf84c88a316992591030e3f.jpg', null, '2', null, null)");
        sqlList.add("INSERT INTO android_mall_banner VALUES ('7797f3be5c19475bbfecc9bb591f5446', 'Roll', 'aaaaa', '7ac93c1d8e9f421d9d5362e2818bc045.jpg', null, '3', null, null)");
		return sqlList;
	}
	
	/**
	 * Returns one cart row. Its third value is the key of the first row in the product seed, and
	 * its name text matches that row's name. The colour and size values are ';'-terminated lists
	 * holding one "code/name" colour entry and one size.
	 */
	public List<String> get_android_mall_cart_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		sqlList.add("INSERT INTO android_mall_cart VALUES ('c035e59e3f72440093b760d0133dc04b', null, 'aa2f7310eebd499d9b938cfbf36590aa', '耐克Nike男318333-035正品运动生活/板鞋', '2012-9-2', 'A', 'aaaaaaaa', '1', '270', 'full', '10', '02/白色;', 'XL;', null, null, null, null)");
		return sqlList;
	}
	
	/**
	 * Returns statements for two tables: a coupon keyed by '123' with its code, and an attachment
	 * row. The attachment repeats the coupon's key and code and names an image file whose stem
	 * equals the attachment's own key. The coupon has its image row only if both statements run.
	 */
	public List<String> get_android_mall_coupon_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		// The store-list value holds several "name/address" pairs separated by ';'. Any code that
		// reads this column has to split on ';' first and then on '/'.
		sqlList.add("INSERT INTO android_mall_coupon VALUES ('123', 'SWD0000000001', '优惠券001', '\u54c8\u54c8\u90a3\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8', '2012-9-1', '2012-12-1', '天河店/天河路199号;海珠店/江南大道中25号', null, null)");
		sqlList.add("INSERT INTO android_mall_coupon_attached VALUES ('4ec5592421d54871a70cec7b5d2f289c', '123', 'SWD0000000001', 'img', '4ec5592421d54871a70cec7b5d2f289c.jpg');");
		return sqlList;
	}
	
	/**
	 * Returns the product catalogue seed. In the rows, colour options are ';'-separated
	 * "code/name" pairs, sizes are ';'-separated labels, and the two image columns hold
	 * ';'-separated file-name lists. Every row's attribute value is a ';'-terminated list of
	 * key:value pairs with the keys year, season, brand, category, range and sex, in that order. A
	 * new row that breaks this layout will not match the others.
	 */
	public List<String> get_android_mall_product_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		// This key is reused by the cart row and the order detail row. If it changes here, it must
		// change in those methods too.
		sqlList.add("INSERT INTO android_mall_product VALUES ('aa2f7310eebd499d9b938cfbf36590aa', 'A1', '耐克Nike男318333-035正品运动生活/板鞋', 'A1A1A1A1', 'A', '2012-9-1', null, '370', 'full', '10', '270', '0', 'T1WcPFXndXXXb3GOZ2_044513_jpg_sum.jpg;', 'T1WcPFXndXXXb3GOZ2_044513_jpg_310x310.jpg;T2dM49XatcXXXXXXXX_!!868476400_jpg_310x310.jpg;', '01/黑色;02/白色;03/红色;', 'S;M;L;XL;XXL', 'year:2012;season:夏;brand:nike;category:鞋;range:板鞋;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('2972a191e1aa4c0a844cc19cde7b4264', 'A2', '正品耐克科比紧身弹力背心nike pro运动健美健身无袖T恤', '喷血价', 'A', '2012-9-1', null, '80', 'offset', '11', '40', '0', 'T1_cSyXb00XXcJDfQT_011615_jpg_sum.jpg;', 'T1_cSyXb00XXcJDfQT_011615_jpg_310x310.jpg;', '01/黑色;02/白色;03/红色;', 'S;M;L;XL;XXL', 'year:2011;season:夏;brand:nike;category:服装;range:背心;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('d65b44be293340d5865293d9f75fb03e', 'A3', '包邮特价阿迪达斯运动裤男士纯棉卫裤三叶草运动长裤针织棉篮球裤', '喷血价喷血价', 'A', '2012-9-1', null, '100', 'full', '12', '82', '0', 'T1kZbKXbpoXXa_sOs__082559_jpg_sum.jpg;', 'T1kZbKXbpoXXa_sOs__082559_jpg_310x310.jpg;', '01/黑色;02/白色;03/红色;', 'S;M;L;XL;XXL', 'year:2010;season:夏;brand:adidas;category:服装;range:长裤;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('9423e75fa9f74ab7980e946a8af6ae54', 'A4', '包邮！特价款阿迪达斯adidas三叶草心心女子运动休闲短袖T恤', '\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7\u55b7\u8840\u4ef7', 'A', '2012-9-1', null, '200', 'offset', '15', '100', '0', 'T1NR2GXm0mXXcK8bg2_043231_jpg_sum.jpg;', 'T1NR2GXm0mXXcK8bg2_043231_jpg_310x310.jpg;', '01/黑色;02/白色;03/红色;', 'S;M;L;XL;XXL', 'year:2010;season:夏;brand:adidas;category:服装;range:短袖T恤;sex:女;', null, null, null);");
		// The favourites seed points at this row's key. From this row on, the fourth value is a
		// long ';'-separated list of "label: value" descriptions, not the short phrase used in the
		// rows above. In the rows above, the ninth value is either 'full' or 'offset'; from here
		// on, every row uses 'offset'.
		sqlList.add("INSERT INTO android_mall_product VALUES ('4ff2a6a25e4a4c7dbccee31eeea87f93', '510642', '耐克NIKE正品男鞋FREE RUN+3赤足跑步鞋跑鞋运动鞋510642', '品牌: Nike/耐克;场价格: 829元;跑步鞋;性别: 男性;是否现货: 现货;外底材料: 碳素橡胶运动鞋;功能: 减震 耐磨 透气;选择价格区间: 401-500元;推荐理由：2012新版Free以其独特的设计与亮眼配色冲击你的视线，经久耐磨，柔软透气，穿上既舒适又时尚。;试穿建议：经标准脚人员试穿，此款鞋子鞋头偏窄，请选择比平时大一个尺码。在选购过程中，您之前是穿该品牌40码的，建议本款购买41码。', 'A', '2012-9-1', null, '800', 'offset', '10', '148', '0', 'T1lHHHXlBlXXXXl8g2_044806_jpg_b.jpg;', 'T1lHHHXlBlXXXXl8g2_044806.jpg;', '024/黑色;285/白色;685/红色;', '39鞋头偏小;40鞋头偏小;41鞋头偏小;42鞋头偏小;43鞋头偏小;44鞋头偏小;', 'year:2012;season:夏;brand:nike;category:鞋;range:跑鞋;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('4e88831ca2d143e7976910f341f2ba1e', '487982', '耐克正品男鞋AIR MAX 2012跑步鞋跑鞋运动鞋487982-016现', '品牌: Nike/耐克;上市年份: 2012年春季;市场价格: 1469跑步鞋;性别: 男性;是否现货: 现货;鞋面材料: 网面;外底材料: 其它材料;适合路面: 跑道;运动鞋科技: 气垫;运动鞋功能: 减震 支撑 平衡 抗冲击 系列: 跑步AIR MAX', 'A', '2012-9-1', null, '699', 'offset', '50', '300', '0', 'T1Jn_JXipkXXb4N8MY_030418_jpg_b.jpg;', 'T1Jn_JXipkXXb4N8MY_030418.jpg;', '024/黑色;285/白色;685/红色;', '39鞋头偏小;40鞋头偏小;41鞋头偏小;42鞋头偏小;43鞋头偏小;44鞋头偏小;', 'year:2012;season:春夏;brand:nike;category:鞋;range:跑鞋;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('9e0faab3e3cf49b7a6b214cdf0e4f068', '511881', '耐克NIKE跑鞋男鞋专柜正品2012新款运动鞋511881', '品牌: Nike/耐克;上市年份: 2012年春季;市场价格: 1469跑步鞋;性别: 男性;是否现货: 现货;鞋面材料: 网面;外底材料: 其它材料;适合路面: 跑道;运动鞋科技: 气垫;运动鞋功能: 减震 支撑 平衡 抗冲击 系列: 跑步AIR MAX', 'A', '2012-9-1', null, '649', 'offset', '50', '449', '0', 'T1F3TyXe0oXXcvN5U4_053358_jpg_b.jpg;', 'T1F3TyXe0oXXcvN5U4_053358.jpg_310x310.jpg;', '024/黑色;285/白色;685/红色;', '39鞋头偏小;40鞋头偏小;41鞋头偏小;42鞋头偏小;43鞋头偏小;44鞋头偏小;', 'year:2012;season:秋;brand:nike;category:鞋;range:跑鞋;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('8d2f4f8a128b4b1d82698201806327d0', '512019', '耐克NIKE赤足跑鞋2012新款男鞋512019', '品牌: Nike/耐克;上市年份: 2012年夏季;市场价格: 669跑步鞋;性别: 男性;是否现货: 现货;外底材料: 天然橡胶;适合路面: 跑道;运动鞋科技: 其它科技元素;运动鞋功能: 减震;价格区间: 401-500元', 'A', '2012-9-1', null, '699', 'offset', '50', '469', '0', 'T1x0reXcVuXXbDEZ30_034559_jpg_b.jpg', 'T1x0reXcVuXXbDEZ30_034559.jpg_310x310.jpg;', '024/黑色;285/白色;685/红色;', '39鞋头偏小;40鞋头偏小;41鞋头偏小;42鞋头偏小;43鞋头偏小;44鞋头偏小;', 'year:2012;season:秋冬;brand:nike;category:鞋;range:跑鞋;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('2ea1ccd70dce42a89c60df4698fe2f28', '510643', '耐克 2012年秋季 女鞋 free run+3 跑步鞋 510643-601', '品牌: Nike/耐克;上市年份: 2011秋;市场价格: 829跑步鞋;性别: 女性;是否现货: 现货;价格区间: 501-800元', 'A', '2012-9-1', null, '699', 'offset', '100', '428', '0', 'T1rMjqXklfXXcA0J_Y_025842_jpg_b.jpg;', 'T1rMjqXklfXXcA0J.Y_025842.jpg;', '601/红色;', '39.5;40.5;41.5;42.5;43.5;44.5;', 'year:2012;season:秋;brand:nike;category:鞋;range:跑鞋;sex:女;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('f01c1262efd14f79ab9e3c705f94150d', '457226', '耐克女鞋 正品NIKE跑步鞋 2012新款阿甘鞋子cortez跑鞋457226', '品牌: Nike/耐克;上市年份: 2012年秋季;市场价格: 699跑步鞋;性别: 女性;是否现货: 现货;鞋面材料: 其他材质;外底材料: EVA;适合路面: 公路;运动鞋科技: 缓震胶;运动鞋功能: 减震 防滑 耐磨 透气 吸汗 快干 支撑 平衡 抗冲击 轻便;价格区间: 401-500元;系列: 运动生活系列', 'A', '2012-9-1', null, '699', 'offset', '80', '450', '0', 'T1tfLFXlNjXXafMD76_063214_jpg_b.jpg;', 'T1tfLFXlNjXXafMD76_063214.jpg;', '024/黑色;285/白色;685/红色;', '39.5;40.5;41.5;42.5;43.5;44.5;', 'year:2012;season:春夏;brand:nike;category:鞋;range:跑鞋;sex:女;', null, null, null);");
		// The image columns here list several files in one value. A row may carry more than one
		// picture per column, so readers must not assume a single file name.
		sqlList.add("INSERT INTO android_mall_product VALUES ('bf1d459da0904f1fa3089dd3b39ab587', '272434', '耐克男装NIKE PRO 科比2012 紧身背心272434', '品牌:Nike/耐克;上市年份:2011年冬季;市场价格:149;性别:男性;领型:圆领T恤;款式:无袖;服装版型:紧身款;是否现货:现货;款式细节:品牌LOGO;功能: 吸湿排汗 快干 超轻 透气 超强弹性运动服;价格区间: 100-150元', 'A', '2012-9-1', null, '200', 'offset', '50', '100', '0', 'T1OByvXoxFXXXumkPX_115820.jpg_160x160.jpg', 'T1OByvXoxFXXXumkPX_115820.jpg_310x310.jpg;T2V6CeXmpXXXXXXXXX_!!392193281.jpg_310x310.jpg;T2n55eXaRbXXXXXXXX_!!392193281.jpg_310x310.jpg;T2.zaeXmFaXXXXXXXX_!!392193281.jpg_310x310.jpg;', '024/黑色;285/白色;685/红色;', 'S;M;L;XL;XXL;', 'year:2011;season:冬;brand:nike;category:服装;range:背心;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('d3ba3fcf5a4444df882b1d7822bfb1f0', '411992', 'NIKE专柜正品 耐克男装 T恤 耐克 短袖411992', '品牌: Nike/耐克;市场价格: 249;性别: 男性;领型: 立领T恤;款式: 短袖 ;场合: 运动休闲运动服；价格区间: 100-150元', 'A', '2012-9-1', null, '249', 'offset', '50', '100', '0', 'T1fEN6XXhuXXXZFrLa_120307.jpg_160x160.jpg', 'T1fEN6XXhuXXXZFrLa_120307.jpg_310x310.jpg;', '024/黑色;285/白色;685/红色;', 'S;M;L;', 'year:2011;season:夏;brand:nike;category:服装;range:短袖;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('8cb878150e0f44bbbe1b4c7fd0eb8a13', '417038', '专柜正品新款男短袖 耐克男装 NIKE 短袖T恤 417038', '品牌: Nike/耐克;上市年份: 2011年春季;性别: 男性;领型: 圆领T恤;款式: 短袖运动服;价格区间: 100-150元;', 'A', '2012-9-1', null, '249', 'offset', '50', '100', '0', 'T1i401XeVwXXXNYT73_051406.jpg_160x160.jpg;', 'T1i401XeVwXXXNYT73_051406.jpg_310x310.jpg;', '285/白色;685/红色;', 'S;M;L;XL;XXL;', 'year:2011;season:春;brand:nike;category:服装;range:短袖;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('3f8b7ee010ec4f5fb23c0bedcd9afc30', '479994', 'NIKE耐克背心 正品 2012新款科比男子背心479994', '品牌: Nike/耐克;上市年份: 2012年夏季;市场价格: 199;性别: 男性;领型: 圆领T恤;款式: 无袖;服装版型: 合身款;材质: 纯棉;是否现货: 代购;款式细节: 品牌LOGO;场合: 运动休闲;功能: 吸湿排汗 快干 透气运动服;价格区间: 100-150元;', 'A', '2012-9-1', null, '199', 'offset', '30', '90', '0', 'T1SgTnXd8bXXbnUAfX_115739.jpg_160x160.jpg;', 'T1SgTnXd8bXXbnUAfX_115739.jpg;', '285/白色;685/红色;', 'S;M;L;XL;XXL;', 'year:2012;season:夏;brand:nike;category:服装;range:背心;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('83d9e42eaf5248b0982b4bafef47422e', '458651', '2012新款正品耐克男装 nike男子短袖T恤458651', '品牌: Nike/耐克;上市年份: 2012年春季;市场价格: 249;性别: 男性;领型: 立领;是否现货: 代购;款式细节: 品牌LOGO运动服;价格区间: 151-200元', 'A', '2012-9-1', null, '249', 'offset', '50', '150', '0', 'T1HjW7XipgXXbl8k.6_062534.jpg_160x160.jpg;', 'T1HjW7XipgXXbl8k.6_062534.jpg;', '285/白色;685/红色;', 'S;M;L;XL;XXL;', 'year:2012;season:春;brand:nike;category:服装;range:短袖;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('a3a19f7025e94145a23f3507a7d96991', '377787', '耐克男装专柜正品NIKE运动裤运动短裤中裤377787', '品牌: 耐克/Nike;上市年份: 2011年夏季;市场价格: 299;价格区间: 201-250元;性别: 男性', 'A', '2012-9-1', null, '299', 'offset', '50', '150', '0', 'T17yV1XnJaXXX8w1g._112037.jpg_160x160.jpg;', 'T17yV1XnJaXXX8w1g._112037.jpg_310x310.jpg;', '024/黑色;', 'S;M;L;XL;XXL;', 'year:2011;season:夏;brand:nike;category:服装;range:短裤;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('3952a44223654e809ef4155ac569f54e', '383763', '耐克卫衣NIKE360 2011年新款男子套头衫 383763', '品牌: Nike/耐克;上市年份: 2011年春季;市场价格: 399运动服;性别: 男性;领型: 圆领;款式: 套衫;是否现货: 现货;款式细节: 品牌LOGO;场合: 运动休闲;功能: 透气;价格区间: 251-350元', 'A', '2012-9-1', null, '399', 'offset', '50', '290', '0', 'T1fclWXjJzXXaIfDIZ_033605.jpg_160x160.jpg;', 'T1fclWXjJzXXaIfDIZ_033605.jpg_310x310.jpg;', '685/红色;', 'S;M;L;XL;XXL;', 'year:2012;season:春;brand:nike;category:服装;range:长袖卫衣;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('a540349892364e55887234660a47d251', 'P86243', '阿迪达斯男裤ADIDAS男装裤子 梭织长裤 运动裤P86243', '品牌: 阿迪达斯/ADIDAS;上市年份: 2010年秋季;市场价格: 398;是否现货: 现货;价格区间: 251-350元运动服;性别: 男性;', 'A', '2012-9-1', null, '398', 'offset', '50', '290', '0', 'T1KylQXiVaXXaz2jZ8_101251.jpg_160x160.jpg;', 'T1KylQXiVaXXaz2jZ8_101251.jpg_310x310.jpg;', '024/黑色;', 'S;M;L;XL;XXL;', 'year:2010;season:秋;brand:adidas;category:服装;range:梭织长裤;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('b3fad490d3e4495b92d6142f53836bec', 'W60157', 'Adidas/阿迪达斯 新款 正品 65折 男子 夹克 W60157/ W60158', '品牌:Adidas/阿迪达斯;上市年份:2012年夏季;市场价格:798运动服;性别:男性;领型:连帽衣;门襟:拉链;是否现货:现货;场合:运动休闲;款式细节:品牌LOGO图案运动服;价格区间:501-700元;', 'A', '2012-9-1', null, '798', 'offset', '50', '498', '0', 'T1Sg6sXo4pXXXvMy7W_024134_jpg_b.jpg;', 'T1Sg6sXo4pXXXvMy7W_024134.jpg_310x310.jpg;T2s0d9XeRbXXXXXXXX_!!384661685.jpg_310x310.jpg;', 'W123/黑色;', 'M;L;XL;XXL;', 'year:2012;season:秋;brand:adidas;category:服装;range:夹克;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('fe402d068bd64dd9bbe408fce9694d7f', 'V21810', '阿迪达斯adidas男鞋跑步鞋-V21810', '品牌:Adidas/阿迪达斯;上市年份:2012年夏季;市场价格:780跑步鞋;性别:男性;是否现货:现货;鞋面材料:网面;外底材料:PHYLON;适合路面:公路;运动鞋科技:缓震胶;运动鞋功能:减震 防滑 耐磨 透气 快干 支撑 平衡 轻便;价格区间:401-500元;系列:清风系列鞋', 'A', '2012-9-1', null, '780', 'offset', '120', '500', '0', 'T1oN5_XhxcXXa0K1M2_043658_jpg_b.jpg;', 'T1oN5.XhxcXXa0K1M2_043658.jpg;', 'W123/黑色;', '39.5;40.5;41.5;42.5;43.5;44.5;', 'year:2012;season:夏;brand:adidas;category:鞋;range:跑鞋;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('4887f88c2f6b43bfb97d6d0d134d5d33', 'G56455 ', 'Adidas/阿迪达斯正品新款男子篮球鞋G56455', '品牌:Adidas/阿迪达斯;上市年份:2012年秋季;市场价格:780元运动鞋;性别:男性;价格区间:501-800元', 'A', '2012-9-1', null, '780', 'offset', '120', '500', '0', 'T1A5rLXjxfXXcxO7s6_062442_jpg_b.jpg;', 'T1A5rLXjxfXXcxO7s6_062442.jpg;T29paaXjhbXXXXXXXX_!!654162011.jpg_310x310.jpg;T1ev_KXdtbXXa5hyI7_064850.jpg_310x310.jpg;', 'W123/黑色;W323/红色;', '39.5;40.5;41.5;42.5;43.5;44.5;', 'year:2012;season:秋;brand:adidas;category:鞋;range:篮球鞋;sex:男;', null, null, null);");
		sqlList.add("INSERT INTO android_mall_product VALUES ('deb1ae4c312a4843acc120f103baf89b', 'G48002', '阿迪达斯 六五折 篮球 男 adiZERO超轻场上款篮球鞋 黑 G48002', '品牌:Adidas/阿迪达斯;上市年份:2012年夏季;市场价格:880.00运动鞋;性别:男性;价格区间:501-800元', 'A', '2012-9-1', null, '880', 'offset', '150', '600', '0', 'T1l3bjXoVrXXbYQ8c2_045104_jpg_b.jpg;', 'T1l3bjXoVrXXbYQ8c2_045104.jpg;', 'W123/黑色;', '39.5;40.5;41.5;42.5;43.5;44.5;', 'year:2012;season:秋;brand:adidas;category:鞋;range:篮球鞋;sex:男;', null, null, null);");
		return sqlList;
	}
	
	/**
	 * Returns one order header and its single detail line. The header's first value is the order
	 * number. The detail row and the row from the order-attachment method both use that number to
	 * refer back to the header. The header's second value is the shared user key.
	 */
	public List<String> get_android_mall_sales_order_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		// The values '1', '270', '10', '10' here equal the matching values on the detail line
		// below. If one side is edited, edit the other so the header and its line still agree.
		sqlList.add("INSERT INTO android_mall_sales_order VALUES ('0000000000000001', '123', '2012-9-4', null, 'abc', '1', '270', '10', '10', 'WP', null, '等待付款', null);");
		// The detail repeats the first product's key, name, colour and size, as the cart row does.
		// It also names the first file from that product's first image column.
		sqlList.add("INSERT INTO android_mall_sales_order_detail VALUES ('371b34786eaa4261bf24c36f4f0ad6ca', '0000000000000001', 'aa2f7310eebd499d9b938cfbf36590aa', '耐克Nike男318333-035正品运动生活/板鞋', 'aaaaaaa', '1', '270', 'full', '10', '10', '02/白色;', 'XL;','T1WcPFXndXXXb3GOZ2_044513_jpg_sum.jpg;', null, null, null, null);");
		return sqlList;
	}
	
	/**
	 * Returns a single row keyed by the shared user key, holding '1' and then three '0' values. If
	 * that key changes, change it here and in the user, member, points, order, address, coupon,
	 * favourite and settings seeds as well.
	 */
	public List<String> get_android_mall_sales_order_state_amount_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		sqlList.add("INSERT INTO android_mall_sales_order_state_amount VALUES ('123', '1', '0', '0', '0', null, null, null)");
		return sqlList;
	}
	
	/**
	 * Returns a users row that pairs the key '123' with a second '123'. The same key string is
	 * used as the user value in every other seed that refers to a user.
	 */
	public List<String> get_users_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		sqlList.add("INSERT INTO users VALUES ('123', '123')");
		return sqlList;
	}
	
	/**
	 * Returns one wide member row. Because no column list is given, the number of nulls must match
	 * the table's column count exactly; adding or dropping a column means editing this statement.
	 * The fourth value 'ABC' matches the LoginUserName setting.
	 */
	public List<String> get_CustomerVIP_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		sqlList.add("INSERT INTO CustomerVIP VALUES ('123', '2011-08-15 00:00:00.000', '2013-08-15 00:00:00.000', 'ABC', '\u7537', '2011-08-15 00:00:00.000', null, null, null, null, null, null, '0.5', null, null, null, null, null, null, null, null, null, null, null, 'C1', null, null, null, null, null, null, null, null, null, null, null, null, null, null)");
		return sqlList;
	}
	
	/**
	 * Returns key/value settings rows: the first value is the setting name and the second its
	 * value. LoginUserNo repeats the shared user key, and LoginUserName repeats the member name
	 * from the member seed. AutoLogin and SavePassword are both '1', and StorageDevice is '0'.
	 */
	public List<String> get_SysSetting_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		sqlList.add("INSERT INTO SysSetting VALUES ('WebServicePath', 'http://192.168.9.150:8089')");
		sqlList.add("INSERT INTO SysSetting VALUES ('StorageDevice', '0')");
		sqlList.add("INSERT INTO SysSetting VALUES ('LoginUserNo', '123')");
		sqlList.add("INSERT INTO SysSetting VALUES ('LoginUserName', 'ABC')");
		sqlList.add("INSERT INTO SysSetting VALUES ('LoginPassword', 'EBE54BAC7ED2ACCC')");
		sqlList.add("INSERT INTO SysSetting VALUES ('AutoLogin', '1')");
		sqlList.add("INSERT INTO SysSetting VALUES ('SavePassword', '1')");
		return sqlList;
	}
	
	/**
	 * Returns one points row for the shared user key, with a value of '100' and three nulls.
	 */
	public List<String> get_VIP_Integral_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		sqlList.add("INSERT INTO VIP_Integral VALUES ('123', '100', null, null, null)");
		return sqlList;
	}
	
	/**
	 * Returns shop rows keyed by a letter and three digits. The third value packs address and
	 * phone as ';'-terminated key:value pairs ("address:…;tel:…;"). The fourth value is a
	 * space-separated keyword list.
	 */
	public List<String> get_android_mall_shops_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		sqlList.add("INSERT INTO android_mall_shops VALUES ('C001', '阿迪达斯(正佳店)', 'address:天河区天河路228号正佳购物广场4楼;tel:38331217;', 'Adidas 阿迪达斯 品牌专卖 运动休闲', null, null, null)");
		sqlList.add("INSERT INTO android_mall_shops VALUES ('C002', '阿迪达斯(五月花店)', 'address:越秀区中山五路68号五月花商业广场4楼(近广卫路);tel:88331227;', 'Adidas 阿迪达斯 品牌专卖 休闲', null, null, null)");
		sqlList.add("INSERT INTO android_mall_shops VALUES ('D001', 'Nike(中华广场店)', 'address:越秀区中山三路33号中华广场6楼(近地王广场);tel:1233216;', 'Nike 耐克 品牌专卖 运动休闲', null, null, null)");
		sqlList.add("INSERT INTO android_mall_shops VALUES ('D002', 'Nike(正佳店)', 'address:天河区天河路228号正佳购物广场4楼(近体育中心);tel:38331219;', 'Nike 耐克 品牌专卖 运动休闲', null, null, null)");
		sqlList.add("INSERT INTO android_mall_shops VALUES ('H001', 'H&M(中华广场店)', 'address:越秀区中山三路33号中华广场2001单元(近地王广场);tel:83739186;', '品牌专卖 服饰 ', null, null, null)");
		return sqlList;
	}
	
	/**
	 * Returns one attachment row for the seeded order number, tagged 'logistics'. Its third value
	 * packs recipient, province, city, district, full address, postcode and two phone fields into
	 * one ';'-terminated key:value list. The address seed below stores the same fields in separate
	 * columns instead.
	 */
	public List<String> get_android_mall_sales_order_attached_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		sqlList.add("INSERT INTO android_mall_sales_order_attached VALUES ('0000000000000001', 'logistics', 'who:张三;province:广东省;city:广州市;district:荔湾区;address:广东省广州市荔湾区示例路1号;postcode:510175;tel1:020-00000000;phonenumber:13800000000;', null, null)");
		return sqlList;
	}
	
	/**
	 * Returns two saved-address rows for the shared user key. Province, city, district, full
	 * address and postcode each get their own column.
	 */
	public List<String> get_android_mall_logistics_inf_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		// The phone column here is an SQL hexadecimal literal, so it is stored as raw bytes, not
		// quoted text. The next row uses plain text, so readers of that column meet both forms.
		// This row also sets the eleventh value to '1', where the next row leaves it null.
		sqlList.add("INSERT INTO android_mall_logistics_inf VALUES ('316897538666414ab78e6ab8fd7d453c', '123', 'ABC', '广东省', '广州市', '荔湾区', '广东省广州市荔湾区示例路1号', '510175', X'3032302D38313831353835380D0A3032302D3831383135383538', '123123123123123', '1', null, null, null)");
		sqlList.add("INSERT INTO android_mall_logistics_inf VALUES ('5df98b3595b841538d7fe010039c8046', '123', 'BCD', '广东省', '广州市', '荔湾区', '广东省广州市荔湾区示例路2号', '510175', '020-88888888', '11111111111', null, null, null, null)");
		return sqlList;
	}
	
	/**
	 * Returns three activity rows, and two content layouts appear. The first and third rows put
	 * inline text in the sixth value and leave the seventh null. The second row does the opposite:
	 * null in the sixth and a web page address in the seventh. Each row has '0' in the tenth
	 * value.
	 */
	public List<String> get_android_mall_information_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		sqlList.add("INSERT INTO android_mall_information VALUES ('9db231390bb54835ad3ff5196118684a', '2012-9-1', '2012-10-1', 'activity', '买500送100XXXX活动', '\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8\u4e70500\u9001100XXXX\u6d3b\u52a8', null, null, null, '0', null, null, null)");
		sqlList.add("INSERT INTO android_mall_information VALUES ('46477da41ce646b891a65c4a59ae659b', '2012-9-1', '2012-11-2', 'activity', '买600送100XXXX活动', null, 'http://news.163.com/12/0907/07/8APKHD5B00014AEE.html', null, null, '0', null, null, null)");
		sqlList.add("INSERT INTO android_mall_information VALUES ('9448e781339745ad9d753525f112462c', '2012-9-1', '2012-11-5', 'activity', '买200送100XXXX活动', 'AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA', null, null, null, '0', null, null, null)");
		return sqlList;
	}
	
	/**
	 * Returns one favourite of type 'product' for the shared user key. Its fifth value is the key
	 * of the fifth row in the product seed, so this row refers to nothing unless the product seed
	 * also runs.
	 */
	public List<String> get_android_mall_favorites_TestData_Sql(){
		List<String> sqlList=new ArrayList<String>();
		sqlList.add("INSERT INTO android_mall_favorites VALUES ('badb161c9bfb4ee1836b6ad1c13cbe12', '123', '2012-9-9 12:12:12', 'product', '4ff2a6a25e4a4c7dbccee31eeea87f93', null, null, null)");
		return sqlList;
	}
}
