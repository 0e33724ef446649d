/*
 * Event id strings for analytics calls. Callers such as YunPanUtils pass one of these fields to
 * MobclickAgent.onEvent, so each value is the key under which an event is counted. The fields are
 * grouped by screen under the existing Chinese headers. Every field is public static and not
 * final, so any code can reassign one at runtime, and later events sent through that field would
 * then carry the new value.
 */
package cn.drasato.woxue.teacher.utils;

/**
 * The class holds only static fields. Changing a value string means events are recorded under a
 * new id from then on, so counts stop growing under the old id.
 */
public class UmengUtil {
	
	/**
	 * Most values are the field name in lowercase. The few that differ are noted below, so a
	 * field's name cannot be used to predict the id it sends.
	 */
	public static String DABANLAOSHI = "dabanlaoshi";
	public static String DADIANHUA = "dadianhua";//打电话
	
	//--课堂同学--
	public static String KETANGTONGXUE = "ketangtongxue";
	
	//--我的--
	public static String BANBENGENGXIN = "banbengengxin";//版本更新
	public static String DITU = "ditu";//地图
	public static String RANK = "rank";//排行榜
	public static String XUBANRANK = "xubanrank";//续班排行
	public static String SHEZHI = "shezhi";
	public static String STORY = "story";
	
	//--意见反馈--
	public static String TIJIAOYIJIAN = "tijiaoyijian";
	
	
	public static String CHANGEPHOTO ="changephoto";//“我的界面”设置
	public static String TUICHUDENGLU ="tuichudenglu";//“我的界面”设置
	public static String WEIKAIKE ="weikaike";//查看未开课
	public static String XUBAN ="xuban";//进行续班操作
	public static String TONGXUEXIANGQING_KEBIAO ="tongxuexiangqing_kebiao";//学生课表
	public static String YIJIANFANKUI ="yijianfankui";//意见反馈
	
	public static String YIJIEKE ="yijieke";//班级列表中已结课
	public static String YIKAIKE ="yikaike";//班级列表中已开课
	public static String BANJIXIANGQING ="banjixiangqing";//班级详情分享操作
	public static String JIAOSHISHENSU ="jiaoshishensu";//老师申诉
	public static String KETANGDIANMING ="ketangdianming";//课堂点名
	public static String KAMIMAXIUGAI ="kamimaxiugai";
	public static String YINGYONGSHANGDIAN ="yingyongshangdian";//应用商店
	public static String HELP ="help";//帮助中心
	public static String KECHENGMIANFEITONGHUA="kechengmianfeitonghua";//课程免费通话
	public static String TIXINGXUBAN ="tixingxuban";//提醒续班
	
	
	
	/**
	 * Unlike most of its neighbours, this value starts with an uppercase letter, and it is sent
	 * exactly as written.
	 */
	public static String EDIT = "Edit";
	/*---------课程内容统计------------*/
	public static String CLASSSHARE = "classshare";//分享
	public static String KECHENGXIANGQING = "kechengxiangqing";//课程信息
	
	public static String CLASSDETAILS = "classdetails";//课程详情
	
	
	public static String ME = "me";//我的
	public static String KETANG = "ketang";//课堂
	
	
	/*-----------排行榜---------*/
	public static String RANKDETAILS = "rankdetails";//详情
	public static String RANKSHARE = "rankshare";//分享
	public static String YIJIEKETONGXUE = "yijieketongxue";//已结课同学列表
	
	
	
	/*----------云盘-----------*/
	public static String YUNPAN = "yunpan";//云盘
	public static String QIEHUANKU = "qiehuanku";//切换库
	public static String YUNPANPAIXU = "yunpanpaixu";//云盘排序
	public static String WENJIANMINGPAIXU = "wenjianmingpaixu";//文件名排序
	public static String SHIJIANPAIXU = "shijianpaixu";//时间排序
	public static String YUNPANSOUSUO = "yunpansousuo";//云盘搜索
	public static String SOUSUOANNIU = "sousuoanniu";//搜索按钮
	public static String YULANWENJIAN = "yulanwenjian";//预览文件
	public static String FAGEIXUESHENG_YUNPAN2 = "fageixuesheng_yunpan2";//发给学生（在预览中）
	public static String XIALAANNIU = "xialaanniu";//下拉按键
	public static String FAGEIXUESHENG_YUNPAN1 = "fageixuesheng_yunpan1";//发给学生
	public static String FENXIANG_YUNPANWENJIAN = "fenxiang_yunpanwenjian";//分享云盘文件
	/**
	 * YunPanUtils sends one of these four share ids after opening the share panel, chosen by the
	 * platform that SocializeConfig reports as selected.
	 */
	public static String FENXIANG_YUNPAN_WEIBO = "fenxiang_yunpan_weibo";//新浪微博
	/**
	 * The value keeps QQ in uppercase while the rest of the id is lowercase.
	 */
	public static String FENXIANG_YUNPAN_QQ = "fenxiang_yunpan_QQ";//QQ
	public static String FENXIANG_YUNPAN_WEIXIN = "fenxiang_yunpan_weixin";//微信
	public static String FENXIANG_YUNPAN_PENGYOUQUAN = "fenxiang_yunpan_pengyouquan";//朋友圈
	public static String SHANCHUWENJIAN = "shanchuwenjian";//删除文件
	public static String FASONGGEISHUI_YUNPAN = "fasonggeishui_yunpan";//发送给谁
	
	
	
	/*----------同学圈-----------*/
	public static String TONGXUEQUAN = "tongxuequan";//同学圈
	public static String FASONGANNIU = "fasonganniu";//发送按钮
	public static String FASONGTUPIAN = "fasongtupian";//发送图片
	public static String FASONGYUNPANWENJIAN = "fasongyunpanwenjian";//发送云盘文件
	public static String TONGXUEQUANTIXINGXUBAN = "tongxuequantixingxuban";//同学圈提醒续班
	public static String TOUXIANG_YOU = "touxiang_you";//头像-有
	public static String ZUOCELAOSHI = "zuocelaoshi";
	public static String GONGZHONGZHANGHAO = "gongzhongzhanghao";//公众账号
	public static String TONGXUEXIANGQING_XIAOXI = "tongxuexiangqing_xiaoxi";// 同学详情-发消息
	public static String SHANCHUTONGXUEQUAN = "shanchutongxuequan";//删除同学圈
	public static String FAGEILESHUI_TONGXUEQUAN = "fageileshui_tongxuequan";//发给了谁
	public static String DAKAIWENJIAN_TONGXUEQUAN = "dakaiwenjian_tongxuequan";//打开文件
	public static String DAKAITUPIAN_TONGXUEQUAN = "dakaitupian_tongxuequan";//打开图片
	public static String TONGXUEQUANFENXIANG = "tongxuequanfenxiang";//同学圈分享
	public static String TONGXUEQUANXINXIAOXI = "tongxuequanxinxiaoxi";//是否有新消息提示
	
	
	/**
	 * The value string is longer than the field name, so search reports for the value rather than
	 * the name.
	 */
	public static String FASONGZHIBOKE = "fasongzhibokecheng";
	public static String JIAOSHIXIANGQINGZUOCE = "jiaoshixiangqingzuoce";
	public static String KANDATOUXIANG = "kandatouxiang";
	public static String JIAOSHIXIANGQING_DONGTAI = "jiaoshixiangqing_dongtai";
	public static String JIAOSHIXIANGQING_KETANG = "jiaoshixiangqing_ketang";
	public static String JIAOSHIXIANGQING_YOUSHANGJIAO = "jiaoshixiangqing_youshangjiao";
	public static String JIAOSHIXIANGQING_XIAOXILIEBIAO = "jiaoshixiangqing_xiaoxiliebiao";
	public static String TONGXUEXIANGQING_XIAOXILIEBIAO = "tongxuexiangqing_xiaoxiliebiao";
	
	public static String QINGKONGXIAOXI = "qingkongxiaoxi";
	public static String FAXIAN = "faxian";
	public static String RILIKEBIAO = "rilikebiao";
	public static String PUTONGKEBIAO = "putongkebiao";
	

	//调课通知详情点击次数
	public static String TKTZXQ = "tiaoKeTongZhiXiangQing";
	//同学圈调课通知详情点击次数
	public static String TXQTKTZXQ = "tongXueQuanTiaoKeTongZhiXiangQing";
	//点击推送调课通知详情点击次数
	public static String PUSTTKTZXQ = "pushTiaoKeTongZhiXiangQing";
	
}
