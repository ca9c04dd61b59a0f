// Stand-in for Crosswalk's JavascriptInterface (not served).
package org.xwalk.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JavascriptInterface {
}
