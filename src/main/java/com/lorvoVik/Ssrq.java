/*
 * Turns a search-crowd query into a request to a remote analytics JSON service, sends it with a
 * stored session cookie and returns the service's data object. processRequestDo picks the cookie
 * and adds the category from CookieManager. It then uses getPortraitUrl for type 6 or below, or
 * getTableUrl above that, to build the URL and referer. Both builders fill in a default end date
 * and derive the date range the same way. A reply whose code is not 0 yields an empty data string.
 */
package com.lorvoVik;

import com.brirotro.peng.SSLClient;
import com.server.CookieManager;
import com.server.DeHashMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

//搜索人群
public class Ssrq {
	/**
	 * Expects a DeHashMap despite the Object parameter. It is changed in place by adding cateId,
	 * which the URL builders read back.
	 */
	public DeHashMap processRequestDo(Object reqProtoMessage) {
		DeHashMap reqMap = (DeHashMap) reqProtoMessage;
		DeHashMap reMap = new DeHashMap();

		int userId = reqMap.getValueInteger("userId");
		int type = reqMap.getValueInteger("type");// 1:性别对比,2:年龄分布,3:地域分布,4:排行对比,5:设备分布,6人群标签;7品牌偏好;8品牌属性pv偏好9类目偏好10商品偏好

		int cateId = CookieManager.getCateId();
		reqMap.put("cateId", cateId);

		String cookic = "";
		// A non-empty cookie from CookieManager wins; otherwise the locally stored one is used.
		if (CookieManager.getCookie().equals("")) {
			cookic = CookieManager.getLocalCookie();
		} else {
			cookic = CookieManager.getCookie();
		}
		// Prints only whether a cookie is present and masks its value with asterisks.
		System.out.println("cookic=" + (cookic == null || cookic.equals("") ? cookic : "***"));
		DeHashMap urlStrMap;
		// Types up to 6 are portrait charts served by one endpoint that is parameterised by
		// attrType and indexCode. Types 7 and above go to the preference tables built by
		// getTableUrl.
		if (type <= 6) {
			urlStrMap = getPortraitUrl(reqMap);
			System.out.println("SsrqServer type="
					+ type
					+ ";url="
					+ urlStrMap.getValueString("url")
					+ ";referer="
					+ urlStrMap.getValueString("referer"));
			String result1 = SSLClient.getData(
					urlStrMap.getValueString("url"), cookic,
					urlStrMap.getValueString("referer"));
			System.out.println("SsrqServer type=" + type + ";result1="
					+ result1);

			JSONObject jsons = JSONObject.fromObject(result1);
			// Only code 0 counts as success. Any other code leaves data as an empty string, which
			// DoServlet still reports with state 1.
			if (jsons.getInt("code") == 0) {
				reMap.put("data", jsons.getJSONObject("data"));
			} else {
				reMap.put("data", "");
			}
		} else {
			urlStrMap = getTableUrl(reqMap);
			String result1 = SSLClient.getData(
					urlStrMap.getValueString("url"), cookic,
					urlStrMap.getValueString("referer"));
			JSONObject jsons = JSONObject.fromObject(result1);
			if (jsons.getInt("code") == 0) {
				reMap.put("data", jsons.getJSONObject("data"));
			} else {
				reMap.put("data", "");
			}
		}
		return reMap;
	}

	public DeHashMap getPortraitUrl(DeHashMap pas) {
		DeHashMap reMap = new DeHashMap();
		String keyword = pas.getValueString("keyword");
		int device = pas.getValueInteger("device");
		int dateType = pas.getValueInteger("dateType");
		String endData = pas.getValueString("endData");
		String beginData = "";
		String dateTypeStr = "";
		String cateId = pas.getValueString("cateId");
		String attrType = pas.getValueString("attrType");
		String indexCode = pas.getValueString("indexCode");
		String StrUrl = "https://sycm.taobao.com/mc/mkt/searchPortrait/popularity.json?";// 搜索用户画像
		// Without endData, the update day from CookieManager is used; if that is empty too, the
		// current date shifted by -1 through DateUtil.ChangeDay is used.
		if (endData.equals("")) {
			endData = CookieManager.getUpdateNDay();
			if (endData.equals("")) {
				endData = DateUtil.ChangeDay(DateUtil.getCurrentDate(
						DateUtil.sdf_date), -1, 0);
			}
		}
		// Each dateType sets an inclusive window that ends at endData. Type 2 starts 6 days
		// earlier, giving 7 days; type 3 starts 29 days earlier, giving 30 days. Any other value
		// leaves dateTypeStr and beginData empty.
		if (dateType == 1) {
			dateTypeStr = "day";
			beginData = endData;
		} else if (dateType == 2) {
			dateTypeStr = "recent7";
			beginData = DateUtil.ChangeDay(endData, -6, 0);
		} else if (dateType == 3) {
			dateTypeStr = "recent30";
			beginData = DateUtil.ChangeDay(endData, -29, 0);
		}

		try {
			keyword = URLEncoder.encode(keyword, "UTF-8");
			attrType = URLEncoder.encode(attrType, "UTF-8");
			indexCode = URLEncoder.encode(indexCode, "UTF-8");
			beginData = URLEncoder.encode(beginData, "UTF-8");
			endData = URLEncoder.encode(endData, "UTF-8");
			StrUrl += "cateId=" + cateId;
			// The encoded keyword is followed by a literal || suffix.
			StrUrl += "&seKeyword=" + keyword + "||";
			StrUrl += "&device=" + device;
			StrUrl += "&attrType=" + attrType;
			StrUrl += "&indexCode=" + indexCode;
			StrUrl += "&dateType=" + dateTypeStr;
			// %7C is an encoded |, so the range is sent as begin|end.
			StrUrl += "&dateRange=" + beginData + "%7C" + endData;

			// The _ parameter carries the current time in milliseconds, so each URL differs; token
			// is sent empty.
			StrUrl += "&_=" + System.currentTimeMillis() + "&token=";
			reMap.put("url", StrUrl);
			// The referer repeats the category, date range, date type and device of the request
			// URL.
			String referer = "https://sycm.taobao.com/mc/mq/search_customer?cateFlag=1&&parentCateId=0";
			referer += "&cateId=" + cateId;
			referer += "&dateRange=" + beginData + "%7C" + endData;
			referer += "&dateType=" + dateTypeStr;
			referer += "&device=" + device;
			reMap.put("referer", referer);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return reMap;
	}

	public DeHashMap getTableUrl(DeHashMap pas) {
		DeHashMap reMap = new DeHashMap();
		String keyword = pas.getValueString("keyword");
		int device = pas.getValueInteger("device");
		int dateType = pas.getValueInteger("dateType");
		String endData = pas.getValueString("endData");
		String beginData = "";
		String dateTypeStr = "";
		String cateId = pas.getValueString("cateId");
		int type = pas.getValueInteger("type");
		String preference = "";
		String itemId = pas.getValueString("itemId");
		String StrUrl = "";
		// Types 8 and 10 share one endpoint and differ only in preference, brand or cate. A type
		// outside 7 to 10 leaves StrUrl empty, so only the query string is built.
		if (type == 7) {
			StrUrl = "https://sycm.taobao.com/mc/searchPortrait/getBrandPreference.json?";
		} else if (type == 8 || type == 10) {
			StrUrl = "https://sycm.taobao.com/mc/searchPortrait/getItemPreference.json?";
			preference = "cate";
			if (type == 8) {// 品牌参数
				preference = "brand";
			}
		} else if (type == 9) {
			StrUrl = "https://sycm.taobao.com/mc/searchPortrait/getCatePreference.json?";
		}
		if (endData.equals("")) {
			endData = CookieManager.getUpdateNDay();
			if (endData.equals("")) {
				endData = DateUtil.ChangeDay(DateUtil.getCurrentDate(
						DateUtil.sdf_date), -1, 0);
			}
		}
		if (dateType == 1) {
			dateTypeStr = "day";
			beginData = endData;
		} else if (dateType == 2) {
			dateTypeStr = "recent7";
			beginData = DateUtil.ChangeDay(endData, -6, 0);
		} else if (dateType == 3) {
			dateTypeStr = "recent30";
			beginData = DateUtil.ChangeDay(endData, -29, 0);
		}
		try {
			keyword = URLEncoder.encode(keyword, "UTF-8");
			beginData = URLEncoder.encode(beginData, "UTF-8");
			endData = URLEncoder.encode(endData, "UTF-8");
			// Brand and category preference requests ask for the first page of 50 rows. The item
			// endpoint instead takes preference and itemId. itemId and cateId are added without
			// URL encoding.
			if (type == 9 || type == 7) {// 类目偏好7品牌偏好
				StrUrl += "dateType=" + dateTypeStr;
				StrUrl += "&dateRange=" + beginData + "%7C" + endData;
				StrUrl += "&pageSize=50&page=1";
				StrUrl += "&cateId=" + cateId;
				StrUrl += "&seKeyword=" + keyword;
				StrUrl += "&device=" + device;
				StrUrl += "&_=" + System.currentTimeMillis() + "&token=";

			} else {
				StrUrl += "dateType=" + dateTypeStr;
				StrUrl += "&dateRange=" + beginData + "%7C" + endData;
				StrUrl += "&cateId=" + cateId;
				StrUrl += "&preference=" + preference;
				StrUrl += "&itemId=" + itemId;
				StrUrl += "&seKeyword=" + keyword;
				StrUrl += "&device=" + device;
				StrUrl += "&_=" + System.currentTimeMillis() + "&token=";
			}
			reMap.put("url", StrUrl);
			String referer = "https://sycm.taobao.com/mc/mq/search_customer?cateFlag=1&&parentCateId=0";
			referer += "&cateId=" + cateId;
			referer += "&dateRange=" + beginData + "%7C" + endData;
			referer += "&dateType=" + dateTypeStr;
			referer += "&device=" + device;
			reMap.put("referer", referer);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return reMap;
	}

	/**
	 * Fetches a URL with the given cookie and referer and returns the reply's data array, or an
	 * empty array when code is not 0.
	 */
	public JSONArray getJSONArrayData(String urlStr, String Cookie, String referer) {
		JSONArray dataList = new JSONArray();
		String result1 = SSLClient.getData(urlStr, Cookie, referer);
		JSONObject jsons = JSONObject.fromObject(result1);
		if (jsons.getInt("code") == 0) {
			dataList.addAll(jsons.getJSONArray("data"));
		}
		return dataList;
	}

}
