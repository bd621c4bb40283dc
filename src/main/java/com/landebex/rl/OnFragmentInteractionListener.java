package com.landebex.rl;

import android.content.Context;

/**
 * What the fragments ask of their host activity. Declared in Java so that Kotlin callers may use
 * both getCurrentContext() and the property form currentContext.
 */
public interface OnFragmentInteractionListener {
    void reloadWebView();

    void openExternalUrl(String url);

    boolean isExternalLink(String url);

    void refreshLocaleChanged();

    Context getCurrentContext();

    void networkBackOnline();

    void showScreen(SCREEN screen, Object data);

    default void showScreen(SCREEN screen) {
        showScreen(screen, null);
    }

    void hideScreen(SCREEN screen);
}
