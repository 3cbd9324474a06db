/*
 * Checks ToolUtil against fixed inputs: query splitting into a DeHashMap, a file's MD5, Windows
 * command output, and copying a JxBrowser folder next to the temp directory.
 */
package com.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ToolUtilTest {

	@Test
	public void urlParametersAreSplitWithoutDecoding() {
		// A value stops at the next '=' (b=c=d gives c), a key without '=' gets an empty value,
		// and %E4 stays undecoded.
		DeHashMap parms = ToolUtil.getUrlParm("https://x/y?a=1&b=c=d&flag&e=%E4");
		assertEquals("1", parms.getValueString("a"));
		assertEquals("c", parms.getValueString("b"));
		assertEquals("", parms.getValueString("flag"));
		assertEquals("%E4", parms.getValueString("e"));
		assertEquals(0, ToolUtil.getUrlParm("https://x/y").size());
	}

	@Test
	public void md5OfAFileOrEmpty() throws Exception {
		File file = File.createTempFile("md5", ".txt");
		Files.write(file.toPath(), "abc".getBytes());
		// This is the lowercase hex MD5 of "abc"; a missing file or a directory gives "" rather
		// than an exception.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ToolUtil.checkMd5(file));
		assertEquals("", ToolUtil.checkMd5(new File("no-such-file")));
		assertEquals("", ToolUtil.checkMd5(file.getParentFile()));
	}

	@Test
	public void windowsCommandsRunAndJxBrowserIsCopiedToAppData() throws Exception {
		// A newline follows each output line, and a command that cannot start returns the
		// exception's text instead of throwing.
		assertEquals("ProcessorId\n" + ToolUtil.getCpuCode() + "\n", ToolUtil.execCMD("wmic cpu get ProcessorId"));
		assertTrue(ToolUtil.execCMD("no-such-command").startsWith("java.io.IOException"));
		Files.createDirectories(Paths.get("JxBrowser/sub"));
		Files.write(Paths.get("JxBrowser/sub/file"), "x".getBytes());
		Files.createDirectories(Paths.get("AppData/Local/Temp"));
		System.setProperty("java.io.tmpdir", "AppData/Local/Temp/");
		ToolUtil.xcopyJxBrowser();
		// The copy lands at tmpdir's parent plus \JxBrowser (AppData/Local/Temp/ gives
		// AppData/Local\JxBrowser) and may finish after xcopyJxBrowser returns, so this polls up
		// to 50 × 100 ms.
		File copied = new File("AppData/Local\\JxBrowser/sub/file");
		for (int i = 0; !copied.isFile() && i < 50; i++) {
			Thread.sleep(100);
		}
		assertTrue(copied.isFile());
		// A fresh AppData3 tree means the earlier copy cannot satisfy this immediate check.
		Files.createDirectories(Paths.get("AppData3/Local/Temp"));
		System.setProperty("java.io.tmpdir", "AppData3/Local/Temp/");
		ToolUtil.copyJxBrowser();
		assertTrue(new File("AppData3/Local\\JxBrowser/sub/file").isFile());
	}
}
