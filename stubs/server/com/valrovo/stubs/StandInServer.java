/*
 * A plain stand-in, for the tests, for the servers that the code calls and that can't be had
 * here: the SDK vendor's (install report, per-game config, pay orders), the cd-key activation
 * server and the crash-report collector. It listens on 127.0.0.1:80, since the code's URLs name no
 * port; stubs/hosts points the code's hosts at it. State is kept in memory, and every answer is
 * computed from the request.
 */
package com.valrovo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
	private static final Pattern CONFIG_PATH = Pattern.compile("/config/([^-/]+)-([^-/]+)-([^-/]+)-android\\.json");

	private static HttpServer sServer;
	private static int sOrderCount = 0;
	private static final List<Map<String, String>> sInstalls = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final List<Map<String, String>> sOrders = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final List<String> sCrashReports = Collections.synchronizedList(new ArrayList<String>());
	private static final Set<String> sUnusedKeys = new HashSet<String>(Arrays.asList("QN7K-2M4P-9X1A", "QN3B-8R6T-5W2C", "QN6D-1H9J-4Y7E"));
	private static final Set<String> sActivated = new HashSet<String>();

	public static synchronized void start() throws IOException {
		if (sServer != null) {
			return;
		}
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		sServer.createContext("/active", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				sInstalls.add(params(exchange));
				reply(exchange, 200, "{\"code\":0}");
			}
		});
		sServer.createContext("/config/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Matcher matcher = CONFIG_PATH.matcher(exchange.getRequestURI().getPath());
				if (!matcher.matches()) {
					reply(exchange, 404, "no such config");
					return;
				}
				String bbsUrl = "http://bbs.sdkvendor.example/forum.php?mod=forumdisplay&fid=" + matcher.group(1);
				reply(exchange, 200, "{\"extra\":\"{\\\"bbs_url\\\":\\\"" + bbsUrl + "\\\"}\"}");
			}
		});
		sServer.createContext("/service/create", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> order = params(exchange);
				String amount = order.get("amount");
				for (String key : new String[] { "game_id", "openid", "product_id", "amount" }) {
					if (order.get(key) == null || order.get(key).isEmpty()) {
						reply(exchange, 200, "{\"code\":1,\"info\":\"" + key + " is missing\"}");
						return;
					}
				}
				if (!amount.matches("[0-9]+(\\.[0-9]+)?") || !(Float.parseFloat(amount) > 0)) {
					reply(exchange, 200, "{\"code\":1,\"info\":\"amount must be above 0\"}");
					return;
				}
				synchronized (StandInServer.class) {
					order.put("order_id", "QN" + (100000 + ++sOrderCount));
				}
				sOrders.add(order);
				reply(exchange, 200, "{\"code\":0,\"order_id\":\"" + order.get("order_id") + "\",\"extra\":{}}");
			}
		});
		sServer.createContext("/game-cdkey/is-activated", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = params(exchange);
				String status = isActivated(query.get("game_id"), query.get("uid")) ? "0" : "1";
				String url = "http://activation.example/game-cdkey/get?game_id=" + query.get("game_id");
				reply(exchange, 200, "{\"code\":\"0\",\"info\":{\"status\":\"" + status + "\",\"url\":\"" + url + "\"}}");
			}
		});
		sServer.createContext("/game-cdkey/get", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				synchronized (sUnusedKeys) {
					reply(exchange, 200, sUnusedKeys.isEmpty() ? "no keys left" : sUnusedKeys.iterator().next());
				}
			}
		});
		sServer.createContext("/game-cdkey/active", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = params(exchange);
				boolean used;
				synchronized (sUnusedKeys) {
					used = sUnusedKeys.remove(query.get("cdkey"));
					if (used) {
						sActivated.add(query.get("game_id") + "/" + query.get("uid"));
					}
				}
				reply(exchange, 200, used ? "{\"code\":\"0\",\"info\":\"activated\"}"
						: "{\"code\":\"1\",\"info\":\"unknown or used cd-key\"}");
			}
		});
		sServer.createContext("/crasher", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				if ("POST".equals(exchange.getRequestMethod())) {
					sCrashReports.add(body(exchange));
				}
				reply(exchange, 200, "OK");
			}
		});
		sServer.start();
	}

	/** Stops answering; connections are refused until start() is called again. */
	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	public static List<Map<String, String>> installs() {
		return sInstalls;
	}

	public static List<Map<String, String>> orders() {
		return sOrders;
	}

	public static List<String> crashReports() {
		return sCrashReports;
	}

	public static boolean isActivated(String gameId, String uid) {
		synchronized (sUnusedKeys) {
			return sActivated.contains(gameId + "/" + uid);
		}
	}

	/** The query's and a form body's parameters. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String part : ((query == null ? "" : query) + "&" + body(exchange)).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
