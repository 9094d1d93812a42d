/*
 * Scrapes the main chia-anime site into the app's model. getGenres reads the alphabet bar into
 * StreamSource entries holding each letter's URL, and getCategoryPage fetches the page at the URL
 * it is given and reads its show tables. getPopularAnime and getSearchPage read their own list
 * pages. getAnimeDetails reads a show page and builds a single-page episode index from
 * getAnimePage on the same URL. getVideoLinks finds the episode's player iframe and hands its src
 * to extractVideoUrl, which reads the player's flashvars; parsing failures are printed and
 * rethrown as ScrapeException.
 */
package com.daltazo.animewatch.source;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;
import com.daltazo.animewatch.model2.Catalog;
import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.PlayLink;
import com.daltazo.animewatch.model2.ResultList;
import com.daltazo.animewatch.model2.SeasonList;
import com.daltazo.animewatch.model2.ShowIndex;
import com.daltazo.animewatch.model2.ShowList;
import com.daltazo.animewatch.model2.StreamSource;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parser for chia-anime.com
 */
public class ChiaAnimeParser extends WebSource{
	/**
	 * Ends with a slash, and relative hrefs are appended to it as they are.
	 */
	public final String baseUrl = "http://www.chia-anime.com/";
	/**
	 * Search terms are appended directly after this path.
	 */
	public final String searchUrl = baseUrl + "search/";
	public final String popularUrl = baseUrl + "most-popular-anime-series";
	
	public ChiaAnimeParser(){
		// Source id 2 is stored on each produced item.
		super(2);
	}
	
	@Override
	public ShowList getCategoryPage(String url, int page) throws ScrapeException {
		String body = fetchPage(url);
		ShowList list = new ShowList();
		Document doc = Jsoup.parse(body);
		try {
			Element div = doc.select("div#archive").first();
			// Each tbody of a black table is one show: its first row has the h3 title link, and
			// its second a nested styled div with the year.
			Elements divs = div.select("table.black tbody");
			Iterator iterator = divs.iterator();
			while (iterator.hasNext()) {
				Element node = (Element)iterator.next();
				Elements cols = node.select("tr");
				String link = cols.first().select("h3 > a").first().text();
				String href = cols.first().select("h3 > a").first().attr("href");
				if (!href.startsWith("http")) {
					href = baseUrl + href;
				}
				
				String year = cols.get(1).select("div[style] div[style]").first().text();
				MediaItem item = new MediaItem(link, href);
				item.siteId = sourceId;
				// The year text is shown as the item's subtitle.
				item.subtitle = year;
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		} 
		
		return list;
		
	}
	
	@Override
	public ShowList getLatestAnime() {
		return null;
	}
	
	@Override
	public SeasonList getGenres() throws ScrapeException {
		SeasonList list = new SeasonList(sourceId);
		String body = fetchPage(baseUrl);
		Document doc = Jsoup.parse(body);
		try {
			Element div = doc.getElementById("alpha_listing");
			Elements lis = div.select("li");
			Iterator iterator = lis.iterator();
			while (iterator.hasNext()) {
				Element node = (Element)iterator.next();
				// Only li elements without a class attribute count as letters, and the '#' entry
				// is dropped; each entry keeps its link URL, made absolute.
				if (!node.hasAttr("class")) {
					String letter = node.text();
					if (!letter.equals("#")) {
						Elements a = node.select("a");
						String url = a.first().attr("href");
						if (!url.startsWith("http")) {
							url = baseUrl + url;
						}
						list.add(new StreamSource(sourceId, letter, url));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		} 
		
		return list;
	}
	
	@Override
	public Catalog getCategory(String link) throws ScrapeException {
		
		Catalog fragments = new Catalog();
		
		// The page at link is treated as a single page, fetched into slot 0.
		fragments.setTotalPages(1);
		
		fragments.setData(link);
		fragments.setSiteId(sourceId);
		fragments.putItem(0, getCategoryPage(link, 0));
		
		return fragments;
	}
	
	@Override
	public ShowList getPopularAnime() throws ScrapeException {
		String body = fetchPage(popularUrl);
		ShowList list = new ShowList();
		Document doc = Jsoup.parse(body);
		try {
			Element div = doc.select("div.post > center > div[style]").first();
			Elements tbody = div.select("table > tbody");
			Iterator iterator = tbody.iterator();
			while (iterator.hasNext()) {
				Element cols = (Element)iterator.next();
				// The second cell of each tbody holds the show's h3 link.
				Elements a = cols.select("td").get(1).select("h3 > a");
				String link = a.text();
				String href = a.attr("href");
				if (!href.startsWith("http")) {
					href = baseUrl + href;
				}
				MediaItem item = new MediaItem(link, href);
				item.siteId = sourceId;
				item.subtitle = "";
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		} 
		
		return list;
	}
	
	@Override
	public ShowList getSearchPage(String link, int page)
			throws ScrapeException {
		// The term is appended as given, with no encoding in this method.
		String body = fetchPage(searchUrl + link);
		ShowList list = new ShowList();
		Document doc = Jsoup.parse(body);
		try {
			Element div = doc.getElementById("countrydivcontainer").select("div[style]").first();
			Element tbody = div.select("table > tbody").first();
			// No result table means no matches: an empty list is returned, not an error.
			if (tbody != null) {
				Elements tds = tbody.select("td");
				Iterator iterator = tds.iterator();
				while (iterator.hasNext()) {
					Element node = (Element)iterator.next();
					Elements a = node.select("a");
					// Each cell needs at least two anchors; the second carries the title and link,
					// and with fewer, get(1) throws.
					Element a2 = a.get(1);
					String href = a2.attr("href");
					if (!href.startsWith("http")) {
						href = baseUrl + href;
					}
					String name = a2.text();
					MediaItem item = new MediaItem(name, href);
					item.siteId = sourceId;
					item.subtitle = "";
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		} 
		
		return list;
	}
	
	@Override
	public Catalog search(String link) throws ScrapeException {
		Catalog fragments = new Catalog();
		
		fragments.setSiteId(sourceId);
		fragments.setTotalPages(1);
		fragments.setSiteId(sourceId);
		fragments.putItem(0, getSearchPage(link, 0));
		
		return fragments;
	}
	
	@Override
	public MediaItem getAnimeDetails(String url) throws ScrapeException {
		String body = fetchPage(url);
		
		Document doc = Jsoup.parse(body);
		String description = "";
		
		try {
			Element div = doc.select("div#main > div.post").first();
			String name = div.select("h1").first().text();
			
			String img = div.select("div[style] > p[style] > img").first().attr("src");
			if (!img.startsWith("http")) {
				img = baseUrl + img;
			}
			
			// For the direct p children: with two or more, the first is the description and the
			// second the genres; otherwise both stay empty.
			Elements p = div.select("> p");
			String genres = "";
			
			if (p.size() >= 2) {
				description = p.get(0).text();
				genres = p.get(1).text();
			}
			
			MediaItem item = new MediaItem(name, url);
			item.siteId = sourceId;
			ShowIndex index = new ShowIndex();
			index.setSiteId(sourceId);
			index.setData(url);
			index.setTotalPages(1);
			// Fetches the same show page again for the episode list.
			index.putItem(0, getAnimePage(url, 0));
			item.index = index;
			item.description = description;
			item.imageUrl = img;
			item.genres = genres;
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		} 
	}
	
	@Override
	public ResultList getAnimePage(String url, int index)
			throws ScrapeException {

		String body = fetchPage(url);
		int i = 0;
		ResultList list = new ResultList();
		Document doc = Jsoup.parse(body);
		try {
			Element div = doc.getElementById("countrydivcontainer");
			// Each thumb div is one episode, numbered from 0 in page order; the title comes from
			// the div's alt attribute and the link from its first anchor.
			Elements divs = div.select("div.box2 > div.post > div.thumb");
			Iterator iterator = divs.iterator();
			while (iterator.hasNext()) {
				Element header = (Element)iterator.next();
				String href = header.select("a").first().attr("href");
				if (!href.startsWith("http")) {
					href = baseUrl + href;
				}
				String title = header.attr("alt");
				EpisodeItem result = new EpisodeItem(i, title, href);
				list.add(result);
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		} 
		
		return list;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List getVideoLinks(String url) {
		String link = "";
		try {
			String body = fetchPage(url);
			Document doc = Jsoup.parse(body);
			try {
				// Without this iframe, link stays empty and the generic broken-link error is
				// thrown.
				Element div = doc.select("div#video-content > div > iframe").first();
				
				if (div != null) {
					String src = div.attr("src");
					link = extractVideoUrl(src);
				} 
				
				// An empty result from extractVideoUrl, as for videoweed.es, also lands here.
				if (link.equals("")) {
					throw new Exception("Error parsing video link");
				}
				
				List list = new ArrayList();
				list.add((new PlayLink(link)));
				
				return list;
				
				
			} catch (Exception e) {
				e.printStackTrace();
				// VideoException text reaches the user; other errors get the generic message.
				if (e instanceof VideoException) {
					throw new ScrapeException(((VideoException)e).getMessage());
				} else {
					throw new ScrapeException("This episode video's link is broken. Please try other source");
				}
				
			} 
		} catch (Throwable t) {
			// Rethrows the ScrapeException and any fetch failure unchecked, since the method
			// declares none.
			throw ChiaAnimeParser.<RuntimeException>sneakyThrow(t);
		}
		
	}
	
	/**
	 * Resolves the direct video URL from the flashvars of an embedded player page.
	 */
	private String extractVideoUrl(String url) throws ScrapeException {
		// Stays empty for videoweed.es, which is not fetched at all.
		String u = "";
		if (url.contains("videoweed.es")) {
			u = "";
		} else {
			String body = fetchPage(url);
			if (url.contains("video44.net")) {
				// Flashvars come from the first param named flashvars inside an object; entity
				// unescaping turns &amp; into & so the split below works.
				String param = Jsoup.parse(body).select("object  > param[name=flashvars]").first().attr("value");
				String flashvars = Parser.unescapeEntities(param, false);
				int start = flashvars.indexOf("file=");
				int end = flashvars.indexOf("&", start);
				// When no & follows file=, indexOf gives -1, so the value runs to the end of the
				// string.
				if (end <=0) end = flashvars.length();
				start += ("file=").length();
				
				u = URLDecoder.decode(flashvars.substring(start, end));
			} else {
			
				String param = Jsoup.parse(body).select("object  > param[name=flashvars]").first().attr("value");
				String flashvars = Parser.unescapeEntities(param, false);
				
				// For other hosts it takes the first http: URL after the "playlist": key, up to
				// the next double quote.
				int start = flashvars.indexOf("http:", flashvars.indexOf("\"playlist\":"));
				int end = flashvars.indexOf("\"", start);
				// Without a closing quote the last character is dropped, because the end is
				// length-1.
				if (end <= 0) end = flashvars.length() - 1;
				
				// Single-argument decode uses the platform default charset.
				u = URLDecoder.decode(flashvars.substring(start, end));
			}
			
		}
		return u;
		
	} 
	
	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Inferring T lets the checked throwable escape without a throws clause; the erased cast
		// leaves it unchanged.
		throw (T) thrown;
	}
	
}
