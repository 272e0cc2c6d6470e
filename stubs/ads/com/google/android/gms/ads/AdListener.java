/*
 * Stand-in for the ads SDK's AdListener (no ad service is reachable here): the callbacks the app
 * overrides, under the names it calls them. f = closed, i = clicked, j = left the app after a
 * click, k = loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void f() {
    }

    public void i() {
    }

    public void j() {
    }

    public void k() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
