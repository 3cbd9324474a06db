/*
 * Tests how LoadConfig writes config.txt from CookieManager's static fields and reads it back into
 * them, and tests its page file check. The file's bytes are read when each test instance is built
 * and written back after every test, so tests may overwrite the file freely.
 */
package com.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;

public class LoadConfigTest {
	private final Path config = Paths.get("config.txt");
	/**
	 * Read for each instance, so once per test, before the test changes the file.
	 */
	private final byte[] shipped = read(config);

	@After
	public void restore() throws Exception {
		Files.write(config, shipped);
	}

	@Test
	public void settingsAreWrittenAndReadBackWithEncryptedFields() throws Exception {
		CookieManager.setRoot("http://127.0.0.1:9/");
		CookieManager.setPort(9);
		CookieManager.setSource(3);
		CookieManager.setSavePws(4);
		CookieManager.setTryNumber(5);
		CookieManager.setUserId(6);
		LoadConfig.saveDBData();
		// The written file does not hold userId:6 in plain text.
		assertFalse(new String(read(config), "UTF-8").contains("userId:6"));
		// Values are changed before reading, so the asserts show they came from the file.
		CookieManager.setTryNumber(0);
		CookieManager.setUserId(0);
		CookieManager.setPort(1);
		LoadConfig.getDBData();
		assertEquals(9, CookieManager.getPort());
		assertEquals(3, CookieManager.getSource());
		assertEquals(4, CookieManager.getSavePws());
		assertEquals(5, CookieManager.getTryNumber());
		assertEquals(6, CookieManager.getUserId());

		// A file holding only an encrypted name and a plain tryNumber: the name is decrypted,
		// while the plain tryNumber reads as 0.
		Files.write(config, ("taobaoName:" + AESKit.Encrypt("buyer") + "\ntryNumber:not-encrypted\n").getBytes("UTF-8"));
		LoadConfig.getDBData();
		assertEquals("buyer", CookieManager.getTaobaoName());
		assertEquals(0, CookieManager.getTryNumber());
	}

	@Test
	public void aLineWithoutColonEndsTheLoad() throws Exception {
		CookieManager.setSavePws(0);
		// Reading stops at the line without a colon, so root and port are read, but savePws keeps
		// the 0 set before.
		Files.write(config, "root:r\nport:81\nbroken line\nsavePws:5\n".getBytes("UTF-8"));
		LoadConfig.getDBData();
		assertEquals("r", CookieManager.getRoot());
		assertEquals(81, CookieManager.getPort());
		assertEquals(0, CookieManager.getSavePws());
	}

	@Test
	public void pageFilesPassOnlyWhileUnchanged() throws Exception {
		File extendMain2 = new File("web/js/extendMain2.js");
		Path jszip = Paths.get("web/js/jszip.min.js");
		byte[] library = read(jszip);
		// saveJs rewrites extendMain2.js and the check then passes; moving its time back 5 seconds
		// makes it fail, but savePws 10 makes it pass anyway.
		LoadConfig.saveJs("var a;");
		assertTrue(LoadConfig.checkChangFile());
		extendMain2.setLastModified(extendMain2.lastModified() - 5000);
		assertFalse(LoadConfig.checkChangFile());
		CookieManager.setSavePws(10);
		assertTrue(LoadConfig.checkChangFile());
		CookieManager.setSavePws(0);
		LoadConfig.saveJs("var a;");
		try {
			// A changed jszip.min.js fails the check until its original bytes are restored.
			Files.write(jszip, "changed".getBytes());
			assertFalse(LoadConfig.checkChangFile());
		} finally {
			Files.write(jszip, library);
		}
		assertTrue(LoadConfig.checkChangFile());
	}

	/**
	 * Wraps the checked IOException so the field initializer can call it.
	 */
	static byte[] read(Path path) {
		try {
			return Files.readAllBytes(path);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
