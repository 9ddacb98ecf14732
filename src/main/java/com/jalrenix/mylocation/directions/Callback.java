/*
 * The single callback that DirectionsTask invokes with the finished route as params[0].
 */
package com.jalrenix.mylocation.directions;

/** Receives what DirectionsTask found: the route's line. */
public interface Callback {
    void dispatch(Object... params);
}
