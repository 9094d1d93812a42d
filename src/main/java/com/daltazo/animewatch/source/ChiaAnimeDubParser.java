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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Main parser for chia-anime dubbed website
 *
 */
public class ChiaAnimeDubParser extends WebSource{
	/**
	 * Has no trailing slash, unlike ChiaAnimeParser. Relative links are concatenated to it
	 * directly.
	 */
	public final String baseUrl = "http://www.chia-anime.com";
	public final String dubUrl = baseUrl + "/watch-anime-dub/";
	
	public ChiaAnimeDubParser(){
		super(21);
	}
	
	@Override
	public ShowList searchAnime(String link, int page) throws ScrapeException {
		String body = fetchPage(dubUrl);
		ShowList list = new ShowList();
		e doc = a.b.a_2.a(body);
		try {
			f opts = doc.a("div#ddmcc_container > div.ddmcc");
			char c = link.toLowerCase().charAt(0);
			boolean ok = false;
			for (Iterator iterator = opts.iterator(); iterator.hasNext();) {
				i ops = (i)iterator.next();
				f aa = ops.a("ul > li > a");
				for (Iterator aIterator = aa.iterator(); aIterator.hasNext();) {
					i node = (i)aIterator.next();
					String name = node.q();
					String u = node.d("href");
					if (!u.startsWith("http")) {
						u = dubUrl + u;
					}
					
					
					// Empty names are skipped before charAt, which would throw on them.
					if (name == null || name.equals("")) 
						continue;
					
					char cc = name.toLowerCase().charAt(0);
					if (c == '.') {
						// With "." selected, a name starting with a digit or a symbol matches.
						ok = (cc < 'a' || cc > 'z');
					} else {
						ok = (c == cc);
					}
					
					
					if (ok) {
						MediaItem item = new MediaItem(name, u);
						item.rank = sourceId;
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
		
		e doc = a.b.a_2.a(body);
		try {
			i div = doc.a("div.container > div.letter > ul").d();
			f aa = div.a("xi > a");
			for (Iterator iterator = aa.iterator(); iterator.hasNext();) {
				i node = (i)iterator.next();
				String name = node.q();
				
				
				list.add(new StreamSource(sourceId, name, name));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		} 
		
		return list;
	}
	
	/**
	 * A single-page catalog holding the letter filter result for link.
	 */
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
	public ShowList getPopularAnime(){
		return null;
	}
	
	@Override
	public ShowList getPlaceholderResults(String link, int page)
			throws ScrapeException {
		ShowList items = new ShowList();
		String body = fetchPage(dubUrl);
		e doc = a.b.a_2.a(body);
		String lowerKey = link.toLowerCase();
		try {
			f opts = doc.a("div#ddmcc_container > div.ddmcc");
			for (Iterator iterator = opts.iterator(); iterator.hasNext();) {
				i ops = (i)iterator.next();
				f aa = ops.a("ul > li > a");
				for (Iterator aIterator = aa.iterator(); aIterator.hasNext();) {
					i a = (i)aIterator.next();
					String name = a.q();
					String u = a.d("href");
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
						item.rank = sourceId;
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
		try {
			// The name comes from the span in the first div and the description from the third.
			// genres is always empty for this source.
			i tb = doc.a("td[valign=top] > div.container").d().a("> table").d();
			String img = tb.a("td[valign=top] > img").d().d("src");
			if (!img.startsWith("http")) {
				img = baseUrl + img;
			}
			
			f tds = tb.a(" tbody > tr > td").a(1).a("> div");
			String name = tds.a(0).a("> span").d().q();
			String description = tds.a(2).q();
			String genres = "";
			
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
	public ResultList getAnimePage(String url, int page)
			throws ScrapeException {

		String body = fetchPage(url);
		ResultList items = new ResultList();
		e doc = a.b.a_2.a(body);
		try {
			i div = doc.a("td[valign=top] > div.container").d();
			f tbls = div.a("> table");
			// The second direct table holds the episode rows.
			i tbl = tbls.a(1);
			f trs = tbl.a("tbody > tr");
			Iterator iterator = trs.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				i tr = (i)iterator.next();
				// the first row is the table header
				if (i == 0) {
					i++;
					continue;
				}
				i href = tr.a("> td").a(1).a("> a").d();
				String u = href.d("href");
				if (!u.startsWith("http")) {
					u = baseUrl + u;
				}
				String name = href.q();
				// Subtracting one gives the first data row the number 0.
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
		String link = "";
		String pageHref = "";
		
		try {
			String body = fetchPage(url);
			e doc = a.b.a_2.a(body);
			try {
				i iframe = doc.a("iframe#video").d();
				try {
					pageHref = iframe.d("src");
					body = fetchPage(pageHref);
					doc = a.b.a_2.a(body);
					f scripts = doc.a("script");
					for (Iterator iterator = scripts.iterator(); iterator
							.hasNext();) {
						i script = (i)iterator.next();
						String scriptText = script.v();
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
					// doc is the player page if it was fetched, and otherwise still the episode
					// page.
					String scriptText = doc.v();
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
			// A checked ScrapeException escapes undeclared; callers catch Exception.
			throw ChiaAnimeDubParser.<RuntimeException>sneakyThrow(t);
		}
		
	}
	
	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
