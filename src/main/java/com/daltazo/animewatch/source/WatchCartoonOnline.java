/*
 * Scrapes a cartoon streaming site's HTML with jsoup and feeds show lists, show details, episode
 * lists and playable video links to the WebSource framework. The constructor picks which list page
 * and source id the instance uses, and every listing method reads that page. Letter browsing and
 * keyword search each fetch the whole list and filter it locally, and getCategory and search wrap
 * those results into one-page catalogs. getAnimeDetails builds a show and embeds the episode list
 * from getAnimePage on the same URL. getVideoLinks passes each iframe on an episode page to
 * resolveVideoUrl, which per host either reads the player's flashvars or POSTs through postForm
 * and then asks for a redirect header.
 */
package com.daltazo.animewatch.source;

import com.daltazo.animewatch.ads.HttpHelper;
import com.daltazo.animewatch.ads.ReaderTimeoutThread;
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
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class WatchCartoonOnline extends WebSource {
	public final String siteUrl = "http://www.watchcartoononline.com";

	private String listUrl = "http://www.watchcartoononline.com/dubbed-anime-list";
	private String menuUrl = "http://www.watchcartoononline.com/dubbed-anime-list";
	
	/**
	 * Type 2 switches only listUrl to the cartoon list and uses source id 12, while menuUrl keeps
	 * the dubbed list; any other type keeps both lists and uses id 5.
	 */
	public WatchCartoonOnline(int type){
		super(5);
		if (type == 2){
			this.listUrl = "http://www.watchcartoononline.com/cartoon-list";
			this.sourceId = 12;
		} else {
			this.sourceId = 5;
		}
	}

	//resolving the correct video url from the links on page
	private String resolveVideoUrl(String link) {
		// Links from unmatched hosts, and from videoweed.es, come back as an empty string, which
		// getVideoLinks treats as unresolved and skips.
		String resolvedUrl = "";
		if (link.contains("videoweed.es")){
			resolvedUrl = "";
		}
		else if (link.contains("animeuploads.com")){
			ArrayList<KeyValue> headers = new ArrayList<KeyValue>();
			headers.add(new KeyValue("Referer",link));
			
			// The single form entry has a space as its value, so splitting on '=' yields two parts
			// and postForm sends it; trimming then leaves the value empty.
			String dataField = postForm(link,
					new String[] { "fuck_you= " }, headers);						
			Document doc = Jsoup.parse(dataField);
			Elements embeds = doc.select("embed");
			String videoUrl = embeds.first().attr("flashvars");
			int fileStart = videoUrl.lastIndexOf("file=");
			String finalUrl = URLDecoder.decode(videoUrl.substring(fileStart+5,videoUrl.indexOf(".flv", fileStart)+4)).replace(" ","%20");		
		    //resolving direct link
			resolvedUrl = getHeaderField(finalUrl, "Location", headers).replace(" ", "%20");
		} else if (link.contains("cizgifilmlerizle.com")){
			// Same steps as the branch above, but no Referer header is sent.
			ArrayList<KeyValue> headers = new ArrayList<KeyValue>();
			
			String dataField = postForm(link,
					new String[] { "fuck_you= " }, headers);						
			Document doc = Jsoup.parse(dataField);
			Elements embeds = doc.select("embed");
			String videoUrl = embeds.first().attr("flashvars");
			int fileStart = videoUrl.lastIndexOf("file=");
			String finalUrl = URLDecoder.decode(videoUrl.substring(fileStart+5,videoUrl.indexOf(".flv", fileStart)+4)).replace(" ","%20");		
		    //resolving direct link
			resolvedUrl = getHeaderField(finalUrl, "Location", headers).replace(" ", "%20");	
		} else if (link.contains("vid44.php")) {
			//embedded player url
			String xrUrl = Jsoup.parse(this.fetchPage(link))
					.select("div#playerxtro > iframe").first().attr("src");
			
			//get video url
			Document doc = Jsoup.parse(this.fetchPage(xrUrl));
			String videoUrl = doc.select("div#mediaplayer_wrapper > object").first().select("param[name=flashvars]").first().attr("value");
			// flashvars here may hold HTML entities such as &amp;, so they are unescaped before
			// URL-decoding, otherwise the '&' split below would not find the parameter boundaries.
			videoUrl = URLDecoder.decode(Parser.unescapeEntities(videoUrl, false));
			int fileStart = videoUrl.lastIndexOf("file=");
			// If no '&' follows the file value, it runs to the end.
			int fileEnd = videoUrl.indexOf("&", fileStart);
			if (fileEnd <= 0) fileEnd = videoUrl.length();
			resolvedUrl = videoUrl.substring(fileStart+5,fileEnd); 
		} else if (link.contains("yourupload.php")){
			Document doc = Jsoup.parse(this.fetchPage(link));
			Elements embeds = doc.select("embed");
			String videoUrl = URLDecoder.decode(Parser.unescapeEntities(embeds.first().attr("flashvars"), false));
			int fileStart = videoUrl.lastIndexOf("file=");
			// The file value ends at the first '?' after it; if there is none, substring throws
			// and getVideoLinks logs and skips this iframe.
			String finalUrl = URLDecoder.decode(
					videoUrl.substring(fileStart+5,videoUrl.indexOf("?", fileStart))).replace(" ","%20");			
			resolvedUrl = finalUrl;			
		}
		return resolvedUrl;
	}

	@Override
	public MediaItem getAnimeDetails(String url) throws ScrapeException {
		// The fetch sits outside the try, so fetch errors pass through unchanged, while any
		// missing element below (a null from first()) becomes a ScrapeException.
		Document doc = Jsoup.parse(fetchPage(url));
		MediaItem anime;
		try {
			String name = doc.select("td.vsbaslik > h2").first().text();
			Element content = doc.select("div#content div.katcont").first();
			String picUrl = content.select("div[style] > img").first().attr("src");
			if (!picUrl.startsWith("http")) {
				picUrl = siteUrl + picUrl;
			}				
			String description = content.select("div.hm > p").first().text();
			anime = new MediaItem(name, url);
			anime.siteId = this.sourceId;
			ShowIndex showIndex = new ShowIndex();
			showIndex.setSiteId(this.sourceId);
			showIndex.setData(url);
			showIndex.setTotalPages(1);
			// The episode list is a single page 0 taken from getAnimePage, which fetches the same
			// URL a second time.
			showIndex.putItem(0, this.getAnimePage(url, 0));
			anime.index = showIndex;
			anime.description = description;
			anime.imageUrl = picUrl;
			// The page offers no genres, so the field is set empty.
			anime.genres = "";
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}

		return anime;
	}

	@Override
	public ShowList getCategoryPage(String keyword, int page) throws ScrapeException {
		// The page argument is ignored; the whole list is fetched on every call and filtered here.
		String html = this.fetchPage(this.listUrl);
		ShowList animes = new ShowList();
		Document doc = Jsoup.parse(html);		
		try {
			Elements anchors = doc.select("div#ddmcc_container > div.ddmcc > ul").first().select("ul > li > a");
			// Only the keyword's first character matters, e.g. "Naruto" matches every name
			// starting with 'n'; an empty keyword throws here and is reported as a parsing error.
			char first = keyword.toLowerCase().charAt(0);
			for (Element e : anchors) {
				String animeName = e.text();
				String animeUrl = e.attr("href");
				if (!animeUrl.startsWith("http")) {
					animeUrl = siteUrl + animeUrl;
				}
				// Blank names are skipped so charAt(0) below cannot fail.
				if (animeName != null && !animeName.equals("")){
					char nameFirst = animeName.toLowerCase().charAt(0);
					boolean canAdd = false;					
					//'#' collects names that do not start with a letter
					if (first == '#'){
						// Names starting with digits, punctuation or non-ASCII letters fall under '#'.
						if ((nameFirst<'a') || (nameFirst>'z')){
							canAdd = true;
						}
					} else if (first == nameFirst){
						canAdd = true;
					}					
					if (canAdd){
						MediaItem anime = new MediaItem(animeName, animeUrl);
						anime.siteId = this.sourceId;
						anime.subtitle = "";
						animes.add(anime);
					}
				}
			}				
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		} 

		return animes;
	}

	@Override
	public SeasonList getGenres() throws ScrapeException {
		SeasonList genres = new SeasonList(this.sourceId);
		Document doc = Jsoup.parse(this.fetchPage(this.listUrl));
		// If the letter box is missing, first() gives null and the select inside the try turns
		// that into a ScrapeException.
		Element letterBox = doc.select("div#blog > div.letter").first();
		try {
		Elements items = letterBox.select("ul > li");
		int i = 0;
		for (Element e : items){
			// The first list item is skipped; i is only raised here, so only that first item is
			// skipped.
			if (i == 0) {
				i++;
				continue;
			}
			String genre = e.select("a").first().text();
			// The genre's link text serves as both values of the StreamSource, so getCategory
			// later receives that text as its keyword.
			StreamSource sg = new StreamSource(this.sourceId, genre, genre);
			genres.add(sg);
		}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}
		return genres;
	}

	@Override
	public String postForm(String urlStr, String[] paramStr, List others) {

		// Headers from the list are applied after the default User-Agent, so a supplied User-Agent
		// replaces it.
		urlStr = HttpHelper.encodeUrl(urlStr);
        ReaderTimeoutThread timeout=new ReaderTimeoutThread();
        URLConnection con = null;
		try {
			URL url = new URL(urlStr);
			
            con = url.openConnection();
            HttpURLConnection httpcon = (HttpURLConnection)con;
            httpcon.setAllowUserInteraction(false);
            httpcon.setInstanceFollowRedirects(true);
            httpcon.setRequestMethod("POST");
            httpcon.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.8.0.3) Gecko/20101026 Firefox/3.6.12");			
            if ((others!=null)&&(others.size()>0)){
            	for (KeyValue kv:(List<KeyValue>) others) {
            		httpcon.setRequestProperty(kv.key, kv.value);
            	}            	
            }
            httpcon.setDoOutput(true);
            
	        OutputStreamWriter outWriter = new OutputStreamWriter(httpcon.getOutputStream());
	        String params = "";
	        String[] parts;
	        // Each entry is split on '='; entries that do not give exactly two parts, such as
	        // "key=" whose empty tail split drops, are left out of the body.
	        for (String s:paramStr){
	        	parts = s.split("=");
	        	if (parts.length==2){
	        		params+=URLEncoder.encode(parts[0].trim(),"UTF-8")+"="+URLEncoder.encode(parts[1].trim(),"UTF-8");
	        	}
	        }
	        outWriter.write(params);
	        outWriter.flush();

			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			
			//Watcher start
            timeout.reader=reader;
            // The watchdog thread gets the reader and the time of the last read; the time is
            // refreshed after each line, and its stopped flag is set on every exit path below.
            timeout.lastReadTime=System.currentTimeMillis();
            timeout.start();
            //end
            
			while ((line = reader.readLine()) != null) {
				buffer.append(line).append("\n");
	            timeout.lastReadTime=System.currentTimeMillis();
			}		
            timeout.stopped=true;//stop wtchdog
			
			outWriter.close();
			reader.close();
			return buffer.toString();
		} catch (UnknownHostException e) {
			timeout.stopped=true;
			e.printStackTrace();
			// The checked exception is rethrown unchecked through sneakyThrow, because this
			// override declares none.
			throw sneakyThrow(new Exception("Unable to reach host. Please check your internet connection"));
		} catch (Exception e) {
			timeout.stopped=true;
			e.printStackTrace();
			// Only on general failures is the connection disconnected before a generic error is
			// raised.
			if (con instanceof HttpURLConnection) ((HttpURLConnection)con).disconnect();
			throw sneakyThrow(new Exception("Error in making connection (Error 104)"));
		}
	}

	@Override
	public Catalog getCategory(String category) throws ScrapeException  {		
		Catalog animes = new Catalog();
		animes.setTotalPages(1);
		animes.setData(category);
		animes.setSiteId(this.sourceId);
		// Builds a one-page catalog whose data is the letter or genre text, filled from
		// getCategoryPage.
		animes.putItem(0,this.getCategoryPage(category, 0));
		return animes;
	}

	@Override	
	public ShowList getPopularAnime() throws ScrapeException {
		// Popular shows come from the sidebar of menuUrl, which stays the dubbed list for both
		// instance types.
		String html = this.fetchPage(this.menuUrl);
		ShowList animes = new ShowList();
		Document doc = Jsoup.parse(html);		
		try {
			Elements items = doc.select("div#content div#sidebar > table")
					.first().select("tbody > tr").get(1).select("div.menustyle > ul > li");
			for (Element e : items) {
				Elements anchor = e.select("> a");
				// text() joins the text of all direct child anchors of the item, while attr
				// returns the href of the first.
				String animeName = anchor.text();
				String animeUrl = anchor.attr("href");
				if (!animeUrl.startsWith("http")) {
					animeUrl = siteUrl + animeUrl;
				}
				MediaItem anime = new MediaItem(animeName, animeUrl);
				anime.siteId = this.sourceId;
				anime.subtitle = "";
				animes.add(anime);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		}
		return animes;
	}

	@Override	
	public ShowList getLatestAnime() {
		// Latest shows are not provided; callers receive null rather than an empty list.
		return null;
	}
	
	//names containing the keyword
	@Override
	public ShowList getSearchPage(String keyword, int page) throws ScrapeException {
		String html = this.fetchPage(this.listUrl);
		ShowList animes = new ShowList();
		Document doc = Jsoup.parse(html);	
		// Matching is case-insensitive substring search, so an empty keyword matches every
		// non-blank name; the page argument is ignored.
		String lowercase = keyword.toLowerCase();
		try {
			Elements anchors = doc.select("div#ddmcc_container > div.ddmcc > ul").first().select("ul > li > a");			
			for (Element e : anchors) {
				String animeName = e.text();
				String animeUrl = e.attr("href");
				if (!animeUrl.startsWith("http")) {
					animeUrl = siteUrl + animeUrl;
				}
				if (animeName != null && !animeName.equals("")){
					if (animeName.toLowerCase().contains(lowercase)){
						MediaItem anime = new MediaItem(animeName, animeUrl);
						anime.siteId = this.sourceId;
						anime.subtitle = "";
						animes.add(anime);
					}
				}
			}				
		} catch (Exception e) {
			e.printStackTrace();
			throw new ScrapeException("Parsing error. Please try again");
		} 

		return animes;
	}
	
		@Override
		public Catalog search(String category) throws ScrapeException{
			// Same single-page wrapping as getCategory, but the keyword is not stored as catalog
			// data.
			Catalog animes = new Catalog();
			animes.setTotalPages(1);
			animes.setSiteId(this.sourceId);
			animes.putItem(0,this.getSearchPage(category, 0));
			return animes;
		}
	

	@Override
	public ResultList getAnimePage(String url,	int page) throws ScrapeException {
		String html = this.fetchPage(url);
		ResultList episodes = new ResultList();
		Document doc = Jsoup.parse(html);
		try {
			Elements anchors = doc.select("div#sidebar > table")
					.first().select("tbody > tr > td").get(1).select("div.menustyle > li > a");
			int j = 0;
			for (Element e : anchors) {
				String epUrl = e.attr("href");
				if (!epUrl.startsWith("http")) {
					epUrl = siteUrl + epUrl;
				}
				String epName = e.text();
				// Episode numbers start at 0 and follow the order of the anchors on the page.
				EpisodeItem episode = new EpisodeItem(j, epName, epUrl);
				episodes.add(episode);
				j++;
			}
		} catch (Exception e) {
			e.printStackTrace();			
			throw new ScrapeException("Parsing error. Please try again");
		}
		return episodes;
	}

	@Override
	public List getVideoLinks(String link) {
		String html = this.fetchPage(link);
		List<PlayLink> allLinks = new ArrayList<PlayLink>();
		Document doc = Jsoup.parse(html);
		try {
			Elements iframes = doc.select("div#content div.iltext").first().select("div > iframe");
			List<PlayLink>  links = new ArrayList<PlayLink>();
			String videoLink = "";
			int linkNumber = 0;
			String linkName = "";
			for (Element e : iframes) {	
				try {
					// Spaces in the iframe source are escaped before the host is matched and
					// fetched.
					videoLink = resolveVideoUrl(e.attr("src").replace(" ", "%20"));													
					//if resolving OK, add link to the list
					if ((videoLink!=null)&&(!videoLink.equals(""))){						
						// Only resolved links are counted, so names stay consecutive: three
						// iframes with the middle one failing give "Link 1" and "Link 2".
						linkNumber++;
						linkName = "Link "+linkNumber;
						links.add(new PlayLink(linkName,videoLink));
					}					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (links.size() ==0) {
				// This plain exception is caught just below and reported with the broken-link
				// message.
				throw new Exception("Error parsing video link");
			}			
			allLinks = links;
		} catch (Exception e) {
			e.printStackTrace();
			// A VideoException keeps its own message; everything else gets the generic broken-link
			// message.
			if (e instanceof VideoException) {
        	   throw sneakyThrow(new ScrapeException(e.getMessage()));
			} else {
			   throw sneakyThrow(new ScrapeException("This episode video's link is broken. Please try other source"));	
			}
		}
		return allLinks;
	}

	//rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at call sites, so checked exceptions escape
		// undeclared; the method never returns, and its return type lets callers write "throw
		// sneakyThrow(...)".
		throw (T) thrown;
	}
	
}
