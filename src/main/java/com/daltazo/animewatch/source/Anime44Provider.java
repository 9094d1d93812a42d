/*
 * Scrapes HTML pages with Jsoup and turns them into the app's models. Listing pages (search,
 * popular, category) become ShowLists of MediaItems. A show page becomes a MediaItem whose
 * ShowIndex holds the episode page count and the first page of episodes. An episode page becomes
 * PlayLinks, read from embedded players host by host. The home page options bar becomes a genre
 * list. Relative hrefs are prefixed with siteUrl, and parse failures are turned into
 * ScrapeExceptions with a message meant for the user.
 */
package com.daltazo.animewatch.source;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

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
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import lombok.SneakyThrows;

public class Anime44Provider extends WebSource {
	public final String siteUrl="http://www.anime44.com";
	public final String animeListUrl="http://www.anime44.com/anime-list";
	public final String popularUrl="http://www.anime44.com/popular-anime";

	public Anime44Provider() {
		// Items built below are stamped with the inherited sourceId.
		super(7);
	}

	@Override
	@SneakyThrows
	public Catalog search(String term) throws ScrapeException {
		Catalog c=new Catalog();
		// Search results are always treated as a single page.
		c.setTotalPages(1);
		c.setSiteId(sourceId);
		// Passing -1 makes getCategoryPage use this URL as is, with no page suffix. Spaces are sent as
		// "%20", since downloadPage would turn a "+" into "%2B".
		ShowList li= getCategoryPage("http://www.anime44.com/anime/search?key="+URLEncoder.encode(term, "UTF-8").replace("+", "%20")+"&search_submit=Go",-1);
		c.putItem(0, li);
		return c;
	}
	
	@Override
	public ShowList getSearchPage(String searchTerm, int page) {
		// Returns null, so callers must handle a missing result.
		return null;
	}

	@Override
	public ShowList getLatestAnime() {
		return null;
	}

	@Override
	public ShowList getPopularAnime() throws ScrapeException {
		return getCategoryPage(popularUrl, -1);
	}

	@Override
	public Catalog getCategory(String searchUrl) throws ScrapeException {
		Catalog c=new Catalog();
		int maxPage=1;
		try {
			// The page count comes from the second-to-last pagination item. For items "1 2 … 12
			// Next" that gives 12. If the pagination is missing or that item is not a number, the
			// exception is logged and maxPage stays 1.
			Elements e = Jsoup.parse(fetchPage(searchUrl)).select("div#content > ul.pagination").first().select("> li");
			if(e.size()>=2) {
				maxPage = Integer.parseInt(e.get(e.size()-2).text());
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		c.setTotalPages(maxPage);
		c.setData(searchUrl);
		c.setSiteId(sourceId);
		// Page 0 here requests searchUrl + "/0".
		ShowList li= getCategoryPage(searchUrl,0);
		c.putItem(0, li);
		return c;
	}

	@Override
	public ShowList getCategoryPage(String searchUrl, int page) throws ScrapeException {
		String url;
		if(page!=-1) {
			// For example, searchUrl ".../anime-list" with page 2 gives ".../anime-list/2".
			url = searchUrl + "/" + page;
		}
		else {
			url = searchUrl;
		}
		String html=fetchPage(url);
		ShowList list=new ShowList();
		Document doc=Jsoup.parse(html);
		try {
			Elements items=doc.select("div.series_list > ul > li");

			for (Element item : items) {
				// A list entry without this link throws, and the whole page then fails with a
				// ScrapeException.
				Element a = item.select("div.right_col > h3 > a").first();

				String title = a.text();
				String videoUrl = a.attr("href");
				String genres = "";
				Elements eles=item.select("div.right_col > div.info_bar > span.right_margin");
				// Genres are the third info span; with fewer than three spans the subtitle stays
				// empty.
				if(eles.size()>=3) {
					genres = eles.get(2).text();
				}

				if (!videoUrl.startsWith("http")) {
					videoUrl = siteUrl + videoUrl;
				}

				MediaItem mi = new MediaItem(title, videoUrl);
				mi.siteId = sourceId;
				mi.subtitle = genres;
				list.add(mi);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}
		return list;
	}

	@Override
	public ResultList getAnimePage(String animeUrl, int page) throws ScrapeException {
		// page is zero-based but the site counts from one: page 0 requests "/page/1".
		String html=fetchPage(animeUrl+"/page/"+(page+1));

		ResultList list=new ResultList();
		Document doc=Jsoup.parse(html);
		try {
			Elements items=doc.select("div#content > div#videos > ul > li > a");
			// Numbering restarts at 0 on each page, so an episode index is relative to its page.
			int index=0;
			for(Element item : items) {
				String episodeUrl=item.attr("href");
				if(!episodeUrl.startsWith("http")) {
					episodeUrl=siteUrl+episodeUrl;
				}
				String episodeTitle=item.text();
				EpisodeItem ei=new EpisodeItem(index,episodeTitle,episodeUrl);
				list.add(ei);
				index++;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}

		return list;
	}

	@Override
	public MediaItem getAnimeDetails(String url) throws ScrapeException {
		Document doc=Jsoup.parse(fetchPage(url));
		String title,imageUrl,genre,description;
		int  pages;
		try {
			Element seriesInfo = doc.select("div#series_info").first();
			imageUrl = seriesInfo.select("div.left_col > img").first().attr("src");
			if (!imageUrl.startsWith("http")) {
				imageUrl = siteUrl + imageUrl;
			}
			title = seriesInfo.select("div.right_col > h1").first().text();
			Element g=seriesInfo.select("span#full_notes").first();
			// genre is always empty.
			genre = "";
			description =  g!=null? g.text() : "";


			Element pageInfo=doc.select("div#content > ul.pagination").first();
			if(pageInfo!=null) {
				boolean pageNumberFound = false;
				pages = 1;
				String pageUrl = url;
				// Fetches the page and reads the last pagination item. If that item is not a
				// number, it follows the href of the button in the second-to-last item and repeats
				// until it finds a number. The first pass fetches url again.
				while (!pageNumberFound) { // Follows the pagination until the last entry is a page number
					Element e = Jsoup.parse(fetchPage(pageUrl)).select("div#content > ul.pagination").first();
					String s = e.select("> li").last().text();
					try {
						pages = Integer.parseInt(s);
						pageNumberFound = true;
					}
					catch (Exception x) {
						Elements es = e.select("> li");
						pageUrl = es.get(es.size() - 2).select("> button").first().attr("href");
					}
				}
			}
			else {
				pages=1;
			}

			MediaItem mit=new MediaItem(title, url);
			ShowIndex sx=new ShowIndex();
			sx.setSiteId(sourceId);
			sx.setData(url);
			sx.setTotalPages(pages);
			// Only the first episode page is loaded here. sx keeps the url and page count so that
			// later pages can be loaded by index.
			ResultList list= getAnimePage(url,0);
			sx.putItem(0,list);

			mit.siteId=sourceId;
			mit.index=sx;
			mit.description=description;
			mit.imageUrl=imageUrl;
			mit.genres=genre;
			return mit;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}
	}

	@Override
	@SneakyThrows
	public List getVideoLinks(String videoUrl) {
		Document doc=Jsoup.parse(fetchPage(videoUrl));
		List list=new ArrayList();
		try {
			int streamIndex = 0;
			Elements streamDivs = doc.select("div#content > div#streams > div.vmargin iframe");
			for (Element streamDiv : streamDivs) {
				String src = streamDiv.attr("src");

				try {
					// Each iframe is tried on its own: a failure is logged and skipped, and so is
					// a null or empty result. Titles count only successes, giving "Link 1", "Link
					// 2" and so on.
					src = extractVideoUrl(src);
					if(src!=null && !src.equals("")) {
						streamIndex++;
						String title = "Link " + streamIndex;
						System.out.println(src);
						list.add(new PlayLink(title, src));
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Having no links at all is reported to the caller as a ScrapeException.
			if(list.size()==0) {
				throw new Exception("Error parsing video link");
			}
			return list;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("This episode video's link is broken. Please try other source");
		}
	}

	private String extractVideoUrl(String url) {
		// The empty string returned here makes getVideoLinks skip this iframe.
		if(url.contains("videoweed.es")) {
			return "";
		}
		
		String videoUrl = null;
		String html = fetchPage(url);
		if (url.contains("video44.net")) {
			String param = Parser.unescapeEntities(Jsoup.parse(html).select("object  > param[name=flashvars]").first().attr("value"), false);
			int a = param.indexOf("file=");
			int b = param.indexOf("&", a);
			if (b <= 0) {
				b = param.length();
			}
			a += 5;
			videoUrl = URLDecoder.decode(param.substring(a, b));
		}
		else if(url.contains("yourupload.com")) {
			String param = URLDecoder.decode(Jsoup.parse(html).select("embed").first().attr("flashvars"));
			// Here the whole string is decoded first, and the search is for "&file=", which is 6
			// characters.
			int a = param.indexOf("&file=");
			int b = param.indexOf("&", a + 6);
			if (b <= 0) {
				b = param.length();
			}
			a += 6;
			videoUrl = param.substring(a, b);
		}
		else if (url.contains("vidzur.com")||url.contains("4vid.me")) {
			Elements es=Jsoup.parse(html).select("script");
			for(Element e:es) {
				String s=e.data();
				if(s.contains("flowplayer")) {
					// Takes the text between "playlist:" and the first ']', then scans its "url:"
					// entries. The first value that contains ".flv" is returned with quotes
					// stripped and URL-decoded. If no value matches, the method returns null, and
					// the caller skips that null.
					int b=s.indexOf("playlist:");
					int c=s.indexOf("]",b);
					String d=s.substring(b+"playlist:".length(), c).trim();
					b=d.indexOf("url:",0);
					while(b>0) {
						c=d.indexOf("'",b+10);
						String g=d.substring(b+"url:".length(), c);
						if(g.indexOf(".flv")>0) {
							return URLDecoder.decode(g.replaceAll("'", "").trim());
						}
						b=d.indexOf("url:", c);
					}
				}
			}

		}
		else if(url.contains("yourupload.com")) {
			String param = URLDecoder.decode(Jsoup.parse(html).select("embed").first().attr("flashvars"));
			int a = param.indexOf("&file=");
			int b = param.indexOf("&", a + 6);
			if (b <= 0) {
				b = param.length();
			}
			a += 6;
			videoUrl = param.substring(a, b);
		}

		return videoUrl;
	}

	@Override
	public SeasonList getGenres() throws ScrapeException {
		String url=siteUrl;
		SeasonList hl=new SeasonList(sourceId);
		Element optionsBar=Jsoup.parse(fetchPage(url)).select("div#options_bar > ul").first();
		try {
			Elements items=optionsBar.select("> li");
			boolean namesFound=false;
			for(Element item : items) {
				Element ais=item.select(" a").first();
				String title=ais.text();
				// Entries before the "#" item are skipped; that item and every item after it are
				// added as genres.
				if(!namesFound && title.trim().equals("#")) {
					namesFound=true;
				}
				if(namesFound) {
					String href=ais.attr("href");
					if(!href.startsWith("http")) {
						href=siteUrl+href;
					}
					hl.add(new StreamSource(sourceId,title,href));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}
		return hl;
	}

}
