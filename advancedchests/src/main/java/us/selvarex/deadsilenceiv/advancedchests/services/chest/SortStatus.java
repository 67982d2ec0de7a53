/*
 * Outcomes a sort attempt reports: EXECUTED, ALREADY_SORTED or ANYTHING_TO_SORT.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest;

public enum SortStatus {
    EXECUTED, ALREADY_SORTED, ANYTHING_TO_SORT
}
