package com.appbrain.b;

/**
 * Stand-in for the ad SDK's request type.
 */
public class p {
}
