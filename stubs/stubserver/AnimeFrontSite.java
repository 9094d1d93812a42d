package stubserver;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for www.animefront.com, the site of AnimeZeroSource (source 3), in the markup that
 * source reads:
 * "/anime-index/" holds the letter links and all shows grouped by letter ("#" for titles not
 * starting with a letter); "/anime/<slug>/" is a show with its episode list; "/anime/<slug>/episode-<n>/"
 * is an episode whose player script plays http://media.example/animefront/<slug>/<n>.mp4.
 */
class AnimeFrontSite implements StubServer.Site {
	static final Pattern SHOW = Pattern.compile("/anime/([a-z0-9-]+)/");
	static final Pattern EPISODE = Pattern.compile("/anime/([a-z0-9-]+)/episode-(\\d+)/");

	public String[] hosts() {
		return new String[] { "www.animefront.com" };
	}

	public StubServer.Response answer(StubServer.Request req) throws IOException {
		if (req.path.equals("/anime-index/")) {
			return index();
		}
		Matcher m = SHOW.matcher(req.path);
		if (m.matches()) {
			return show(Show.bySlug(m.group(1)));
		}
		m = EPISODE.matcher(req.path);
		if (m.matches()) {
			return episode(Show.episode(m.group(1), m.group(2)), Integer.parseInt(m.group(2)));
		}
		return null;
	}

	static String post(String id, String title, String content) {
		return "<div id=\"post-" + id + "\" class=\"post type-post\"><div class=\"entry\"><h1>" + title
				+ "</h1><div class=\"entry-content\">" + content + "</div></div></div>";
	}

	private StubServer.Response index() throws IOException {
		StringBuilder links = new StringBuilder("<p style=\"text-align:center\">");
		StringBuilder groups = new StringBuilder("<div id=\"a-z\">");
		for (char c : Show.letters()) {
			String letter = String.valueOf(Character.toUpperCase(c));
			links.append("<a href=\"#letter-").append(letter).append("\">").append(letter).append("</a> ");
			groups.append("<div class=\"letter-group\" id=\"letter-").append(letter).append("\"><div class=\"letter-cell\">")
					.append(letter).append("</div><div class=\"row-cells\">");
			for (Show show : Show.withLetter(c)) {
				groups.append("<div class=\"title-cell\"><a href=\"/anime/").append(show.slug()).append("/\">")
						.append(show.title).append("</a></div>");
			}
			groups.append("</div></div>");
		}
		return StubServer.Response.html("<div id=\"main-column\">" + links + "</p>" + groups + "</div></div>");
	}

	private StubServer.Response show(Show show) {
		if (show == null) {
			return null;
		}
		StringBuilder list = new StringBuilder("<img src=\"/images/" + show.slug() + ".jpg\"><ul>");
		for (int e = 1; e <= show.episodes; e++) {
			list.append("<li><a href=\"/anime/").append(show.slug()).append("/episode-").append(e).append("/\">")
					.append(show.title).append(" Episode ").append(e).append("</a></li>");
		}
		return StubServer.Response.html(post(show.slug(), show.title, list.append("</ul>").toString()));
	}

	private StubServer.Response episode(Show show, int e) {
		if (show == null) {
			return null;
		}
		return StubServer.Response.html(post(show.slug() + "-" + e, show.title + " Episode " + e,
				"<div id=\"player\"></div><script>var flashvars = \"file=http://media.example/animefront/" + show.slug() + "/" + e
						+ ".mp4;type=video\";</script>"));
	}
}
