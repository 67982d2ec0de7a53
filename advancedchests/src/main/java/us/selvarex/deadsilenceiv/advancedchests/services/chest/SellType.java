/*
 * Declares a two-value enum whose constants are DIRECT and AUTOMATED.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest;

public enum SellType {
    DIRECT,
    AUTOMATED,

}
