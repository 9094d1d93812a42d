/*
 * Scrapes one video site's HTML pages with Jsoup and turns them into the app's catalog model: a
 * list of index letters, the shows under one letter, title search results, show details with their
 * episode list, and a playable link per episode. The letter, category and search methods each
 * fetch the same A–Z index page and walk its letter groups. getGenres yields lowercased letter
 * keys, and getCategoryPage compares those keys against each group's letter cell. getCategory and
 * search wrap one result page in a single-page Catalog, and getAnimeDetails embeds getAnimePage's
 * episode list. Parse failures, including a missing element surfacing as a NullPointerException,
 * are printed and rethrown as ScrapeException with a message for the user.
 */
package com.daltazo.animewatch.source;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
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
import java.util.Collections;
import java.util.List;

public class AnimeZeroSource extends WebSource {

    /**
     * Prefixed to any href or image src that does not start with "http"; e.g. "/show/x" becomes
     * siteUrl + "/show/x".
     */
    public final String siteUrl = "http://www.animefront.com";
    /**
     * Holds the whole A–Z listing, so letters, category pages and search all read this one page.
     */
    public final String indexUrl = "http://www.animefront.com/anime-index/";
    public final String rankingUrl = "http://zeroanime.net/highest-rated-series/";

    /**
     * 3 is the same id that SourceUtil.createSource maps to this class.
     */
    public AnimeZeroSource() {
        super(3);
    }


    @Override
    public MediaItem getAnimeDetails(String animeUrl) throws ScrapeException {
        // fetchPage sits outside the try, so its errors reach the caller unchanged; only parsing
        // errors get the generic message.
        String result = fetchPage(animeUrl);
        try {
            Document document = Jsoup.parse(result);
            // Jsoup's first() returns null when nothing matches, so a changed page layout fails on
            // the next select and lands in the catch below.
            Element blogPost = document.select("div[id].type-post").first().select("> div.entry").first();
            String title = blogPost.select(">h1").first().text();
            String image = blogPost.select("div.entry-content > img").first().attr("src");
            if (!image.startsWith("http"))
                image = siteUrl + image;
            MediaItem details = new MediaItem(title, animeUrl);
            details.siteId = sourceId;
            ShowIndex index = new ShowIndex();
            // data holds the show URL. The index always has
            // one page, numbered 0.
            index.setSiteId(sourceId);
            index.setData(animeUrl);
            index.setTotalPages(1);
            // Fetches the same URL a second time, because getAnimePage does its own fetch and
            // parse.
            index.putItem(0, getAnimePage(animeUrl, 0));
            details.index = index;
            // The page offers no description or genres here, so both are left as empty strings
            // rather than null.
            details.description = "";
            details.imageUrl = image;
            details.genres = "";
            return details;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ScrapeException("Parsing error. Please try again");
        }
    }

    @Override
    public ShowList getCategoryPage(String keyword, int page) throws ScrapeException {
        // The page argument is ignored; every page number returns the same list.
        String result = fetchPage(indexUrl);
        ShowList animes = new ShowList();
        try {
            Iterable<Element> allGroups = Jsoup.parse(result).select("div#a-z").first().select("div.letter-group");
            for (Element group : allGroups) {
                Element letter = group.select("div.letter-cell").first();
                // The match is exact after lowercasing the cell only, so keyword must already be
                // lowercase; e.g. cell "B" matches "b" but not "B".
                if (letter != null && letter.text().toLowerCase().equals(keyword)) {
                    for (Element a : group.select(">div.row-cells").first().select("div.title-cell > a")) {
                        String name = a.text();
                        String url = a.attr("href");
                        if (!url.startsWith("http"))
                            url = siteUrl + url;
                        MediaItem anime = new MediaItem(name, url);
                        anime.siteId = sourceId;
                        anime.subtitle = "";
                        animes.add(anime);
                    }
                    // Only the first matching group is read; if no letter matches, an empty list
                    // is returned.
                    break;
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
        SeasonList list = new SeasonList(sourceId);
        // Fetch and parse happen before the try, so their errors are not turned into the parsing
        // message.
        String result = fetchPage(indexUrl);
        Document document = Jsoup.parse(result);
        try {
            // Each link under the styled paragraph becomes a season. Its lowercased name matches
            // the lowercased letters that getCategoryPage compares against.
            Iterable<Element> seasonNodes = document.select("div#main-column > p[style]").first().select(" > a");
            for (Element node : seasonNodes) {
                String name = node.text();
                StreamSource season = new StreamSource(sourceId, name, name.toLowerCase());
                list.add(season);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ScrapeException("Parsing error. Please try again");
        }
        return list;
    }

    @Override
    public Catalog getCategory(String url) throws ScrapeException {
        // url is really a letter key from getGenres and is passed on as getCategoryPage's keyword.
        Catalog categoiresCrawlResult = new Catalog();
        categoiresCrawlResult.setTotalPages(1);
        categoiresCrawlResult.setData(url);
        categoiresCrawlResult.setSiteId(sourceId);
        // Page 0 is the only page, matching setTotalPages(1).
        categoiresCrawlResult.putItem(0, getCategoryPage(url, 0));
        return categoiresCrawlResult;
    }

    @Override
    public ShowList getPopularAnime() {
        return null;
    }

    @Override
    public ShowList getSearchPage(String keyword, int page) throws ScrapeException {
        // Matches titles case-insensitively by substring across every letter group; e.g. keyword
        // "Sky" lowercases to "sky" and matches "Blue Sky Days".
        ShowList items = new ShowList();
        String result = fetchPage(indexUrl);
        // This runs before the try, so a null keyword throws NullPointerException directly; an
        // empty keyword matches every title because indexOf("") is 0.
        keyword = keyword.toLowerCase();
        try {
            Document document = Jsoup.parse(result);
            // getElementById returns null when there is no "a-z" element, which throws and is
            // reported as a parsing error.
            Iterable<Element> allGroups = document.getElementById("a-z").select("> div.letter-group > div.row-cells");
            for (Element group : allGroups) {
                for (Element a : group.select("div.title-cell > a")) {
                    String name = a.text();
                    String url = a.attr("href");
                    if (!url.startsWith("http"))
                        url = siteUrl + url;
                    if (name.toLowerCase().indexOf(keyword) >= 0) {
                        MediaItem anime = new MediaItem(name, url);
                        anime.siteId = sourceId;
                        anime.subtitle = "";
                        items.add(anime);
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
    public Catalog search(String url) throws ScrapeException {
        // url is the search keyword and is handed unchanged to getSearchPage.
        Catalog categoiresCrawlResult = new Catalog();
        categoiresCrawlResult.setSiteId(sourceId);
        categoiresCrawlResult.setTotalPages(1);
        categoiresCrawlResult.setSiteId(sourceId);
        categoiresCrawlResult.putItem(0, getSearchPage(url, 0));
        return categoiresCrawlResult;
    }

    @Override
    public ShowList getLatestAnime() {
        return null;
    }

    @Override
    public ResultList getAnimePage(String url, int page) throws ScrapeException {
        String result = fetchPage(url);
        ResultList episodes = new ResultList();
        Document document = Jsoup.parse(result);
        try {
            Iterable<Element> items = document.select("div[id].type-post").first()
                    .select("> div.entry").first()
                    .select("> div.entry-content").first()
                    .select("> ul").first()
                    .select("> li > a");
            // Links are numbered 0, 1, 2… in page order before sorting.
            int epiIndex = 0;
            for (Element a : items) {
                String mediaUrl = a.attr("href");
                if (!mediaUrl.startsWith("http"))
                    mediaUrl = siteUrl + mediaUrl;
                String epiName = a.text();
                EpisodeItem episode = new EpisodeItem(epiIndex++, epiName, mediaUrl);
                episodes.add(episode);
            }
            // Sorts by EpisodeItem.number, highest first; links numbered 0, 1, 2 end up in the
            // order 2, 1, 0.
            Collections.sort(episodes, new DescendingIndexComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
            throw new ScrapeException("Parsing error. Please try again");
        }
        return episodes;
    }

    @Override
    public List getVideoLinks(String episodeLink) {
        try {
            String result = fetchPage(episodeLink);
            try {
                Document document = Jsoup.parse(result);
                Element post = document.select("div[id].type-post > div.entry > div.entry-content ").first();
                List<PlayLink> links = new ArrayList<>();
                Element scr = post.select("script").first();
                String tmpStr = scr.data();
                // Example: script text "x;file=abc;type=mp4" gives st at "file=", and st + 5 skips
                // those five characters, so idText is "abc".
                int st = tmpStr.indexOf("file=");
                int end = tmpStr.indexOf(";type");
                // A ";type" found before "file=", or either marker missing, adds nothing and leads
                // to the exception below.
                if (st >= 0 && end >= 0 && end > st) {
                    // the link sits between "file=" and ";type" in the player script
                    String idText = tmpStr.substring(st + 5, end);
                    links.add(new PlayLink(idText));
                }
                // An empty result is turned into an exception so the inner catch reports it as a
                // broken link.
                if (links.size() == 0)
                    throw new Exception("Error parsing video link");
                return links;
            } catch (Exception e) {
                e.printStackTrace();
                throw new ScrapeException("This episode video's link is broken. Please try other source");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is not checked at runtime, so the original throwable leaves
        // unchanged; the RuntimeException return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
