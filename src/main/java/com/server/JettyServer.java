package com.server;

import com.lorvoVik.DoServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;

/*
 * 本地服务：web目录下的文件和DoServlet
 */
public class JettyServer {

	public static void start() {
		try {
			Server server = new Server();
			ServerConnector connector = new ServerConnector(server);
			// Binding to the loopback address means only this machine can reach the server.
			connector.setHost("127.0.0.1");
			connector.setPort(CookieManager.getPort());
			server.addConnector(connector);
			ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
			context.setResourceBase("web");
			context.addServlet(DoServlet.class, "/DoServlet");
			// The default servlet on "/" takes every path that /DoServlet does not match and
			// serves it from the resource base.
			context.addServlet(DefaultServlet.class, "/");
			server.setHandler(context);
			server.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
