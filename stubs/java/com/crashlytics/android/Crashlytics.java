// Stand-in for Crashlytics (crash reporting), which is not served: a plain Fabric Kit that reports
// nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
