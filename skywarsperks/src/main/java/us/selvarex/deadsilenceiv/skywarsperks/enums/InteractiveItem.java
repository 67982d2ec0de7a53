/*
 * Two constants naming interactive item kinds: a skill icon and a skill glass.
 */
package us.selvarex.deadsilenceiv.skywarsperks.enums;

public enum InteractiveItem {

    SKILL_ICON,
    SKILL_GLASS;

}
