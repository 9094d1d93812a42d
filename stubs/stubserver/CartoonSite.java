package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the cartoon and dubbed-anime site read by WatchCartoonOnline (sources 5 and 12) and
 * for the upload host whose player one of its episode links leads to. The dubbed list names each
 * show "<title> English Dubbed" (pages under "<slug>-english-dubbed"), the cartoon list names it
 * "<title>" (pages under "<slug>").
 * <ul>
 * <li>/dubbed-anime-list, /cartoon-list: the letter bar ("All", "#", A-Z), every show of the list
 * and a sidebar table whose second row lists the shows by popularity.</li>
 * <li>/anime/NAME: the show's title, image and description, and its episodes in a sidebar.</li>
 * <li>/NAME-episode-N: two players, an upload-host iframe and the site's own yourupload.php.</li>
 * <li>upload host /embed.php?file=NAME-episode-N: a form; posted, a player whose flashvars name
 * /video/NAME-episode-N.flv, which redirects to the video file.</li>
 * <li>/inc/yourupload.php?file=NAME-episode-N: a player whose flashvars name the .mp4 file.</li>
 * </ul>
 */
class CartoonSite implements StubServer.Site {
	static final String SITE = "http://www.watchcartoononline.com";
	static final String UPLOADS = "http://www.animeuploads.com";
	static final String DUB = "-english-dubbed";
	private static final Pattern EPISODE = Pattern.compile("([a-z0-9-]+)-episode-(\\d+)");

	public String[] hosts() {
		return new String[] { "www.watchcartoononline.com", "www.animeuploads.com" };
	}

	public StubServer.Response answer(StubServer.Request req) throws IOException {
		if (req.host.equals("www.animeuploads.com")) {
			return uploads(req);
		}
		if (req.path.equals("/dubbed-anime-list") || req.path.equals("/cartoon-list")) {
			return list(req.path.equals("/dubbed-anime-list"));
		}
		if (req.path.startsWith("/anime/")) {
			return show(req.path.substring("/anime/".length()));
		}
		if (req.path.equals("/inc/yourupload.php")) {
			String[] ep = episode(req.param("file"));
			return ep == null ? null : StubServer.Response.html("<embed src=\"/player.swf\" flashvars=\"file="
					+ enc("http://media.example/cartoon/" + ep[0] + "/" + ep[1] + ".mp4?start=0") + "&amp;autostart=false\">");
		}
		String[] ep = episode(req.path.substring(1));
		if (ep == null) {
			return null;
		}
		String file = ep[0] + "-episode-" + ep[1];
		return StubServer.Response.html("<div id=\"content\"><div class=\"iltext\">"
				+ "<div><iframe src=\"" + UPLOADS + "/embed.php?file=" + file + "\"></iframe></div>"
				+ "<div><iframe src=\"" + SITE + "/inc/yourupload.php?file=" + file + "\"></iframe></div></div></div>");
	}

	/** The upload host: its embed page gives the player only to a posted form; its video path redirects to the file. */
	private StubServer.Response uploads(StubServer.Request req) throws IOException {
		if (req.path.equals("/embed.php")) {
			String[] ep = episode(req.param("file"));
			if (ep == null) {
				return null;
			}
			if (!req.method.equals("POST")) {
				return StubServer.Response.html("<form method=\"post\"><input type=\"submit\" value=\"Watch\"></form>");
			}
			return StubServer.Response.html("<embed src=\"/player.swf\" flashvars=\"file="
					+ enc(UPLOADS + "/video/" + req.param("file") + ".flv") + "&amp;autostart=true\">");
		}
		Matcher m = Pattern.compile("/video/(.+)\\.flv").matcher(req.path);
		String[] ep = m.matches() ? episode(m.group(1)) : null;
		return ep == null ? null : StubServer.Response.redirect("http://media.example/cartoon/" + ep[0] + "/" + ep[1] + ".flv");
	}

	private StubServer.Response list(boolean dubbed) throws IOException {
		StringBuilder b = new StringBuilder("<div id=\"content\"><div id=\"blog\"><div class=\"letter\"><ul>");
		b.append("<li><a href=\"").append(dubbed ? "/dubbed-anime-list" : "/cartoon-list").append("\">All</a></li>");
		b.append("<li><a href=\"#num\">#</a></li>");
		for (char c = 'A'; c <= 'Z'; c++) {
			b.append("<li><a href=\"#").append(c).append("\">").append(c).append("</a></li>");
		}
		b.append("</ul></div><div id=\"ddmcc_container\"><div class=\"ddmcc\"><ul>");
		b.append(links(Show.byTitle(), dubbed)).append("</ul></div></div></div><div id=\"sidebar\"><table><tbody><tr><td>Popular</td></tr>"
				+ "<tr><td><div class=\"menustyle\"><ul>");
		b.append(links(Show.byPopularity(Show.byTitle()), dubbed));
		return StubServer.Response.html(b.append("</ul></div></td></tr></tbody></table></div></div>").toString());
	}

	private StubServer.Response show(String name) throws IOException {
		Show s = Show.bySlug(name.replaceAll(DUB + "$", ""));
		if (s == null) {
			return null;
		}
		String title = s.title + (name.endsWith(DUB) ? " English Dubbed" : "");
		StringBuilder b = new StringBuilder("<div id=\"content\"><table><tbody><tr><td class=\"vsbaslik\"><h2>")
				.append(title).append("</h2></td></tr></tbody></table><div class=\"katcont\">")
				.append("<div style=\"float:left\"><img src=\"/images/").append(name).append(".jpg\"></div>")
				.append("<div class=\"hm\"><p>").append(s.description).append("</p></div></div>")
				.append("<div id=\"sidebar\"><table><tbody><tr><td>Episodes</td><td><div class=\"menustyle\">");
		for (int i = 1; i <= s.episodes; i++) {
			b.append("<li><a href=\"/").append(name).append("-episode-").append(i).append("\">")
					.append(title).append(" Episode ").append(i).append("</a></li>");
		}
		return StubServer.Response.html(b.append("</div></td></tr></tbody></table></div></div>").toString());
	}

	/** The shows as list items linking to their pages in the dubbed or the cartoon list. */
	private static String links(List<Show> shows, boolean dubbed) {
		StringBuilder b = new StringBuilder();
		for (Show s : shows) {
			b.append("<li><a href=\"/anime/" + s.slug() + (dubbed ? DUB : "") + "\">" + s.title + (dubbed ? " English Dubbed" : "") + "</a></li>");
		}
		return b.toString();
	}

	/** "naruto-english-dubbed-episode-3" as { "naruto-english-dubbed", "3" }, or null if the show has no such episode. */
	private static String[] episode(String file) throws IOException {
		Matcher m = EPISODE.matcher(file);
		if (!m.matches() || Show.episode(m.group(1).replaceAll(DUB + "$", ""), m.group(2)) == null) {
			return null;
		}
		return new String[] { m.group(1), m.group(2) };
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
