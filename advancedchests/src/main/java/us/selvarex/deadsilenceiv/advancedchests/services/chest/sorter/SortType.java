/*
 * Lists four sort keys a sorter accepts: material, damage, amount, or all.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter;

public enum SortType {

    BYMATERIAL,
    BYDAMAGE,
    BYAMOUNT,
    BYALL
}
