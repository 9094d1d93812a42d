package com.daltazo.animewatch.source;

import a.b.b.e;
import a.b.b.i;
import a.b.d.f;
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
	 * Ends with a slash; relative links are joined to it by plain concatenation, and absolute ones
	 * starting with "http" are kept as they are.
	 */
	public final String baseUrl = "http://www.chia-anime.com/";
	public final String searchUrl = baseUrl + "search/";
	public final String popularUrl = baseUrl + "most-popular-anime-series";
	
	public ChiaAnimeParser(){
		super(2);
	}
	
	@Override
	public ShowList searchAnime(String url, int page) throws ScrapeException {
		String body = fetchPage(url);
		ShowList list = new ShowList();
		e doc = a.b.a_2.a(body);
		try {
			i div = doc.a("div#archive").d();
			f divs = div.a("table.black tbody");
			Iterator iterator = divs.iterator();
			while (iterator.hasNext()) {
				i node = (i)iterator.next();
				f cols = node.a("tr");
				String link = cols.d().a("h3 > a").d().q();
				String href = cols.d().a("h3 > a").d().d("href");
				if (!href.startsWith("http")) {
					href = baseUrl + href;
				}
				
				String year = cols.a(1).a("div[style] div[style]").d().q();
				MediaItem item = new MediaItem(link, href);
				// rank holds the source id, not a position in the list.
				item.rank = sourceId;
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
		// This source has no latest list, so callers must handle null.
		return null;
	}
	
	@Override
	public SeasonList getGenres() throws ScrapeException {
		SeasonList list = new SeasonList(sourceId);
		String body = fetchPage(baseUrl);
		e doc = a.b.a_2.a(body);
		try {
			i div = doc.b("alpha_listing");
			f lis = div.a("li");
			Iterator iterator = lis.iterator();
			while (iterator.hasNext()) {
				i node = (i)iterator.next();
				if (!node.e("class")) {
					String letter = node.q();
					if (!letter.equals("#")) {
						f a = node.a("a");
						String url = a.d().d("href");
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
		
		fragments.setTotalPages(1);
		
		fragments.setData(link);
		fragments.setCurrentPage(sourceId);
		fragments.putItem(0, searchAnime(link, 0));
		
		return fragments;
	}
	
	@Override
	public ShowList getPopularAnime() throws ScrapeException {
		String body = fetchPage(popularUrl);
		ShowList list = new ShowList();
		e doc = a.b.a_2.a(body);
		try {
			i div = doc.a("div.post > center > div[style]").d();
			f tbody = div.a("table > tbody");
			Iterator iterator = tbody.iterator();
			while (iterator.hasNext()) {
				i cols = (i)iterator.next();
				// The title anchor sits in the second cell of each row.
				f a = cols.a("td").a(1).a("h3 > a");
				String link = a.b();
				String href = a.a("href");
				if (!href.startsWith("http")) {
					href = baseUrl + href;
				}
				MediaItem item = new MediaItem(link, href);
				item.rank = sourceId;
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
	public ShowList getPlaceholderResults(String link, int page)
			throws ScrapeException {
		// link is appended to searchUrl as given.
		String body = fetchPage(searchUrl + link);
		ShowList list = new ShowList();
		e doc = a.b.a_2.a(body);
		try {
			i div = doc.b("countrydivcontainer").a("div[style]").d();
			i tbody = div.a("table > tbody").d();
			// With no results table, the list stays empty.
			if (tbody != null) {
				f tds = tbody.a("td");
				Iterator iterator = tds.iterator();
				while (iterator.hasNext()) {
					i node = (i)iterator.next();
					f a = node.a("a");
					// Takes the second anchor in each cell.
					i a2 = a.a(1);
					String href = a2.d("href");
					if (!href.startsWith("http")) {
						href = baseUrl + href;
					}
					String name = a2.q();
					MediaItem item = new MediaItem(name, href);
					item.rank = sourceId;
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
	public Catalog getPlaceholderCategory(String link) throws ScrapeException {
		Catalog fragments = new Catalog();
		
		fragments.setCurrentPage(sourceId);
		fragments.setTotalPages(1);
		fragments.setCurrentPage(sourceId);
		fragments.putItem(0, getPlaceholderResults(link, 0));
		
		return fragments;
	}
	
	@Override
	public MediaItem getAnimeDetails(String url) throws ScrapeException {
		String body = fetchPage(url);
		
		e doc = a.b.a_2.a(body);
		String description = "";
		
		try {
			i div = doc.a("div#main > div.post").d();
			String name = div.a("h1").d().q();
			
			String img = div.a("div[style] > p[style] > img").d().d("src");
			if (!img.startsWith("http")) {
				img = baseUrl + img;
			}
			
			f p = div.a("> p");
			String genres = "";
			
			if (p.size() >= 2) {
				description = p.a(0).q();
				genres = p.a(1).q();
			}
			
			MediaItem item = new MediaItem(name, url);
			item.rank = sourceId;
			ShowIndex index = new ShowIndex();
			index.setCurrentPage(sourceId);
			index.setData(url);
			index.setTotalPages(1);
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
		// Episode numbers are zero-based and follow page order.
		int i = 0;
		ResultList list = new ResultList();
		e doc = a.b.a_2.a(body);
		try {
			i div = doc.b("countrydivcontainer");
			f divs = div.a("div.box2 > div.post > div.thumb");
			Iterator iterator = divs.iterator();
			while (iterator.hasNext()) {
				i header = (i)iterator.next();
				String href = header.a("a").d().d("href");
				if (!href.startsWith("http")) {
					href = baseUrl + href;
				}
				// The title is read from the thumb div's own alt attribute.
				String title = header.d("alt");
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
			e doc = a.b.a_2.a(body);
			try {
				i div = doc.a("div#video-content > div > iframe").d();
				
				if (div != null) {
					String src = div.d("src");
					link = extractVideoUrl(src);
				} 
				
				// No iframe, or a host that resolves to "", counts as a broken link.
				if (link.equals("")) {
					throw new Exception("Error parsing video link");
				}
				
				List list = new ArrayList();
				list.add((new PlayLink(link)));
				
				return list;
				
				
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof VideoException) {
					throw new ScrapeException(((VideoException)e).getMessage());
				} else {
					throw new ScrapeException("This episode video's link is broken. Please try other source");
				}
				
			} 
		} catch (Throwable t) {
			// A checked ScrapeException escapes through the undeclared signature, so callers have
			// to catch Exception.
			throw ChiaAnimeParser.<RuntimeException>sneakyThrow(t);
		}
		
	}
	
	/**
	 * Resolves the direct video URL from the flashvars of an embedded player page.
	 */
	private String extractVideoUrl(String url) throws ScrapeException {
		String u = "";
		if (url.contains("videoweed.es")) {
			u = "";
		} else {
			String body = fetchPage(url);
			if (url.contains("video44.net")) {
				String param = a.b.a_2.a(body).a("object  > param[name=flashvars]").d().d("value");
				String flashvars = a.a.a.a.b.b(param);
				int start = flashvars.indexOf("file=");
				int end = flashvars.indexOf("&", start);
				if (end <=0) end = flashvars.length() - 1;
				start += ("file=").length();
				
				u = URLDecoder.decode(flashvars.substring(start, end));
			} else {
			
				String param = a.b.a_2.a(body).a("object  > param[name=flashvars]").d().d("value");
				String flashvars = a.a.a.a.b.b(param);
				
				// Takes the first "http:" after the "playlist" key, up to the next double quote.
				int start = flashvars.indexOf("http:", flashvars.indexOf("\"playlist\":"));
				int end = flashvars.indexOf("\"", start);
				if (end <= 0) end = flashvars.length() - 1;
				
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
		// The cast is erased, so the original throwable is thrown as is. The return type only lets
		// callers write throw.
		throw (T) thrown;
	}
	
}
