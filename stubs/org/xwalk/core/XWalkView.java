// Stand-in for Crosswalk's XWalkView (a renderer, not served): a plain WebView.
package org.xwalk.core;

import android.content.Context;
import android.webkit.WebView;

public class XWalkView extends WebView {
    public XWalkView(Context context) {
        super(context);
    }

    /**
     * Ignores content, unlike Crosswalk.
     */
    public void load(String url, String content) {
        loadUrl(url);
    }
}
