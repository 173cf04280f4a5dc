// Stand-in for the ad service's SDK (no ads are fetched here): the error a listener may be given.
package com.facebook.ads;

public class AdError {
}
