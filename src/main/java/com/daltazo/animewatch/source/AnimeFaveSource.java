/*
 * Scrapes one anime website's HTML with Jsoup to fill the WebSource overrides: catalog pages,
 * popular and genre lists, search results, show details, episode lists and playable video URLs.
 * Each page method fetches one page and reads a fixed CSS path. Relative hrefs become absolute by
 * prefixing siteUrl, results are wrapped as MediaItem, EpisodeItem or StreamSource tagged with
 * sourceId, and a parsing failure is rethrown as ScrapeException. getAnimeDetails calls
 * getAnimePage to fill a one-page ShowIndex, and getCategory and search likewise wrap a single
 * page in a Catalog. getVideoLinks gathers mirror pages and hands each to collectVideoUrls, which
 * follows embedded iframes to a player script and cuts out its file URL.
 */
package com.daltazo.animewatch.source;

import com.daltazo.animewatch.model2.Catalog;
import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.KeyValue;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.PlayLink;
import com.daltazo.animewatch.model2.ResultList;
import com.daltazo.animewatch.model2.SeasonList;
import com.daltazo.animewatch.model2.ShowIndex;
import com.daltazo.animewatch.model2.ShowList;
import com.daltazo.animewatch.model2.StreamSource;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

public class AnimeFaveSource extends WebSource
{
	/**
	 * Prefix added to any href or image src that does not start with "http", turning site-relative
	 * paths into absolute URLs.
	 */
	protected String siteUrl = "http://www.animefave.net";
	/**
	 * getSearchPage appends the URL-encoded query directly after the trailing "=".
	 */
	public String searchUrl = "http://www.animefave.net/?s=";
	private String topAnimeUrl = "http://www.animefave.net/top-anime/";
	private String genreUrl = "http://www.animefave.net/browse-by-genre/";
	
	public AnimeFaveSource()
	{
		super(4);		
	}
	
	/**
	 * Returns the direct media URLs found in one mirror page's video box, in iframe order. An
	 * iframe whose src matches neither host group adds nothing, so the list can be empty. The url
	 * parameter is reused, first for each iframe src and then for each extracted media URL.
	 */
	private List collectVideoUrls(String url)
	{
		Document doc = Jsoup.parse(fetchPage(url));
		List result = new ArrayList();
		Elements iframes = doc.select("div#vidboxx > iframe");
		for (Element frame : iframes) {
			url = frame.attr("src");
			// For this host group the iframe page itself holds the player script.
			if (url.contains("pinoyanime.org/media/youtubepad") ||
				url.contains("pinoyanime.org/media/facebook") ||
				url.contains("pinoyanime.org/media/youtube") ||
				url.contains("pinoyanime.org/media/yourupload") ||
				url.contains("pinoyanime.org/media/sapoxx") || 
				url.contains("pinoyanime.org/media/videobb")	
				)
			{
				Elements script_elems;
				int file_loc;
				int first;
				int last;

				Document doc2 = Jsoup.parse(fetchPage(url));
				script_elems = doc2.select("script");
				for (Element script : script_elems) {					
					String script_html = script.data();
					if(script_html.contains("jwplayer")){
						file_loc = script_html.indexOf("'file':");
						first = script_html.indexOf("http:", file_loc);
						if(first >= 0 && first - file_loc <= 10) {
							last = script_html.indexOf("'", first);
							url = script_html.substring(first, last);						
							if (url.length() > 20 && url.startsWith("http")) 
								result.add(url);
						}
			
						// Only the first script that mentions the player is examined, whether or
						// not it yielded a URL.
						break;
					}
				}
				// Moves on to the next iframe once this host group has been handled.
				continue;
			}
			
			// This host nests the player one level deeper: the iframe page holds another iframe,
			// and that page carries the script.
			if (url.contains("pinoyanime.org/media/mp4uplroad"))
			{
				String media_url = null;
				Document doc2 = Jsoup.parse(fetchPage(url));
				String iframe_url = doc2.select("iframe").first().attr("src");
				Document doc3 = Jsoup.parse(fetchPage(iframe_url));
				Elements script_elems = doc3.select("script");
				for (Element script : script_elems) {					
					String script_html = script.data();
					if(script_html.contains("jwplayer")){
						int file_loc = script_html.indexOf("'file':");
						int first = script_html.indexOf("http:", file_loc);					
						// Unlike the branch above, there is no distance limit here, so the first
						// "http:" after the key is taken wherever it is.
						if (first >= 0) {
							int last = script_html.indexOf("'", first);
							media_url = script_html.substring(first, last);						
							if (media_url.length() > 20 && media_url.startsWith("http")) 
								result.add(media_url);
						}
						break;
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public MediaItem getAnimeDetails(String url) throws ScrapeException {
		Document doc = Jsoup.parse(fetchPage(url));
		MediaItem item;
		try {
			Element div = doc.select("div#content > div.inner").first();
			String imgUrl = div.select("img.zoom").first().attr("src");
			if (!imgUrl.startsWith("http")) imgUrl = siteUrl + imgUrl;

			String alt_name = "";
			String description = "";
			// Values come from the odd-row cells of the feature matrix: cell 0 becomes the item
			// name and cell 5 the description. Both are read only when more than six cells exist;
			// otherwise both stay empty and the item is created with a blank name.
			Elements cols = div.select("table#FeatureMatrix").first()
							   .select("tr > td.matrixOdd");
			if (cols.size() > 6) {
				alt_name    = cols.get(0).text();
				description = cols.get(5).text();
			}

			// Genres are the text of the first paragraph directly under the content block.
			String genres = doc.select("div#content > div.inner > p")
									.first().text();
		
			item = new MediaItem(alt_name, url);
			item.siteId = sourceId;

			ShowIndex index = new ShowIndex();
			index.setSiteId(sourceId);
			index.setData(url);
			// The index holds a single page, stored under key 0.
			index.setTotalPages(1);

			ResultList episodes = getAnimePage(url, 0);
			index.putItem(0, episodes);
			item.index = index;

			item.description = description;
			item.imageUrl = imgUrl;
			item.genres = genres;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}

		return item;
	}

	@Override
	public ShowList getCategoryPage(String queryString, int page)
			throws ScrapeException {		

		String str = fetchPage(queryString);

		ShowList items = new ShowList();

		Document doc = Jsoup.parse(str);
		Element ul, link;
		Elements divs;
		try {
			ul = doc.select("div#content > div.inner > ul")
					.first();	
			divs = ul.select("div.listupdate");
			for (Element div : divs) {
				link = div.select("div.updateinfo > h4 > a")
					      .first();
				String name = link.text();
				String url = link.attr("href");
				if(!url.startsWith("http")) url = siteUrl + url;
				MediaItem item = new MediaItem(name, url);
				item.siteId = sourceId;
				item.subtitle = "";
				items.add(item);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}
		return items;
	}

	@Override
	public SeasonList getGenres() throws ScrapeException {
		String dom = fetchPage(genreUrl);
		SeasonList list = new SeasonList(sourceId);

		Document doc = Jsoup.parse(dom);

		Element div = doc.select("div.entry-content > ul")
							.first();

		try {
			Elements links = div.select("li");
			for (Element li : links) {
				Element a = li.select("a")
							  .first();
				String genre =  a.text();
				String url   =  a.attr("href");
				if (!url.startsWith("http")) url = siteUrl + url;
				
				list.add(new StreamSource(sourceId, genre, url));
			}	
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}

		return list;
	}
	
	@Override
	public Catalog getCategory(String url) throws ScrapeException {
		Catalog catalog = new Catalog();
		catalog.setTotalPages(1);
		catalog.setData(url);
		catalog.setSiteId(sourceId);
		// The genre url works as the query because getCategoryPage fetches its argument directly.
		ShowList items = getCategoryPage(url, 0);
		catalog.putItem(0, items);
		return catalog;
	}

	
	@Override
	public ShowList getPopularAnime() throws ScrapeException {

		String str = fetchPage(topAnimeUrl);

		ShowList items = new ShowList();

		Document doc = Jsoup.parse(str);
		Element link = null;
		Element span = null;
		
		try {
			Elements divs = doc.select("div#cats-container > div.rated-cat > div.rated-data");
			for(Element div: divs){
				link = div.select("div.rated-title > a").first();
				String name = link.text();
				String url = link.attr("href");
				if (!url.startsWith("http"))
					url = siteUrl + url;				
				String subtitle = "";
				span = div.select("div.ratedisplay").first();
				if(span != null) subtitle = span.text();
				MediaItem item = new MediaItem(name, url);
				item.siteId = sourceId;
				item.subtitle = subtitle;
				items.add(item);
			}	
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}

		return items;
	}
	
	@Override
	public ShowList getLatestAnime() {
		return null;
	}

	@Override
	@SneakyThrows
	public ShowList getSearchPage(String searchquery, int page)
			throws ScrapeException {

		// Spaces are sent as "%20", since downloadPage would turn a "+" into "%2B".
		String str = searchUrl + URLEncoder.encode(searchquery, "UTF-8").replace("+", "%20");

		ShowList items = new ShowList();

		ArrayList param = new ArrayList();
		param.add(new KeyValue("Referer", "http://www.animefave.net/anime-lists/"));

		// Search goes through downloadPage so that the header list can be sent, whereas the other
		// methods use fetchPage.
		String html = downloadPage(str, param);

		Document doc = Jsoup.parse(html);
		Element link, div;
		Elements lis;
		try {
			// Results are the li.cat-search-item entries in the search menu of the content block.
			// A page without that menu throws, and the throw is reported as ScrapeException.
			div = doc.select("div#content > div.inner")
					.first()
					.select("div.cat-search-menu")
					.first();
			lis = div.select("ul > li.cat-search-item");
			for (Element li : lis) {
				link = li.select("a")
							.first();
				String name =  link.text();
				String url = link.attr("href");
				
				if(!url.startsWith("http")) url = siteUrl + url;
				MediaItem item = new MediaItem(name, url);
				item.siteId = sourceId;
				item.subtitle = "";
				items.add(item);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}
		return items;
	}

	@Override
	public Catalog search(String url)
			throws ScrapeException {

		Catalog catalog = new Catalog();
		catalog.setTotalPages(1);
		catalog.setSiteId(sourceId);
		ShowList items = getSearchPage(url, 0);
		catalog.putItem(0, items);
		return catalog;
    }

	@Override
	public ResultList getAnimePage(String url, int page)
			throws ScrapeException {

		String str = fetchPage(url);
		ResultList episodes = new ResultList();

		Document doc = Jsoup.parse(str);
		Element link, div;
		Elements tds;
		try {
			div = doc.select("div#content > div.inner")
					 .first();
			tds = div.select("tr[onmouseover] > td > a.fixedLinkColor");
			int index = 0;
			for (Element td : tds) {
				link = td;
				url = link.attr("href");
				if(!url.startsWith("http")) url = siteUrl + url;
				String episode = link.text();
				episodes.add(new EpisodeItem(index,episode, url));
				index++;
			}				
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}
		return episodes;
	}

	@Override
	public List getVideoLinks(String url) {

		String str = fetchPage(url);

		Document doc = Jsoup.parse(str);

		List links = new ArrayList();
		try {
			Elements tds;
			List urls = new ArrayList();
			tds = doc.select("div#tab-alt-video > ul > li");
			if (tds.size() > 0) {
				for (Element td : tds)
					urls.add(td.select("> a")
							   .first()
							   .attr("href"));
			}
			else {
				urls.add(url);
			}

			// id counts only mirrors that yielded at least one URL, so labels stay consecutive.
			// For example, mirrors giving 1, 0 and 2 URLs produce "Link 1", "Link 2 - Part 1" and
			// "Link 2 - Part 2".
			int id = 0;
			Iterator iter = urls.iterator();
			while (iter.hasNext()) {
				url = (String)iter.next();
				// A failing mirror is logged and skipped so that the remaining mirrors can still
				// contribute links.
				try {
					List links_tmp = collectVideoUrls(url);
					if (links_tmp.size() > 0) {
						id++;
						if (links_tmp.size() == 1) {
							links.add(new PlayLink("Link " + id, (String)links_tmp.get(0)));
						}
						else { // we have multi part video
							for (int j = 0; j < links_tmp.size(); j++) {
								links.add(new PlayLink("Link " + id + " - Part " + (j + 1), (String)links_tmp.get(j)));
							}
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// An empty result is turned into the generic broken-link ScrapeException by the outer
			// catch.
			if (links.size() == 0) throw new Exception("Error parsing video link");
			
			return links;
		}
		catch (Exception e) {
			e.printStackTrace();
			// ScrapeException is checked but not declared here, so sneakyThrow rethrows it
			// unchecked. A VideoException keeps its own message; every other failure gets the
			// generic one.
			if (e instanceof VideoException)
				throw sneakyThrow(new ScrapeException(((VideoException)e).getMessage()));
			else
				throw sneakyThrow(new ScrapeException("This episode video's link is broken. Please try other source"));
		}
	}

	// throws a checked exception from a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
		// RuntimeException return type only lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
