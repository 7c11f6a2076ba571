// Stand-in for the Fabric crash-report SDK (not served here): the call is taken and nothing is done.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
