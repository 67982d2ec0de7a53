/*
 * The builder collects the handler, the starting lines, the player's uuid and the plugin. open
 * shows a fake sign and its text to that one player, registers a one-shot listener for sign update
 * packets, and then sends the packet that opens the editor. The listener is added before the
 * editor opens, so the reply cannot be missed. When the reply arrives, the real block is restored
 * and the lines are handed to the handler on the server thread.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.packets.protocol.sign;

import java.util.UUID;
import java.util.function.Consumer;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * A sign editor opened to a player; the lines the player writes are handed to the handler
 */
public class SignGUI {

    private final Consumer<SignEvent> handler;
    private final String[] lines;
    private final UUID uuid;
    private final Plugin plugin;

    private SignGUI(Builder builder) {
        this.handler = builder.handler;
        this.lines = builder.lines;
        this.uuid = builder.uuid;
        this.plugin = builder.plugin;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shows a fake sign at the player's feet, opens its editor and waits for the lines the player sends back
     */
    public void open() {
        Player player = Bukkit.getPlayer(uuid);
        // A player who is offline gets nothing, and no listener is registered.
        if (player == null) return;

        // The block location makes the coordinates whole numbers, matching the packet's block
        // position.
        Location location = player.getLocation().getBlock().getLocation();
        String[] signLines = new String[4];
        for (int i = 0; i < 4; i++) {
            // Pads to four lines, and lines past the fourth are dropped: withLines("a") shows "a"
            // followed by three blank lines.
            signLines[i] = i < lines.length ? ChatColor.translateAlternateColorCodes('&', lines[i]) : "";
        }
        // The sign exists only on this player's client; the real block is not changed.
        player.sendBlockChange(location, XMaterial.OAK_SIGN.parseMaterial().createBlockData());
        player.sendSignChange(location, signLines);

        ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
        PacketContainer openSign = new PacketContainer(PacketType.Play.Server.OPEN_SIGN_EDITOR);
        openSign.getBlockPositionModifier().write(0, new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ()));

        // The listener sees updates from every player.
        protocolManager.addPacketListener(new PacketAdapter(plugin, PacketType.Play.Client.UPDATE_SIGN) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                // Updates from other players pass through untouched.
                if (!event.getPlayer().getUniqueId().equals(uuid)) return;
                // Cancelled so that the server never treats the fake sign as real.
                event.setCancelled(true);
                // Unregistering here makes each open handle exactly one reply.
                protocolManager.removePacketListener(this);
                // The lines are passed on as the client sent them, without colour translation.
                String[] written = event.getPacket().getStringArrays().read(0);
                // ProtocolLib receives client packets off the server thread, so the block restore
                // and the handler are scheduled onto the server thread.
                Bukkit.getScheduler().runTask(plugin, () -> {
                    // Resending the real block data removes the fake sign from the player's view.
                    player.sendBlockChange(location, location.getBlock().getBlockData());
                    handler.accept(new SignEvent(written));
                });
            }
        });
        try {
            protocolManager.sendServerPacket(player, openSign);
        } catch (Exception e) {
            throw new RuntimeException("Cannot open the sign editor.", e);
        }
    }

    /**
     * The lines written by the player
     */
    public static class SignEvent {

        private final String[] lines;

        public SignEvent(String[] lines) {
            this.lines = lines;
        }

        public String[] getLines() {
            return lines;
        }
    }

    public static class Builder {

        private Consumer<SignEvent> handler;
        /**
         * Defaults to no lines, which opens a blank sign.
         */
        private String[] lines = new String[0];
        private UUID uuid;
        private Plugin plugin;

        public Builder handler(Consumer<SignEvent> handler) {
            this.handler = handler;
            return this;
        }

        public Builder withLines(String... lines) {
            this.lines = lines;
            return this;
        }

        public Builder uuid(UUID uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder plugin(Plugin plugin) {
            this.plugin = plugin;
            return this;
        }

        public SignGUI build() {
            return new SignGUI(this);
        }
    }
}
