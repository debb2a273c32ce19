/*
 * Stand-in for the app's own server, which can't be had here. Run it with the JDK as it is:
 *   java stubs/server/TripServer.java PORT      (PORT 0 takes a free one)
 * It listens on 127.0.0.1 only, prints "listening on PORT", keeps in memory what the app sends
 * and answers from it:
 *   POST /safeyatra/mobileapi/register    stores or updates the customer under customerPhone,
 *                                         answers the stored profile
 *   POST /trip/location                   one position report: the trip's latest position and
 *                                         one log entry of its traveller
 *   GET  /trip/logdetails/{phone}         {traveller: [log entries]} of the travellers whose
 *                                         tracker list holds {phone}
 *   GET  /trip/trackinfo/{phone}          [latest report of each trip of those travellers]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TripServer {
	static final Map<String, Map<String, String>> customers = new LinkedHashMap<>();
	static final Map<String, Map<String, String>> trips = new LinkedHashMap<>();
	static final Map<String, List<Map<String, String>>> logs = new LinkedHashMap<>();
	static final Pattern TRACKER_PHONE = Pattern.compile("\"phone_number\"\\s*:\\s*\"([^\"]*)\"");

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/safeyatra/mobileapi/register", exchange -> {
			Map<String, String> form = form(exchange);
			synchronized (TripServer.class) {
				Map<String, String> customer = customers.computeIfAbsent(form.get("customerPhone"), k -> new LinkedHashMap<>());
				customer.putAll(form);
				answer(exchange, object(customer));
			}
		});
		server.createContext("/trip/location", exchange -> {
			Map<String, String> report = form(exchange);
			String phone = report.get("customerPhone");
			synchronized (TripServer.class) {
				trips.put(phone + "/" + report.get("tripid"), report);
				Map<String, String> entry = new LinkedHashMap<>();
				entry.put("notification", "Trip " + report.get("tripid") + " from " + report.get("originAddress")
						+ " to " + report.get("destAddress"));
				entry.put("time", report.get("time"));
				entry.put("latitude", report.get("latitude"));
				entry.put("longitude", report.get("longitude"));
				logs.computeIfAbsent(phone, k -> new ArrayList<>()).add(entry);
				answer(exchange, "{}");
			}
		});
		server.createContext("/trip/logdetails/", exchange -> {
			StringBuilder json = new StringBuilder();
			synchronized (TripServer.class) {
				for (String traveller : travellersTrackedBy(last(exchange))) {
					List<String> entries = new ArrayList<>();
					for (Map<String, String> entry : logs.getOrDefault(traveller, new ArrayList<>())) {
						entries.add(object(entry));
					}
					json.append(json.length() == 0 ? "" : ",").append(quote(name(traveller)))
							.append(":[").append(String.join(",", entries)).append("]");
				}
			}
			answer(exchange, "{" + json + "}");
		});
		server.createContext("/trip/trackinfo/", exchange -> {
			List<String> reports = new ArrayList<>();
			synchronized (TripServer.class) {
				List<String> travellers = travellersTrackedBy(last(exchange));
				for (Map<String, String> report : trips.values()) {
					if (travellers.contains(report.get("customerPhone"))) {
						Map<String, String> info = new LinkedHashMap<>(report);
						info.put("name", name(report.get("customerPhone")));
						reports.add(object(info));
					}
				}
			}
			answer(exchange, "[" + String.join(",", reports) + "]");
		});
		server.start();
		System.out.println("listening on " + server.getAddress().getPort());
	}

	/** The registered customers whose tracker list holds the phone. */
	static List<String> travellersTrackedBy(String phone) {
		List<String> travellers = new ArrayList<>();
		for (Map.Entry<String, Map<String, String>> customer : customers.entrySet()) {
			Matcher trackers = TRACKER_PHONE.matcher(customer.getValue().getOrDefault("customerTracklist", ""));
			while (trackers.find()) {
				if (trackers.group(1).equals(phone)) {
					travellers.add(customer.getKey());
					break;
				}
			}
		}
		return travellers;
	}

	/** The traveller's registered name, or the phone where none was given. */
	static String name(String phone) {
		String name = customers.get(phone).getOrDefault("customerName", "");
		return name.isEmpty() ? phone : name;
	}

	static String last(HttpExchange exchange) {
		String path = exchange.getRequestURI().getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new LinkedHashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	static String object(Map<String, String> fields) {
		List<String> members = new ArrayList<>();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			members.add(quote(field.getKey()) + ":" + quote(field.getValue()));
		}
		return "{" + String.join(",", members) + "}";
	}

	static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				quoted.append('\\').append(c);
			} else if (c < ' ') {
				quoted.append(String.format("\\u%04x", (int) c));
			} else {
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
