/* Stand-in for the ads SDK's AdSize: d is the standard 320x50 banner. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize d = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
