package com.facebook.ads;

/** Stand-in for Facebook ads' Ad. */
public interface Ad {
}
