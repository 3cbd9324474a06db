/*
 * Handles load events for one browser view inside the tabbed pane. When a frame starts loading, it
 * exposes an Account object as window.Account, redirects some seller home pages to a market page
 * chosen from CookieManager settings, and prints matching local-storage entries on market-monitor
 * pages. When the main frame finishes, it injects a script that defines configuration variables
 * and helpers for loading scripts and styles from a local HTTP server on CookieManager's port. It
 * then loads a chain of scripts through those helpers and tries to fill in and submit the login
 * form with the saved account name and password.
 */
package com.brirotro.peng;

import com.server.CookieManager;
import com.server.LoadConfig;
import com.server.getCookie;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.WebStorage;
import com.teamdev.jxbrowser.chromium.dom.By;
import com.teamdev.jxbrowser.chromium.dom.DOMDocument;
import com.teamdev.jxbrowser.chromium.dom.DOMElement;
import com.teamdev.jxbrowser.chromium.dom.DOMInputElement;
import com.teamdev.jxbrowser.chromium.dom.DOMNode;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.LoadEvent;
import com.teamdev.jxbrowser.chromium.events.StartLoadingEvent;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

/*
 * 这是为实现一些特殊效果特别重写的类
 */ 
public class myLoadAdapter extends LoadAdapter{
	/**
	 * Both references are handed to every Account object that this adapter injects into a page.
	 */
	private TabbedPane tabbedPane;
	private BrowserView browserView;
	
	public myLoadAdapter(TabbedPane tabbedPane, BrowserView browserView){
		this.tabbedPane = tabbedPane;
		this.browserView = browserView;
	}
    @Override
    public void onStartLoadingFrame(StartLoadingEvent event) {
    	Browser browser = event.getBrowser();
    	
    	//向页面注入Account对象
    	try {
			// The Account object is injected both at frame start and at finish; any exception is
			// swallowed so that a failure here does not stop the rest of the handler.
			JSValue value = browser.executeJavaScriptAndReturnValue("window");
			value.asObject().setProperty("Account",new Account(tabbedPane,browserView));
		} catch (Exception e) {
		}        						
        // The boolean result is ignored here, while in onFinishLoadingFrame the same call decides
        // whether to redirect.
        LoadConfig.checkChangFile();
        
    	if(browser.getURL().contains("/custom/login.htm")){
    		String url = "https://login.taobao.com/member/login.jhtml";
    		url = " https://login.taobao.com/member/login.jhtml?from=sycm&full_redirect=true&style=minisimple&minititle=&minipara=0,0,0&sub=true&redirect_url=//sycm.taobao.com/custom/switch_redirect.htm";
    	}
    				
        //重定向启动页面
        if(event.getBrowser().getURL().contains("myseller.taobao.com/home.htm") || browser.getURL().contains("sycm.taobao.com/portal/home.htm") || browser.getURL().contains("mai.taobao.com/seller_admin.htm")){
            // The default target is search_rank for the stored category id, and user type 2 gets
            // search_analyze instead; no redirect happens when getSavePws returns 10. For example,
            // user type 2 with savePws 0 loads search_analyze.
            String url = "https://sycm.taobao.com/mc/mq/search_rank?cateId="+ CookieManager.getCateId();
            if(CookieManager.getUserType() == 2){
                url = "https://sycm.taobao.com/mc/mq/search_analyze";
            }
            if(CookieManager.getSavePws() != 10){
                event.getBrowser().loadURL(url);                                   
            }
        }
        
        //打印本地存储中的getSourceTrend数据
        int i;
        // Only keys that contain getSourceTrend.json and do not contain hqcm_sycm are printed,
        // each with its stored value between separator lines.
        if(browser.getURL().contains("mq/market_monitor")){
        	WebStorage webStorage = event.getBrowser().getLocalWebStorage();
        	for(i=0;i<webStorage.length();i++){
        		String key = webStorage.key(i);
        		if(key.contains("analysis/getSourceTrend.json") && key.contains("hqcm_sycm") == false){
        			System.out.println("---------------------------------");
                	System.out.println(key);
                	System.out.println(webStorage.getItem(key));
                	System.out.println("---------------------------------");
        		}
        	}
        	return;
        }
    }
    
    @Override
    public void onFinishLoadingFrame(FinishLoadingEvent event) {
      // Sub-frames are skipped, so injection and autofill run only once per page load.
      if (event.isMainFrame()) {
		Browser browser = event.getBrowser();
    	DOMDocument document = browser.getDocument();
        
        // getJs runs on cchqhome pages only when the two file sizes reported by CookieManager
        // differ.
        if(browser.getURL().contains("cchqhome") && CookieManager.getFileSize() != CookieManager.getFileSizeTemp()){
        	getCookie.getJs();
        }
        		
        
        try{
			JSValue value = browser.executeJavaScriptAndReturnValue("window");
			//向页面注入Account对象
			value.asObject().setProperty("Account",new Account(tabbedPane,browserView));
		}
		catch (Exception e) {
			
		}
        
        // String settings are wrapped in single quotes, while userId and userType are inserted
        // unquoted, so they become JavaScript numbers. Both helper functions prefix the given path
        // with the local server address and call the callback from the element's onload.
        String code =        		
        		"var root='"+CookieManager.getRoot()+"';"+
        		"var myPort='"+CookieManager.getPort()+"';"+
        		"var userId="+CookieManager.getUserId()+";"+
        		"var userType="+CookieManager.getUserType()+";"+
        		"var taobaoName='"+CookieManager.getTaobaoName()+"';"+
        		"var upDateStr="+"{'updateMonth':'"+
        		CookieManager.getUpdateMonth()+"','updateWeek':'"+
        		CookieManager.getUpdateWeek()+"','updateNDay':'"+
        		CookieManager.getUpdateNDay()+"','update1Day':'"+
        		CookieManager.getUpdate1Day()+"'};"+
        		"function dynamicLoadJs(url, callback){"+
        		"   var tempRoot='http://127.0.0.1:"+CookieManager.getPort()+"/'; "+
        		"   var head = document.getElementsByTagName('head')[0];"+
        		"var script = document.createElement('script');"+
        		"script.type = 'text/javascript';"+
        		"script.src = tempRoot+url;"+
        		"script.charset='utf-8';"+
        		"head.appendChild(script);"+
        		"script.onload=function(){"+
        		"callback();"+
        		"}"+
        		"}"+
        		//用于加载CSS
        		"function dynamicLoadCss(url,callback){"+
        		"   var tempRoot='http://127.0.0.1:"+CookieManager.getPort()+"/'; "+
        		"   var head = document.getElementsByTagName('head')[0];"+
        		"var style = document.createElement('link');"+
        		"style.type = 'text/css';"+
        		"style.href = tempRoot+url;"+
        	    "style.rel = 'stylesheet';"+
        	    "head.appendChild(style);"+
        	    "style.onload=function(){"+
        		"callback();"+
        		"}"+
        	    "}"
        	    ;
        
        //生成脚本节点，加到head里面
        DOMElement script = document.createElement("script");
        // The script element is appended to head in both branches before any executeJavaScript
        // call, so dynamicLoadJs and dynamicLoadCss exist when those calls run.
        script.setAttribute("type", "text/javascript");
        script.appendChild(document.createTextNode(code));

        //对于部分官网页面
        if(browser.getURL().contains("taobao") || browser.getURL().contains("tmall")){
            if (!LoadConfig.checkChangFile()){
                // This navigation is requested, but the injection below still runs on the document
                // that is currently loaded.
                browser.loadURL(CookieManager.getRoot()+"cchqhome_new.html?state=2");
            }        

        	document.findElement(By.tagName("head")).appendChild(script);                    	
        	// The nested callbacks load jQuery first, then dataTables, the buttons plugin, the
        	// html5 buttons and jszip, each only after the previous one fires onload.
        	// extendMain2.js starts right after jQuery without waiting for the others.
        	String funStr1="function(){"+
        		"dynamicLoadJs('js/extendMain2.js',function(){});"+
        		"dynamicLoadJs('js/jquery.dataTables.min.js',function(){"+
        			"dynamicLoadJs('js/dataTables.buttons.min.js',function(){"+
        				"dynamicLoadJs('js/buttons.html5.min.js',function(){"+
        					"dynamicLoadJs('js/jszip.min.js',function(){})"+
        				"})"+
        			"});"+
        		"});"+
        	"}";
        	String funStrTemp = "dynamicLoadJs('js/jquery-1.9.0.min.js',"+funStr1+")";
        	event.getBrowser().executeJavaScript(funStrTemp);
        	//保存excel文件代码
        	event.getBrowser().executeJavaScript("dynamicLoadJs('js/FileSaver.js',function(){})");
        	// These scripts and the two stylesheets are requested independently, with no ordering
        	// between them.
        	event.getBrowser().executeJavaScript("dynamicLoadJs('js/excel-gen.js',function(){})");
        	//显示网页，包括按钮样式
        	event.getBrowser().executeJavaScript("dynamicLoadCss('js/jquery.dataTables.css',function(){})");
        	event.getBrowser().executeJavaScript("dynamicLoadCss('js/buttons.dataTables.min.css',function(){})");
        	// Hands the browser's cookie storage to CookieManager after every Taobao or Tmall
        	// main-frame load.
        	CookieManager.setBrowerCookie(event.getBrowser().getCookieStorage());
        }
        else{        	        	
        	// Other pages get only the helper definitions and extendMain2.js.
        	System.out.println("...............add...head");
        	document.findElement(By.tagName("head")).appendChild(script);
        	event.getBrowser().executeJavaScript("dynamicLoadJs('js/extendMain2.js',function(){})");
        }
        
        //保存，自动登录淘宝代码  
        saveTaobaoPass(event);
        
      }
    }

    @Override
    public void onDocumentLoadedInMainFrame(LoadEvent event) {
    }
    
    //保存淘宝密码和账户
    public void saveTaobaoPass(FinishLoadingEvent event){
		 //如果存在，自动登陆淘宝账号
		 if(event.getBrowser().getURL().contains("member/login.jhtml")){
			 // Reaching the login page resets the logged-in flag to 0 before any autofill is
			 // attempted.
			 CookieManager.setIfLoginTaobao(0);
			 //用于判断是否保存账户密码
			 try {
				// Autofill runs only when savePws is nonzero, and the outer catch silently drops
				// any DOM error.
				if(CookieManager.getSavePws() != 0){
					DOMDocument document = event.getBrowser().getDocument();
					// After the form switch is clicked, the one-second sleep blocks the thread
					// handling the load event while the form changes.
					DOMNode quickLoginSwitch = document.findElement(By.className("forget-pwd J_Quick2Static"));
					if(quickLoginSwitch != null){
						quickLoginSwitch.click();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {							
						}
					}
					// Each field is looked up by its TPL_ name first and then by its fm-login
					// name, and it is skipped if neither is found.
					DOMInputElement usernameInput = (DOMInputElement) document.findElement(By.name("TPL_username"));
					if(usernameInput == null){
						usernameInput = (DOMInputElement) document.findElement(By.name("fm-login-id"));
					}
					if(usernameInput != null){
						String taobaoName = CookieManager.getTaobaoName();
						usernameInput.setAttribute("type", "password");
						usernameInput.setValue(taobaoName);
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {							
						}
					}							
					DOMInputElement passwordInput = (DOMInputElement) document.findElement(By.name("TPL_password"));
					if(passwordInput == null){
						passwordInput = (DOMInputElement) document.findElement(By.name("fm-login-password"));
					}
					if(passwordInput != null){
						String taobaoPws = CookieManager.getTaobaoPws();
						if(!taobaoPws.equals("")){
							try {
								passwordInput.setValue(taobaoPws);
							} catch (Exception e) {
							}							
						}
					}
					
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					DOMNode submit = document.findElement(By.className("fm-button fm-submit password-login"));
					// Submission requires both a submit button and a non-empty stored password,
					// matching the condition under which the password field was filled.
					if(submit != null && !CookieManager.getTaobaoPws().equals("")){
						submit.click();
					}
				}
			 }catch (Exception e2) {
			 }					
			 
			 
	     }
    }
    
    
    //登陆淘宝
    public void loginTaobao(FinishLoadingEvent event){
    	Browser browser = event.getBrowser();
    	// On the account home pages, this calls getCookie.getCookie and sets the logged-in flag to
    	// 1. On the market site's login page, it redirects to the Taobao login page.
    	if(event.getBrowser().getURL().contains("i.taobao.com/my_taobao") || event.getBrowser().getURL().contains("myseller.taobao.com/home.htm")){
    		getCookie.getCookie("PASSWORD_PLACEHOLDER");
			CookieManager.setIfLoginTaobao(1);
    	}
    	if(browser.getURL().contains("sycm.taobao.com/custom/login.htm")){
    		//重定向到淘宝登录页
    		browser.loadURL("https://login.taobao.com/member/login.jhtml");
    	}
    }
}
