/*
 * Stateless static helpers. Each call builds its own SimpleDateFormat or compiles its own Pattern,
 * so no formatter or matcher is shared between calls or threads.
 */
package com.sy.traveling.tool;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间、手机号、邮箱、密码的校验，以及状态栏的高度
 */
public class HPrefenceHelp {
	/**
	 * 获取系统时间
	 */
	public static String getSystime (){
		// Uses the default locale and time zone, and the pattern always gives 19 characters.
		// getSystemTime below uses the same fields without separators, giving 14 digits that sort
		// in time order.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String systime = dateFormat.format(new Date(System.currentTimeMillis()));
		return systime;
	}
	public static String getSystemTime (){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String systime = dateFormat.format(new Date(System.currentTimeMillis()));
		return systime;
	}
	/**
	 * 校验邮箱是否合理
	 * 
	 * @param email
	 */
	public static boolean verifyEmail(String email) {
		Pattern pattern = Pattern
				.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		// A null email throws NullPointerException from matcher rather than returning false.
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();

	}
	
	/**
	 * 检验手机号是否正确
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean verifyMobileNum(String mobiles) {
		// Requires exactly 11 digits. The class [^4,\D] allows any digit except 4, so
		// "15412345678" fails and "13812345678" passes. Prefixes such as 17x and 181 to 184 are
		// rejected.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	/**
	 * 验证密码
	 * @param password
	 * @return
	 */
	public static boolean verifyPassword(String password){
		// Only 6 to 16 ASCII letters or digits: "abc12" fails at five characters, and any symbol
		// fails.
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();
	}
	/**
	 * 状态栏的高度，标题栏延伸到状态栏下面时作为上边距
	 */
	public static int marginTopLength(Context context) {
		// getIdentifier returns 0 when the resource is missing, and that case gives a height of 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
