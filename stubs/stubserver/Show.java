package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * One show of the stand-in sites, read from stubs/shows.txt: "title | genres | popularity |
 * episodes | description" per line, '#' starting a comment.
 */
class Show {
	final String title;
	final String genres;
	final int popularity;
	final int episodes;
	final String description;

	Show(String title, String genres, int popularity, int episodes, String description) {
		this.title = title;
		this.genres = genres;
		this.popularity = popularity;
		this.episodes = episodes;
		this.description = description;
	}

	/** The show's name in urls: "One Piece" is "one-piece". */
	String slug() {
		return title.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
	}

	/** Its first letter, lower case, or '#' for a title that does not start with a letter. */
	char letter() {
		char c = Character.toLowerCase(title.charAt(0));
		return c >= 'a' && c <= 'z' ? c : '#';
	}

	static List<Show> all() throws IOException {
		List<Show> shows = new ArrayList<Show>();
		for (String line : Files.readAllLines(StubServer.SHOWS, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			shows.add(new Show(f[0].trim(), f[1].trim(), Integer.parseInt(f[2].trim()),
					Integer.parseInt(f[3].trim()), f[4].trim()));
		}
		return shows;
	}

	static Show bySlug(String slug) throws IOException {
		for (Show show : all()) {
			if (show.slug().equals(slug)) {
				return show;
			}
		}
		return null;
	}
}
