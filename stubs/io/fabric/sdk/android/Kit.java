// Stands in for io.fabric.sdk.android.Kit (Fabric, not served): the base of the kits Fabric.with takes.
package io.fabric.sdk.android;

/**
 * Declares none of Fabric's abstract Kit methods.
 */
public abstract class Kit {
}
