// Stand-in for Fabric's Kit (io.fabric.sdk.android), which is not served: a plain base class.
package io.fabric.sdk.android;

/**
 * Not generic and declares no abstract members, unlike Fabric's Kit.
 */
public abstract class Kit {
}
