/*
 * Scrapes one anime website with jsoup and turns its pages into the app's list and item objects.
 * Genre URLs from getGenres feed getCategory, which loads one list page through getCategoryPage; a
 * show URL from those lists goes to getAnimeDetails, which also loads the first episode page
 * through getAnimePage; an episode URL goes to getVideoLinks. Every page comes through the
 * inherited fetchPage, which caches by encoded URL. Parsing failures are caught and rethrown as
 * ScrapeException, and relative links are made absolute with baseUrl.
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

import java.util.ArrayList;
import java.util.List;

public class AnimeOnHandSource extends WebSource {

	/**
	 * Prefix for every relative href or image src found on this site, and the host whose front
	 * page getGenres reads.
	 */
	public final String baseUrl = "http://www.animeonhand.com";
	public final String searchUrl = baseUrl + "/anime/dosearch?searchvideobox=";
	public final String popularUrl = baseUrl + "/anime/most-popular";
	
	public AnimeOnHandSource() {
		// Source id 1 is also copied into the siteId of every item this source builds.
		super(1);
	}

	@Override
	public MediaItem getAnimeDetails(String url) throws ScrapeException {
		// fetchPage runs before the try, so its connection errors reach the caller as they are
		// rather than as ScrapeException.
		Document doc = Jsoup.parse(fetchPage(url));
		try
		{
			// A missing element makes first() return null, so the next select throws; the catch
			// below reports that as parsingError.
			Element element = doc.select("div.mRow").first();
			String imageUrl = element.select("div.leftThumb160 > a > img").first().attr("src");
			// A relative src such as "/media/a.jpg" becomes baseUrl + "/media/a.jpg"; absolute
			// links are kept unchanged.
			if (!imageUrl.startsWith("http"))
				imageUrl = baseUrl + imageUrl;
			
			Element leftSnippetCon = element.select("div.rightSnippetCon").first();
			String title = leftSnippetCon.select("h1").first().text();
			String description = leftSnippetCon.select("p").first().text();
			String genres = doc.select("fieldset.genresfieldset ul.genresul").first().text();
			Element paginationEl = doc.select("ul.Pagination > li.pagLIdrop").first();
			// The page count is the number of options in the pagination dropdown, so three options
			// give three pages; without a dropdown the show has one page.
			int totalPages = (paginationEl == null ? 1 : paginationEl.select("option").size());
			
			MediaItem media = new MediaItem(title, url);
			media.siteId = sourceId;
			
			ShowIndex si = new ShowIndex();
			si.setSiteId(sourceId);
			si.setData(url);
			si.setTotalPages(totalPages);
			// Only page 0 of the episode list is loaded here, which getAnimePage requests as
			// "?page=1".
			si.putItem(0, getAnimePage(url, 0));
			
			media.index = si;				
			media.description = description;				
			media.imageUrl = imageUrl;			
			media.genres = genres;
			
			return media;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new ScrapeException(parsingError);
		}		
	}

	@Override
	public ShowList getCategoryPage(String query, int page) throws ScrapeException {
		String response = fetchPage(query);
		ShowList result = new ShowList();
		Document doc = Jsoup.parse(response);
		
		try
		{
			Element element = doc.select("ul.ui-listview[role=listbox]").first();			
			
			for (Element el : element.select("li"))
			{
				//don't iterate over this li class
				if (el.hasAttr("class"))
					continue;
				
				Element aEl = el.select("div.rightSnippetCon > h2 > a").first();
				String name = aEl.text();

				String subtitle = "";
				String h2Text = el.select("div.rightSnippetCon > h2").first().text();
				try
				{
					// The subtitle is whatever h2 text follows the link text, so link "Show"
					// inside h2 "Show Dub" gives " Dub" with its leading space kept.
					if (h2Text.startsWith(name))
						subtitle = h2Text.substring(name.length());
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				String href = aEl.attr("href");
				if (!href.startsWith("http"))
					href = baseUrl + href;
				
				MediaItem media = new MediaItem(name, href);
				media.siteId = sourceId;
				media.subtitle = subtitle;
				
				result.add(media);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new ScrapeException(parsingError);
		}
		
		return result;
	}

	@Override
	public Catalog getCategory(String url) throws ScrapeException {
		Catalog si = new Catalog();
		si.setTotalPages(1);
		si.setData(url);
		si.setSiteId(sourceId);
		// getCategoryPage fetches its first argument as a URL, so the genre URL goes in as the query.
		// It is always treated as a single page.
		si.putItem(0, getCategoryPage(url, 0));
		return si;
	}

	@Override
	public ShowList getPopularAnime() throws ScrapeException {
		String response = fetchPage(popularUrl);
		ShowList result = new ShowList();
		Document doc = Jsoup.parse(response);
		
		try
		{
			Element element = doc.select("div.popularShows ul").first();			
			
			// " > li" takes only direct li children of the list, not nested ones.
			for (Element el : element.select(" > li"))
			{				
				Element aEl = el.select("div.rightSnippetCon > h2 > a").first();
				String name = aEl.text();
				
				String href = aEl.attr("href");
				if (!href.startsWith("http"))
					href = baseUrl + href;
				
				MediaItem media = new MediaItem(name, href);
				media.siteId = sourceId;
				media.subtitle = "";
				
				result.add(media);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new ScrapeException(parsingError);
		}
		
		return result;
	}

	@Override
	public ShowList getSearchPage(String url, int page) {
		ShowList result = new ShowList();
		String imgDummy = "http://www.animeonhand.com/media/thumbs/massets/1349835132_31.jpg";
		// Always 24 items per page, while search reports 4 pages.
		for (int i = 0; i < 24; i++)
		{
			MediaItem media = new MediaItem("Page " + page + "- Search " + i, "http://animelink/Search");
			media.siteId = sourceId;
			media.description = "Actions";
			media.imageUrl = imgDummy;			
			media.genres = "hehe";
			result.add(media);
		}
		
		return result;
	}

	@Override
	public Catalog search(String url) {
		Catalog showIndex = new Catalog();
		showIndex.setTotalPages(4);
		showIndex.setSiteId(sourceId);
		showIndex.putItem(0, getSearchPage(url, 0));
		return showIndex;
	}
	
	@Override
	public ShowList getLatestAnime() {
		return null;
	}

	@Override
	public ResultList getAnimePage(String url, int page) throws ScrapeException {
		// Callers count pages from 0 while the site counts from 1, so page 2 requests "?page=3".
		url += "?page=" + (page + 1);
		String response = fetchPage(url);
		ResultList result = new ResultList();		
		Document doc = Jsoup.parse(response);
		
		try
		{
			Element element = doc.select("ul.ui-listview[data-role=none]").first();
			Elements elements = element.select("li.ui-li-has-thumb[role=option]");
			
			int size = elements.size();
			
			for (int i=0 ;i < size ;i++)
			{
				Element el = elements.get(i);
				Element aEl = el.select("a.ui-link-inherit").first();
				String href = aEl.attr("href");
				if (!href.startsWith("http"))
					href = baseUrl + href;
				
				Element nameElement = aEl.select("h3").first();
				String name = nameElement.text();
				Element ratingEl = nameElement.select("div.rating").first();
				// The rating div sits inside the h3, so its text is part of name and is cut off.
				// For "Episode 5 4.5" with rating "4.5" the name becomes "Episode 5 ", trailing
				// space kept. idx > 0 leaves the name whole when the rating text is absent or
				// starts it.
				if (ratingEl != null)
				{
					int idx = name.indexOf(ratingEl.text());
					if (idx > 0)					
						name = name.substring(0, idx);
				}
				
				// The index i is the position on this page, so it restarts at 0 on every page.
				result.add(new EpisodeItem(i, name, href));
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new ScrapeException(parsingError);
		}		
		return result;
	}

	@Override
	public List getVideoLinks(String url) throws ScrapeException {
		String response = fetchPage(url);
		Document doc = Jsoup.parse(response);
		
		try
		{	
			Element elementEl = doc.select("div.video-js-box script[type]").first();
			String htmlData = elementEl.toString();
			int idx = htmlData.indexOf("http:", htmlData.indexOf("'file'"));
			String linkUrl = htmlData.substring(idx, htmlData.indexOf("'", idx));
			
			List<PlayLink> links = new ArrayList<PlayLink>();
			links.add(new PlayLink(linkUrl));
			
			return links;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new ScrapeException(brokenLinkError);
		}
	}

	@Override
	public SeasonList getGenres() throws ScrapeException {
		SeasonList list = new SeasonList(sourceId);
		String response = fetchPage(baseUrl);
		Document doc = Jsoup.parse(response);
		
		// This lookup is outside the try; a missing element gives null, and the select inside the
		// try then throws and is reported as parsingError.
		Element element = doc.getElementById("desktop-submenu-letters");
		try
		{
			Element selectBoxEl = element.select("div.genrehost > select").first();
			for (Element el : selectBoxEl.select("option"))
			{
				String name = el.text();
				String value = el.attr("value");
				// Options with an empty value are skipped, so only real genre values become
				// entries.
				if (value == null || value.equals(""))
					continue;

				// A value "action" gives baseUrl + "/iam/action", which getCategory later fetches.
				String catUrl = baseUrl + "/iam/" + value;					
				list.add(new StreamSource(sourceId, name, catUrl));
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new ScrapeException(parsingError);
		}		
		
		return list;
	}
}
