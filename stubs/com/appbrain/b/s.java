package com.appbrain.b;

/**
 * Stand-in for the ad SDK's response parse error.
 */
public class s extends Exception {
}
