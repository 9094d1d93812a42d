package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the anime site read by Anime44Provider (source 7) and the upload host its players
 * come from.
 * <ul>
 * <li>/: the options bar ("Home", "Popular", then "#", A-Z and the shows' genres).</li>
 * <li>/anime-list/L and /genre/G, each with /N for page N (from 0; the bare url is page 0): the
 * shows by title, two a page, then a pagination list of the page numbers and "Next".</li>
 * <li>/popular-anime: the shows by popularity; /anime/search?key=K: the shows whose title
 * contains K.</li>
 * <li>/anime/SLUG and /anime/SLUG/page/P (from 1; the bare url is page 1): the show's image,
 * title and description, five of its episodes, and a pagination list that shows the pages next to
 * P, ending in "Last" while more pages follow.</li>
 * <li>/SLUG-episode-N: the episode's player iframes on the upload host, whose /embed/SLUG-episode-N
 * gives a player with the .mp4 file last in its flashvars, and on video44 (see ChiaAnimeSite).</li>
 * </ul>
 */
class Anime44Site implements StubServer.Site {
	static final String SITE = "http://www.anime44.com";
	static final int SHOWS_PER_PAGE = 2;
	static final int EPISODES_PER_PAGE = 5;
	private static final Pattern EPISODE = Pattern.compile("/([a-z0-9-]+)-episode-(\\d+)");

	public String[] hosts() {
		return new String[] { "www.anime44.com", "www.yourupload.com" };
	}

	public StubServer.Response answer(StubServer.Request req) throws IOException {
		String p = req.path;
		Matcher m;
		if (req.host.equals("www.yourupload.com")) {
			m = Pattern.compile("/embed(/.+)").matcher(p);
			Show s = m.matches() ? episode(m.group(1)) : null;
			return s == null ? null : StubServer.Response.html("<embed src=\"/player.swf\" flashvars=\"id=1&amp;autostart=false&amp;file="
					+ URLEncoder.encode("http://media.example/anime44/" + s.slug() + "/" + episodeNumber(m.group(1)) + ".mp4",
							StandardCharsets.UTF_8) + "\">");
		}
		if (p.equals("/")) {
			return home();
		}
		if (p.equals("/popular-anime")) {
			return StubServer.Response.html(seriesList(Show.byPopularity()));
		}
		if (p.equals("/anime/search")) {
			return StubServer.Response.html(seriesList(Show.byTitle(Show.matching(req.param("key")))));
		}
		if ((m = Pattern.compile("/anime-list/([a-z]|0-9)(?:/(\\d+))?").matcher(p)).matches()) {
			char letter = m.group(1).length() == 1 ? m.group(1).charAt(0) : '#';
			return category("/anime-list/" + m.group(1), m.group(2), Show.byTitle(Show.withLetter(letter)));
		}
		if ((m = Pattern.compile("/genre/([a-z0-9-]+)(?:/(\\d+))?").matcher(p)).matches()) {
			return category("/genre/" + m.group(1), m.group(2), Show.byTitle(Show.withGenre(m.group(1))));
		}
		if ((m = Pattern.compile("/anime/([a-z0-9-]+)(?:/page/(\\d+))?").matcher(p)).matches()) {
			return show(Show.bySlug(m.group(1)), m.group(2) == null ? 1 : Integer.parseInt(m.group(2)));
		}
		Show s = episode(p);
		return s == null ? null : StubServer.Response.html("<div id=\"content\"><div id=\"streams\"><div class=\"vmargin\">"
				+ "<iframe src=\"http://www.yourupload.com/embed" + p + "\"></iframe></div><div class=\"vmargin\"><iframe src=\"http://www.video44.net/embed/"
				+ s.slug() + "/" + episodeNumber(p) + "\"></iframe></div></div></div>");
	}

	private StubServer.Response home() throws IOException {
		StringBuilder b = new StringBuilder("<div id=\"options_bar\"><ul><li><a href=\"/\">Home</a></li>"
				+ "<li><a href=\"/popular-anime\">Popular</a></li><li><a href=\"/anime-list/0-9\">#</a></li>");
		for (char c = 'a'; c <= 'z'; c++) {
			b.append("<li><a href=\"/anime-list/").append(c).append("\">").append(Character.toUpperCase(c)).append("</a></li>");
		}
		for (String g : Show.genres()) {
			b.append("<li><a href=\"/genre/").append(Show.slug(g)).append("\">").append(g).append("</a></li>");
		}
		return StubServer.Response.html(b.append("</ul></div>").toString());
	}

	/** One page of a category's shows, with the pagination whose second-to-last item is the page count. */
	private StubServer.Response category(String url, String page, List<Show> shows) {
		int n = page == null ? 0 : Integer.parseInt(page);
		int pages = Math.max(1, (shows.size() + SHOWS_PER_PAGE - 1) / SHOWS_PER_PAGE);
		if (n >= pages) {
			return null;
		}
		StringBuilder b = new StringBuilder("<div id=\"content\">")
				.append(seriesList(shows.subList(n * SHOWS_PER_PAGE, Math.min(shows.size(), (n + 1) * SHOWS_PER_PAGE))))
				.append("<ul class=\"pagination\">");
		for (int i = 0; i < pages; i++) {
			b.append("<li><a href=\"").append(url).append("/").append(i).append("\">").append(i + 1).append("</a></li>");
		}
		b.append("<li><a href=\"").append(url).append("/").append(Math.min(n + 1, pages - 1)).append("\">Next</a></li>");
		return StubServer.Response.html(b.append("</ul></div>").toString());
	}

	private StubServer.Response show(Show s, int page) {
		int pages = s == null ? 0 : Math.max(1, (s.episodes + EPISODES_PER_PAGE - 1) / EPISODES_PER_PAGE);
		if (page < 1 || page > pages) {
			return null;
		}
		String url = SITE + "/anime/" + s.slug() + "/page/";
		StringBuilder b = new StringBuilder("<div id=\"content\"><div id=\"series_info\"><div class=\"left_col\"><img src=\"/images/")
				.append(s.slug()).append(".jpg\"></div><div class=\"right_col\"><h1>").append(s.title)
				.append("</h1><span id=\"full_notes\">").append(s.description).append("</span></div></div><div id=\"videos\"><ul>");
		for (int i = (page - 1) * EPISODES_PER_PAGE + 1; i <= Math.min(s.episodes, page * EPISODES_PER_PAGE); i++) {
			b.append("<li><a href=\"/").append(s.slug()).append("-episode-").append(i).append("\">")
					.append(s.title).append(" Episode ").append(i).append("</a></li>");
		}
		b.append("</ul></div><ul class=\"pagination\">");
		for (int i = Math.max(1, page - 1); i <= Math.min(pages, page + 1); i++) {
			b.append("<li><button href=\"").append(url).append(i).append("\">").append(i).append("</button></li>");
		}
		if (page + 1 < pages) {
			b.append("<li><button href=\"").append(url).append(pages).append("\">Last</button></li>");
		}
		return StubServer.Response.html(b.append("</ul></div>").toString());
	}

	/** The shows as the site lists them: link to the show, then episodes, popularity and genres. */
	private static String seriesList(List<Show> shows) {
		StringBuilder b = new StringBuilder("<div class=\"series_list\"><ul>");
		for (Show s : shows) {
			b.append("<li><div class=\"right_col\"><h3><a href=\"/anime/").append(s.slug()).append("\">").append(s.title)
					.append("</a></h3><div class=\"info_bar\"><span class=\"right_margin\">").append(s.episodes)
					.append(" episodes</span><span class=\"right_margin\">Popularity ").append(s.popularity)
					.append("</span><span class=\"right_margin\">").append(s.genres).append("</span></div></div></li>");
		}
		return b.append("</ul></div>").toString();
	}

	/** The show of "/naruto-episode-3", or null if it has no such episode. */
	private static Show episode(String path) throws IOException {
		Matcher m = EPISODE.matcher(path);
		return m.matches() ? Show.episode(m.group(1), m.group(2)) : null;
	}

	private static String episodeNumber(String path) {
		return path.substring(path.lastIndexOf('-') + 1);
	}
}
