package com.valtelor.animewatcher;

public final class R {
}
