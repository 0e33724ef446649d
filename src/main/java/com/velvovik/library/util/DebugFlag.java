/*
 * Gates Android log output by category: each method logs only when its category flag and
 * Config.LOG_VISIBLE are both true. Exceptions are logged at error level and the rest at info. The
 * flags are compile-time constants, so changing a category means editing its flag.
 */
package com.velvovik.library.util;

import android.util.Log;

import com.velvovik.library.Config;

/**
 * 打印Log的工具类
 * 
 */
public class DebugFlag {
	private static final boolean FLAG_UI = true;//UI部分log 
	private static final boolean FLAG_DB = true;//数据库部分log 
	private static final boolean FLAG_NET = true;//网络部分log 
	/**
	 * False, so logService never prints, whatever LOG_VISIBLE is; SyncService's onDestroy message
	 * goes through here.
	 */
	private static final boolean FLAG_SERVICE = false;//服务部分log 
	private static final boolean FLAG_INFO = true;//常用info信息log 
	private static final boolean FLAG_EXCEPTION= true;//异常部分log 
	private static final boolean FLAG_UTIL = true;//工具部分log
	
	public static void logService(String tag, String message){
		if(FLAG_SERVICE && Config.LOG_VISIBLE){
			Log.i(tag, message);
		}
	}
	
	public static void logNet(String tag, String message){
		if(FLAG_NET && Config.LOG_VISIBLE){
			Log.i(tag, message);
		}
	}
	
	public static void logUtil(String tag, String message){
		if(FLAG_UTIL && Config.LOG_VISIBLE){
			Log.i(tag, message);
		}
	}
	
	public static void logUI(String tag, String message){
		if(FLAG_UI && Config.LOG_VISIBLE){
			Log.i(tag, message);
		}
	}
	
	public static void logDB(String tag, String message){
		if(FLAG_DB && Config.LOG_VISIBLE){
			Log.i(tag, message);
		}
	}
	
	public static void logInfo(String tag, String message){
		if(FLAG_INFO && Config.LOG_VISIBLE){
			Log.i(tag, message);
		}
	}
	
	public static void logException(String tag, String message){
		if(FLAG_EXCEPTION && Config.LOG_VISIBLE){
			Log.e(tag, message);
		}
	}
	
	/**
	 * Checks only LOG_VISIBLE and uses a fixed tag, so it ignores every category flag.
	 */
	public static void logBugTracer(String info){
		if(Config.LOG_VISIBLE){
			Log.i("Morgan_Bug_Tracer", info);
		}
	}
	
}
