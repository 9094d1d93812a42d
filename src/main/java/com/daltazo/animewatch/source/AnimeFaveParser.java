/*
 * Scrapes one cartoon list page into the app's show model. getGenres turns the page's letter links
 * into one StreamSource per letter. getCategory wraps getCategoryPage, which fetches listUrl
 * whatever link or page it is given and keeps only the shows whose title starts with the letter
 * taken from link. A parsing failure is printed and rethrown as a ScrapeException with a generic
 * message, and getLatestAnime always yields null.
 */
package com.daltazo.animewatch.source;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import com.daltazo.animewatch.model2.Catalog;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.SeasonList;
import com.daltazo.animewatch.model2.ShowList;
import com.daltazo.animewatch.model2.StreamSource;
import java.util.Iterator;

public class AnimeFaveParser extends AnimeFaveSource{
	/**
	 * This one page holds both the letter bar and the full show list.
	 */
	private String listUrl = "http://www.animefave.net/cartoon-lists/";
	public AnimeFaveParser(){
		sourceId = 11;
	}
	
	@Override
	public ShowList getCategoryPage(String link, int page) throws ScrapeException {
		String body = fetchPage(listUrl);
		ShowList list = new ShowList();
		Document doc = Jsoup.parse(body);
		try {
			Elements opts = doc.select("div#ddmcc_container > div.ddmcc > ul");
			// Only the first character of link is used as the filter; an empty link throws here
			// and surfaces as a ScrapeException.
			char c = link.toLowerCase().charAt(0);
			boolean ok = false;
			for (Iterator iterator = opts.iterator(); iterator.hasNext();) {
				Element ops = (Element)iterator.next();
				Elements aa = ops.select("ul > li > a");
				for (Iterator aIterator = aa.iterator(); aIterator.hasNext();) {
					Element node = (Element)aIterator.next();
					String name = node.text();
					String u = node.attr("href");
					if (!u.startsWith("http")) {
						u = siteUrl + u;
					}
					
					
					if (name == null || name.equals("")) 
						continue;
					
					char cc = name.toLowerCase().charAt(0);
					// A '.' filter selects titles not starting with a to z, so '07 Ghost' (first
					// char '0') is kept.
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
		String body = fetchPage(listUrl);
		Document doc = Jsoup.parse(body);
		try {
			Element letters = doc.select("div.entry-content > div#letters").first();
			Elements aa = letters.select("> a");
			for (Iterator iterator = aa.iterator(); iterator.hasNext();) {
				Element node = (Element)iterator.next();
				String letter = node.text();
				// Both values are the visible link text.
				String name = node.text();
				
				
				list.add(new StreamSource(sourceId, letter, name));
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
		
		// There is only one page, because the whole list is fetched at once and filtered, so slot
		// 0 holds every match.
		fragments.setTotalPages(1);
		
		fragments.setData(link);
		fragments.setSiteId(sourceId);
		fragments.putItem(0, getCategoryPage(link, 0));
		
		return fragments;
	}
	
	
}
