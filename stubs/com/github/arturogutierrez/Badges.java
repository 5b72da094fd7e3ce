package com.github.arturogutierrez;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

/** Stand-in for the "badges" library (launcher icon count), handing on to ShortcutBadger's launcher support. */
public class Badges {
    private Badges() {
    }

    public static void setBadge(Context context, int count) throws BadgesNotSupportedException {
        try {
            ShortcutBadger.applyCountOrThrow(context, count);
        } catch (ShortcutBadgeException e) {
            throw new BadgesNotSupportedException(e.getMessage());
        }
    }
}
