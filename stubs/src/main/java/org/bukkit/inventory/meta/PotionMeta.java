// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface PotionMeta extends ItemMeta {
    boolean hasCustomEffects();
    List<PotionEffect> getCustomEffects();
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);
    boolean hasCustomEffect(PotionEffectType type);
    boolean clearCustomEffects();
    PotionMeta clone();
}
