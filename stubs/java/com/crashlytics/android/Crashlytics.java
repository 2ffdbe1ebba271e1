// Stand-in for the Crashlytics kit: crashes are left to the platform's own reporting.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
