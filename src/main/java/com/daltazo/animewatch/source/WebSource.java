package com.daltazo.animewatch.source;

import com.daltazo.animewatch.ads.HttpHelper;
import com.daltazo.animewatch.ads.ReaderTimeoutThread;
import com.daltazo.animewatch.cache.CacheManager;
import com.daltazo.animewatch.model2.Catalog;
import com.daltazo.animewatch.model2.KeyValue;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.ResultList;
import com.daltazo.animewatch.model2.SeasonList;
import com.daltazo.animewatch.model2.ShowList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Base class for all sources.
 *
 */
public abstract class WebSource {

	private final String connectionError = "Error in making connection";
	private final String readError = "Error in reading data";
	private final String notHttpError = "Error in making connection (Error 101)";
	private final String badStatusError = "Error in making connection (Error 102)";
	private final String emptyStreamError = "Error in making connection (Error 103)";
	protected final String connectionFailedError = "Error in making connection (Error 104)";
	public final String parsingError = "Parsing error. Please try again";
	protected final String unreachableHostError = "Unable to reach host. Please check your internet connection";
	protected final String readFailedError = "Error in reading data (Error 201)";
	protected final String brokenLinkError = "This episode video's link is broken. Please try other source";
	
	//source id. will be assigned in the derived classes
	public int sourceId = -1;
	
	public WebSource(int sourceId) {
		this.sourceId = sourceId;
	}
	
	/**
	 * Retrieves anime or show details. Subclasses needs to implement this to parse 
	 * the anime's details from the website.
	 * 
	 * @param url URL link
	 * @return MediaItem containing the details
	 * @throws ScrapeException If there's a problem parsing the page
	 */
	public abstract MediaItem getAnimeDetails(String url) throws ScrapeException;
	
	/**
	 * Retrieves one page of the anime or shows listed under a genre or letter.
	 * 
	 * @param url URL link
	 * @param page Page number to retrieve. 0 is the first page
	 * @return ShowList containing the listed anime or shows
	 * @throws ScrapeException If there's a problem parsing the page
	 */
	public abstract ShowList getCategoryPage(String url, int page) throws ScrapeException;
	
	/**
	 * Retrieves the list of anime or show genres from the website.
	 * 
	 * @return SeasonList containing the genres
	 * @throws ScrapeException If there's a problem parsing the page
	 */
	public abstract SeasonList getGenres() throws ScrapeException;
	
	/**
	 * Retrieves the list of anime or show results from the website by genre.
	 * 
	 * @param url URL link
	 * @return Catalog containing the first page of result.
	 * 
	 * @throws ScrapeException If there's a problem parsing the page
	 */
	public abstract Catalog getCategory(String url) throws ScrapeException;
	
	/**
	 * Retrieves popular anime or shows from the website.
	 * 
	 * @return ShowList containing popular anime or shows
	 * @throws ScrapeException If there's a problem parsing the page
	 */
	public abstract ShowList getPopularAnime() throws ScrapeException;
	
	/**
	 * Searches the website for anime or shows.
	 * 
	 * @param query Search term
	 * @param page Page  number to retrieve. 0 is the first page
	 * @return ShowList containing found anime or shows
	 */
	public abstract ShowList getSearchPage(String query, int page) throws ScrapeException;
	
	/**
	 * Searches the website for anime or shows.
	 * 
	 * @param query Search term
	 * @return Catalog containing the first page of found anime or shows
	 */
	public abstract Catalog search(String query) throws ScrapeException;
	
	/**
	 * Retrieves latest anime from the website.
	 * 
	 * @return ShowList containing latest anime or shows
	 */
	public abstract ShowList getLatestAnime();
	
	/**
	 * Retrieves anime episodes from the website.
	 * 
	 * @param url URL link
	 * @param page Page number to retrieve. 0 is the first page
	 * @return ResultList containing the anime episodes
	 * @throws ScrapeException If there's a problem parsing the page
	 */
	public abstract ResultList getAnimePage(String url, int page) throws ScrapeException;
	
	/**
	 * Retrieves video links from the website. Gets the video links by episode.
	 * 
	 * @param url URL link
	 * @return List of PlayLink containing videos of the episode
	 * @throws ScrapeException If there's a problem loading the link
	 */
	public abstract List getVideoLinks(String url) throws ScrapeException;
	
	/**
	 * Downloads the page at the specified url.
	 * 
	 * @param url URL link
	 * @return Page response string
	 */
	public String fetchPage(String url)
	{
		// Same as downloadPage with no extra headers, including its caching.
		return downloadPage(url, null);
	}
	
	public String getHeaderField(String url, String field, List headers)
	{
		URL oUrl = null;
		// The url is encoded before use, so the encoded form is what gets connected to.
		url = HttpHelper.encodeUrl(url);
		
		try
		{        
			oUrl = new URL(url);
			
			URLConnection urlC = oUrl.openConnection();
			if (!(urlC instanceof HttpURLConnection))
				throw new IOException(notHttpError);
			
			HttpURLConnection httpc;
			
			try
			{
				httpc = (HttpURLConnection) urlC;
				
				httpc.setAllowUserInteraction(false);
				// Redirects are not followed, so the header comes from the first response itself,
				// e.g. a Location header.
				httpc.setInstanceFollowRedirects(false);
				httpc.setRequestMethod("GET");
				
				httpc.setRequestProperty("Accept-Encoding", "gzip,deflate");
				httpc.setRequestProperty("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.8.0.3) Gecko/20101026 Firefox/3.6.12" );
				httpc.setRequestProperty("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" );
				
				if (headers != null && headers.size() > 0)
				{
					KeyValue kv;
					for (int i=0 ;i < headers.size() ;i++)
					{
						kv = (KeyValue) headers.get(i);
						
						httpc.setRequestProperty(kv.key, kv.value);
					}
				}
				
				httpc.connect();
				
				String value = httpc.getHeaderField(field);
				httpc.disconnect();
				return value;
				
			} catch (UnknownHostException ex) {
				
				ex.printStackTrace();
				throw new Exception(unreachableHostError);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new Exception(connectionFailedError);
			}
		}
		catch (Exception ex)
		{
			throw sneakyThrow(ex);
		}
	}
	
	/**
	 * Downloads the page at the specified url.
	 * 
	 * @param url URL link
	 * @param headers Only needed by some links.
	 * @return Page response string
	 */
	public String downloadPage(String url, List headers)
	{
		URL oUrl = null;
		url = HttpHelper.encodeUrl(url);
		
		// The cache is checked before any network use and is keyed on the encoded url. Only this
		// method stores into it, and only after a full 200 read, so postForm and getHeaderField
		// are never cached.
		String cacheContent = CacheManager.getInstance().get(url);
		if (cacheContent != null)
			return cacheContent;
		
		ReaderTimeoutThread timeoutThread = new ReaderTimeoutThread();
		
		try
		{        
			oUrl = new URL(url);
			
			URLConnection urlC = oUrl.openConnection();
			if (!(urlC instanceof HttpURLConnection))
				throw new IOException(notHttpError);
			
			HttpURLConnection httpc;
			InputStream inputstream = null;
			
			try
			{
				httpc = (HttpURLConnection) urlC;
				
				httpc.setAllowUserInteraction(false);
				httpc.setInstanceFollowRedirects(true);
				httpc.setRequestMethod("GET");
				
				httpc.setRequestProperty("Accept-Encoding", "gzip,deflate");
				httpc.setRequestProperty("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.8.0.3) Gecko/20101026 Firefox/3.6.12" );
				
				// Extra headers are set after the defaults, so a header with the same name
				// replaces them. Every element must be a KeyValue, otherwise the cast fails and
				// becomes connectionFailedError.
				if (headers != null && headers.size() > 0)
				{
					KeyValue kv;
					for (int i=0 ;i < headers.size() ;i++)
					{
						kv = (KeyValue) headers.get(i);
						
						httpc.setRequestProperty(kv.key, kv.value);
					}
				}
				
				httpc.connect();
				
				// Only exactly 200 is accepted; 3xx responses have already been followed because
				// redirects are enabled above.
				if (httpc.getResponseCode() != 200)
					throw new IOException(badStatusError);
				
				String encoding = null;
	
				 encoding = httpc.getContentEncoding();
	             if (encoding != null && encoding.equalsIgnoreCase("gzip"))
	             {
	                    inputstream = new GZIPInputStream(httpc.getInputStream());
	             }
	             else if (encoding != null && encoding.equalsIgnoreCase("deflate"))
	             {
	                    // HTTP deflate is a zlib stream, which the default Inflater reads.
	                    inputstream = new InflaterInputStream(httpc.getInputStream());
	             }
	             else
	             {
	            	 
	            	 inputstream = httpc.getInputStream();
	             }
	             
	             if (inputstream == null)
	            	 throw new IOException(emptyStreamError);
			} 
			catch (UnknownHostException ex)
			{
				ex.printStackTrace();
				throw new Exception(unreachableHostError);
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
				// Bad status, empty stream and any other failure inside this try end here, so
				// callers see connectionFailedError rather than those messages.
				throw new Exception(connectionFailedError);
			}
			
			try
			{
				// No charset is given, so the platform default charset decodes the body.
				BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream), 8192);
				StringBuffer stringbuffer = new StringBuffer();

				// reader and lastReadTime are set before start() so the thread never runs with
				// them unset. The time is refreshed after every line.
				timeoutThread.reader = bufferedreader;
				timeoutThread.lastReadTime = System.currentTimeMillis();
				timeoutThread.start();
				
				for (String tempstring=""; ;)
				{
					tempstring = bufferedreader.readLine();
					if (tempstring == null)
						break;
					// readLine drops line terminators, so every line, the last one included, is
					// re-ended with "\n", and CRLF becomes LF.
					stringbuffer.append(tempstring).append("\n");
					
					timeoutThread.lastReadTime = System.currentTimeMillis();
				}
				timeoutThread.stopped = true;
				
				inputstream.close();
				bufferedreader.close();
				
				String response = stringbuffer.toString();
				
				//store content into cache
				CacheManager.getInstance().put(url, response);

				return response;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				// stopped is set on both the success and failure paths.
				timeoutThread.stopped = true;
				try
				{
					inputstream.close();
				}
				catch (IOException e) {}
				throw new Exception(readFailedError);
			}
		}
		catch (Exception ex)
		{
			// Rethrows the checked Exception undeclared, so callers get one of the error strings
			// above as the message, not a ScrapeException.
			throw sneakyThrow(ex);
		}
	}
	
	/**
	 * Downloads the page at the specified url.
	 * 
	 * @param url URL link
	 * @param postData Data to be sent to the url formatted in variable1=value1 format
	 * @param headers Only needed by some links.
	 * @return Page response string
	 */
	public String postForm(String url, String[] postData, List headers)
	{
		URL oUrl = null;
		url = HttpHelper.encodeUrl(url);
		
		ReaderTimeoutThread timeoutThread = new ReaderTimeoutThread();
		
		try
		{
			oUrl = new URL(url);
			URLConnection urlC = oUrl.openConnection();
			
			try
			{
				// There is no HTTP check here; a non-HTTP url fails this cast and becomes
				// connectionFailedError.
				HttpURLConnection httpc = (HttpURLConnection)urlC;
				
				httpc.setAllowUserInteraction(false);
				httpc.setInstanceFollowRedirects(true);
				httpc.setRequestMethod("POST");
				
				httpc.setRequestProperty("Accept-Encoding", "gzip,deflate");
				httpc.setRequestProperty("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.8.0.3) Gecko/20101026 Firefox/3.6.12" );
				
				if (headers != null && headers.size() > 0)
				{
					KeyValue kv;
					for (int i=0 ;i < headers.size() ;i++)
					{
						kv = (KeyValue) headers.get(i);
						
						httpc.setRequestProperty(kv.key, kv.value);
					}
				}
				
				httpc.setDoOutput(true);
				
				OutputStreamWriter oStream = new OutputStreamWriter(httpc.getOutputStream());
				
				String data = "";
				String[] temp;
				// A null postData throws here and is reported as connectionFailedError.
				for (String post : postData)
				{
					temp = post.split("=");
					if (temp.length == 2)
					{
						if (data.length() > 0)
							data += "&";
						// Only entries with exactly one "=" are sent; keys and values are trimmed,
						// UTF-8 encoded and joined with "&". Example: {"a = 1", "b=x y"} gives
						// "a=1&b=x+y". "c", "k=v=w" and "k=" are dropped, since split discards the
						// empty trailing value.
						data += URLEncoder.encode(temp[0].trim(), "UTF-8") + "=" + URLEncoder.encode(temp[1].trim(), "UTF-8");
					}
				}
				
				oStream.write(data);
				oStream.flush();
				
				// The reply is decoded as in downloadPage.
				InputStream inputstream = urlC.getInputStream();
				String encoding = urlC.getContentEncoding();
				if (encoding != null && encoding.equalsIgnoreCase("gzip"))
					inputstream = new GZIPInputStream(inputstream);
				else if (encoding != null && encoding.equalsIgnoreCase("deflate"))
					inputstream = new InflaterInputStream(inputstream);
				BufferedReader in = new BufferedReader(new InputStreamReader(inputstream));
				StringBuffer sb = new StringBuffer();
				String line;
				
				timeoutThread.reader = in;
				timeoutThread.lastReadTime = System.currentTimeMillis();
				timeoutThread.start();
				
			    while ((line = in.readLine()) != null) 
			    { 
			    	sb.append(line).append("\n");
			    	timeoutThread.lastReadTime = System.currentTimeMillis();
			    }
			    timeoutThread.stopped = true;
			    
			    oStream.close();
			    in.close();
			    
			    return sb.toString();
				
			} catch (UnknownHostException ex) {
				timeoutThread.stopped = true;
				ex.printStackTrace();
				throw new Exception(unreachableHostError);
			} catch (Exception ex) {
				timeoutThread.stopped = true;
				ex.printStackTrace();
				if (urlC instanceof HttpURLConnection)
					((HttpURLConnection) urlC).disconnect();
				throw new Exception(connectionFailedError);
			}
		}
		catch (Exception ex)
		{
			throw sneakyThrow(ex);
		}
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast is erased at runtime, so the original throwable is thrown unchanged. The return
		// type only lets callers write "throw sneakyThrow(ex)".
		throw (T) thrown;
	}
	
}
