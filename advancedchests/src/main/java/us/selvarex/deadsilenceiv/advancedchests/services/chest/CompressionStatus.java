/*
 * Outcomes a compression attempt reports: COMPRESSED, NOT_ENOUGH_SPACE or ANYTHING_TO_COMPRESS.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest;

public enum CompressionStatus {
    COMPRESSED, NOT_ENOUGH_SPACE, ANYTHING_TO_COMPRESS
}
