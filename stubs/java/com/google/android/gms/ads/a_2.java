// Stand-in for the ad service's AdListener (Play services ads, not served): the callbacks an ad reports.
package com.google.android.gms.ads;

public abstract class a_2 {
    /** Loaded. */
    public void a() { }

    /** Failed to load, with an error code. */
    public void a(int errorCode) { }

    /** The user left the app through the ad. */
    public void b() { }

    /** Closed. */
    public void c() { }

    /** Opened. */
    public void d() { }
}
