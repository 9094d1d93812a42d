package stubserver;

import java.io.IOException;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for www.animeonhand.com, the site of AnimeOnHandSource (source 1), in the markup that
 * source reads:
 * "/" holds the genre select box; "/iam/<genre>" lists the shows of a genre; "/anime/most-popular"
 * lists all shows by popularity; "/anime/<slug>?page=N" is a show with its details and its
 * episodes, five a page, N counting from 1; "/anime/<slug>/episode-<n>" is an episode whose player
 * script plays http://media.example/animeonhand/<slug>/<n>.mp4.
 */
class AnimeOnHandSite implements StubServer.Site {
	static final int PER_PAGE = 5;
	static final Pattern GENRE = Pattern.compile("/iam/([a-z0-9-]+)");
	static final Pattern SHOW = Pattern.compile("/anime/([a-z0-9-]+)");
	static final Pattern EPISODE = Pattern.compile("/anime/([a-z0-9-]+)/episode-(\\d+)");

	public String[] hosts() {
		return new String[] { "www.animeonhand.com" };
	}

	public StubServer.Response answer(StubServer.Request req) throws IOException {
		if (req.path.equals("/")) {
			return genres();
		}
		Matcher m = GENRE.matcher(req.path);
		if (m.matches()) {
			return list(m.group(1));
		}
		if (req.path.equals("/anime/most-popular")) {
			return popular();
		}
		m = EPISODE.matcher(req.path);
		if (m.matches()) {
			return episode(Show.episode(m.group(1), m.group(2)), Integer.parseInt(m.group(2)));
		}
		m = SHOW.matcher(req.path);
		if (m.matches()) {
			return show(Show.bySlug(m.group(1)), req.param("page"));
		}
		return null;
	}

	private StubServer.Response genres() throws IOException {
		StringBuilder html = new StringBuilder("<div id=\"desktop-submenu-letters\"><div class=\"genrehost\"><select>"
				+ "<option value=\"\">Genres</option>");
		for (String g : new TreeSet<String>(Show.genres())) {
			html.append("<option value=\"").append(Show.slug(g)).append("\">").append(g).append("</option>");
		}
		return StubServer.Response.html(html.append("</select></div></div>").toString());
	}

	private StubServer.Response list(String genre) throws IOException {
		StringBuilder html = new StringBuilder("<ul class=\"ui-listview\" role=\"listbox\"><li class=\"ui-li-divider\">")
				.append(genre).append("</li>");
		for (Show show : Show.withGenre(genre)) {
			html.append("<li><div class=\"leftThumb160\"><img src=\"/media/thumbs/").append(show.slug())
					.append(".jpg\"></div><div class=\"rightSnippetCon\"><h2><a href=\"/anime/").append(show.slug())
					.append("\">").append(show.title).append("</a> (").append(show.episodes).append(" episodes)</h2></div></li>");
		}
		return StubServer.Response.html(html.append("</ul>").toString());
	}

	private StubServer.Response popular() throws IOException {
		StringBuilder html = new StringBuilder("<div class=\"popularShows\"><ul>");
		for (Show show : Show.byPopularity()) {
			html.append("<li><div class=\"rightSnippetCon\"><h2><a href=\"/anime/").append(show.slug()).append("\">")
					.append(show.title).append("</a></h2></div></li>");
		}
		return StubServer.Response.html(html.append("</ul></div>").toString());
	}

	private StubServer.Response show(Show show, String page) {
		if (show == null) {
			return null;
		}
		int n = page.isEmpty() ? 1 : Integer.parseInt(page);
		int pages = Math.max(1, (show.episodes + PER_PAGE - 1) / PER_PAGE);
		StringBuilder html = new StringBuilder("<div class=\"mRow\"><div class=\"leftThumb160\"><a href=\"/anime/")
				.append(show.slug()).append("\"><img src=\"/media/thumbs/").append(show.slug())
				.append(".jpg\"></a></div><div class=\"rightSnippetCon\"><h1>").append(show.title).append("</h1><p>")
				.append(show.description).append("</p></div></div><fieldset class=\"genresfieldset\"><legend>Genres</legend>"
						+ "<ul class=\"genresul\">");
		for (String g : show.genreList()) {
			html.append("<li>").append(g).append("</li>");
		}
		html.append("</ul></fieldset><ul class=\"Pagination\"><li class=\"pagLIdrop\"><select>");
		for (int p = 1; p <= pages; p++) {
			html.append("<option value=\"").append(p).append("\">").append(p).append("</option>");
		}
		html.append("</select></li></ul><ul class=\"ui-listview\" data-role=\"none\">");
		for (int e = (n - 1) * PER_PAGE + 1; e <= Math.min(n * PER_PAGE, show.episodes); e++) {
			html.append("<li class=\"ui-li-has-thumb\" role=\"option\"><a class=\"ui-link-inherit\" href=\"/anime/")
					.append(show.slug()).append("/episode-").append(e).append("\"><img src=\"/media/thumbs/")
					.append(show.slug()).append("-").append(e).append(".jpg\"><h3>").append(show.title).append(" Episode ")
					.append(e).append("</h3></a></li>");
		}
		return StubServer.Response.html(html.append("</ul>").toString());
	}

	private StubServer.Response episode(Show show, int e) {
		if (show == null) {
			return null;
		}
		return StubServer.Response.html("<h1>" + show.title + " Episode " + e + "</h1><div class=\"video-js-box\">"
				+ "<script type=\"text/javascript\">player.setup({'file': 'http://media.example/animeonhand/"
				+ show.slug() + "/" + e + ".mp4'});</script></div>");
	}
}
