// Replacement of AndroidAnnotations 3.3.2's api interface org.androidannotations.api.view.HasViews,
// which declares `View findViewById(int)`: since API 26 Activity's findViewById is generic and can't
// implement that, so the generated `_` activities would not compile. Same single method, generic;
// it must come before androidannotations-api on the class path.
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {

    <T extends View> T findViewById(int id);
}
