/*
 * Scrapes the dubbed anime index of chia-anime into the app's model. getCategoryPage, getGenres
 * and getSearchPage all fetch the same dubUrl page and scan its link columns, filtering by letter
 * or by search text locally. getAnimeDetails reads a show page and calls getAnimePage on that same
 * URL to build a one-page episode index. getVideoLinks follows an episode's player iframe to a
 * direct video URL. Parsing failures are printed and rethrown as ScrapeException with user-facing
 * messages.
 */
package com.daltazo.animewatch.source;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Main parser for chia-anime dubbed website
 *
 */
public class ChiaAnimeDubParser extends WebSource{
	public final String baseUrl = "http://www.chia-anime.com";
	/**
	 * The category, letter and search methods all read this one page.
	 */
	public final String dubUrl = baseUrl + "/watch-anime-dub/";
	
	public ChiaAnimeDubParser(){
		// Source id 21 is copied into each produced item's siteId.
		super(21);
	}
	
	@Override
	public ShowList getCategoryPage(String link, int page) throws ScrapeException {
		String body = fetchPage(dubUrl);
		ShowList list = new ShowList();
		Document doc = Jsoup.parse(body);
		try {
			Elements opts = doc.select("div#ddmcc_container > div.ddmcc");
			// The letter filter is the first char of link, lower-cased; '.' means titles starting
			// outside a to z, e.g. '.hack', whose '.' sorts below 'a'.
			char c = link.toLowerCase().charAt(0);
			boolean ok = false;
			for (Iterator iterator = opts.iterator(); iterator.hasNext();) {
				Element ops = (Element)iterator.next();
				Elements aa = ops.select("ul > li > a");
				for (Iterator aIterator = aa.iterator(); aIterator.hasNext();) {
					Element node = (Element)aIterator.next();
					String name = node.text();
					String u = node.attr("href");
					// Relative hrefs are joined to baseUrl, which has no trailing slash.
					if (!u.startsWith("http")) {
						u = baseUrl + u;
					}
					
					
					if (name == null || name.equals("")) 
						continue;
					
					char cc = name.toLowerCase().charAt(0);
					if (c == '.') {
						ok = (cc < 'a' || cc > 'z');
					} else {
						ok = (c == cc);
					}
					
					
					if (ok) {
						MediaItem item = new MediaItem(name, u);
						item.siteId = sourceId;
						item.subtitle = "";
						list.add(item);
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
	public ShowList getLatestAnime() {
		return null;
	}
	
	@Override
	public SeasonList getGenres() throws ScrapeException {
		SeasonList list = new SeasonList(sourceId);
		String body = fetchPage(dubUrl);
		
		Document doc = Jsoup.parse(body);
		try {
			// Letter buttons come from the first letter bar, and each name is stored both as label
			// and value.
			Element div = doc.select("div.container > div.letter > ul").first();
			Elements aa = div.select("li > a");
			for (Iterator iterator = aa.iterator(); iterator.hasNext();) {
				Element node = (Element)iterator.next();
				String name = node.text();
				
				
				list.add(new StreamSource(sourceId, name, name));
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
		
		fragments.setTotalPages(1);
		
		fragments.setData(link);
		fragments.setSiteId(sourceId);
		fragments.putItem(0, getCategoryPage(link, 0));
		
		return fragments;
	}
	
	@Override
	public ShowList getPopularAnime(){
		return null;
	}
	
	@Override
	public ShowList getSearchPage(String link, int page)
			throws ScrapeException {
		ShowList items = new ShowList();
		String body = fetchPage(dubUrl);
		Document doc = Jsoup.parse(body);
		// Matching is a case-insensitive substring test on the title; an empty key matches every
		// title because indexOf("") is 0.
		String lowerKey = link.toLowerCase();
		try {
			Elements opts = doc.select("div#ddmcc_container > div.ddmcc");
			for (Iterator iterator = opts.iterator(); iterator.hasNext();) {
				Element ops = (Element)iterator.next();
				Elements aa = ops.select("ul > li > a");
				for (Iterator aIterator = aa.iterator(); aIterator.hasNext();) {
					Element a = (Element)aIterator.next();
					String name = a.text();
					String u = a.attr("href");
					if (!u.startsWith("http")) {
						u = baseUrl + u;
					}
					
					
					if (name == null || name.equals("")) 
						continue;
					
					
					boolean sw = false;
					
					if (name.toLowerCase().indexOf(lowerKey) >= 0) {
						sw = true;
					}
					
					if(sw) {
						MediaItem item = new MediaItem(name, u);
						item.siteId = sourceId;
						item.subtitle = "";
						items.add(item);
					}
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		} 
		
		return items;
	}
	
	@Override
	public Catalog search(String link) throws ScrapeException {
		Catalog fragments = new Catalog();
		
		// The whole result set fits in page 0 because the list page is filtered locally.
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
		try {
			// Expects the show's info table inside the top-aligned container, with the cover image
			// in one cell and the text divs in the second cell.
			Element tb = doc.select("td[valign=top] > div.container").first().select("> table").first();
			String img = tb.select("td[valign=top] > img").first().attr("src");
			if (!img.startsWith("http")) {
				img = baseUrl + img;
			}
			
			// The second cell's direct divs: div 0 holds the title span and div 2 the description;
			// a missing one throws and becomes a ScrapeException.
			Elements tds = tb.select(" tbody > tr > td").get(1).select("> div");
			String name = tds.get(0).select("> span").first().text();
			String description = tds.get(2).text();
			// Genres are not read from this page.
			String genres = "";
			
			MediaItem item = new MediaItem(name, url);
			item.siteId = sourceId;
			ShowIndex index = new ShowIndex();
			index.setSiteId(sourceId);
			index.setData(url);
			index.setTotalPages(1);
			// Fetches the same URL a second time to build the episode list.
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
	public ResultList getAnimePage(String url, int page)
			throws ScrapeException {

		String body = fetchPage(url);
		ResultList items = new ResultList();
		Document doc = Jsoup.parse(body);
		try {
			// Episodes are the rows of the second table; numbering uses i-1, so rows header, A, B
			// give A=0 and B=1.
			Element div = doc.select("td[valign=top] > div.container").first();
			Elements tbls = div.select("> table");
			Element tbl = tbls.get(1);
			Elements trs = tbl.select("tbody > tr");
			Iterator iterator = trs.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				Element tr = (Element)iterator.next();
				// the first row is the table header
				if (i == 0) {
					i++;
					continue;
				}
				// The anchor in the row's second cell gives both the episode title and its link.
				Element href = tr.select("> td").get(1).select("> a").first();
				String u = href.attr("href");
				if (!u.startsWith("http")) {
					u = baseUrl + u;
				}
				String name = href.text();
				EpisodeItem item = new EpisodeItem(i-1, name, u);
				items.add(item);
				i++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		} 
		
		return items;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List getVideoLinks(String url) {
		// Stays empty until a parse step succeeds; still empty after both attempts means failure.
		String link = "";
		String pageHref = "";
		
		try {
			String body = fetchPage(url);
			Document doc = Jsoup.parse(body);
			try {
				// A missing iframe makes the next line throw, which the inner catch turns into an
				// empty link, so the fallback still runs.
				Element iframe = doc.select("iframe#video").first();
				try {
					pageHref = iframe.attr("src");
					body = fetchPage(pageHref);
					doc = Jsoup.parse(body);
					Elements scripts = doc.select("script");
					for (Iterator iterator = scripts.iterator(); iterator
							.hasNext();) {
						Element script = (Element)iterator.next();
						String scriptText = script.data();
						// Takes the first http: URL after clip: in the flowplayer setup script, up
						// to the closing double quote.
						if (scriptText.contains("flowplayer")) {
							int cid = scriptText.indexOf("clip:");
							int start = scriptText.indexOf("http:", cid);
							int end = scriptText.indexOf("\"", start);
							link = scriptText.substring(start, end);
							break;
						}
					}
				} catch (Exception e) {
					link = "";
				}
				
				// fall back to the first .mp4 URL in the page
				if (link.equals("")) {
					// doc is the player page if it was fetched and parsed, otherwise still the
					// episode page; data() gives the contents of its data nodes such as scripts.
					String scriptText = doc.data();
					int mp4 = scriptText.indexOf(".mp4");
					if (mp4 > 0) {
						int start = scriptText.lastIndexOf("http", mp4);
						if (start > 0) link = scriptText.substring(start, mp4+4); 
					} 
					
				}
				
				System.out.println("--------------- " + link);
				
				if (link.equals("")) {
					throw new Exception("Error parsing video link");
				}
				
				// Exactly one PlayLink is returned.
				List list = new ArrayList();
				list.add((new PlayLink(link)));
				
				return list;
				
				
			} catch (Exception e) {
				e.printStackTrace();
				// VideoException messages are passed through; anything else gets the generic
				// broken-link message.
				if (e instanceof VideoException) {
					throw new ScrapeException(((VideoException)e).getMessage());
				} else {
					throw new ScrapeException("This episode video's link is broken. Please try other source");
				}
				
			} 
		} catch (Throwable t) {
			// The ScrapeException raised above, and any fetch failure, leave here unchecked, since
			// the method declares no throws clause.
			throw ChiaAnimeDubParser.<RuntimeException>sneakyThrow(t);
		}
		
	}
	
	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call, so the compiler needs no throws; the cast
		// is erased and the original throwable propagates unchanged.
		throw (T) thrown;
	}
	
}
