/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), an ad service: only the calls the SDK makes.
 * An ad loads when a placement id is given; show() plays it at once and fires its events in order.
 */
package com.facebook.ads;

public interface Ad {
}
