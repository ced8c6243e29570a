// Stand-in for Fabric's Kit: the kind of thing Fabric.with starts; here it does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
