package com.daltazo.animewatch.source;

import a.b.a_2;
import a.b.b.e;
import a.b.b.i;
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

/**
 * Scraper for source id 3. Shows are listed from one alphabetical index page, and each show page
 * holds its episode list.
 */
public class AnimeZeroSource extends WebSource {

    public final String siteUrl = "http://www.animefront.com";
    public final String indexUrl = "http://www.animefront.com/anime-index/";
    public final String rankingUrl = "http://zeroanime.net/highest-rated-series/";

    public AnimeZeroSource() {
        // 3 is the id SourceUtil.createSource maps to this class.
        super(3);
    }


    @Override
    public MediaItem getAnimeDetails(String animeUrl) throws ScrapeException {
        String result = fetchPage(animeUrl);
        try {
            e document = a_2.a(result);
            i blogPost = document.a("div[id].type-post").d().a("> div.entry").d();
            String title = blogPost.a(">h1").d().q();
            String image = blogPost.a("div.entry-content > img").d().d("src");
            // Any src not starting with "http" is treated as site-relative and prefixed with
            // siteUrl.
            if (!image.startsWith("http"))
                image = siteUrl + image;
            MediaItem details = new MediaItem(title, animeUrl);
            // rank holds the source id here, not a ranking.
            details.rank = sourceId;
            ShowIndex index = new ShowIndex();
            // currentPage holds the source id and data holds the show URL. The index always has
            // one page, numbered 0.
            index.setCurrentPage(sourceId);
            index.setData(animeUrl);
            index.setTotalPages(1);
            index.putItem(0, getAnimePage(animeUrl, 0));
            details.index = index;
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
    public ShowList searchAnime(String keyword, int page) throws ScrapeException {
        String result = fetchPage(indexUrl);
        ShowList animes = new ShowList();
        try {
            Iterable<i> allGroups = a_2.a(result).a("div#a-z").d().a("div.letter-group");
            for (i group : allGroups) {
                i letter = group.a("div.letter-cell").d();
                if (letter != null && letter.q().toLowerCase().equals(keyword)) {
                    for (i a : group.a(">div.row-cells").d().a("div.title-cell > a")) {
                        String name = a.q();
                        String url = a.d("href");
                        if (!url.startsWith("http"))
                            url = siteUrl + url;
                        MediaItem anime = new MediaItem(name, url);
                        anime.rank = sourceId;
                        anime.subtitle = "";
                        animes.add(anime);
                    }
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
        String result = fetchPage(indexUrl);
        e document = a_2.a(result);
        try {
            // Each link under the styled paragraph becomes a season. Its lowercased name matches
            // the lowercased letters that searchAnime compares against.
            Iterable<i> seasonNodes = document.a("div#main-column > p[style]").d().a(" > a");
            for (i node : seasonNodes) {
                String name = node.q();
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
        Catalog categoiresCrawlResult = new Catalog();
        categoiresCrawlResult.setTotalPages(1);
        categoiresCrawlResult.setData(url);
        categoiresCrawlResult.setCurrentPage(sourceId);
        categoiresCrawlResult.putItem(0, searchAnime(url, 0));
        return categoiresCrawlResult;
    }

    @Override
    public ShowList getPopularAnime() {
        return null;
    }

    @Override
    public ShowList getPlaceholderResults(String keyword, int page) throws ScrapeException {
        ShowList items = new ShowList();
        String result = fetchPage(indexUrl);
        keyword = keyword.toLowerCase();
        try {
            e document = a_2.a(result);
            Iterable<i> allGroups = document.b("a-z").a("> div.letter-group > div.row-cells");
            for (i group : allGroups) {
                for (i a : group.a("div.title-cell > a")) {
                    String name = a.q();
                    String url = a.d("href");
                    if (!url.startsWith("http"))
                        url = siteUrl + url;
                    if (name.toLowerCase().indexOf(keyword) >= 0) {
                        MediaItem anime = new MediaItem(name, url);
                        anime.rank = sourceId;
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
    public Catalog getPlaceholderCategory(String url) throws ScrapeException {
        Catalog categoiresCrawlResult = new Catalog();
        categoiresCrawlResult.setCurrentPage(sourceId);
        categoiresCrawlResult.setTotalPages(1);
        categoiresCrawlResult.setCurrentPage(sourceId);
        categoiresCrawlResult.putItem(0, getPlaceholderResults(url, 0));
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
        e document = a_2.a(result);
        try {
            Iterable<i> items = document.a("div[id].type-post").d()
                    .a("> div.entry").d()
                    .a("> div.entry-content").d()
                    .a("> ul").d()
                    .a("> li > a");
            int epiIndex = 0;
            for (i a : items) {
                String mediaUrl = a.d("href");
                if (!mediaUrl.startsWith("http"))
                    mediaUrl = siteUrl + mediaUrl;
                String epiName = a.q();
                EpisodeItem episode = new EpisodeItem(epiIndex++, epiName, mediaUrl);
                episodes.add(episode);
            }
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
                e document = a_2.a(result);
                i post = document.a("div[id].type-post > div.entry > div.entry-content ").d();
                List<PlayLink> links = new ArrayList<>();
                // Only the first script in the post is searched.
                i scr = post.a("script").d();
                String tmpStr = scr.v();
                int st = tmpStr.indexOf("file=");
                int end = tmpStr.indexOf(";type");
                // Both markers are found by first occurrence. For "x file=v.mp4;type", st is 2 and
                // end is 12, so the substring from index 7 to 12 gives "v.mp4". If ";type" comes
                // before "file=", nothing is added.
                if (st >= 0 && end >= 0 && end > st) {
                    // the link sits between "file=" and ";type" in the player script
                    String idText = tmpStr.substring(st + 5, end);
                    links.add(new PlayLink(idText));
                }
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
        throw (T) thrown;
    }
}
