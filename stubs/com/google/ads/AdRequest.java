// Stand-in for the ad service's request; it carries nothing and reaches no network.
package com.google.ads;

public class AdRequest {
}
