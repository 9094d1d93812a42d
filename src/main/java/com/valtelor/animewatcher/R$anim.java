package com.valtelor.animewatcher;

/**
 * Each value packs package, type and entry as 0xPPTTEEEE, so 0x7f040000 is package 0x7f, type 0x04
 * (anim), entry 0.
 */
public final class R$anim {
    public static final int anim_slide_in=0x7f040000;
    public static final int anim_slide_in_top=0x7f040001;
    public static final int anim_slide_out=0x7f040002;
    public static final int anim_slide_out_top=0x7f040003;
}
