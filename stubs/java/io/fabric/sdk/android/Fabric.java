// Stand-in for Fabric (io.fabric.sdk.android), which is not served: only the member the app calls;
// it starts no kit and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Returns a new Fabric on every call and starts no kit. Fabric's with() initializes the kits
     * and returns one shared instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
