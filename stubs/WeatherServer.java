/*
 * Stand-in for the YQL weather service, query.yahooapis.com (HTTPS, port 443, with the
 * certificate in weather.p12). It takes the woeid out of the q parameter of /v1/public/yql, looks
 * it up in places.tsv and answers in YQL's JSON shape: the condition's temperature in Fahrenheit,
 * and a description whose image is the condition icon on the feed stand-in. An unknown woeid gets
 * an answer with no results.
 * Run alone: java stubs/WeatherServer.java [folder with places.tsv and weather.p12] [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WeatherServer {

	private static final Pattern WOEID = Pattern.compile("woeid\\s*=\\s*\"(\\d+)\"");

	public static HttpsServer start(Path folder, int port) throws Exception {
		Map<String, String[]> places = readPlaces(folder.resolve("places.tsv"));
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(folder.resolve("weather.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/v1/public/yql", exchange -> answer(exchange, places));
		server.start();
		return server;
	}

	/** woeid to { city, temperature in Fahrenheit, condition code, condition text }. */
	static Map<String, String[]> readPlaces(Path file) throws IOException {
		Map<String, String[]> places = new HashMap<>();
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		for (String line : lines) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t");
			places.put(cells[0], new String[] { cells[1], cells[2], cells[3], cells[4] });
		}
		return places;
	}

	private static void answer(HttpExchange exchange, Map<String, String[]> places) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String q = "";
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("q=")) {
				q = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
			}
		}
		// Only the woeid is taken from the query; a unit clause such as u='c' is ignored, so the
		// temperature is always Fahrenheit, whereas YQL's weather table answered in Celsius when
		// asked.
		Matcher m = WOEID.matcher(q);
		String[] place = m.find() ? places.get(m.group(1)) : null;
		String body;
		if (place == null) {
			body = "{\"query\":{\"count\":0,\"lang\":\"en-US\",\"results\":null}}";
		} else {
			String description = "<img src=\"http://newsfeed.example/weather/" + place[2] + ".gif\"/><br />\n<b>Current Conditions:</b>\n<br />" + place[3] + "\n";
			// Only title, location, units, condition and description are given, whereas YQL's
			// weather answer also carried fields such as forecast, wind and atmosphere.
			body = "{\"query\":{\"count\":1,\"lang\":\"en-US\",\"results\":{\"channel\":{"
					+ "\"title\":" + json("Weather - " + place[0])
					+ ",\"location\":{\"city\":" + json(place[0]) + "}"
					+ ",\"units\":{\"temperature\":\"F\"}"
					+ ",\"item\":{\"title\":" + json("Conditions for " + place[0])
					+ ",\"condition\":{\"code\":" + json(place[2]) + ",\"temp\":" + json(place[1]) + ",\"text\":" + json(place[3]) + "}"
					+ ",\"description\":" + json(description) + "}}}}}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String json(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c == '\n') {
				out.append("\\n");
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}

	public static void main(String[] args) throws Exception {
		Path folder = Paths.get(args.length > 0 ? args[0] : "stubs");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
		start(folder, port);
		System.out.println("Weather stand-in on port " + port);
	}
}
