package cn.drasato.woxue.teacher.utils;

/**
 * 跳转页面时使用传递数据的格式
 */
public class IntentDataUtil {
	/**
	 * 代表该Activity是否由推送意图打开  true:由推送启动 false:非推送启动 key = "isFromPush"
	 */
	public static String IS_FROM_PUSH = "isFromPush" ;
}
