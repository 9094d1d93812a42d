package com.valtelor.animewatcher;

/**
 * Declares no attribute IDs, so code here can't look one up through this class.
 */
public final class R$attr {
}
