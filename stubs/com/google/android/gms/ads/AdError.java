// Stand-in for Google Mobile Ads (play-services-ads): the error of a full-screen ad that fails to
// show. No ad loads here, so none is ever shown or fails to show.
package com.google.android.gms.ads;

public class AdError {
}
