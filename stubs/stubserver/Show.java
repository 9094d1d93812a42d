package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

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

	/** A name in urls, lower case with dashes: genre "Slice of Life" is "slice-of-life". */
	static String slug(String name) {
		return name.toLowerCase().replaceAll("[^a-z0-9]+", "-");
	}

	/** The show's name in urls: "One Piece" is "one-piece". */
	String slug() {
		return slug(title).replaceAll("^-|-$", "");
	}

	/** Its genres, in the file's order: "Action, Comedy" is [Action, Comedy]. */
	List<String> genreList() {
		List<String> list = new ArrayList<String>();
		for (String g : genres.split(",")) {
			list.add(g.trim());
		}
		return list;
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

	/** The show of a url's slug and episode number, or null when it has no such episode. */
	static Show episode(String slug, String number) throws IOException {
		Show s = bySlug(slug);
		int e = Integer.parseInt(number);
		return s != null && e >= 1 && e <= s.episodes ? s : null;
	}

	/** The shows, most popular first; equals keep their order. */
	static List<Show> byPopularity(List<Show> shows) {
		shows.sort((a, b) -> b.popularity - a.popularity);
		return shows;
	}

	static List<Show> byPopularity() throws IOException {
		return byPopularity(all());
	}

	/** The shows by title, ignoring case. */
	static List<Show> byTitle(List<Show> shows) {
		shows.sort((a, b) -> a.title.compareToIgnoreCase(b.title));
		return shows;
	}

	static List<Show> byTitle() throws IOException {
		return byTitle(all());
	}

	/** Every genre of the shows, in order of first appearance. */
	static Set<String> genres() throws IOException {
		Set<String> genres = new LinkedHashSet<String>();
		for (Show s : all()) {
			genres.addAll(s.genreList());
		}
		return genres;
	}

	/** The letters that titles start with, '#' (no letter) first. */
	static TreeSet<Character> letters() throws IOException {
		TreeSet<Character> letters = new TreeSet<Character>();
		for (Show s : all()) {
			letters.add(s.letter());
		}
		return letters;
	}

	/** The shows of a genre, given as its slug, in the file's order. */
	static List<Show> withGenre(String slug) throws IOException {
		return where(s -> s.genreList().stream().anyMatch(g -> slug(g).equals(slug)));
	}

	/** The shows whose title contains the words, ignoring case, in the file's order. */
	static List<Show> matching(String words) throws IOException {
		String w = words.toLowerCase();
		return where(s -> s.title.toLowerCase().contains(w));
	}

	/** The shows of a letter (as letter() gives it), in the file's order. */
	static List<Show> withLetter(char letter) throws IOException {
		return where(s -> s.letter() == letter);
	}

	private static List<Show> where(Predicate<Show> filter) throws IOException {
		List<Show> shows = all();
		shows.removeIf(filter.negate());
		return shows;
	}
}
