package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for www.animefreak.tv as AnimeFreakSource (source 6) reads it: the book page listing
 * every show, the popular table, show pages (synopsis, episodes, popularity and genres in
 * blockquotes, episode navigation) and episode pages whose mirror link loads encoded player
 * frames "/embed-SLUG-EPISODE.html" on each of its hosts: on www.mp4upload.com a player script
 * names the video http://media.example/animefreak/SLUG/EPISODE.mp4; on the site itself and
 * www.upload2.com a player embed has it as the last parameter of its src.
 */
class AnimeFreakSite implements StubServer.Site {
	private static final Pattern SHOW = Pattern.compile("/watch/([a-z0-9-]+)");
	private static final Pattern EPISODE = Pattern.compile("/watch/([a-z0-9-]+)/episode-(\\d+)");
	private static final Pattern PLAYER = Pattern.compile("/embed-([a-z0-9-]+)-(\\d+)\\.html");

	public String[] hosts() {
		return new String[] { "www.mp4upload.com", "www.animefreak.tv", "www.upload2.com" };
	}

	public StubServer.Response answer(StubServer.Request req) throws IOException {
		String p = req.path;
		Matcher m;
		m = PLAYER.matcher(p);
		if (m.matches()) {
			if (Show.episode(m.group(1), m.group(2)) == null) {
				return null;
			}
			String video = "http://media.example/animefreak/" + m.group(1) + "/" + m.group(2) + ".mp4";
			if (req.host.equals("www.mp4upload.com")) {
				return StubServer.Response.html("<div id=\"player_code\"><script>jwplayer('player_code').setup({'file': '" + video
						+ "', 'width': 640});</script></div>");
			}
			boolean upload2 = req.host.equals("www.upload2.com");
			return StubServer.Response.html("<div id=\"player\"><embed src=\"/player.swf?autostart=false&amp;" + (upload2 ? "video=" : "file=")
					+ URLEncoder.encode(video, StandardCharsets.UTF_8) + "\"></div>");
		}
		if (p.equals("/book")) {
			StringBuilder sb = new StringBuilder();
			for (Show s : Show.byTitle()) {
				sb.append("<li><a href=\"/watch/" + s.slug() + "\">" + s.title + "</a></li>");
			}
			return StubServer.Response.html("<div class=\"singlepage\"><h1>Anime list</h1><div class=\"item-list\"><ul>" + sb + "</ul></div></div>");
		}
		if (p.equals("/watch/popular-animes")) {
			StringBuilder sb = new StringBuilder("<tr><th>Anime</th><th>Popularity</th></tr>");
			for (Show s : Show.byPopularity()) {
				sb.append("<tr><td><h2><a href=\"/watch/" + s.slug() + "\">" + s.title + "</a></h2></td><td>" + s.popularity + "</td></tr>");
			}
			return StubServer.Response.html("<div class=\"content\"><table>" + sb + "</table></div>");
		}
		m = EPISODE.matcher(p);
		if (m.matches()) {
			Show s = Show.episode(m.group(1), m.group(2));
			if (s == null) {
				return null;
			}
			String frame = "";
			for (String host : hosts()) {
				frame += "<iframe src=\"http://" + host + "/embed-" + s.slug() + "-" + m.group(2) + ".html\"></iframe>";
			}
			return StubServer.Response.html("<div class=\"singlepage\"><h1>" + s.title + " Episode " + m.group(2)
					+ "</h1><div class=\"content\"><a href=\"#\" onclick=\"javascript:loadParts('"
					+ URLEncoder.encode(frame, StandardCharsets.UTF_8) + "', 1)\">Mirror 1</a></div></div>");
		}
		m = SHOW.matcher(p);
		Show s = m.matches() ? Show.bySlug(m.group(1)) : null;
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<div class=\"singlepage\"><h1>" + s.title + "</h1><div class=\"content\"><p><img align=\"left\" src=\"/images/"
				+ s.slug() + ".jpg\"></p><h3>Synopsis</h3><blockquote>" + s.description + "</blockquote><h3>Episodes</h3><blockquote>"
				+ s.episodes + "</blockquote><h3>Popularity</h3><blockquote>" + s.popularity + "</blockquote><h3>Genres</h3><blockquote>"
				+ s.genres + "</blockquote></div><div class=\"book-navigation\"><ul>");
		for (int e = 1; e <= s.episodes; e++) {
			sb.append("<li><a href=\"/watch/" + s.slug() + "/episode-" + e + "\">" + s.title + " Episode " + e + "</a></li>");
		}
		return StubServer.Response.html(sb + "</ul></div></div>");
	}
}
