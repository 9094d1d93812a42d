/*
 * Scrapes a second anime website with Jsoup for the same WebSource overrides, building MediaItem,
 * EpisodeItem and PlayLink results tagged with sourceId. Browsing and search both read a single
 * full list page (bookUrl); search filters its entries locally instead of querying the site.
 * getAnimeDetails reuses getAnimePage, whose episode list is sorted with EpisodeOrderComparator.
 * getVideoLinks reads each mirror's onclick handler and either keeps a direct .mp4 URL or parses
 * the embedded iframes. Each iframe src goes to extractVideoUrl, which cuts the media URL out of
 * host-specific embed or script markup.
 */
package com.daltazo.animewatch.source;

import com.daltazo.animewatch.model2.Catalog;
import com.daltazo.animewatch.model2.EpisodeItem;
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

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimeFreakSource extends WebSource
{
	/**
	 * Prefix for relative hrefs and image paths; bookUrl and popularUrl are built from it.
	 */
	public final String siteUrl = "http://www.animefreak.tv";
	/**
	 * Page holding the full show list, read by both getCategoryPage and getSearchPage.
	 */
	public final String bookUrl = siteUrl + "/book";
	public final String popularUrl = siteUrl + "/watch/popular-animes";

	public AnimeFreakSource()
	{
		super(6);
	}

	/**
	 * Resolves one embed page to a direct media URL, choosing a branch by a substring of url. One
	 * host returns "" before any fetch, unknown hosts return null, and the others return the
	 * decoded value cut from the player markup.
	 */
	private String extractVideoUrl(String url)
	{
		String media_url = "";
		if (url.contains("videoweed.es")) return media_url;
		String html = fetchPage(url);
		if (url.contains("animefreak.tv")) {
			Document doc2 = Jsoup.parse(html);
			Element script = doc2.select("embed").first();
			media_url = script.attr("src");
			int iStart = media_url.indexOf("file=");
			int iEnd = media_url.indexOf("&" ,iStart);
			// indexOf returns -1 when no "&" follows, so the rest of the string is used.
			if (iEnd <= 0) iEnd = media_url.length();
			media_url = media_url.substring(iStart + 5, iEnd);
			// The one-argument URLDecoder.decode uses the platform default charset.
			media_url = URLDecoder.decode(media_url);
		}
		else if (url.contains("upload2")) {
			Document doc2 = Jsoup.parse(html);
			Element script = doc2.select("div#player embed").first();
			media_url = script.attr("src");
			// Same cut as the branch above, but after the six-character "video=" key.
			int iStart = media_url.indexOf("video=");
			int iEnd = media_url.indexOf("&" ,iStart);
			if (iEnd <= 0) iEnd = media_url.length();
			media_url = media_url.substring(iStart + 6, iEnd);
			media_url = URLDecoder.decode(media_url);
		}
		else if (url.contains("mp4upload")) {
			String tmp;
			Document doc2 = Jsoup.parse(html);
			Element script = doc2.select("div#player_code > script").first();
			tmp = script.data();
			int iStart = tmp.indexOf("'file':");
			iStart = tmp.indexOf("http:", iStart);
			int iEnd = tmp.indexOf("'", iStart);
			// Without a closing quote, the last character of the script is excluded, whereas the
			// embed branches keep the whole tail.
			if (iEnd <= 0) iEnd = tmp.length() - 1;
			media_url = tmp.substring(iStart, iEnd);
			media_url = URLDecoder.decode(media_url);
		}
		else {
			media_url = null;
		}
		
		return (media_url);
	}

	@Override
	public MediaItem getAnimeDetails(String url) throws ScrapeException {
		Document doc = Jsoup.parse(fetchPage(url));
		MediaItem item;
		try {
			Element img = doc.select("div.content > p > img[align=left]").first();
			String imgUrl = "";
			if (img != null) {
				imgUrl = img.attr("src");
				if (!imgUrl.startsWith("http")) imgUrl = siteUrl + imgUrl;
			}

			Element title = doc.select("div.singlepage > h1")
						       .first();

			Element genre = null;
			Elements genres = doc.select("div.content > blockquote");
			// The fourth blockquote holds the genres when there are at least four, otherwise the
			// third. With two or fewer blockquotes the genres stay empty.
			if (genres.size() >= 4) {
				genre = doc.select("div.content > blockquote")
						       .get(3);
			}
			else {
				if (genres.size() >= 3) {
					genre = doc.select("div.content > blockquote")
						       .get(2);
				}
			}

			item = new MediaItem(title.text(), url);
			item.siteId = sourceId;
			ShowIndex index = new ShowIndex();
			index.setSiteId(sourceId);
			index.setData(url);
			index.setTotalPages(1);

			ResultList episodes = getAnimePage(url, 0);
			index.putItem(0, episodes);
			item.index 			 = index;
			item.description 	 = "";
			item.imageUrl 		 = imgUrl;
			item.genres 		 = genre != null ? genre.text() : "";
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}

		return item;
	}

	@Override
	public ShowList getCategoryPage(String queryString, int page) throws ScrapeException {
		String str = fetchPage(bookUrl);

		ShowList items = new ShowList();

		Document doc = Jsoup.parse(str);
		Element link, ul;
		Elements lis;
		try {
			ul = doc.select("div.singlepage > div.item-list > ul")
					.first();
			lis = ul.select("li");
			for (Element li : lis) {
				link = li.select("> a")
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
		SeasonList list = new SeasonList(sourceId);
		try {
			// placeholder entry instead of real genres
			list.add(new StreamSource(sourceId, "Tap here to load anime list", ""));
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
		ShowList items = getCategoryPage(url, 0);
		catalog.putItem(0, items);
		return catalog;
	}

	@Override
	public ShowList getPopularAnime() throws ScrapeException {

		String str = fetchPage(popularUrl);

		ShowList items = new ShowList();

		Document doc = Jsoup.parse(str);
		Element link, tr;
		Elements trs;
		try {
			tr = doc.select("div.content > table")
					.first();
			// The "> tbody" step matches even when the markup omits tbody, because Jsoup's parser
			// inserts one into every table.
			trs = tr.select("> tbody > tr");
			for (Element tdata : trs) {
				link = tdata.select("td > h2 > a")
					 .first();
				if (link != null) {
					String name = link.text();
					String url = link.attr("href");
					if(!url.startsWith("http")) url = siteUrl + url;
					MediaItem item = new MediaItem(name, url);
					item.siteId = sourceId;
					item.subtitle = "";
					items.add(item);
				}
			}
		}
		catch (Exception e) {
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
	public ShowList getSearchPage(String searchquery, int page) throws ScrapeException {
		ShowList items = new ShowList();

		String str = fetchPage(bookUrl);

		Document doc = Jsoup.parse(str);
		Element link, div;
		Elements lis;
		searchquery = searchquery.toLowerCase();
		try {
			div = doc.select("div.singlepage > div.item-list > ul").first();
			lis = div.select("li");
			for (Element li : lis) {
				link = li.select("> a").first();
				String name = link.text();
				int iCmp = name.toLowerCase().indexOf(searchquery);
				if (iCmp >= 0) {
					String url = link.attr("href");
					if(!url.startsWith("http")) url = siteUrl + url;
					MediaItem item = new MediaItem(name, url);
					item.siteId = sourceId;
					item.subtitle = "";
					items.add(item);
				}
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
		Elements lis;
		try {
			div = doc.select("div.book-navigation > ul")
					.first();
			lis = div.select("> li");
			int index = 0;
			for (Element li : lis) {
				link = li.select("> a")
						 .first();
				url = link.attr("href");
				if(!url.startsWith("http")) url = siteUrl + url;
				String episode = link.text();
				episodes.add(new EpisodeItem(index,episode, url));
				index++;
			}
			// newest episode first
			Collections.sort(episodes, new EpisodeOrderComparator(this));
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}
		return episodes;
	}

	@Override
	public List getVideoLinks(String url)
	{
		String str = fetchPage(url);
		Document doc = Jsoup.parse(str);
		List links = new ArrayList();

		try {
			Elements divs = doc.select("div.content > a[onclick]");
			for (Element alink : divs)
			{
				try {
					String onclick = alink.attr("onclick");
					String label = alink.text();
					// the handler argument is either a direct video url or encoded player markup
					int iStart = onclick.indexOf(":loadParts('");
					// 12 is the length of ":loadParts('", so the argument starts right after its
					// opening quote and ends at the next quote. For example, "x:loadParts('abc',
					// 1)" gives "abc".
					int iEnd = onclick.indexOf("'", iStart + 12);
					String sUrl = onclick.substring(iStart + 12, iEnd);
					sUrl = URLDecoder.decode(sUrl);
					// id restarts for each anchor, so numbering begins at "Link 1" again under
					// every mirror label.
					int id = 0;
					if (sUrl.startsWith("http://") && sUrl.contains(".mp4") ) {
						id++;
						label += " - Link " + id;
						links.add(new PlayLink(label, sUrl));
					}
					else
					{
						// Otherwise the decoded text is parsed as an HTML fragment, and each
						// iframe in it becomes a candidate.
						Document doc2 = Jsoup.parse(sUrl);
						Elements iframes = doc2.select("iframe");
						for (Element frame : iframes)
						{
							sUrl = frame.attr("src");
							// A failing iframe is ignored so that the other iframes in the same
							// markup still count.
							try {
								sUrl = extractVideoUrl(sUrl);
								// Drops both null (unknown host) and "" (skipped host) results
								// from extractVideoUrl.
								if (sUrl != null && !sUrl.equals("")) {									
									id++;
									links.add(new PlayLink(label + " - Link " + id, sUrl));
								}
							}
							catch (Exception e) { }
						}
					}
				}
				catch (Exception e) {	}
			}

			// If no mirror gives a link, the caller gets the generic broken-link message, raised
			// unchecked through sneakyThrow.
			if (links.size() == 0) throw new Exception("Error parsing video link");
		}
		catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new ScrapeException("This episode video's link is broken. Please try other source"));
		}

		return links;
	}

	// throws a checked exception from a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to the erased T lets the checked ScrapeException pass through
		// getVideoLinks unchanged.
		throw (T) thrown;
	}
}
