package com.sy.traveling.util;

/**
 * 版本控制的类
 *
 */
public class VersionUtil {
	//添加版本号
	public static final String V="&v=3";
}
