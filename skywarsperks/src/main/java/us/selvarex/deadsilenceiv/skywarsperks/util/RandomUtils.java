/*
 * Math.random() lies in [0, 1), so 0 never passes and 100 always does.
 */
package us.selvarex.deadsilenceiv.skywarsperks.util;

public class RandomUtils {

    public static boolean percentChance(double percent) {
        return Math.random() * 100 < percent;
    }
}
