package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad request; it carries nothing, since no ad is fetched.
 */
public class AdRequest {
}
