// Stand-in for the Fabric SDK's Kit (io.fabric.sdk.android:fabric), which no registry serves: the
// base type of what Fabric.with registers. The app only constructs Crashlytics as a Kit.
package io.fabric.sdk.android;

public abstract class Kit {
}
