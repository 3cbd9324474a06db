/*
 * Answers GET and POST alike. It passes the JSON from the postdata parameter through Ssrq and
 * writes Ssrq's data back inside a fixed success envelope, optionally wrapped as JSONP.
 * checkPostData turns postdata into a map, and doPost copies that map into a DeHashMap for
 * Ssrq.processRequestDo. The response reports state 1 whatever Ssrq returned.
 */
package com.lorvoVik;

import com.server.DeHashMap;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

public class DoServlet extends HttpServlet {

	private static final long serialVersionUID = 6055237868612369802L;

	public void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException
	{
		// Routes GET through doPost, so both methods take the same parameters and give the same
		// output.
		doPost(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		resp.setHeader("Access-Control-Allow-Origin", "*");
		resp.setHeader("Access-Control-Allow-Methods", "POST, GET");
		resp.setHeader("Access-Control-Max-Age", "999999");
		resp.setHeader("Access-Control-Allow-Headers", "x-requested-with");
		req.setCharacterEncoding("UTF-8");
		resp.setCharacterEncoding("UTF-8");
		resp.setContentType("text/html;charset=UTF-8");
		PrintWriter out = resp.getWriter();
		int cmd = Integer.parseInt(req.getParameter("cmd"));
		Map maps = checkPostData(req);
		DeHashMap requestMap = new DeHashMap();
		// Keys are turned into strings, so DeHashMap lookups by name, such as type or keyword,
		// find them.
		for (Object map : maps.entrySet()) {
			requestMap.put(((Map.Entry) map).getKey().toString(),
					((Map.Entry) map).getValue());
		}
		Ssrq conDo = new Ssrq();
		DeHashMap reMap = conDo.processRequestDo(requestMap);
		HttpSession session = req.getSession();

		JSONObject reJsonObject = new JSONObject();
		reJsonObject.put("message", "成功");
		reJsonObject.put("state", "1");
		reJsonObject.put("data", reMap.getValueString("data"));
		String c = req.getParameter("callback");
		// keep only characters valid in a JSONP callback name
		if (c != null) {
			c = c.replaceAll("[^\\w.$]", "");
		}
		// With callback=cb.x the body becomes cb.x({...}); without a callback the bare JSON is
		// written.
		out.print(c == null ? reJsonObject.toString() : c + "(" + reJsonObject.toString() + ")");

	}

	/**
	 * Parses postdata leniently. If strict parsing throws and the text contains ipInfo, everything
	 * from the character before ipInfo onward is replaced by an empty ipInfo entry and parsing is
	 * retried. For example, {"k":1,"ipInfo":{bad becomes {"k":1,'ipInfo':''}. Returns null if both
	 * attempts throw.
	 */
	public static JSONObject checkPostData(HttpServletRequest req) {
		JSONObject postJson = null;
		boolean check = false;
		String ss = req.getParameter("postdata");
		try {
			postJson = JSONObject.fromObject(ss);
			check = true;
		} catch (Exception e) {
		}
		if (!check && ss.contains("ipInfo")) {
			ss = ss.substring(0, ss.indexOf("ipInfo") - 1);
			ss += "'ipInfo':''}";
			try {
				postJson = JSONObject.fromObject(ss);
				check = true;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return postJson;
	}

}
