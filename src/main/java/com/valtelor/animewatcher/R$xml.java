package com.valtelor.animewatcher;

/**
 * The preference XML is entry 0 of type 0x05.
 */
public final class R$xml {
    public static final int setting_pref=0x7f050000;
}
