// Stand-in for the ad service's SDK (no ads are fetched here): banner sizes.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
