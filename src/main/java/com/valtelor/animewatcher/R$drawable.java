package com.valtelor.animewatcher;

/**
 * All drawable IDs share the type byte 0x02. They must match the resource table packaged with the
 * app, or lookups return the wrong image or fail.
 */
public final class R$drawable {
    /**
     * Entries are numbered from 0 in name order. site_ct_fav at 0x7f020030 is entry 48 of 0 to 49.
     */
    public static final int book_bm=0x7f020000;
    public static final int btn_download=0x7f020001;
    public static final int btn_play=0x7f020002;
    public static final int ic_launcher=0x7f020003;
    public static final int icon_about=0x7f020004;
    public static final int icon_bookmark=0x7f020005;
    public static final int icon_browse=0x7f020006;
    public static final int icon_download=0x7f020007;
    public static final int icon_file=0x7f020008;
    public static final int icon_folder=0x7f020009;
    public static final int icon_history=0x7f02000a;
    public static final int icon_info=0x7f02000b;
    public static final int icon_more=0x7f02000c;
    public static final int icon_ph=0x7f02000d;
    public static final int icon_sdcard=0x7f02000e;
    public static final int icon_settings=0x7f02000f;
    public static final int icon_tip=0x7f020010;
    public static final int icon_warning=0x7f020011;
    public static final int img_site_info=0x7f020012;
    public static final int menu_about=0x7f020013;
    public static final int menu_clear=0x7f020014;
    public static final int menu_downloader=0x7f020015;
    public static final int menu_export=0x7f020016;
    public static final int menu_filter=0x7f020017;
    public static final int menu_home=0x7f020018;
    public static final int menu_import=0x7f020019;
    public static final int menu_navigate=0x7f02001a;
    public static final int menu_reload=0x7f02001b;
    public static final int menu_settings=0x7f02001c;
    public static final int menu_zoom=0x7f02001d;
    public static final int pop_browse=0x7f02001e;
    public static final int pop_del_favorite=0x7f02001f;
    public static final int pop_del_folder=0x7f020020;
    public static final int pop_download=0x7f020021;
    public static final int pop_favorite=0x7f020022;
    public static final int pop_manga_detail=0x7f020023;
    public static final int pop_popular=0x7f020024;
    public static final int pop_today=0x7f020025;
    public static final int pop_un_favorite=0x7f020026;
    public static final int site_anime_44=0x7f020027;
    public static final int site_anime_blog=0x7f020028;
    public static final int site_anime_blog_dub=0x7f020029;
    public static final int site_anime_dub=0x7f02002a;
    public static final int site_anime_fav=0x7f02002b;
    public static final int site_anime_freak=0x7f02002c;
    public static final int site_anime_plus=0x7f02002d;
    public static final int site_anime_zero=0x7f02002e;
    public static final int site_ct_dub=0x7f02002f;
    public static final int site_ct_fav=0x7f020030;
    public static final int splash=0x7f020031;
}
