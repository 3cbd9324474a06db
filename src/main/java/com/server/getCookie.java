/*
 * Copies web/js/extendMain.js into the page script through LoadConfig.saveJs, and captures the
 * browser's cookies for one URL into CookieManager's cookie setting.
 */
package com.server;

import java.nio.file.Files;
import java.nio.file.Paths;

public class getCookie {

	//把extendMain.js复制为页面加载的extendMain2.js
	public static void getJs() {
		try {
			LoadConfig.saveJs(new String(Files.readAllBytes(Paths.get("web/js/extendMain.js")), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//保存浏览器中该url的cookie
	public static void getCookie(String url) {
		if (CookieManager.getBrowerCookie() != null) {
			// Only cookies that the storage returns for that URL are kept; with no storage set,
			// the saved cookie is left as it was.
			CookieManager.setCookie(CookieManager.toCookieString(CookieManager.getBrowerCookie().getAllCookies(url)));
		}
	}
}
