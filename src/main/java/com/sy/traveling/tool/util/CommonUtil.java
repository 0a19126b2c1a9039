/*
 * Static helpers used across the app. Date strings are parsed and formatted with a new
 * SimpleDateFormat in every call. Login and password input is checked by length, with a Toast for
 * each rejection. URLs, hex digests and HMAC signatures are built from strings. getTimeDifference
 * combines getSystemTimeYear/getSecondsFromDateYear with getSystemTimeHour/getSecondsFromDateHour
 * to turn a server date and time into a relative label. Most parsing methods catch their
 * exception, print the trace and return a fallback such as 0, "" or null instead of throwing. No
 * state is kept between calls.
 */
package com.sy.traveling.tool.util;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.sy.traveling.bean.ArticalListShowInfo;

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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 工具类
 */
public class CommonUtil {

	// 获取相差的天数
	public static int getDays(String todayTime, String compareTime) {
		// Both strings are parsed with the same pattern, and the millisecond gap becomes whole
		// days by integer division, so partial days are dropped toward zero. A gap of 36 hours
		// gives 1, and a compareTime earlier than todayTime gives a negative count. Any parse
		// failure leaves the result at 0.
		int days = 0;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			long from = simpleDateFormat.parse(todayTime).getTime();
			long to = simpleDateFormat.parse(compareTime).getTime();
			days = (int) ((to - from) / (1000 * 60 * 60 * 24));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return days;
	}

	// 获取当前系统时间
	public static String getSignDate() {
		// Current time as month-day in the default time zone; "" is returned only if formatting
		// throws.
		Date d = new Date(System.currentTimeMillis());

		String strs = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			strs = sdf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs;
	}

	// 生日格式化
	public static String formatBirthday(int year, int month, int day) {
		// 日期转换
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-d");
		// 获得一个日历的实例
		Calendar calendar = Calendar.getInstance();
		// 初始化
		calendar.set(year, month, day);
		// Calendar months are zero-based, so a month argument of 0 prints as "01", and the single
		// "d" leaves days below 10 unpadded. The time of day keeps the current clock values but is
		// not printed.
		Date date = calendar.getTime();
		return dateFormat.format(date);
	}

	/**
	 * Reduces a "yyyy-MM-dd hh:mm:ss" string to its month-day part; a string that fails to parse
	 * gives "" instead of throwing.
	 */
	public static String getDate(String datestr) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date date;
		String strs = "";
		try {
			date = format.parse(datestr);
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			strs = sdf.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strs;
	}

	// 推送消息获取当前系统时间
	public static String getNotificationTime() {
		Date d = new Date(System.currentTimeMillis());

		String strs = "";
		try {
			// HH is the 24-hour field, so a mid-afternoon time shows as 14:05, not 02:05.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			strs = sdf.format(new Date(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs;
	}

	// 密码验证
	public static  boolean vertifyPwd(String pwd,Context context) {
		// Any password of six or more characters passes without a message; an empty one and a
		// shorter one each show their own Toast and return false. Only the length is checked.
		boolean flag;
		// 验证密码
		if (pwd.length() > 6 || pwd.length() == 6) {
			flag = true;
		} else if (pwd.length() == 0) {
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			flag = false;
		} else {
			Toast.makeText(context, "密码不能小于6位", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}

	// 验证登录成功与否
	public static boolean verifyLoginSuccess(String phoneNum, String pwd,
			Activity context) {
		// The phone number must be exactly 11 characters before the password is examined, so a
		// 10-character number shows only the phone Toast, even if the password is empty. The
		// password branch repeats the rules of vertifyPwd.
		boolean flag = false;
		// 验证电话号码为11位
		if (phoneNum.length() == 11) {
			// 验证密码
			if (pwd.length() > 6 || pwd.length() == 6) {
				flag = true;
			} else if (pwd.length() == 0) {
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();

				flag = false;
			} else {
				Toast.makeText(context, "密码不能小于6位", Toast.LENGTH_SHORT).show();

				flag = false;
			}
		}
		// 为空
		else if (phoneNum.length() == 0) {
			Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();

			flag = false;
		} else {
			Toast.makeText(context, "请确保你的手机号是11位", Toast.LENGTH_SHORT).show();

			flag = false;
		}
		return flag;
	}

	// 对URL进行转义
	public static String encodeUrl(String Url) {
		// Rebuilding the URL through the multi-argument URI constructor quotes characters that are
		// illegal in each component, such as a space as %20, and toASCIIString percent-encodes
		// non-ASCII text as UTF-8. Input that is not a valid URL comes back unchanged.
		URL url;
		try {
			url = new URL(Url);
			URI uri = new URI(url.getProtocol(), url.getUserInfo(),
					url.getHost(), url.getPort(), url.getPath(), url.getQuery(),
					url.getRef());

			return uri.toASCIIString();
		} catch (MalformedURLException | URISyntaxException e) {
			return Url;
		}
	}

	// 获取时间之差
	public static String getTimeDifference(String serverSysTimeYear,
			String serverSysTimeHour) {

		// The day-level gap is checked first, and the time-of-day gap only when that is under one
		// day. Months count as 30 days and years as 360, so a gap of 90000 seconds gives "1天前" and
		// 3000000 seconds gives "1月前".
		String time = "";
		// 年月日
		String systimeYear = getSystemTimeYear();

		// Both dates parse to local midnight, so this gap is a whole number of days in seconds; a
		// server date later than today makes it negative and sends control to the time-of-day
		// branch.
		long differenceYear = getSecondsFromDateYear(systimeYear)
				- getSecondsFromDateYear(serverSysTimeYear);

		// 相差一年以上
		if (differenceYear >= 12 * 30 * 24 * 3600) {
			time = (differenceYear / 3600 / 24 / 30 / 12) + "年前";
		}
		// 相差一个月以上
		else if (differenceYear >= 30 * 24 * 3600) {
			time = (differenceYear / 3600 / 24 / 30) + "月前";
		}
		// 相差1天以上
		else if (differenceYear >= 24 * 3600) {
			time = (differenceYear / 3600 / 24) + "天前";
		} else {
			// 时分秒
			String systimeHour = getSystemTimeHour();
			// Both times parse onto the same base day, so the gap is only the clock difference:
			// 7300 seconds gives "2小时前", while a gap under 60 seconds, or a negative one, gives
			// "刚刚".
			long differenceHour = getSecondsFromDateHour(systimeHour)
					- getSecondsFromDateHour(serverSysTimeHour);

			// 相差一小时以上
			if (differenceHour >= 3600) {
				time = (differenceHour / 60 / 60) + "小时前";
			}
			// 相差一分钟以上
			else if (differenceHour >= 60) {
				time = (differenceHour / 60) + "分钟前";
			} else {
				time = "刚刚";
			}

		}

		return time;
	}

	// 年月日
	public static String getSystemTimeYear() {
		// 获取当前系统时间
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		String systime = sd.format(new Date(System.currentTimeMillis()));
		return systime;
	}

	// 时分秒
	public static String getSystemTimeHour() {
		// 获取当前系统时间
		SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");
		String systime = sd.format(new Date(System.currentTimeMillis()));
		return systime;
	}

	// 年月日
	public static long getSecondsFromDateYear(String date) {
		// Null, blank or unparseable input returns 0; otherwise the result is the local-midnight
		// instant of the date in seconds since the epoch.
		if (date == null || date.trim().equals("")) {
			return 0;
		} else {
			SimpleDateFormat dateFormat = 
			new SimpleDateFormat("yyyy-MM-dd"); 
			Date time = null;
			try {
				time = dateFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long second = time == null ? 0 : time.getTime() / 1000;
			return second;
		}
	}

	// 时分秒
	public static long getSecondsFromDateHour(String date) {
		// The time is parsed onto the epoch's base day in the local zone, so the value includes
		// the zone offset; subtracting two such values cancels it, as getTimeDifference does.
		if (date == null || date.trim().equals("")) {
			return 0;
		} else {
			SimpleDateFormat dateFormat =
			new SimpleDateFormat("HH:mm:ss"); // 时间解析器
			Date time = null;
			try {
				time = dateFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long second = time == null ? 0 : time.getTime() / 1000;
			return second;
		}
	}

	// 参数是时间秒数，返回String类型的分秒
	public static String getDateFromSeconds(String second) {

		// The input is read as seconds since the epoch and only its minute and second fields are
		// shown: "125" becomes 125000 ms and "02:05" in a zone with a whole-hour offset. Null
		// returns a single space; a non-numeric string leaves the Date at the current time, whose
		// minutes and seconds are shown instead.
		String result;
		if (second == null) {
			result = " ";
		} else {

			Date date = new Date();
			try {
				date.setTime(Long.parseLong(second) * 1000L);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}

			// 日期转换
			SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");

			result = dateFormat.format(date);
		}
		return result;
	}

	// String转Date再格式化为("yyyy-MM-dd HH:mm")
	public static String strToDateLong(String strDate) {
		// Parsing from a ParsePosition does not throw and stops once the pattern is matched, so
		// trailing text such as seconds is dropped; strDate must begin with a value matching the
		// pattern for format to receive a Date.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		String result = formatter.format(strtodate);
		Log.d("result日期", result);
		return result;

	}

	// 通过遍历字符串取出Key-Value并转入到Map中
	public static Map<String, Object> getMap(String listCheckName) {
		// The input is comma-separated key:value items, so "a:1,b:2" gives {a=1, b=2}. Every item
		// needs a colon, since index 1 is read. Text after a second colon is ignored, and a later
		// duplicate key replaces the earlier value. Values are stored as Strings.
		Map<String, Object> lisName = new HashMap<String, Object>();

		String[] keyValue;
		String key;
		String value;
		String[] name = listCheckName.split(",");
		for (int i = 0; i < name.length; i++) {
			keyValue = name[i].split(":");
			for (int j = 0; j < keyValue.length; j++) {
				key = keyValue[0];
				value = keyValue[1];

				lisName.put(key, value);

			}
		}
		return lisName;
	}

	// 倒序排列列表
	public static ArrayList<ArticalListShowInfo> getNotificationList(
			ArrayList<ArticalListShowInfo> list) {

		// Builds a new list holding the input's elements in reverse order; the input list is not
		// changed, and an empty input yields an empty list.
		ArrayList<ArticalListShowInfo> infoList = new ArrayList<ArticalListShowInfo>();
		for (int i = 0; i < list.size(); i++) {

			ArticalListShowInfo info = list.get(list.size() - 1 - i);
			infoList.add(info);

		}
		return infoList;

	}

	/**
	 * 获取设备的宽度（px）
	 */
	public static int getDeviceWidth(Activity context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 以字符串求得哈希值
	 * 
	 * 第二个参数:MD5是信息摘要算法,SHA-256是安全哈希算法
	 */
	public static String getHash3(String content, String NAME) {
		// Each digest byte becomes two uppercase hex digits. Negative bytes are first shifted into
		// 0–255, so -1 becomes 255 and "FF", and 10 becomes "0A". An unknown algorithm name
		// returns null, and content is converted to bytes with the platform default charset.
		String s = null;
		// 十六进制字符
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		StringBuilder sb = new StringBuilder();
		try {
			// NAME为"MD5" 或"SHA-256"
			MessageDigest md = MessageDigest.getInstance(NAME);
			md.update(content.getBytes());
			byte[] encryptStr = md.digest();
			for (int i = 0; i < encryptStr.length; i++) {
				int iRet = encryptStr[i];
				if (iRet < 0) {
					iRet += 256;
				}
				int iD1 = iRet / 16;// 商
				int iD2 = iRet % 16;// 余数
				sb.append("" + hexDigits[iD1] + hexDigits[iD2]);
			}
			s = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 在App中通过代码实现字符串到HmacSHA256签名的转换
	 * 
	 * secret 在hmac中这个是传递的密钥 mes 需要签名的内容
	 */

	public static String getSHA256(String secret, String mes) {
		String token = null;
		try {
			// Signs mes with HMAC-SHA256 keyed by the default-charset bytes of secret,
			// Base64-encodes the 32-byte result, and replaces each '+' with %2B so the token can
			// sit in a URL query. Any exception is logged and leaves the result null.
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(),
					"HmacSHA256");
			sha256_HMAC.init(secret_key);
			byte[] b = sha256_HMAC.doFinal(mes.getBytes());
			Log.d("签名字符", b.toString());
			for (int i = 0; i < b.length; i++) {
				System.out.print(b[i]);
			}
			System.out.println("签名字符" + b);
			// base64编码

			token = Base64.encodeToString(sha256_HMAC.doFinal(mes.getBytes()),
					Base64.DEFAULT).replaceAll("\\+", "%2B");

			Log.d("base64加密", token);

		} catch (Exception e) {
			Log.d("base64加密结果", "加密失败");
		}

		return token;
	}

	// 设置背景的透明度
	public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		// Sets the whole window's alpha. A value of exactly 1 clears the dim-behind flag and any
		// other value sets it. The changed params take effect only once they are passed back
		// through setAttributes.
		if (bgAlpha == 1) {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}

	// URLEncoder转码
	public static String getEncode(String key) {
		String result = null;
		try {
			// Form-encodes key as UTF-8, so a space becomes '+' and non-ASCII characters become
			// %XX byte sequences.
			result = URLEncoder.encode(key, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
