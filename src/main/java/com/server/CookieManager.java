/*
 * Holds the program's settings and session state in static fields shared by the whole process,
 * reached through static getters and setters with no synchronization. Fields keep their initial
 * values until set, e.g. port is 8080 and the strings are empty. It also joins the browser's
 * stored cookies into one Cookie header value and renders the main settings as a
 * semicolon-separated string.
 */
package com.server;

import com.teamdev.jxbrowser.chromium.Cookie;
import com.teamdev.jxbrowser.chromium.CookieStorage;

/*
 * 程序的设置和会话
 */
public class CookieManager {
	/**
	 * root is the base URL that pages are loaded from; callers append page names to it, so it
	 * should end with a slash.
	 */
	static String root = "";
	/**
	 * Port the local server binds to, 8080 unless the settings or a test change it.
	 */
	private static int port = 8080;
	private static int source;
	private static int savePws;
	private static String taobaoName = "";
	private static String taobaoPws = "";
	private static int tryNumber;
	private static int userId;
	private static int userType;
	private static int cateId;
	private static int ifLoginTaobao;
	private static String processorId = "";
	/**
	 * cookie holds the header text captured for one URL by getCookie.getCookie; it is separate
	 * from getLocalCookie, which reads the live storage each time.
	 */
	private static String cookie = "";
	/**
	 * The browser's cookie storage, null until set; getLocalCookie and getCookie.getCookie both
	 * check for null before using it.
	 */
	private static CookieStorage browerCookie;
	private static long fileSize;
	private static long fileSizeTemp;
	private static long extendMainFileLastModified;
	private static long tempExtendMainFileLastModified;

	public static String getVession() { return "1.0"; }

	//web/js下页面库文件的md5串，由ToolUtil.main打印
	public static String getAllFileLength() {
		return "397754ba49e9e0cf4e7c190da78dda05" //jquery-1.9.0.min.js
				+ "458bf2785565a99806466f2e4b9cc92c" //jquery.dataTables.min.js
				+ "d3ee5e359f89db42720e3269f0e9e589" //dataTables.buttons.min.js
				+ "c94bdf4982866fe5094c912fe46b5c8d" //buttons.html5.min.js
				+ "b5d02b3f0bf3ae026451909419df07bb" //jszip.min.js
				+ "466a1b41154332bacdd1f8bf9ba05b0e" //jquery.dataTables.css
				+ "a600007ab61e57b716249b9a32fa3bba" //buttons.dataTables.min.css
				+ "e73b1946e82bd91d8711458995b7994e"; //FileSaver.js，excel-gen.js没有
	}

	public static String getRoot() { return root; }
	public static void setRoot(String root) { CookieManager.root = root; }
	public static int getPort() { return port; }
	public static void setPort(int port) { CookieManager.port = port; }
	public static int getSource() { return source; }
	public static void setSource(int source) { CookieManager.source = source; }
	public static int getSavePws() { return savePws; }
	public static void setSavePws(int savePws) { CookieManager.savePws = savePws; }
	public static String getTaobaoName() { return taobaoName; }
	public static void setTaobaoName(String taobaoName) { CookieManager.taobaoName = taobaoName; }
	public static String getTaobaoPws() { return taobaoPws; }
	public static void setTaobaoPws(String taobaoPws) { CookieManager.taobaoPws = taobaoPws; }
	public static int getTryNumber() { return tryNumber; }
	public static void setTryNumber(int tryNumber) { CookieManager.tryNumber = tryNumber; }
	public static int getUserId() { return userId; }
	public static void setUserId(int userId) { CookieManager.userId = userId; }
	public static int getUserType() { return userType; }
	public static int getCateId() { return cateId; }
	public static void setIfLoginTaobao(int ifLoginTaobao) { CookieManager.ifLoginTaobao = ifLoginTaobao; }
	public static void setProcessorId(String processorId) { CookieManager.processorId = processorId; }
	/**
	 * The update getters all return an empty string.
	 */
	public static String getUpdateMonth() { return ""; }
	public static String getUpdateWeek() { return ""; }
	public static String getUpdateNDay() { return ""; }
	public static String getUpdate1Day() { return ""; }
	public static String getCookie() { return cookie; }
	public static void setCookie(String cookie) { CookieManager.cookie = cookie; }
	public static CookieStorage getBrowerCookie() { return browerCookie; }
	public static void setBrowerCookie(CookieStorage browerCookie) { CookieManager.browerCookie = browerCookie; }
	public static long getFileSize() { return fileSize; }
	public static void setFileSize(long fileSize) { CookieManager.fileSize = fileSize; }
	public static long getFileSizeTemp() { return fileSizeTemp; }
	public static void setFileSizeTemp(long fileSizeTemp) { CookieManager.fileSizeTemp = fileSizeTemp; }
	public static long getExtendMainFileLastModified() { return extendMainFileLastModified; }
	public static void setExtendMainFileLastModified(long time) { extendMainFileLastModified = time; }
	public static long getTempExtendMainFileLastModified() { return tempExtendMainFileLastModified; }
	public static void setTempExtendMainFileLastModified(long time) { tempExtendMainFileLastModified = time; }

	//浏览器Cookie存储中的cookie，name=value; ...
	public static String getLocalCookie() {
		// Without cookie storage the result is empty; otherwise every stored cookie, for all
		// hosts, is joined.
		return browerCookie == null ? "" : toCookieString(browerCookie.getAllCookies());
	}

	/**
	 * Joins cookies as name=value with "; " between them and none before the first, e.g. cookies
	 * a=1 and b=2 give "a=1; b=2", and an empty list gives an empty string; names and values are
	 * not escaped.
	 */
	static String toCookieString(java.util.List<Cookie> cookies) {
		StringBuilder sb = new StringBuilder();
		for (Cookie c : cookies) {
			sb.append(sb.length() == 0 ? "" : "; ").append(c.getName()).append("=").append(c.getValue());
		}
		return sb.toString();
	}

	/**
	 * Lists root, port, source, savePws, taobaoName, tryNumber, userId and processorId separated
	 * by semicolons; the password, cookie and file fields are not included.
	 */
	public static String toStrings() {
		return "root=" + root + ";port=" + port + ";source=" + source + ";savePws=" + savePws + ";taobaoName=" + taobaoName
				+ ";tryNumber=" + tryNumber + ";userId=" + userId + ";processorId=" + processorId;
	}
}
