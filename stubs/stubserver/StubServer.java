package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the streaming sites, their video hosts, the images they show and the app's config
 * server, none of which can be reached here. One small HTTP server on a free loopback port; the JVM's
 * proxy setting (http.proxyHost/http.proxyPort) sends the app's requests for every host to it, so
 * the app keeps its own urls. Each answer is computed from the request and from the data files:
 * the shows in stubs/shows.txt and the config JSON in stubs/config.json, which a run or test
 * writes.
 */
public class StubServer {
	public static final Path SHOWS = Paths.get("stubs", "shows.txt");
	public static final Path CONFIG = Paths.get("stubs", "config.json");

	private static StubServer running;

	private final ServerSocket server;
	private final Map<String, Site> sites = new HashMap<String, Site>();

	/** Starts the server once per JVM and points the JVM's HTTP proxy at it. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			running = new StubServer();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.server.getLocalPort()));
		return running;
	}

	private StubServer() throws IOException {
		for (Site site : new Site[] { new AnimeOnHandSite(), new ChiaAnimeSite(), new AnimeFrontSite(),
				new AnimeFaveSite(), new CartoonSite(), new AnimeFreakSite(), new Anime44Site(), new ConfigSite() }) {
			for (String host : site.hosts()) {
				sites.put(host, site);
			}
		}
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					new Thread(() -> handle(socket)).start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Answers one request on its connection, gzipping a text reply when the client accepts it, then closes it. */
	private void handle(Socket socket) {
		try (Socket s = socket) {
			Request req = new Request(s.getInputStream());
			Response res = answer(req);
			byte[] body = res.body;
			StringBuilder head = new StringBuilder("HTTP/1.1 " + res.status + " X\r\nContent-Type: " + res.type + "\r\n");
			if (res.type.startsWith("text/") && req.headers.getOrDefault("accept-encoding", "").contains("gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
					gz.write(body);
				}
				body = zipped.toByteArray();
				head.append("Content-Encoding: gzip\r\n");
			}
			head.append("Content-Length: " + body.length + "\r\nConnection: close\r\n");
			if (res.location != null) {
				head.append("Location: " + res.location + "\r\n");
			}
			OutputStream out = s.getOutputStream();
			out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
			out.write(body);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Response answer(Request req) {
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
		return res != null ? res : new Response(404, "text/plain", "not found");
	}

	/** One site with its video hosts: answers their requests, or null for a page it does not have. */
	interface Site {
		String[] hosts();

		Response answer(Request req) throws IOException;
	}

	/**
	 * A request as a site sees it: host, path, decoded query and form values. Through a proxy the
	 * request line holds the whole url, whose path may be empty: that is "/".
	 */
	static class Request {
		final String method;
		final String host;
		final String path;
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, String> headers = new HashMap<String, String>();
		final String referer;

		Request(InputStream in) throws IOException {
			String[] line = readLine(in).split(" ");
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				int colon = h.indexOf(':');
				headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
			}
			URI uri = URI.create(line[1]);
			method = line[0];
			host = uri.getHost() != null ? uri.getHost() : headers.getOrDefault("host", "").replaceAll(":\\d+$", "");
			path = uri.getPath().isEmpty() ? "/" : uri.getPath();
			referer = headers.get("referer");
			parse(uri.getRawQuery());
			parse(new String(in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0"))),
					StandardCharsets.UTF_8));
		}

		private static String readLine(InputStream in) throws IOException {
			StringBuilder sb = new StringBuilder();
			for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
				if (c != '\r') {
					sb.append((char) c);
				}
			}
			return sb.toString();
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
