/*
 * Buttons keep their items by name in the order they were added. show picks the current item, and
 * refresh redraws it through the UniqueButtonItem contract. getItemStack builds an item from
 * config values: a coloured name and lore, optional custom model data, and an optional head
 * texture given as a url or as base64.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.inventory;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.UniqueButtonItem;

/**
 * A button: named items, of which one is shown at a time in the button slot
 */
public abstract class BaseButton<T> {

    /**
     * Captures the value of the "url" key in decoded texture JSON, allowing spaces around the
     * colon.
     */
    private static final Pattern TEXTURE_URL = Pattern.compile("\"url\"\\s*:\\s*\"([^\"]+)\"");

    private final String name;
    /**
     * Insertion order is kept. Adding an item under an existing name replaces it but keeps the
     * original position.
     */
    private final Map<String, T> items = new LinkedHashMap<>();
    protected T currentItem;

    public BaseButton(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addItem(T item) {
        // T must be a BaseButtonItem subclass, because the key comes from its name.
        items.put(((BaseButtonItem) item).getName(), item);
    }

    public T getItemByName(String name) {
        return items.get(name);
    }

    public Collection<T> getItems() {
        return items.values();
    }

    /**
     * Shows the named item in the slot of this unique button
     */
    public void show(String itemName) {
        // Plain map lookup by name, followed by a redraw.
        currentItem = items.get(itemName);
        refresh();
    }

    /**
     * Shows the current item of this unique button again, with its placeholders replaced again
     */
    public void refresh() {
        ((UniqueButtonItem) currentItem).refresh();
    }

    /**
     * @param headTexture Texture of a player head (its base64 value or its url), or null
     * @param customModelData Custom model data, or null
     */
    protected ItemStack getItemStack(Material material, String name, String headTexture, List<String> lore, Integer customModelData) {
        // An empty texture counts as no texture.
        boolean head = headTexture != null && !headTexture.isEmpty();
        // A head ignores the given material. XMaterial resolves the player head item for the
        // running server.
        ItemStack item = head ? XMaterial.PLAYER_HEAD.parseItem() : new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        meta.setLore(lore.stream().map(line -> ChatColor.translateAlternateColorCodes('&', line)).collect(Collectors.toList()));
        // Null leaves custom model data unset.
        if (customModelData != null) meta.setCustomModelData(customModelData);
        // The cast holds only because the meta came from a player head item.
        if (head) applyTexture((SkullMeta) meta, headTexture);
        item.setItemMeta(meta);
        return item;
    }

    private static void applyTexture(SkullMeta meta, String texture) {
        String url = texture;
        // A value starting with "http" is used as the url directly. Anything else is
        // base64-decoded and searched for its url.
        if (!texture.startsWith("http")) {
            Matcher matcher = TEXTURE_URL.matcher(new String(Base64.getDecoder().decode(texture), StandardCharsets.UTF_8));
            // When no url is found, the head stays without a texture.
            if (!matcher.find()) return;
            url = matcher.group(1);
        }
        // The profile id comes from the texture string, so the same texture always gives the same
        // id.
        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.nameUUIDFromBytes(texture.getBytes(StandardCharsets.UTF_8)));
        PlayerTextures textures = profile.getTextures();
        try {
            // A malformed url is printed, and the head keeps no texture.
            textures.setSkin(new URL(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        profile.setTextures(textures);
        meta.setOwnerProfile(profile);
    }
}
