/*
 * Something that can be hooked through a single call to hook.
 */
package us.selvarex.deadsilenceiv.advancedchests.hooks;

public interface SoftDependency {

    void hook();
}
