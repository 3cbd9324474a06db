/*
 * Runs JettyServer.start on its own thread, then loads both ZhishuDb tables.
 */
package com.server;

public class StartServerTread extends Thread{

	@Override
	public void run() {
		JettyServer.start();
		ZhishuDb.putZhishu();
		ZhishuDb.putZhuanHuan();
	}
 
	
}
