/*
 * Static helpers that share no state. They parse query strings into a DeHashMap and run Windows
 * commands (wmic, taskkill, xcopy) or any command line and collect its output. They also copy the
 * local JxBrowser folder into the user's AppData\Local and compute a file's MD5 as lowercase hex.
 * checkMd5 is what LoadConfig.checkChangFile uses to fingerprint web assets, and main prints that
 * same fingerprint. Most failures are printed and turned into an empty string.
 */
package com.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Scanner;
import java.util.stream.Stream;

public class ToolUtil {

	
	/**
	 * Builds the same nine-file hash concatenation, in the same order, as
	 * LoadConfig.checkChangFile. The printed string therefore has the form that method compares
	 * with CookieManager.getAllFileLength.
	 */
	public static void main(String[] args) throws Exception {
		File jqueryMin = new File("web/js/jquery-1.9.0.min.js");
		File dataTablesMin = new File("web/js/jquery.dataTables.min.js");
		File dataTablesButtonsMin = new File("web/js/dataTables.buttons.min.js");
		File buttonsHtml5Min = new File("web/js/buttons.html5.min.js");
		File jszipMin = new File("web/js/jszip.min.js");
		File dataTablesCss = new File("web/js/jquery.dataTables.css");
		File buttonsDataTablesCss = new File("web/js/buttons.dataTables.min.css");
		File fileSaver = new File("web/js/FileSaver.js");
		File excelGen = new File("web/js/excel-gen.js");
		String allSize = ToolUtil.checkMd5(jqueryMin)+ToolUtil.checkMd5(dataTablesMin)+ToolUtil.checkMd5(dataTablesButtonsMin)+ToolUtil.checkMd5(buttonsHtml5Min)+ToolUtil.checkMd5(jszipMin)+ToolUtil.checkMd5(dataTablesCss)+ToolUtil.checkMd5(buttonsDataTablesCss)+ToolUtil.checkMd5(fileSaver)+ToolUtil.checkMd5(excelGen);
		System.out.println(allSize);
	}	
	
	/**
	 * 取出url中的参数
	 * @param url
	 * @return
	 */
	public static DeHashMap getUrlParm(String url) {

		// Only text after the first '?' is read, and nothing is URL-decoded. For "p?a=1&b&c=2=3",
		// a maps to "1", b to "" and c to "2", since only the part between the first and second
		// '=' is kept.
		DeHashMap reMap = new DeHashMap();
		
		if (url.contains("?")) {

			String parmStr = url.substring(url.indexOf("?") + 1);

			
			String[] parmStrs = parmStr.split("&");

			for (int i = 0; i < parmStrs.length; i++) {

				String par = parmStrs[i];
				String key = par.split("=")[0];
				String valu = "";
				if (par.split("=").length > 1) {
					valu = par.split("=")[1];
				}
				reMap.put(key, valu);
			}

			return reMap;

		} else {
			return reMap;
		}

	}
	
	
	/**
	 * 获取cpu标识代码
	 */
	public static String getCpuCode() {
		
		String reCode = "";  
		try {
			long start = System.currentTimeMillis();

			// wmic prints a header and then the value, so the first token read is the column name
			// and the second is the id.
			Process process = Runtime.getRuntime().exec(new String[] { "wmic", "cpu", "get", "ProcessorId" });
			process.getOutputStream().close();
			Scanner sc = new Scanner(process.getInputStream());
			// With fewer than two tokens, Scanner.next throws NoSuchElementException, which is not
			// caught here and reaches the caller. An IOException instead yields "".
			String property = sc.next();
			String serial = sc.next();

			reCode = serial;
			
			System.out.println(property + ": " + serial);
			System.out.println("time:" + (System.currentTimeMillis() - start));

		} catch (IOException e1) {
			e1.printStackTrace();
		}
 	 return reCode;
	}
	
	
	
	/**
	 * kill系统会话
	 */
	public static String killHqcc() {
		
		String reCode = "";  
		try {
			// /im matches processes by image name and /f forces them to end. The exit status is
			// not checked, and the returned string is always empty.
			Process process = Runtime.getRuntime().exec(new String[] { "taskkill", "/im", "hqccBrowser.exe", "/f" });
			process.getOutputStream().close();
 

		} catch (IOException e1) {
			e1.printStackTrace();
		}
 	 return reCode;
	}
	
	/**
	 * 用xcopy把JxBrowser目录复制到AppData下
	 */
	public static String xcopyJxBrowser() {
		
		String reCode = "";  
		try {

			String loacalPath = System.getProperty("java.io.tmpdir");   
			 
			 // Cuts the temp path just before its "Temp" segment, so
			 // "C:\Users\x\AppData\Local\Temp\" gives "C:\Users\x\AppData\Local". A temp path
			 // without "Temp" makes substring throw StringIndexOutOfBoundsException, which the
			 // IOException handler does not catch.
			 String  AppDataPath= loacalPath.substring(0,loacalPath.indexOf("Temp")-1);
			  
		 
			
			  //复制文件 
			  File  JxBrowserPath = new File(AppDataPath+"\\JxBrowser");
			 
			  // The copy runs only when the target does not exist yet. The directory is created
			  // first so xcopy writes into a directory, and /e includes subdirectories, empty ones
			  // too. The method returns without waiting for xcopy to finish.
			  if(!JxBrowserPath.exists()) {
				  JxBrowserPath.mkdir();
				 // C:\Users\Administrator\AppData\Local\JxBrowser
				  Process process = Runtime.getRuntime().exec(new String[] { "xcopy", "JxBrowser", AppDataPath+"\\JxBrowser","/e"  });
				  process.getOutputStream().close(); 
			  } 
		} catch (IOException e1) {
			e1.printStackTrace();
		}
 	 return reCode;
	}
	
	
	/**
	 * 用Files.copy把JxBrowser复制到AppData下
	 */
	public static String copyJxBrowser() {
		
		String reCode = ""; 
		 
		File oldfile = new File("JxBrowser"); 
		
		String loacalPath = System.getProperty("java.io.tmpdir");   
		 
		 // Same AppData derivation, and same failure on a temp path without "Temp", as in
		 // xcopyJxBrowser.
		 String  AppDataPath= loacalPath.substring(0,loacalPath.indexOf("Temp")-1);
		
		
		 //复制文件 
		  File  JxBrowserPath = new File(AppDataPath+"\\JxBrowser");
		
		try {
		  if(!JxBrowserPath.exists()) {
				// Files.walk visits a directory before its contents, so each target directory
				// exists before files are copied into it. The first path is the source root
				// itself, which relativizes to an empty path and so creates JxBrowserPath.
				try (Stream<Path> paths = Files.walk(oldfile.toPath())) {
					for (Path path : (Iterable<Path>) paths::iterator) {
						Files.copy(path, JxBrowserPath.toPath().resolve(oldfile.toPath().relativize(path)));
					}
				}
		  }
		} catch (IOException e) {
			e.printStackTrace();
		}
 	 return reCode;
	}
	
	
	 public static String execCMD(String command){
		 
		 StringBuilder sb=new StringBuilder();
		    try {
		        // Runtime.exec splits the command at whitespace. Only stdout is collected, each
		        // line ending in "\n". On any exception, the exception's toString is returned in
		        // place of output.
		        Process process = Runtime.getRuntime().exec(command);
		        BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(process.getInputStream()));
		        String line;
		        while ((line=bufferedReader.readLine()) != null){
		            sb.append(line+"\n");
		        }
		        bufferedReader.close();
		        process.getOutputStream().close();
		        process.getErrorStream().close();
		    } catch (Exception e) {
		      

		        return e.toString();
		    }

		    return sb.toString();
			
	 }
	
	/**
	 * 检查md5
	 * @param file
	 * @return
	 */
	   public static String checkMd5(File file)  
	    {  
	        // Returns "" for a missing path, a directory, or any read or close failure. Otherwise
	        // it returns a 32-character lowercase hex MD5.
	        if (!file.isFile()) {  
	            return "";  
	        }  
	        FileInputStream fis = null;  
	        byte[] digestBytes = null;
	        DigestInputStream digestInputStream = null;
	        try   
	        {  
	            fis = new FileInputStream(file);  
	            MessageDigest md5 = MessageDigest.getInstance("md5");  
	            digestInputStream = new DigestInputStream(fis,md5);  
	            byte[] buffer = new byte[4096];  
	            while(digestInputStream.read(buffer)>0);  
	            md5= digestInputStream.getMessageDigest();  
	            digestBytes=md5.digest();  
	        }  
	        catch (FileNotFoundException e)   
	        {  
	            return "";  
	        }  
	        catch (IOException e)   
	        {  
	            return "";  
	        }  
	        catch (NoSuchAlgorithmException e)   
	        {  
	            return "";  
	        }  
	        finally  
	        {  
	            // A return inside finally replaces the result, so a failed close yields "" even
	            // after a full read.
	            try   
	            {  
	                if (fis != null) {
	                    fis.close();  
	                }
	            }  
	            catch (IOException e)   
	            {  
	                return "";  
	            }  
	        }  
	          
	           StringBuilder sb = new StringBuilder();  
	            for (int i = 0; i < digestBytes.length; i++)  
	            {  
	                // Masking turns a signed byte into 0..255, and single digits are zero-padded:
	                // 0x0A gives "a" and then "0a", while -1 becomes 255 and "ff".
	                int bt = digestBytes[i] & 0xFF;  
	                String str = Integer.toHexString(bt);  
	                if (str.length() < 2)  
	                {  
	                    str = "0" + str;  
	                }  
	                sb.append(str);  
	            }  
	            return sb.toString();  
	        }  
}
