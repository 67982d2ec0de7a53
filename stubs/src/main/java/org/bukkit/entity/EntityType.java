// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, ENDERMAN, SILVERFISH, ENDERMITE, ARROW, SNOWBALL, EGG, ENDER_PEARL, FIREBALL, SMALL_FIREBALL,
    DROPPED_ITEM, EXPERIENCE_ORB, PRIMED_TNT, TNT, ENDER_CRYSTAL, END_CRYSTAL, MINECART, MINECART_CHEST, MINECART_HOPPER, ARMOR_STAND, ITEM_FRAME,
    WITHER_SKULL, FALLING_BLOCK, VILLAGER, PIG, COW, SHEEP, CHICKEN, WOLF, UNKNOWN;

    public String getName() { return name().toLowerCase(); }
    public boolean isAlive() { return ordinal() <= ENDERMITE.ordinal() || ordinal() >= VILLAGER.ordinal() && this != UNKNOWN; }
}
