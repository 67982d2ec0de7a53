/*
 * A Bukkit event, which cannot be cancelled, describing a finished sale: the sold items, the total
 * amount, the sell type and the player, if there is one. All values are fixed by the constructor
 * and exposed only through getters. The set is returned as the same reference that was passed in.
 */
package us.selvarex.deadsilenceiv.advancedchests.events;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.utils.SoldItem;

public class PostChestSellEvent extends Event {

    /**
     * This handler list is shared by all instances, as Bukkit's listener registration expects
     * through the static getter.
     */
    private static final HandlerList handlers = new HandlerList();
    private Set<SoldItem> soldItems;
    private double totalAmount;
    /**
     * The player may be null, so listeners must check it before use.
     */
    private @Nullable Player player;
    private SellType sellType;

    @Override
    public @NotNull HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public PostChestSellEvent(Set<SoldItem> soldItems, double totalAmount, @Nullable Player player, SellType sellType) {
        this.soldItems = soldItems;
        this.totalAmount = totalAmount;
        this.player = player;
        this.sellType = sellType;
    }

    public Set<SoldItem> getSoldItems() {
        return soldItems;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public @Nullable Player getPlayer() {
        return player;
    }

    public SellType getSellType() {
        return sellType;
    }
}
