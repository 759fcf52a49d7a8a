// Stand-in for the app engine's mark on a module's script-callable methods.
package com.uzmap.pkg.uzcore.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UzJavascriptMethod {
}
