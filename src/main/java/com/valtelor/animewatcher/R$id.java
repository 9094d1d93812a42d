package com.valtelor.animewatcher;

/**
 * View IDs use type byte 0x07. The entry numbers do not follow name order, so two IDs adjacent by
 * name may be far apart by value.
 */
public final class R$id {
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
