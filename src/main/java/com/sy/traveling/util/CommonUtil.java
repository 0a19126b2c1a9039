/*
 * Static helpers for the app's screens: formatting the current time, parsing "yyyy-MM-dd",
 * "HH:mm:ss" and similar strings into dates, seconds and relative labels, checking login input
 * with a Toast for the first failed check, encoding URLs, hashing and HMAC-signing strings,
 * reversing article lists and dimming a window. Every date helper builds its own SimpleDateFormat
 * and the class has no fields, so no state is shared between calls. Several helpers catch parse or
 * lookup failures and return an empty string, zero, null or the unchanged input. getTimeDifference
 * is built on getSystemTimeYear/Hour and getSecondsFromDateYear/Hour.
 */
package com.sy.traveling.util;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.sy.traveling.entity.ArticalListShowInfo;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtil {
	/**
	 * 获取系统时间(到天)
	 */
	public static String getDate() {
		// Formatted in the device's default time zone and locale.
		Date date = new Date(System.currentTimeMillis());
		String strs = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			strs = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs;
	}
	
	/**
	 * 天数的差
	 */
	public static int getDays(String fromStr, String toStr){
		// Stays 0 when either string fails to parse, which looks the same as two times on one day.
		int days = 0;
		try {
			SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			long from = simpleFormat.parse(fromStr).getTime();
			long to = simpleFormat.parse(toStr).getTime();
			// Integer division truncates toward zero: 36 hours apart gives 1, and a toStr 36 hours
			// before fromStr gives -1.
			days = (int) ((to - from)/(1000 * 60 * 60 * 24));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return days;
	}
	/**
	 * 获取系统时间(到天)
	 */
	public static String getSignDate() {
		Date date = new Date(System.currentTimeMillis());
		String strs = "";
		try {
			// Two-digit month, hyphen, two-digit day; the year is dropped.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			strs = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs;
	}
	/**
	 * 将日期字符串转换为月-日格式
	 */
	public static String getDate(String str) {
		// Input must follow this pattern; on a parse failure the result stays "" and the stack
		// trace is printed.
		DateFormat format =   new SimpleDateFormat( "yyyy-MM-dd hh:mm:ss"); 
		Date date;
		String strs = "";
		try {
			date = format.parse(str);
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			strs = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strs;
	}

	/**
	 * 获取通知显示的时间(月-日 时:分)
	 */
	public static String getNotificationTime() {
		Date date = new Date(System.currentTimeMillis());
		String strs = "";
		try {
			// 24-hour clock with minutes, without year or seconds.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			strs = sdf.format(new Date(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs;
	}
	
	/**
	 * 进行登录的验证
	 */
	public static boolean verfyLoginMessage(Activity activity,String phone,String pwd) {
		// Checks run in order (non-empty phone, verifyMobileNum, non-empty password,
		// verifyPassword) and only the first failure shows a Toast; phone, and pwd once reached,
		// must be non-null or length() throws.
		boolean valid = false;
		if (phone.length() > 0) {
			//判断输入的是否是电话号码
			if (verifyMobileNum(phone)) {
				if (pwd.length() > 0) {
						if(verifyPassword(pwd)){
							valid = true;
						}else{
							Toast.makeText(activity, "请确保密码不小于6位，不包含除字母，数字以外的其他字符", Toast.LENGTH_SHORT)
							.show();
						}
					
				} else {
					Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(activity, "请确保手机号输入正确", Toast.LENGTH_SHORT)
						.show();
			}

		} else {
			Toast.makeText(activity, "账号不能为空", Toast.LENGTH_SHORT).show();
		}
			return valid;
	}
	
	
	/**
	 * 通过电子号或者手机登录
	 * 
	 * @param num
	 * @param pwd
	 * @param context
	 * @return
	 */
	public static boolean verifyLogin(String num, String pwd, Activity context) {
		// verifyEmail is tried before verifyMobileNum, so input passing both takes the first
		// branch.
		if (CommonUtil.verifyEmail(num)) {
			CommonUtil.vertifyPwd(num, context);
		} else if (CommonUtil.verifyMobileNum(num)) {
			CommonUtil.vertifyPhone(num, context);

		}
		return true;
	}

	/**
	 * 验证密码位数是否输入正确
	 * 
	 * @param pwd
	 * @param context
	 * @return
	 */
	public static boolean vertifyPwd(String pwd, Activity context) {
		boolean valid = false;
		// Together the two conditions mean a length below 6: length 0 shows the empty message, 1
		// to 5 the too-short message, and 6 or more is valid.
		if (pwd.length() <= 6 && pwd.length() != 6) {
			if (pwd.length() == 0) {
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "密码不能小于6位", Toast.LENGTH_SHORT).show();
			}
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 验证登录信息是否输入正确
	 * 
	 * @param num
	 * @param pwd
	 * @param context
	 * @return
	 */
	public static boolean verifyLoginSuccess(String num, String pwd,
			Activity context) {
		boolean valid = false;
		// Only the length of num is checked, not its characters; the password rule matches
		// vertifyPwd and needs at least 6 characters.
		if (num.length() == 11) {
			if (pwd.length() <= 6 && pwd.length() != 6) {
				if (pwd.length() == 0) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(context, "密码不能小于6位", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				valid = true;
			}
		} else {
			if (num.length() == 0) {
				Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "请确保你的手机号是11位", Toast.LENGTH_SHORT)
						.show();
			}
		}
		return valid;
	}

	/**
	 * 验证手机号是否在合法范围
	 * 
	 * @param num
	 * @param context
	 * @return
	 */
	private static boolean vertifyPhone(String num, Activity context) {
		boolean valid = false;
		// Valid means exactly 11 characters; empty input and other lengths each get their own
		// Toast.
		if (num.length() == 11) {
			vertifyPwd(num, context);
			valid = true;
		} else {
			if (num.length() == 0) {
				Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "请确保你的手机号是11位", Toast.LENGTH_SHORT)
						.show();
			}
		}
		return valid;
	}

	public static String encodeUrl(String urlStr) {

		try {
			URL url = new URL(urlStr);
			// The multi-argument URI constructor quotes characters illegal in each component and
			// always quotes '%', and toASCIIString percent-encodes non-ASCII text as UTF-8, so a
			// space in the path becomes %20 while an existing %20 becomes %2520.
			URI uri = new URI(url.getProtocol(), url.getUserInfo(),
					url.getHost(), url.getPort(), url.getPath(),
					url.getQuery(), url.getRef());
			urlStr = uri.toASCIIString();

		} catch (MalformedURLException e) {

		} catch (URISyntaxException e) {

		}

		// Malformed input falls through both empty catches and comes back unchanged.
		return urlStr;
	}
	
	/**
	 * 例如，刚刚，5分钟前 , 1小时前
	 * @param year
	 * @param hour
	 * @return
	 */
	public static String getTimeDifference(String year,String hour){
		String text = "";
		// Day-level gap in seconds; months count as 30 days and years as 360, so 45 days ago gives
		// 3,888,000 s, which passes 2,592,000 and prints 1月前. A blank or unparsable year counts as
		// 0 seconds, so the label becomes the years since the epoch.
		long dayDifference =  getSecondsFromDateYear( getSystemTimeYear())-getSecondsFromDateYear(year);
		if(dayDifference>= 3600l*24*30*12){
			dayDifference = dayDifference/3600/24/30/12;
			text = dayDifference+"年前";
		}else if(dayDifference>= 3600l*24*30){
			dayDifference = dayDifference/3600/24/30;
			text = dayDifference+"月前";
		}else if(dayDifference>= 3600l*24){
			dayDifference = dayDifference/3600/24;
			text = dayDifference+"天前";
		}else{
			// Reached when the dates are less than a day apart, including future dates; now
			// 14:30:00 and hour 12:00:00 give 9000 s, shown as 2小时前.
			dayDifference = getSecondsFromDateHour( getSystemTimeHour())-getSecondsFromDateHour(hour);
			if(dayDifference>= 3600l){
				dayDifference = dayDifference/60/60;
				text = dayDifference+"小时前";
			}else if(dayDifference>= 60l){
				dayDifference = dayDifference/60;
				text = dayDifference+"分钟前";
			}else{
				// Under 60 s, and any negative gap such as an hour later than now, shows 刚刚.
				text = "刚刚";
			}
		}
		return text;
	}
	
	/**
	 * 获取系统时间
	 */
	public static String getSystemTimeYear() {
		// Same pattern that getSecondsFromDateYear parses, which getTimeDifference relies on.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String systime = dateFormat.format(new Date(System.currentTimeMillis()));
		return systime;
	}

	/**
	 * 获取系统时间
	 */
	public static String getSystemTimeHour() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String systime = dateFormat.format(new Date(System.currentTimeMillis()));
		return systime;
	}
	/**
	 * 得到日期转化后的秒数
	 * @param expireDate
	 * @return
	 */
	public static long getSecondsFromDateYear(String expireDate) {
		long seconds = 0;
		// Null, blank or unparsable input returns 0; otherwise the local midnight of that day in
		// whole seconds since the epoch.
		if (expireDate != null && !expireDate.trim().equals("")) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				seconds = format.parse(expireDate).getTime() / 1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return seconds;
	}
	/**
	 * 得到时间转化后的秒数
	 * @param expireDate
	 * @return
	 */
	public static long getSecondsFromDateHour(String expireDate) {
		long seconds = 0;
		if (expireDate != null && !expireDate.trim().equals("")) {
			// With no date fields the time lands on the epoch day in the default zone, so the
			// value is negative east of UTC; the difference of two such values is still the gap in
			// seconds.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			try {
				seconds = format.parse(expireDate).getTime() / 1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return seconds;
	}

	public static String getDateFromSeconds(String seconds) {
		// Null input returns a single space, not an empty string.
		String ret=" ";
		if(seconds==null )
		  return ret;
		else
			{
			Date date=new Date();
			// A non-numeric string leaves date at the current time, so the minutes and seconds of
			// now are returned.
			try {
				date.setTime(Long.parseLong(seconds) * 1000);
			} catch (NumberFormatException nfe) {
			 nfe.printStackTrace();
			}
			// Only minutes and seconds are kept: "125" becomes 125000 ms and "02:05" in zones
			// offset by whole hours, and values of an hour or more wrap around.
			SimpleDateFormat sdf= new SimpleDateFormat("mm:ss");
			ret = sdf.format(date);
			return ret;
			}
	}

	/**
	 * 将日期字符串转换为 yyyy-MM-dd HH:mm 格式
	 */
	public static String strToDateLong(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Parsing from position 0 stops after the minutes and ignores trailing text such as
		// seconds; input not starting with this pattern makes parse return null, and format then
		// throws.
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		String result = formatter.format(strtodate);
		Log.d("result日期", result);
		return result;
	}

	/**
	 * 通过map装饰数据
	 * 
	 * @param str
	 * @return
	 */
	public static Map<String, Object> getMap(String str) {
		// Expects comma-separated "key:value" pairs, so "a:1,b:2" gives {a=1, b=2}; a later
		// duplicate key overwrites an earlier one, text after a second colon is dropped, and a
		// pair without a colon throws ArrayIndexOutOfBoundsException.
		Map<String, Object> map = new HashMap<String, Object>();
		String[] strArray = str.split(",");
		for (int i = 0; i < strArray.length; i++) {
			String[] array = strArray[i].split(":");
			for (int j = 0; j < array.length; j++) {
				map.put(array[0], array[1]);
			}
		}
		return map;
	}

	/**
	 * 将数据进行倒拍
	 * 
	 * @param oldList
	 * @return
	 */
	public static ArrayList<ArticalListShowInfo> getNotificationList(
			ArrayList<ArticalListShowInfo> oldList) {
		ArrayList<ArticalListShowInfo> newList = new ArrayList<ArticalListShowInfo>();
		for (int i = 0; i < oldList.size(); i++) {
			// Reads from the end, so [A, B, C] becomes [C, B, A]; oldList is left unchanged and
			// shares its element objects with the result.
			ArticalListShowInfo info = oldList.get(oldList.size() - 1 - i);
			newList.add(info);
		}
		return newList;

	}
	
	/**
	 * 获取屏幕的宽度
	 * @param context
	 * @return
	 */
	public static int getDeviceWidth(Activity context){
		// Width in physical pixels for the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	/**
	 * 将得到的数据进行签名操作
	 * @param source
	 * @param hashType
	 * @return
	 */
	public static String getHash3(String source,String hashType){
		char hexDigits[]={'0','1','2','3','4','5','6','7','8','9', 'A','B','C','D','E','F'};  
		StringBuilder sb = new StringBuilder();
		try {
			// hashType is a MessageDigest algorithm name; an unknown one returns null. getBytes
			// uses the platform default charset.
			MessageDigest md5 = MessageDigest.getInstance(hashType);
			md5.update(source.getBytes());
			byte[] digest = md5.digest();// 完成哈希计算，得到result 
			for (int i=0; i<digest.length; i++) {  
		           int value = digest[i];  
		           // Each byte is made unsigned and split into nibbles: -1 becomes 255, then 15
		           // and 15, then "FF". The output is uppercase hex with two characters per digest
		           // byte, so 32 for MD5.
		           if (value < 0) {  
		             value += 256;  
		          }  
		           int high = value /16;  
		          int low = value % 16;  
		          sb.append("" +hexDigits[high] +hexDigits[low]);  
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}   
		return sb.toString() ;
	}
	/**
	 * 进行加密操作
	 * @param secret 因为进行hash运算这个参数作为加密密钥和数据进行加密生成哈希值
	 * @param mes 除密钥之外的公用参数
	 * @return
	 */
	public static String getSHA256(String secret,String mes)

	{
		String hash = null;
		try {
			// HMAC-SHA256 keyed with secret's bytes over mes; Android's DEFAULT Base64 flag turns
			// the 32-byte MAC into 44 characters plus a trailing newline, and each '+' becomes %2B
			// so it can sit in a query string.
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
			sha256_HMAC.init(secret_key);
			byte[] bytes=sha256_HMAC.doFinal(mes.getBytes());
			Log.d("签名字符",bytes.toString());
			for(int i=0;i<bytes.length;i++)
			{
				System.out.print(bytes[i]);
			}
			System.out.println("签名字符"+bytes);
			hash=Base64.encodeToString(sha256_HMAC.doFinal(mes.getBytes()), Base64.DEFAULT);
			hash=hash.replaceAll("\\+", "%2B");
			Log.d("base64加密",hash);
		} catch (Exception e) {
			// Any failure leaves hash null.
			Log.d("base64加密结果","加密失败");

		}

		return hash;

	}
	public static void setBackgroundAlpha(Activity activity,float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		// bgAlpha is meant to be 0.0 to 1.0; exactly 1 clears the dim flag and any other value
		// sets it, and setAttributes below applies the changed alpha.
		if (bgAlpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
	        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    }
		activity.getWindow().setAttributes(lp);
	}
	public static String getEncode(String str) {
		String result=null;
		try {
			// Form encoding: spaces become "+" and non-ASCII text becomes UTF-8 %XX escapes; null
			// comes back only if UTF-8 is unsupported.
			result = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}
	
}
