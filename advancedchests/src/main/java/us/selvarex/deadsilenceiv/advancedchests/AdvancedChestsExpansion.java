/*
 * Plugin wrapper around one chest type, handed in at construction; when the plugin is enabled it
 * registers that type with the AdvancedChestsAPI singleton so the type can be used.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import org.bukkit.plugin.java.JavaPlugin;

import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;

public class AdvancedChestsExpansion extends JavaPlugin {

    private ChestType chestType;

    public AdvancedChestsExpansion(ChestType moduleType){
        chestType = moduleType;
    }

    @Override
    public void onEnable() {
        AdvancedChestsAPI.getInstance().registerType(this.chestType);
    }

    @Override
    public void onDisable() {
        AdvancedChestsAPI.getInstance().getType(this.chestType.getName());
    }


}
