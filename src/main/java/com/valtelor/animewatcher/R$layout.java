package com.valtelor.animewatcher;

/**
 * Layout IDs use type byte 0x03 and run from entry 0 to 0x11 (17) in name order.
 */
public final class R$layout {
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
