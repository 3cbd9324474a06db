/*
 * Checks that ZhishuDb turns index strings into ints: type 1 reads zhishu.txt or, for values like
 * 250,000, a power formula; type 2 reads rates from zhuanhuan.txt; writeText goes to
 * c:\d\zhishuJson.txt.
 */
package com.server;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ZhishuDbTest {

	@Test
	public void valuesConvertByTableFormulaAndRate() throws Exception {
		Files.write(Paths.get("zhishu.txt"), "1,10\n2,20\n3,30\n".getBytes());
		Files.write(Paths.get("zhuanhuan.txt"), "1,0.25\n2,0.5\n".getBytes());
		ZhishuDb.putZhishu();
		ZhishuDb.putZhuanHuan();
		assertEquals(20, ZhishuDb.getSourcValue("2", 1));
		// 2.6 finds key 3 (30), so the value is not cut down to 2.
		assertEquals(30, ZhishuDb.getSourcValue("2.6", 1));
		assertEquals(0, ZhishuDb.getSourcValue("4", 1));
		// The comma is dropped before parsing, and 250,000 and 605000 use different exponent and
		// factor pairs.
		assertEquals((int) (Math.pow(250000, 1.79701749320785d) * 0.000405790291552d), ZhishuDb.getSourcValue("250,000", 1));
		assertEquals((int) (Math.pow(605000, 1.81343450331920d) * 0.000327843979887d), ZhishuDb.getSourcValue("605000", 1));
		// Rate 0.5 for key 2 yields 50; a key missing from the file, an empty string and null all
		// give 0.
		assertEquals(50, ZhishuDb.getSourcValue("2", 2));
		assertEquals(0, ZhishuDb.getSourcValue("3", 2));
		assertEquals(100, ZhishuDb.getSourcValue("3694", 2));
		assertEquals(0, ZhishuDb.getSourcValue("", 2));
		assertEquals(0, ZhishuDb.getSourcValue(null, 2));
	}

	@Test
	public void textIsWrittenToTheWindowsPath() throws Exception {
		ZhishuDb.writeText("{\"a\":1}");
		assertEquals("{\"a\":1}", new String(Files.readAllBytes(Paths.get("c:\\d\\zhishuJson.txt"))));
	}
}
