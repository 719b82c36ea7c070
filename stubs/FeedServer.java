/*
 * Stand-in for the news feed server, newsfeed.example (HTTP, port 80). It serves the files under
 * its root folder (stubs/ by default) by their request path: the feed files under
 * clients/newsapp/, the article images, the weather icons and the ad page. Anything else is 404.
 * Run alone: java stubs/FeedServer.java [root] [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FeedServer {

	public static HttpServer start(Path root, int port) throws IOException {
		final Path base = root.toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> serve(exchange, base));
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, Path base) throws IOException {
		Path file = base.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		byte[] body;
		int status;
		if (file.startsWith(base) && Files.isRegularFile(file)) {
			body = Files.readAllBytes(file);
			status = 200;
			String type = Files.probeContentType(file);
			exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		} else {
			body = "Not found".getBytes("UTF-8");
			status = 404;
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		Path root = Paths.get(args.length > 0 ? args[0] : "stubs");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		start(root, port);
		System.out.println("Feed stand-in serving " + root.toAbsolutePath() + " on port " + port);
	}
}
