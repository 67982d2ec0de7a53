/*
 * Handles the Bridger perk on block placement: outside the worlds listed in worlddata, and only
 * when Bridger is switched on in leveldata and in the player's own config, a chance roll on the
 * player's stored Bridger value may swap the held stack for one of the placed block's type.
 */
package us.selvarex.deadsilenceiv.Listeners;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.Data.PlayerData;
import us.selvarex.deadsilenceiv.SkywarsPerks;

public class BlockListeners implements Listener {

    private final SkywarsPerks plugin;
    PlayerData data;
    public BlockListeners(SkywarsPerks main) { this.plugin = main; }

    @EventHandler
    public void onplaceblock(BlockPlaceEvent e){

        Player p = e.getPlayer();
        Block b = e.getBlockPlaced();
        p.getInventory();


        if(!plugin.worlddata.getworlds().contains(p.getWorld().getName())){
            if(plugin.leveldata.getBoolean("Bridger.enabled")) {
                // A new PlayerData is built for each event and kept in the shared data field,
                // which the next event overwrites.
                data = new PlayerData(p, plugin);
                if (data.getconf(p).getBoolean("abilities.Bridger.enabled")) {
                    Boolean decider = SkywarsPerks.percentChance(data.getdata(p).get("Bridger"));
                    // Only survival players holding a block qualify; the new stack takes the
                    // placed block's type and the amount read just before it is created.
                    if (decider && p.getGameMode() == GameMode.SURVIVAL && p.getItemInHand().getType().isBlock()){
                        int amount=p.getInventory().getItemInHand().getAmount();
                        p.setItemInHand(new ItemStack(b.getType(),amount));
                    }

                }
            }
        }
    }
}
