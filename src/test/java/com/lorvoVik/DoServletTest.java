/*
 * Starts a separate sycm server process and the program's local server on a free port, then calls
 * DoServlet over HTTP as a page would, with the JSONP callback cb. A browser tab opened on a sycm
 * page supplies the cookie the servlet sends on. The test checks the JSON answers with that cookie
 * present and after it is deleted.
 */
package com.lorvoVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirotro.peng.Main;
import com.brirotro.peng.TabbedPane;
import com.server.CookieManager;
import com.server.StartServerTread;
import com.teamdev.jxbrowser.chromium.Browser;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The local server, started as the program starts it, asking the sycm stand-in with the browser's cookie. */
public class DoServletTest {
	static Process sycm;
	static String server;

	@BeforeClass
	public static void start() throws Exception {
		// Runs the server source file directly with the current JDK's java launcher and passes it
		// the keystore path; its output goes to this test's console.
		sycm = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../../stubs/sycm/SycmServer.java", "../../stubs/sycm.p12").inheritIO().start();
		// Binding port 0 and closing the socket picks a port that was free a moment ago, which the
		// local server then uses.
		try (ServerSocket free = new ServerSocket(0)) {
			CookieManager.setPort(free.getLocalPort());
		}
		server = "http://127.0.0.1:" + CookieManager.getPort() + "/";
		// The root is the local server, so pages load through it.
		CookieManager.setRoot(server);
		StartServerTread thread = new StartServerTread();
		thread.start();
		thread.join();
		// Tries port 443 up to 100 times, 200 ms apart, for about 20 seconds, and returns as soon
		// as a connection succeeds; if none does, the tests run anyway.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", 443)) {
				return;
			} catch (Exception e) {
				Thread.sleep(200);
			}
		}
	}

	@AfterClass
	public static void stop() {
		sycm.destroy();
	}

	static String get(String path) throws Exception {
		try (Scanner in = new Scanner(new URL(server + path).openStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole response body.
			return in.useDelimiter("\\A").next();
		}
	}

	static String query(String postdata) throws Exception {
		// Sends cmd=1 with callback cb and the query JSON URL-encoded as postdata.
		return get("DoServlet?cmd=1&callback=cb&postdata=" + URLEncoder.encode(postdata, "UTF-8"));
	}

	@Test
	public void searchCrowdIsFetchedWithTheBrowsersCookie() throws Exception {
		Browser browser = Main.newTab(new TabbedPane());
		browser.loadURL("https://sycm.taobao.com/mc/mq/search_customer");
		// Waits up to 20 seconds for the browser to hold a cookie after it starts loading the sycm
		// page.
		for (int i = 0; CookieManager.getLocalCookie().isEmpty() && i < 100; i++) {
			Thread.sleep(200);
		}
		// dateType 2 asks for the seven days ending 2020-03-01, and the answer reports recent7
		// with the range 2020-02-24|2020-03-01.
		String portrait = query("{type:1,keyword:'连衣裙',device:2,dateType:2,endData:'2020-03-01',attrType:'gender',indexCode:'uv'}");
		assertEquals("cb({\"message\":\"成功\",\"state\":\"1\",\"data\":{\"keyword\":\"连衣裙\",\"dateType\":\"recent7\",\"dateRange\":\"2020-02-24|2020-03-01\","
				+ "\"device\":\"2\",\"attrType\":\"gender\",\"indexCode\":\"uv\"}})", portrait);
		// This postdata is not well-formed JSON, yet the answer still carries the keyword, the
		// item id and preference cate.
		String item = query("{type:10,keyword:'裙',itemId:7,dateType:1,endData:'2020-03-01','ipInfo':{broken");
		assertTrue(item, item.contains("\"keyword\":\"裙\"") && item.contains("\"preference\":\"cate\",\"itemId\":\"7\""));
		// With all cookies deleted, the query still reports success but returns empty data.
		browser.getCookieStorage().deleteAll();
		assertEquals("cb({\"message\":\"成功\",\"state\":\"1\",\"data\":\"\"})", query("{type:9,keyword:'裙',dateType:1}"));
		// The home page served by the local server links to the sycm portal home.
		assertTrue(get("cchqhome_new.html").contains("https://sycm.taobao.com/portal/home.htm"));
	}
}
