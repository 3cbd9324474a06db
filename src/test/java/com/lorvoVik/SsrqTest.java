/*
 * Checks the sycm URLs that Ssrq builds from a request map: the search portrait URL and its
 * referer, and the preference table URLs for types 7 to 10. Each case fixes the type, date type
 * and end date, then compares the encoded keyword, category, device and date range. An empty end
 * date falls back to yesterday.
 */
package com.lorvoVik;

import static org.junit.Assert.assertTrue;

import com.server.DeHashMap;

import org.junit.Test;

public class SsrqTest {

	/**
	 * Numbers are stored as Integer and the item id as String, so both go through DeHashMap's
	 * getters; keyword and attrType contain spaces to show how they are encoded.
	 */
	static DeHashMap request(int type, int dateType, String endData) {
		DeHashMap request = new DeHashMap();
		request.put("type", type);
		request.put("keyword", "连衣裙 女");
		request.put("device", 2);
		request.put("dateType", dateType);
		request.put("endData", endData);
		request.put("attrType", "a b");
		request.put("indexCode", "uv");
		request.put("itemId", "612345678901");
		request.put("cateId", 16);
		return request;
	}

	@Test
	public void portraitUrlForEachDateType() {
		Ssrq ssrq = new Ssrq();
		DeHashMap day = ssrq.getPortraitUrl(request(1, 1, "2020-03-01"));
		// The keyword's UTF-8 bytes are percent-encoded, the space becomes + and a literal ||
		// follows; dateType 1 maps to day, and the range is one date repeated, joined by an
		// encoded |.
		assertTrue(day.getValueString("url").startsWith("https://sycm.taobao.com/mc/mkt/searchPortrait/popularity.json?cateId=16"
				+ "&seKeyword=%E8%BF%9E%E8%A1%A3%E8%A3%99+%E5%A5%B3||&device=2&attrType=a+b&indexCode=uv&dateType=day&dateRange=2020-03-01%7C2020-03-01&_="));
		assertTrue(day.getValueString("referer").endsWith("&cateId=16&dateRange=2020-03-01%7C2020-03-01&dateType=day&device=2"));
		// dateType 2 is recent7 and starts six days before the end date, 2020-02-24 in this leap
		// year; dateType 3 is recent30 and starts 29 days before it, 2020-02-01.
		assertTrue(ssrq.getPortraitUrl(request(1, 2, "2020-03-01")).getValueString("url").contains("&dateType=recent7&dateRange=2020-02-24%7C2020-03-01"));
		assertTrue(ssrq.getPortraitUrl(request(1, 3, "2020-03-01")).getValueString("url").contains("&dateType=recent30&dateRange=2020-02-01%7C2020-03-01"));
		// An empty end date gives a one-day range on yesterday, computed here as today minus one
		// day.
		String yesterday = DateUtil.ChangeDay(DateUtil.getCurrentDate("yyyy-MM-dd"), -1, 0);
		assertTrue(ssrq.getPortraitUrl(request(1, 1, "")).getValueString("url").contains("&dateRange=" + yesterday + "%7C" + yesterday));
	}

	@Test
	public void tableUrlForTypesSevenToTen() {
		Ssrq ssrq = new Ssrq();
		String brand = ssrq.getTableUrl(request(7, 2, "2020-03-01")).getValueString("url");
		// Type 7 asks for brand preference, paged at 50 rows from page 1, and unlike the portrait
		// URL its keyword has no || suffix.
		assertTrue(brand.startsWith("https://sycm.taobao.com/mc/searchPortrait/getBrandPreference.json?dateType=recent7"
				+ "&dateRange=2020-02-24%7C2020-03-01&pageSize=50&page=1&cateId=16&seKeyword=%E8%BF%9E%E8%A1%A3%E8%A3%99+%E5%A5%B3&device=2&_="));
		// Type 8 asks for item preference with preference=brand and the item id.
		assertTrue(ssrq.getTableUrl(request(8, 1, "2020-03-01")).getValueString("url").startsWith("https://sycm.taobao.com/mc/searchPortrait/getItemPreference.json?"
				+ "dateType=day&dateRange=2020-03-01%7C2020-03-01&cateId=16&preference=brand&itemId=612345678901&seKeyword="));
		// Type 9 asks for category preference, also paged.
		assertTrue(ssrq.getTableUrl(request(9, 3, "2020-03-01")).getValueString("url").startsWith("https://sycm.taobao.com/mc/searchPortrait/getCatePreference.json?"
				+ "dateType=recent30&dateRange=2020-02-01%7C2020-03-01&pageSize=50"));
		// Type 10 uses the item preference endpoint like type 8, with preference=cate and the same
		// fallback to yesterday.
		assertTrue(ssrq.getTableUrl(request(10, 1, "")).getValueString("url").contains("getItemPreference.json?dateType=day&dateRange="
				+ DateUtil.ChangeDay(DateUtil.getCurrentDate("yyyy-MM-dd"), -1, 0) + "%7C"));
		assertTrue(ssrq.getTableUrl(request(10, 1, "2020-03-01")).getValueString("url").contains("&preference=cate&"));
	}
}
