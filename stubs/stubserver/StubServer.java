package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the streaming sites, their video hosts, the images they show and the app's config
 * server, none of which can be reached here. One HTTP server on a free loopback port; the JVM's
 * proxy setting (http.proxyHost/http.proxyPort) sends the app's requests for every host to it, so
 * the app keeps its own urls. Each answer is computed from the request and from the data files:
 * the shows in stubs/shows.txt and the config JSON in stubs/config.json, which a run or test
 * writes.
 */
public class StubServer {
	public static final Path SHOWS = Paths.get("stubs", "shows.txt");
	public static final Path CONFIG = Paths.get("stubs", "config.json");

	private static StubServer running;

	private final HttpServer server;
	private final Map<String, Site> sites = new HashMap<String, Site>();

	/** Starts the server once per JVM and points the JVM's HTTP proxy at it. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			running = new StubServer();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
		return running;
	}

	private StubServer() throws IOException {
		for (Site site : new Site[] { new AnimeOnHandSite(), new ChiaAnimeSite(), new AnimeFrontSite(),
				new AnimeFaveSite(), new CartoonSite(), new AnimeFreakSite(), new Anime44Site(), new ConfigSite() }) {
			for (String host : site.hosts()) {
				sites.put(host, site);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Request req = new Request(exchange);
		Response res = null;
		try {
			if (req.path.matches(".*\\.(png|jpg|gif)")) {
				res = Response.image(req.path);
			} else {
				Site site = sites.get(req.host);
				res = site == null ? null : site.answer(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = new Response(500, "text/plain", "error");
		}
		if (res == null) {
			res = new Response(404, "text/plain", "not found");
		}
		if (res.location != null) {
			exchange.getResponseHeaders().set("Location", res.location);
		}
		exchange.getResponseHeaders().set("Content-Type", res.type);
		exchange.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(res.body);
		out.close();
	}

	/** One site with its video hosts: answers their requests, or null for a page it does not have. */
	interface Site {
		String[] hosts();

		Response answer(Request req) throws IOException;
	}

	/** A request as a site sees it: host, path, decoded query and form values. */
	static class Request {
		final String method;
		final String host;
		final String path;
		final Map<String, String> params = new HashMap<String, String>();
		final String referer;

		Request(HttpExchange exchange) throws IOException {
			method = exchange.getRequestMethod();
			String h = exchange.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceAll(":\\d+$", "");
			path = exchange.getRequestURI().getPath();
			referer = exchange.getRequestHeaders().getFirst("Referer");
			parse(exchange.getRequestURI().getRawQuery());
			parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		}

		private void parse(String query) {
			if (query == null || query.isEmpty()) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	static class Response {
		final int status;
		final String type;
		final byte[] body;
		String location;

		Response(int status, String type, String body) {
			this(status, type, body.getBytes(StandardCharsets.UTF_8));
		}

		Response(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Response html(String body) {
			return new Response(200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
		}

		static Response redirect(String url) {
			Response res = new Response(302, "text/plain", new byte[0]);
			res.location = url;
			return res;
		}

		/** A small image whose colour follows its path, so each image differs. */
		static Response image(String path) throws IOException {
			BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
			int rgb = path.hashCode() & 0xFFFFFF;
			for (int x = 0; x < img.getWidth(); x++) {
				for (int y = 0; y < img.getHeight(); y++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return new Response(200, "image/png", out.toByteArray());
		}
	}

	/** Answers the app's config url with the JSON that a run or test wrote to stubs/config.json. */
	static class ConfigSite implements Site {
		public String[] hosts() {
			return new String[] { "apps.example" };
		}

		public Response answer(Request req) throws IOException {
			if (!req.path.equals("/config.php") || !Files.exists(CONFIG)) {
				return null;
			}
			return new Response(200, "application/json", Files.readAllBytes(CONFIG));
		}
	}
}
