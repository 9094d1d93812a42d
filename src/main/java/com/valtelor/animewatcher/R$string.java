package com.valtelor.animewatcher;

/**
 * The string type byte is 0x06. hello is entry 0 and app_name entry 1, although the declarations
 * list them the other way round.
 */
public final class R$string {
    public static final int app_name=0x7f060001;
    public static final int hello=0x7f060000;
}
