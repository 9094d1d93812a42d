/*
 * Maps integer source ids to each source's icon resource, display name, comment text, visibility
 * flags and WebSource implementation. Each lookup is a switch or a comparison on the same set of
 * ids. Ids that are not handled fall back to 0, "Unknown" or "No comment", and createSource throws
 * for them.
 */
package com.daltazo.animewatch.source;

import com.daltazo.animewatch.R;
import com.daltazo.animewatch.model2.Genre;
import java.util.ArrayList;
import java.util.List;

public class SourceUtil {

    // Returns the drawable resource id of the source's icon, 0 if the source has none
    public static int getIconRes(int source) {
        int value = 0;
        switch (source) {
            case 21:value = R.drawable.site_anime_blog_dub;break;
            case 2:value = R.drawable.site_anime_blog;break;
            case 3:value = R.drawable.site_anime_zero;break;
            case 4:value = R.drawable.site_anime_fav;break;
            case 5:value = R.drawable.site_anime_dub;break;
            case 6:value = R.drawable.site_anime_freak;break;
            case 7:value = R.drawable.site_anime_44;break;
            case 1:value = R.drawable.site_anime_plus;break;
            case 11:value = R.drawable.site_ct_fav;break;
            case 12:value = R.drawable.site_ct_dub;break;
        }
        return value;
    }

    /**
     * Builds a new list on each call with ids 1, 5, 2, 6 and 12 in that order; id 3 is not
     * included.
     */
    public static List getSources(){
        List<Genre> sources = new ArrayList<>();
        sources.add(new Genre(1,"Anime Plus"));
        sources.add(new Genre(5,"Anime Dub"));
        sources.add(new Genre(2,"Anime Blog"));
        sources.add(new Genre(6,"Anime Freak"));
        sources.add(new Genre(12,"Cartoon Dub"));
        return sources;
    }

    /**
     * True for every id except 1, unknown ids included.
     */
    public static boolean isNotAnimePlus(int source) {
        return source != 1;
    }

    /**
     * Returns false for every id.
     */
    public static boolean isHidden(int source){
        return false;
    }

    /**
     * True for any id other than 3, 11, 21 and 2, so an unknown id such as 99 counts as
     * restricted.
     */
    public static boolean isRestricted(int source){
        return (source != 3 &&
                source != 11 &&
                source != 21 &&
                source != 2);
    }

    /**
     * True only for ids 1, 3, 5, 11, 12 and 21.
     */
    public static boolean isFeatured(int source){
        return source == 5 ||
                source == 3 ||
                source == 1 ||
                source == 11 ||
                source == 5 ||
                source == 21 ||
                source == 12;


    }

    public static String getComment(int source) {
        // Ids without a case, such as 2, 6 and 7, keep this default.
        String comment = "No comment";
        switch (source) {
            case 1:
                comment = "Anime Plus is a good source with big archive of anime, stable streaming, fast loading";
                break;
            case 3:
                comment = "Anime zero is down sometimes and tend to have broken link. However, it's a good backup";
                break;
            case 4:
                comment = "Good site. Each video has many back up link";
                break;
            case 11:
                comment = "Site with library of about 100 cartoons (Ben 10, Hulk vs Thor ...)";
                break;
            case 12:
                comment = "Good source for cartoon fan. There are many popular cartoons sitcoms like The Simpsons, Family Guy ...";
                break;
            case 21:
                comment = "A source with only dubbed animes like Anime Dub but many link is broken and unstable streaming";
                break;
            case 5:
                comment = "A source with only DUBBED animes";
                break;
        }
        return comment;
    }

	public static String getSourceName(int source) {
        // Ids not listed, e.g. 8, keep "Unknown"; the empty default branch changes nothing.
        String name = "Unknown";
        switch (source) {
            case 1:
                name = "Anime Plus";
                break;
            case 3:
                name = "Anime Zero";
                break;
            case 2:
                name = "Anime Blog";
                break;
            case 6:
                name = "Anime Freak";
                break;
            case 5:
                name = "Anime Dub";
                break;
            case 21:
                name = "Anime Blog Dub";
                break;
            case 12:
                name = "Cartoon Dub";
                break;
            case 4:
                name = "Anime Fav";
                break;
            case 7:
                name = "Anime Crazy";
                break;
            case 11:
                name = "Cartoon Fav";
                break;
            default:
        }
        return name;
	}


	/**
	 * Builds a new instance on each call; ids 5 and 12 use the same class with constructor
	 * arguments 1 and 2.
	 */
	public static WebSource createSource(int source) {
		WebSource webSource = null;
        switch (source) {
            case 1: webSource = new AnimeOnHandSource();break;
            case 3: webSource = new AnimeZeroSource();break;
            case 2: webSource = new ChiaAnimeParser();break;
            case 6: webSource = new AnimeFreakSource();break;
            case 21: webSource = new ChiaAnimeDubParser();break;
            case 5: webSource = new WatchCartoonOnline(1);break;
            case 7: webSource = new Anime44Provider();break;
            case 4: webSource = new AnimeFaveSource();break;
            case 11: webSource = new AnimeFaveParser();break;
            case 12: webSource = new WatchCartoonOnline(2);break;
            // Throws a checked Exception the method does not declare; e.g. createSource(8) throws
            // with the message "Invalid location 8".
            default: throw sneakyThrow(new Exception("Invalid location " + source));
        }
		return webSource;
	}

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast does nothing at runtime, so the given throwable is thrown as it is.
        throw (T) thrown;
    }

}
