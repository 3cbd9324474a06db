/*
 * Holds two lookup tables in static lists, filled from zhishu.txt and zhuanhuan.txt, and turns raw
 * numeric strings into scores in getSourcValue. Each file line is "index,value". The index must
 * parse as an integer, but entries are stored by line order, so lookups are 1-based by position.
 * Before the loaders run, lookups fall back to 0 or "0".
 */
package com.server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ZhishuDb {
	
	private static ArrayList<Integer> zhishudb = new ArrayList<Integer>();
	private static ArrayList<String> zhuanhuandb = new ArrayList<String>();
	
	
	public static void main(String[]args) {
		 
		
	ZhishuDb.putZhishu();
		
	}
 
	 
	
	
	/**
	 * 存入指数数据
	 * @param index 序号（未使用）
	 * @param value 原始值
	 */
	public static void putZhiShuData(int index,int value) {
		// The index is ignored and each value is appended, so loading the file twice appends a
		// second copy after the first.
		zhishudb.add(value);
	}
	
	
	
	
	public static void putZhuanhuandbData(int index,String value) {
		zhuanhuandb.add(value);
	}
	
	
	
	
	
	
	public static int getZhiShu(int index) {
		
		int reInt = 0;
		
		try {
			// An index of 0 or less, or past the end, throws inside get and is caught, leaving 0.
			reInt = zhishudb.get(index-1);
		}catch(Exception e) {
			
		}
		
		return reInt;
	}
	
	
	
	public static String getZhuanhuan(int index) {
		
		String reStr = "0";
		
		try {
			// Out-of-range indexes leave the default "0".
			reStr = zhuanhuandb.get(index-1);
		}catch(Exception e) {
			
		}
		
		return reStr;
	}
	 
	
	
	/**
	 * 读取站点指数
	 */
	public static void putZhishu() {
 
			try {
				
				String pathname = "zhishu.txt"; // 相对路径
				File filename = new File(pathname); // 要读取的zhishu.txt文件
				InputStreamReader reader = new InputStreamReader(new FileInputStream(filename)); // 建立一个输入流对象reader
				try (BufferedReader br = new BufferedReader(reader)) { // 建立一个对象，它把文件内容转成计算机能读懂的语言
				String line = "";
				while (line != null) {
					line = br.readLine(); // 读取一行
					// Blank lines are skipped rather than ending the read. A line without a comma
					// or with a non-integer field throws and stops the load, so only earlier lines
					// are kept.
					if (line != null && !line.equals("")) { // 如果 line 为空说明读完了

						String [] data = line.split(",");
						
						int val1 = Integer.parseInt(data[0]);
						String val2 = data[1];
						
						putZhiShuData(val1,Integer.parseInt(val2));
					}
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	  
	
	
	
	public static void writeText(String str) {
		
		  try {
	            //write data to c:\d\zhishuJson.txt
	            String content = str;

	            // Always writes this fixed path and replaces earlier content. createNewFile throws
	            // if the c:\d directory does not exist.
	            File file = new File("c:\\d\\zhishuJson.txt");

	            // if file doesnt exists, then create it
	            if (!file.exists()) {
	                file.createNewFile();
	            }

	            FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());
	            BufferedWriter bw = new BufferedWriter(fileWriter);
	            bw.write(content);
	            bw.close();
	            System.out.println("finish");

	        } catch (IOException e) {
	            e.printStackTrace();
	        }
		
	}
	
	
	/**
	 * 读取转换数据
	 */
	public static void putZhuanHuan() {
		 
		try {
			
			String pathname = "zhuanhuan.txt"; // 相对路径
			File filename = new File(pathname); // 要读取的zhuanhuan.txt文件
			InputStreamReader reader = new InputStreamReader(new FileInputStream(filename)); // 建立一个输入流对象reader
			try (BufferedReader br = new BufferedReader(reader)) { // 建立一个对象，它把文件内容转成计算机能读懂的语言
			String line = "";
			while (line != null) {
				line = br.readLine(); // 读取一行
				if (line != null && !line.equals("")) { // 如果 line 为空说明读完了

					String [] data = line.split(",");
					 
					int val1 = Integer.parseInt(data[0]);
					String val2 = data[1];
					
					
					putZhuanhuandbData(val1,val2);
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	  //获取转后值
    public static int getSourcValue(String oldValue,int type) {
    	
    	 
    	int rint = 0;
    	// Null, the text "null" and empty input all give 0. Commas are removed first, so "1,234.6"
    	// becomes 1234.6 and rounds to 1235.
    	if(oldValue==null || oldValue.equals("null") || oldValue.equals("")) {
    		return rint;
    	}else {
    	oldValue = oldValue.replaceAll(",", "");  
    		  
    		  if(type == 2) {
    			  
    				int oldInt = Math.round(Float.parseFloat(oldValue));
    				
    				// Values above 3693 are capped at 100. Otherwise the rounded value is a
    				// 1-based row in the conversion table, and that row's decimal text is scaled
    				// by 100 and truncated, so "0.85" gives 85.
    				if(oldInt>3693) {
    					return 100;
    				}else {
    					
    					String sourceStr =  ZhishuDb.getZhuanhuan(oldInt); 
    					 
    					
    					if(sourceStr==null || sourceStr.equals(""))
    					{
    						rint =0;   
    					}else
    					{
    						rint = (int)(Float.parseFloat(sourceStr)*100); 
    					} 
    					
    					return rint;
    					
    				}
    		  }else
    		  {
    			  //240001以下查表，以上按 y=coefficient*x^exponent 计算
    			  int old = Math.round(Float.parseFloat(oldValue));
    			  
    			  // Below 240001, the rounded value is a 1-based row in the index table, so 0 or
    			  // negative values give 0.
    			  if(old<240001) {
    				  rint = ZhishuDb.getZhiShu(old);
    			  } else if(old>=240001) {
    				  
    				  double coefficient = 0.1;
    				  double exponent = 0.1;
    				  
    				  // Bands are checked in sequence and the last match wins, so the shared edges
    				  // 605000, 886000 and 1465000 take the later band's constants.
    				  if(old>=240001 &&  old<310000) {
    					  coefficient = 0.000405790291552d;
    					  exponent = 1.79701749320785d ;
    				  }    					  
    				  if(old>=310000 &&  old<360000) {
    					  coefficient = 0.00038826575469d;
    					  exponent = 1.80051284190402d ;
    				  }     
    				  if(old>=360000 &&  old<412000) {
    					  coefficient = 0.000375993320876d;
    					  exponent = 1.80302303794004d;
    				  }  
    				  if(old>=412000 &&  old<496000) {
    					  coefficient = 0.000363344584059d;
    					  exponent = 1.80566854731398d;
    				  }    					
    				  
    				  if(old>=496000 &&  old<=605000) {
    					  coefficient = 0.000347368177799d;
    					  exponent = 1.80909629438040d;
    				  }  
    				  
    				  if(old>=605000 &&  old<=886000) {
    					  coefficient = 0.000327843979887d;
    					  exponent = 1.81343450331920d;
    				  }   			 
    				  if(old>=886000 &&  old<=1465000) {
    					  coefficient = 0.000298877787165d;
    					  exponent = 1.82018662049073d;
    				  }  
    				  if(old>=1465000) {
    					  coefficient = 0.000268293148396d;
    					  exponent = 1.82018662049073d;
    				  }

    				  // For old = 300000 this computes 0.000405790291552 ×
    				  // 300000^1.79701749320785, about 2.82 million, truncated to int.
    				  rint = (int)  (Math.pow(old,(exponent)) * coefficient);  
    			  }
    		  }

		}
    	return rint;
    }
	
}
