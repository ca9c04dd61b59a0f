// Stand-in for Crosswalk's JavascriptInterface (not served).
package org.xwalk.core;

public @interface JavascriptInterface {
}
