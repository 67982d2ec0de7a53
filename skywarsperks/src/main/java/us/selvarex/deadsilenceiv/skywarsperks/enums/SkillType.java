/*
 * The ten skill types; their declaration order sets each skill's selector page and row.
 */
package us.selvarex.deadsilenceiv.skywarsperks.enums;

public enum SkillType {

    TRIPLEARROWS,
    BRIDGER,
    JUGGERNAUT,
    ARROWRECOVERY,
    LUCKYCHARM,
    BLAZINGARROWS,
    REVENGE,
    NOTORIETY,
    ENDERPROOF,
    ANNOYOMITE;

}
