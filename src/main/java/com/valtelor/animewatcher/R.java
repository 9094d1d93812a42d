package com.valtelor.animewatcher;

public final class R {

    /**
     * Each value packs package, type and entry as 0xPPTTEEEE, so 0x7f040000 is package 0x7f, type 0x04
     * (anim), entry 0.
     */
    public static final class anim {
        public static final int anim_slide_in=0x7f040000;
        public static final int anim_slide_in_top=0x7f040001;
        public static final int anim_slide_out=0x7f040002;
        public static final int anim_slide_out_top=0x7f040003;
    }

    /**
     * Declares no attribute IDs, so code here can't look one up through this class.
     */
    public static final class attr {
    }

    /**
     * All drawable IDs share the type byte 0x02. They must match the resource table packaged with the
     * app, or lookups return the wrong image or fail.
     */
    public static final class drawable {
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

    /**
     * View IDs use type byte 0x07. The entry numbers do not follow name order, so two IDs adjacent by
     * name may be far apart by value.
     */
    public static final class id {
        /**
         * For 0x7f070006, 0x7f is the package, 0x07 the id type and 6 the entry index. Layouts find
         * views by this exact value.
         */
        public static final int btnBack=0x7f070006;
        public static final int btnGo=0x7f070028;
        public static final int btnNextPage=0x7f070027;
        public static final int btnPrevPage=0x7f070025;
        public static final int btnQuit=0x7f070005;
        public static final int imgBookmarkStatus=0x7f070017;
        public static final int imgCompleteStatus=0x7f070011;
        public static final int imgDownload=0x7f07000c;
        public static final int imgIcon=0x7f07000a;
        public static final int imgItem=0x7f070014;
        public static final int imgSite=0x7f07000d;
        public static final int imgSiteInfo=0x7f070018;
        public static final int imgUpdateStatus=0x7f070010;
        public static final int layoutAd=0x7f070023;
        public static final int layoutButton=0x7f070004;
        public static final int layoutContent=0x7f070002;
        public static final int layoutFilter=0x7f07001f;
        public static final int layoutMain=0x7f07001a;
        public static final int layoutPaging=0x7f070024;
        public static final int layoutTip=0x7f07001d;
        public static final int layoutTitle=0x7f070000;
        public static final int layoutToolbar=0x7f070021;
        public static final int lblPage=0x7f070026;
        public static final int lineTitle=0x7f07001b;
        public static final int listView=0x7f07001c;
        public static final int lsvContent=0x7f070003;
        public static final int scrollView=0x7f070007;
        public static final int toolbarMain=0x7f070022;
        public static final int txtAbtDescription=0x7f070009;
        public static final int txtAbtTitle=0x7f070008;
        public static final int txtBmDetail=0x7f07000f;
        public static final int txtBmMangaTitle=0x7f07000e;
        public static final int txtCatalog=0x7f070012;
        public static final int txtChapInfo=0x7f070016;
        public static final int txtDesc=0x7f07000b;
        public static final int txtEpisodeName=0x7f070013;
        public static final int txtFilter=0x7f070020;
        public static final int txtMgTitle=0x7f070015;
        public static final int txtSeperator=0x7f070019;
        public static final int txtTip=0x7f07001e;
        public static final int txtTitle=0x7f070001;
    }

    /**
     * Layout IDs use type byte 0x03 and run from entry 0 to 0x11 (17) in name order.
     */
    public static final class layout {
        public static final int dlg_ads=0x7f030000;
        public static final int dlg_list_select=0x7f030001;
        public static final int dlg_manga_info=0x7f030002;
        public static final int lst_item_about=0x7f030003;
        public static final int lst_item_add=0x7f030004;
        public static final int lst_item_bookmark=0x7f030005;
        public static final int lst_item_catalog=0x7f030006;
        public static final int lst_item_episode=0x7f030007;
        public static final int lst_item_home=0x7f030008;
        public static final int lst_item_pop=0x7f030009;
        public static final int lst_item_series=0x7f03000a;
        public static final int lst_item_site=0x7f03000b;
        public static final int lst_seperator=0x7f03000c;
        public static final int main=0x7f03000d;
        public static final int scr_base_list=0x7f03000e;
        public static final int scr_base_list_filter=0x7f03000f;
        public static final int scr_base_list_paging=0x7f030010;
        public static final int scr_splash=0x7f030011;
    }

    /**
     * The string type byte is 0x06. hello is entry 0 and app_name entry 1, although the declarations
     * list them the other way round.
     */
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }

    /**
     * The preference XML is entry 0 of type 0x05.
     */
    public static final class xml {
        public static final int setting_pref=0x7f050000;
    }
}
