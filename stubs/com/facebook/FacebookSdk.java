// Stand-in for the Facebook SDK's FacebookSdk, a sign-in and sharing service whose SDK reaches
// Facebook's servers; this one reaches none.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
