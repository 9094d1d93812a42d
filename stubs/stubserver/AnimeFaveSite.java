package stubserver;

import java.io.IOException;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for www.animefave.net as AnimeFaveSource (source 4) and AnimeFaveParser (source 11)
 * read it: the genre list, genre pages, the top list, the keyword search (answered only with a
 * Referer from the site, as the source sends one), the letter list of /cartoon-lists/, show pages
 * with their episode table, and episode pages whose player frame points at pinoyanime.org's
 * "yourupload" player page, whose jwplayer script names the video
 * http://media.example/animefave/SLUG/EPISODE.mp4.
 */
class AnimeFaveSite implements StubServer.Site {
	private static final Pattern SHOW = Pattern.compile("/anime/([a-z0-9-]+)/");
	private static final Pattern EPISODE = Pattern.compile("/anime/([a-z0-9-]+)/episode-(\\d+)/");
	private static final Pattern PLAYER = Pattern.compile("/media/yourupload/([a-z0-9-]+)/(\\d+)/");

	public String[] hosts() {
		return new String[] { "www.animefave.net", "pinoyanime.org" };
	}

	public StubServer.Response answer(StubServer.Request req) throws IOException {
		String p = req.path;
		Matcher m;
		if (req.host.equals("pinoyanime.org")) {
			m = PLAYER.matcher(p);
			if (!m.matches() || Show.episode(m.group(1), m.group(2)) == null) {
				return null;
			}
			return StubServer.Response.html("<div id=\"player\"></div><script>jwplayer('player').setup({'file': 'http://media.example/animefave/"
					+ m.group(1) + "/" + m.group(2) + ".mp4', 'width': 640});</script>");
		}
		if (p.equals("/") && req.params.containsKey("s")) {
			if (req.referer == null || !req.referer.startsWith("http://www.animefave.net/")) {
				return new StubServer.Response(403, "text/plain", "forbidden");
			}
			String q = req.param("s").trim().toLowerCase();
			StringBuilder sb = new StringBuilder();
			for (Show s : Show.matching(q)) {
				sb.append("<li class=\"cat-search-item\"><a href=\"/anime/" + s.slug() + "/\">" + s.title + "</a></li>");
			}
			return inner("<h1>Search: " + q + "</h1><div class=\"cat-search-menu\"><ul>" + sb + "</ul></div>");
		}
		if (p.equals("/browse-by-genre/")) {
			StringBuilder sb = new StringBuilder();
			for (String g : new TreeSet<String>(Show.genres())) {
				sb.append("<li><a href=\"/genre/" + Show.slug(g) + "/\">" + g + "</a></li>");
			}
			return StubServer.Response.html("<div class=\"entry-content\"><ul>" + sb + "</ul></div>");
		}
		if (p.startsWith("/genre/")) {
			String want = p.substring(7).replace("/", "");
			StringBuilder sb = new StringBuilder();
			for (Show s : Show.withGenre(want)) {
				sb.append("<li><div class=\"listupdate\"><img src=\"/images/" + s.slug() + ".jpg\"><div class=\"updateinfo\"><h4><a href=\"/anime/"
						+ s.slug() + "/\">" + s.title + "</a></h4></div></div></li>");
			}
			return sb.length() == 0 ? null : inner("<h1>Genre: " + want + "</h1><ul>" + sb + "</ul>");
		}
		if (p.equals("/top-anime/")) {
			StringBuilder sb = new StringBuilder();
			for (Show s : Show.byPopularity()) {
				sb.append("<div class=\"rated-data\"><div class=\"rated-title\"><a href=\"/anime/" + s.slug() + "/\">" + s.title
						+ "</a></div><div class=\"ratedisplay\">" + s.popularity + "</div></div>");
			}
			return StubServer.Response.html("<div id=\"cats-container\"><div class=\"rated-cat\">" + sb + "</div></div>");
		}
		if (p.equals("/cartoon-lists/")) {
			StringBuilder bar = new StringBuilder();
			StringBuilder groups = new StringBuilder();
			for (char c : Show.letters()) {
				// titles that start with no letter are grouped under "."
				String name = c == '#' ? "." : String.valueOf(Character.toUpperCase(c));
				bar.append("<a href=\"#" + name + "\">" + name + "</a> ");
				groups.append("<div class=\"ddmcc\"><h3 id=\"" + name + "\">" + name + "</h3><ul>");
				for (Show s : Show.withLetter(c)) {
					groups.append("<li><a href=\"/anime/" + s.slug() + "/\">" + s.title + "</a></li>");
				}
				groups.append("</ul></div>");
			}
			return StubServer.Response.html("<div class=\"entry-content\"><div id=\"letters\">" + bar + "</div><div id=\"ddmcc_container\">"
					+ groups + "</div></div>");
		}
		m = EPISODE.matcher(p);
		if (m.matches()) {
			Show s = Show.episode(m.group(1), m.group(2));
			return s == null ? null : inner("<h1>" + s.title + " Episode " + m.group(2) + "</h1><div id=\"vidboxx\"><iframe src=\"http://pinoyanime.org/media/yourupload/"
					+ s.slug() + "/" + m.group(2) + "/\"></iframe></div>");
		}
		m = SHOW.matcher(p);
		Show s = m.matches() ? Show.bySlug(m.group(1)) : null;
		if (s == null) {
			return null;
		}
		int rank = 1;
		for (Show o : Show.all()) {
			rank += o.popularity > s.popularity ? 1 : 0;
		}
		String[][] rows = { { "Title", s.title }, { "Episodes", String.valueOf(s.episodes) },
				{ "Popularity", String.valueOf(s.popularity) }, { "Rank", "#" + rank },
				{ "Listed under", String.valueOf(s.letter()).toUpperCase() }, { "Description", s.description },
				{ "Status", "Complete" } };
		StringBuilder sb = new StringBuilder("<h1>" + s.title + "</h1><img class=\"zoom\" src=\"/images/" + s.slug()
				+ ".jpg\"><p class=\"genres\">" + s.genres + "</p><table id=\"FeatureMatrix\">");
		for (String[] row : rows) {
			sb.append("<tr><th>" + row[0] + "</th><td class=\"matrixOdd\">" + row[1] + "</td></tr>");
		}
		sb.append("</table><table class=\"episodes\">");
		for (int e = 1; e <= s.episodes; e++) {
			sb.append("<tr onmouseover=\"this.className='over'\"><td><a class=\"fixedLinkColor\" href=\"/anime/" + s.slug() + "/episode-"
					+ e + "/\">" + s.title + " Episode " + e + "</a></td></tr>");
		}
		return inner(sb + "</table>");
	}

	private static StubServer.Response inner(String body) {
		return StubServer.Response.html("<div id=\"content\"><div class=\"inner\">" + body + "</div></div>");
	}
}
