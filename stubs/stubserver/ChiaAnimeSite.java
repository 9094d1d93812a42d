package stubserver;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for www.chia-anime.com, read by ChiaAnimeParser (source 2) and, under
 * "/watch-anime-dub/", by ChiaAnimeDubParser (source 21), and for the video host www.video44.net
 * whose player pages both embed, in the markup those sources read.
 * Source 2: "/" holds the letter list; "/alpha/<letter>" the shows of a letter ("0" for titles not
 * starting with a letter); "/most-popular-anime-series" all shows by popularity; "/search/<words>"
 * the shows whose title holds the words; "/anime/<slug>" a show with its details and episodes;
 * "/episode/<slug>/<n>" an episode framing video44's "/embed/<slug>/<n>", whose flashvars end in
 * the file http://media.example/chia-anime/<slug>/<n>.mp4.
 * Source 21: "/watch-anime-dub/" holds the letter list ("." for titles not starting with a letter)
 * and all shows grouped by letter, linked from the root; "/watch-anime-dub/<slug>/" a show with its
 * details and episode table; "/watch-anime-dub/<slug>/<n>" an episode framing video44's
 * "/player/<slug>/<n>", whose player script plays http://media.example/chia-anime-dub/<slug>/<n>.mp4.
 */
class ChiaAnimeSite implements StubServer.Site {
	static final Pattern ALPHA = Pattern.compile("/alpha/([a-z0])");
	static final Pattern SEARCH = Pattern.compile("/search/(.*)");
	static final Pattern SHOW = Pattern.compile("/anime/([a-z0-9-]+)");
	static final Pattern EPISODE = Pattern.compile("/episode/([a-z0-9-]+)/(\\d+)");
	static final Pattern DUB_SHOW = Pattern.compile("/watch-anime-dub/([a-z0-9-]+)/");
	static final Pattern DUB_EPISODE = Pattern.compile("/watch-anime-dub/([a-z0-9-]+)/(\\d+)");
	static final Pattern PLAYER = Pattern.compile("/(embed|player)/([a-z0-9-]+)/(\\d+)");

	public String[] hosts() {
		return new String[] { "www.chia-anime.com", "www.video44.net" };
	}

	public StubServer.Response answer(StubServer.Request req) throws IOException {
		Matcher m;
		if (req.host.equals("www.video44.net")) {
			m = PLAYER.matcher(req.path);
			return m.matches() ? player(m.group(1), Show.episode(m.group(2), m.group(3)), Integer.parseInt(m.group(3))) : null;
		}
		if (req.path.equals("/")) {
			return letters();
		}
		if (req.path.equals("/most-popular-anime-series")) {
			return popular();
		}
		if (req.path.equals("/watch-anime-dub/")) {
			return dubIndex();
		}
		if ((m = ALPHA.matcher(req.path)).matches()) {
			return archive(m.group(1).charAt(0) == '0' ? '#' : m.group(1).charAt(0));
		}
		if ((m = SEARCH.matcher(req.path)).matches()) {
			return search(m.group(1));
		}
		if ((m = SHOW.matcher(req.path)).matches()) {
			return show(Show.bySlug(m.group(1)));
		}
		if ((m = EPISODE.matcher(req.path)).matches()) {
			return episode(Show.episode(m.group(1), m.group(2)), Integer.parseInt(m.group(2)), false);
		}
		if ((m = DUB_SHOW.matcher(req.path)).matches()) {
			return dubShow(Show.bySlug(m.group(1)));
		}
		if ((m = DUB_EPISODE.matcher(req.path)).matches()) {
			return episode(Show.episode(m.group(1), m.group(2)), Integer.parseInt(m.group(2)), true);
		}
		return null;
	}

	static String thumb(Show show) {
		return "<img src=\"images/" + show.slug() + ".jpg\">";
	}

	private StubServer.Response letters() throws IOException {
		StringBuilder html = new StringBuilder("<ul id=\"alpha_listing\">");
		for (char c : Show.letters()) {
			html.append("<li><a href=\"alpha/").append(c == '#' ? '0' : c).append("\">")
					.append(Character.toUpperCase(c)).append("</a></li>");
		}
		return StubServer.Response.html(html.append("</ul>").toString());
	}

	private StubServer.Response archive(char letter) throws IOException {
		StringBuilder html = new StringBuilder("<div id=\"archive\">");
		for (Show show : Show.withLetter(letter)) {
			html.append("<table class=\"black\"><tbody><tr><td><h3><a href=\"anime/").append(show.slug()).append("\">")
					.append(show.title).append("</a></h3></td></tr><tr><td><div style=\"float:left\"><div style=\"color:gray\">")
					.append(show.episodes).append(" episodes</div></div></td></tr></tbody></table>");
		}
		return StubServer.Response.html(html.append("</div>").toString());
	}

	private StubServer.Response popular() throws IOException {
		StringBuilder html = new StringBuilder("<div class=\"post\"><center><div style=\"width:100%\">");
		for (Show show : Show.byPopularity()) {
			html.append("<table><tbody><tr><td>").append(thumb(show)).append("</td><td><h3><a href=\"anime/")
					.append(show.slug()).append("\">").append(show.title).append("</a></h3></td></tr></tbody></table>");
		}
		return StubServer.Response.html(html.append("</div></center></div>").toString());
	}

	private StubServer.Response search(String words) throws IOException {
		StringBuilder cells = new StringBuilder();
		for (Show show : Show.matching(words)) {
			String a = "<a href=\"anime/" + show.slug() + "\">";
			cells.append("<td>").append(a).append(thumb(show)).append("</a>").append(a).append(show.title).append("</a></td>");
		}
		String table = cells.length() == 0 ? "No results" : "<table><tbody><tr>" + cells + "</tr></tbody></table>";
		return StubServer.Response.html("<div id=\"countrydivcontainer\"><div style=\"padding:4px\">" + table + "</div></div>");
	}

	private StubServer.Response show(Show show) {
		if (show == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<div id=\"main\"><div class=\"post\"><h1>").append(show.title)
				.append("</h1><div style=\"float:left\"><p style=\"margin:0\">").append(thumb(show)).append("</p></div><p>")
				.append(show.description).append("</p><p>").append(show.genres)
				.append("</p></div><div id=\"countrydivcontainer\"><div class=\"box2\">");
		for (int e = 1; e <= show.episodes; e++) {
			html.append("<div class=\"post\"><div class=\"thumb\" alt=\"").append(show.title).append(" Episode ").append(e)
					.append("\"><a href=\"episode/").append(show.slug()).append("/").append(e).append("\"><img src=\"images/")
					.append(show.slug()).append("-").append(e).append(".jpg\"></a></div></div>");
		}
		return StubServer.Response.html(html.append("</div></div></div>").toString());
	}

	private StubServer.Response episode(Show show, int e, boolean dub) {
		if (show == null) {
			return null;
		}
		String src = "http://www.video44.net/" + (dub ? "player/" : "embed/") + show.slug() + "/" + e;
		String frame = dub ? "<iframe id=\"video\" src=\"" + src + "\"></iframe>"
				: "<div id=\"video-content\"><div><iframe src=\"" + src + "\"></iframe></div></div>";
		return StubServer.Response.html("<h1>" + show.title + " Episode " + e + "</h1>" + frame);
	}

	private StubServer.Response player(String kind, Show show, int e) {
		if (show == null) {
			return null;
		}
		if (kind.equals("embed")) {
			return StubServer.Response.html("<object><param name=\"flashvars\" value=\"autostart=true&amp;file=http%3A%2F%2Fmedia.example%2Fchia-anime%2F"
					+ show.slug() + "%2F" + e + ".mp4\"></object>");
		}
		return StubServer.Response.html("<div id=\"player\"></div><script>flowplayer(\"player\", {clip: {url: "
				+ "\"http://media.example/chia-anime-dub/" + show.slug() + "/" + e + ".mp4\"}});</script>");
	}

	private StubServer.Response dubIndex() throws IOException {
		StringBuilder html = new StringBuilder("<div class=\"container\"><div class=\"letter\"><ul>");
		for (char c : Show.letters()) {
			String label = c == '#' ? "." : String.valueOf(Character.toUpperCase(c));
			html.append("<li><a href=\"#").append(label).append("\">").append(label).append("</a></li>");
		}
		html.append("</ul></div><div id=\"ddmcc_container\">");
		for (char c : Show.letters()) {
			html.append("<div class=\"ddmcc\"><ul>");
			for (Show show : Show.withLetter(c)) {
				html.append("<li><a href=\"/watch-anime-dub/").append(show.slug()).append("/\">")
						.append(show.title).append("</a></li>");
			}
			html.append("</ul></div>");
		}
		return StubServer.Response.html(html.append("</div></div>").toString());
	}

	private StubServer.Response dubShow(Show show) {
		if (show == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<table><tr><td valign=\"top\"><div class=\"container\"><table><tbody><tr>"
				+ "<td valign=\"top\"><img src=\"/images/dub/").append(show.slug()).append(".jpg\"></td><td><div><span>")
				.append(show.title).append("</span></div><div>Episodes: ").append(show.episodes).append("</div><div>")
				.append(show.description).append("</div></td></tr></tbody></table><table><tbody><tr><th>#</th><th>Episode</th></tr>");
		for (int e = 1; e <= show.episodes; e++) {
			html.append("<tr><td>").append(e).append("</td><td><a href=\"/watch-anime-dub/").append(show.slug()).append("/")
					.append(e).append("\">").append(show.title).append(" Episode ").append(e).append("</a></td></tr>");
		}
		return StubServer.Response.html(html.append("</tbody></table></div></td></tr></table>").toString());
	}
}
