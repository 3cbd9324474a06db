// Stand-in for sycm.taobao.com (Taobao's analytics server), which cannot be had here: HTTPS on 127.0.0.1:443
// with the certificate in stubs/sycm.p12. A page sets a session cookie, as signing in would; the four JSON paths
// that Ssrq calls answer with that cookie {"code":0,"data":{...}} worked out from the request's query, else a
// code other than 0. Run: java stubs/sycm/SycmServer.java [keystore]
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SycmServer {
	// each JSON path and the fields of its own that its data holds
	static final Map<String, String[]> PATHS = Map.of(
			"/mc/mkt/searchPortrait/popularity.json", new String[] { "attrType", "indexCode" },
			"/mc/searchPortrait/getItemPreference.json", new String[] { "preference", "itemId" },
			"/mc/searchPortrait/getBrandPreference.json", new String[] { "page", "pageSize" },
			"/mc/searchPortrait/getCatePreference.json", new String[] { "page", "pageSize" });
	static final Set<String> sessions = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(args.length > 0 ? args[0] : "stubs/sycm.p12"), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		// a plain socket server: sycm's URLs carry "||", which the JDK's HttpServer refuses
		ServerSocket server = ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("sycm stand-in on https://sycm.taobao.com/ (127.0.0.1:443)");
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> handle(socket)).start();
		}
	}

	static void handle(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String target = in.readLine().split(" ")[1];
			String cookie = "";
			for (String line; (line = in.readLine()) != null && !line.isEmpty();) {
				if (line.toLowerCase().startsWith("cookie:")) {
					cookie = line.substring(7);
				}
			}
			String[] pathAndQuery = target.split("\\?", 2);
			String path = pathAndQuery[0];
			String headers;
			String body;
			if (PATHS.containsKey(path)) {
				String cookies = cookie;
				boolean signedIn = sessions.stream().anyMatch(session -> cookies.contains("sycm_session=" + session));
				body = signedIn ? "{\"code\":0,\"data\":" + data(path, pathAndQuery.length > 1 ? pathAndQuery[1] : "") + "}"
						: "{\"code\":5810,\"message\":\"not signed in\"}";
				headers = "Content-Type: application/json;charset=UTF-8\r\n";
			} else {
				String session = UUID.randomUUID().toString();
				sessions.add(session);
				headers = "Content-Type: text/html;charset=UTF-8\r\nSet-Cookie: sycm_session=" + session + "; Path=/\r\n";
				body = "<html><head><title>sycm</title></head><body><h1>生意参谋</h1><p>" + path + "</p></body></html>";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 200 OK\r\n" + headers + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			out.write(bytes);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String data(String path, String rawQuery) throws java.io.IOException {
		Map<String, String> query = new LinkedHashMap<>();
		for (String pair : String.valueOf(rawQuery).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		StringBuilder json = new StringBuilder("{\"keyword\":" + quote(query.get("seKeyword").replace("||", "")));
		Stream.concat(Stream.of("dateType", "dateRange", "device"), Stream.of(PATHS.get(path)))
				.forEach(field -> json.append(",\"").append(field).append("\":").append(quote(query.get(field))));
		return json.append("}").toString();
	}

	static String quote(String value) {
		return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
