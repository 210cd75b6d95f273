/*
 * Stand-in for the Badges launcher-badge library, which no registry here serves. No launcher here
 * shows badges, so every call reports that.
 */
package com.github.arturogutierrez;

import android.content.Context;

public final class Badges {
    private Badges() {
    }

    /**
     * Always throws here, unlike the library, which sets badges on launchers it supports.
     */
    public static void setBadge(Context context, int count) throws BadgesNotSupportedException {
        throw new BadgesNotSupportedException("no launcher here shows badges");
    }
}
