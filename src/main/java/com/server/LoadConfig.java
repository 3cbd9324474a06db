/*
 * Keeps the settings held in CookieManager in config.txt, one key:value pair per line, and tracks
 * the size, modification time and hashes of files under web/js. getDBData and saveDBData form the
 * round trip for the settings. saveJs writes extendMain2.js and records its size and time in
 * CookieManager, and checkChangFile later compares that time with the file on disk before hashing
 * nine web assets. I/O errors are printed rather than thrown.
 */
package com.server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class LoadConfig {

	/**
	 * Reading stops at end of file or at the first empty line, so keys after a blank line are
	 * never applied. Each line splits at its first colon, so "root:C:/data" gives key root and
	 * value C:/data. Keys with no branch below, such as vession, are ignored.
	 */
	public static void getDBData() {

		try {

			FileInputStream fi = new FileInputStream("config.txt");

			InputStreamReader ir = new InputStreamReader(fi, "utf-8");

			boolean read = true;

			try (BufferedReader br = new BufferedReader(ir)) {

			String line = "";

			while (read) {
				String config = br.readLine();  
				if(config==null  || config.equals("")) {
					read = false;
				}else {
					
					// With no colon, indexOf gives -1 and substring throws; the outer catch
					// reports it and every later line is skipped.
					String name = config.substring(0, config.indexOf(":"));
					String value = config.substring(config.indexOf(":")+1);
					
				 
					String[] configs = {name,value};
					
					if(configs[0].equals("root")) {
						if(configs.length>1) {
							CookieManager.setRoot(configs[1]);  
						}else {
							CookieManager.setRoot(""); 
						}
					}
					
					if(configs[0].equals("port")) {
						if(configs.length>1) {
							CookieManager.setPort(Integer.parseInt(configs[1])); 
						}else {
							CookieManager.setPort(8080);
						}  
					}
					
					if(configs[0].equals("source")) {
						 if(configs.length>1) {
							 // An empty value selects source 0: "source:" sets 0 and "source:2"
							 // sets 2. A non-number here, or in port or savePws, throws and ends
							 // loading.
							 if(configs[1].equals("")) {
								 CookieManager.setSource(0); 
							 }else {
								 CookieManager.setSource(Integer.parseInt(configs[1]));
							 }
						 }else {
							 CookieManager.setSource(1); 
						 }
					}
					
					if(configs[0].equals("savePws")) {
						if(configs.length>1) {
							CookieManager.setSavePws(Integer.parseInt(configs[1])); 
						}else {
							CookieManager.setSavePws(1); 
						}  
					}
					
					
					if(configs[0].equals("taobaoName")) {
						if(configs.length>1  && !configs[1].equals("")) {
							// The raw value is stored first, so if AESKit.detrypt throws, the raw
							// text stays set and loading stops.
							CookieManager.setTaobaoName(configs[1]);
							String nameValue = AESKit.detrypt(configs[1]);  
							CookieManager.setTaobaoName(nameValue);
						}else {
							CookieManager.setTaobaoName("");
						} 
					}
					if(configs[0].equals("taobaoPws")) {
						if(configs.length>1) {
							CookieManager.setTaobaoPws(configs[1]);
						}else {
							CookieManager.setTaobaoPws("");
						} 
					}
					
					
					if(configs[0].equals("tryNumber")) {
						if(configs.length>1 && !configs[1].trim().equals("")) {
							// An empty AESKit.detrypt result counts as 0, and a non-integer result
							// throws and ends loading; userId below follows the same rule.
							String detryptValue = AESKit.detrypt(configs[1]);
							if(detryptValue.equals("")) {
								detryptValue = "0";
							}
							CookieManager.setTryNumber(Integer.parseInt(detryptValue));
						}else {
							CookieManager.setTryNumber(0);
						} 
					}
					
					
					if(configs[0].equals("userId")) {
						if(configs.length>1  && !configs[1].trim().equals("")) { 
							String userIdValue = AESKit.detrypt(configs[1]);
							if(userIdValue.equals("")) {
								userIdValue = "0";
							}
							CookieManager.setUserId(Integer.parseInt(userIdValue));
						}else {
							CookieManager.setUserId(0);
						} 
					}
				} 
				
			}
			}
			
			//设置cpu识别码
			CookieManager.setProcessorId(ToolUtil.getCpuCode());
			
			// The processor id call and this print sit inside the same try, so both run only when
			// every line parsed.
			System.out.println("get db..ok="  +  CookieManager.toStrings());

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
 
	
	/**
	 * Rewrites config.txt with CRLF-separated lines and no newline after the last one. No line is
	 * empty, so getDBData reads all of them back. The name and password keys are written with
	 * empty values.
	 */
	public static void saveDBData() {
		
		File configFile = new File("config.txt");

	 
		try {
			Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(configFile),"UTF-8") );
			writer.write("root:" + CookieManager.root);   
			writer.write("\r\n");  
			writer.write("port:" + CookieManager.getPort());   
			writer.write("\r\n");  
			writer.write("source:" + CookieManager.getSource());   
			writer.write("\r\n");  
			writer.write("savePws:" + CookieManager.getSavePws());   
			writer.write("\r\n");  
			writer.write("vession:" + CookieManager.getVession());   
			writer.write("\r\n");  
			
			try {
				writer.write("taobaoName:");
			} catch (Exception e1) {
				writer.write("taobaoName:");
			}
			writer.write("\r\n");  
			writer.write("taobaoPws:" );
			writer.write("\r\n");  
			
			 
			try {
				// If AESKit.Encrypt throws, a literal 0 is written so the key line is still
				// present.
				writer.write("tryNumber:" + AESKit.Encrypt(CookieManager.getTryNumber()+""));
			} catch (Exception e) {
				writer.write("tryNumber:0");
			} 
			writer.write("\r\n");  
			
			try {
				writer.write("userId:" + AESKit.Encrypt(CookieManager.getUserId()+""));
			} catch (Exception e) {
				writer.write("userId:0");
			} 
			
			writer.flush();  
			writer.close();   
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}   
	}

	/**
	 * 保存文件
	 * @param js
	 */
	public static void saveJs(String js) {
		File jsFile = new File("web/js/extendMain2.js");
		try {
			Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jsFile),"UTF-8") );
			writer.write(js);
			writer.flush();
			writer.close(); 
			// These are read after close, so size and time reflect the flushed file;
			// checkChangFile later compares against this time.
			CookieManager.setFileSizeTemp(jsFile.length());
			CookieManager.setTempExtendMainFileLastModified(jsFile.lastModified());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}   
	}
	
	/**
	 * 获取文件大小
	 */
	public static void getExtendMainSize() {
		// This is a different file from the one saveJs writes. When it is missing, only the time
		// is reset to 0 and the stored size keeps its previous value.
		File file = new File("web/js/extendMain.js");
		if (file.exists() && file.isFile()) {
			CookieManager.setFileSize(file.length());
			CookieManager.setExtendMainFileLastModified(file.lastModified());
		}else {
			CookieManager.setExtendMainFileLastModified(0);
		}

	}
	/**
	 * 校验文件修改时间是否一致
	 * @return
	 */
	public static boolean checkChangFile() {
		
		boolean reBoolean = false;
		
		
		File file = new File("web/js/extendMain2.js");  
		// This replaces the time getExtendMainSize stored. File.lastModified reports 0 for a
		// missing file.
		CookieManager.setExtendMainFileLastModified(file.lastModified());
		if(CookieManager.getExtendMainFileLastModified() == CookieManager.getTempExtendMainFileLastModified()) {
			File jqueryMin = new File("web/js/jquery-1.9.0.min.js");
			File dataTablesMin = new File("web/js/jquery.dataTables.min.js");
			File dataTablesButtonsMin = new File("web/js/dataTables.buttons.min.js");
			File buttonsHtml5Min = new File("web/js/buttons.html5.min.js");
			File jszipMin = new File("web/js/jszip.min.js");
			File dataTablesCss = new File("web/js/jquery.dataTables.css");
			File buttonsDataTablesCss = new File("web/js/buttons.dataTables.min.css");
			File fileSaver = new File("web/js/FileSaver.js");
			File excelGen = new File("web/js/excel-gen.js");
			
			// A missing asset adds an empty string. The order matches ToolUtil.main because the
			// whole concatenation is compared as one string.
			String allSize = ToolUtil.checkMd5(jqueryMin)+ToolUtil.checkMd5(dataTablesMin)+ToolUtil.checkMd5(dataTablesButtonsMin)+ToolUtil.checkMd5(buttonsHtml5Min)+ToolUtil.checkMd5(jszipMin)+ToolUtil.checkMd5(dataTablesCss)+ToolUtil.checkMd5(buttonsDataTablesCss)+ToolUtil.checkMd5(fileSaver)+ToolUtil.checkMd5(excelGen);
			
			if(allSize.equals(CookieManager.getAllFileLength())) {
				reBoolean = true;
			}

			
		} else {
			// When the times differ, no hashing is done and only a savePws of exactly 10 gives
			// true.
			if(CookieManager.getSavePws()==10) {
				reBoolean = true;
			}
		}
		return reBoolean;
	}
}
