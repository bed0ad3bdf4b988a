/*
 * Declares an empty top-level class, a different type from ActivityInfo.ActivityInProgress.
 */
package com.zalvalio.park.entify;

public class ActivityInProgress {

}
