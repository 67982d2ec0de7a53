/*
 * Loads lang.yml from the plugin data folder once, copying the bundled copy there first when the
 * file is missing, and serves messages and menu-item settings through typed getters. Each getter
 * passes one fixed key to one of five private readers, so the getters hold no logic of their own
 * and a key's type is decided by which reader it uses. Menu items share a five-key section layout
 * (custom-model-data, head, lore, material, name), and the compressor and smelter icons add a
 * price-format key. Plain messages are top-level string keys returned as stored, with no colour or
 * placeholder handling here.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.io.File;
import java.util.List;

import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;

/**
 * Messages and menu items of the plugin, read from lang.yml
 */
public class LanguagesManager {

    /**
     * Parsed once in the constructor and never reloaded, so edits to lang.yml take effect only
     * when a new LanguagesManager is built.
     */
    private final YamlConfiguration lang;

    /**
     * Must run after the plugin instance exists, because it resolves the data folder through
     * AdvancedChestsPlugin.getInstance().
     */
    public LanguagesManager() {
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        File file = new File(plugin.getDataFolder(), "lang.yml");
        // saveResource with replace set to false copies the bundled lang.yml only when the file is
        // absent, so a server's edited copy is never overwritten.
        if (!file.exists()) plugin.saveResource("lang.yml", false);
        // Loading from the data folder file, not the jar resource, means a key the server's copy
        // lacks reads as absent; no defaults are attached to fill it.
        this.lang = YamlConfiguration.loadConfiguration(file);
    }

    // Readers of a key as text, list, material, number (null when absent) and sign (lines and the line typed in, -1 for none)
    private String s(String key) { return lang.getString(key); }
    /**
     * getStringList yields an empty list, not null, when the key is missing, so lore and format
     * getters can be iterated without a null check.
     */
    private List<String> l(String key) { return lang.getStringList(key); }
    /**
     * Example: "IRON_INGOT" resolves through XSeries to the running server's Material; a name
     * XSeries cannot match, or one with no Material on this server version, gives null, since map
     * drops a null parseMaterial result and orElse supplies null.
     */
    private Material m(String key) { String name = lang.getString(key); return name == null ? null : XMaterial.matchXMaterial(name).map(XMaterial::parseMaterial).orElse(null); }
    /**
     * Reads the raw object and casts, so an absent key gives null rather than a number; the YAML
     * value must load as an Integer, and text or a decimal there makes the cast throw
     * ClassCastException.
     */
    private Integer i(String key) { return (Integer) lang.get(key); }
    /**
     * Builds both keys from one prefix: "gui-search-sign-input" reads
     * "gui-search-sign-input.lines" as the sign text and "gui-search-sign-input.input-line" as the
     * index of the line the player types on; missing lines give an empty array.
     */
    private Pair<String[], Integer> sign(String key) { return new Pair<>(l(key + ".lines").toArray(new String[0]), lang.getInt(key + ".input-line")); }

    /**
     * Getters are sorted alphabetically by their key, with a section's keys in the order
     * custom-model-data, head, lore, material, name, price-format; auto-sell messages are plain
     * strings, null when absent.
     */
    public String getAutoSellsClaimMoneyFail() { return s("auto-sells-claim-money-fail"); }
    public String getAutoSellsClaimMoneySuccess() { return s("auto-sells-claim-money-success"); }
    public String getAutoSellsToggleFail() { return s("auto-sells-toggle-fail"); }
    public String getChunksChestsLimitExceeded() { return s("chunks-chests-limit-exceeded"); }
    /**
     * First of five keys under "compress-confirmation-icon": custom-model-data through i() (null
     * when unset), head and name through s(), lore through l() (empty when unset) and material
     * through m() (null when unmatched).
     */
    public Integer getCompressConfirmationIconCustomModelData() { return i("compress-confirmation-icon.custom-model-data"); }
    public String getCompressConfirmationIconHead() { return s("compress-confirmation-icon.head"); }
    public List<String> getCompressConfirmationIconLore() { return l("compress-confirmation-icon.lore"); }
    public Material getCompressConfirmationIconMaterial() { return m("compress-confirmation-icon.material"); }
    public String getCompressConfirmationIconName() { return s("compress-confirmation-icon.name"); }
    /**
     * Menu title kept as a sibling top-level key of the icon section, not nested inside it.
     */
    public String getCompressConfirmationInvName() { return s("compress-confirmation-inv-name"); }
    /**
     * Compression messages are five separate top-level strings read through s(), each null when
     * its key is missing.
     */
    public String getCompressionAnythingToCompress() { return s("compression-anything-to-compress"); }
    public String getCompressionNotEnoughMoney() { return s("compression-not-enough-money"); }
    public String getCompressionNotEnoughSpaceToCompress() { return s("compression-not-enough-space-to-compress"); }
    public String getCompressionOnCompressProcess() { return s("compression-on-compress-process"); }
    public String getCompressionOnSuccess() { return s("compression-on-success"); }
    /**
     * Delete confirmation icon uses the same five-key layout; when XSeries cannot match the
     * material name, getDeleteConfirmationIconMaterial returns null, so callers must handle that
     * before building an item.
     */
    public Integer getDeleteConfirmationIconCustomModelData() { return i("delete-confirmation-icon.custom-model-data"); }
    public String getDeleteConfirmationIconHead() { return s("delete-confirmation-icon.head"); }
    public List<String> getDeleteConfirmationIconLore() { return l("delete-confirmation-icon.lore"); }
    public Material getDeleteConfirmationIconMaterial() { return m("delete-confirmation-icon.material"); }
    public String getDeleteConfirmationIconName() { return s("delete-confirmation-icon.name"); }
    /**
     * Title of the delete confirmation menu, a top-level key beside the icon section.
     */
    public String getDeleteConfirmationInvName() { return s("delete-confirmation-inv-name"); }
    /**
     * Back button of the auto-sells menu, read from the "gui-auto-sells-back" section.
     */
    public Integer getGuiAutoSellsBackCustomModelData() { return i("gui-auto-sells-back.custom-model-data"); }
    public String getGuiAutoSellsBackHead() { return s("gui-auto-sells-back.head"); }
    public List<String> getGuiAutoSellsBackLore() { return l("gui-auto-sells-back.lore"); }
    public Material getGuiAutoSellsBackMaterial() { return m("gui-auto-sells-back.material"); }
    public String getGuiAutoSellsBackName() { return s("gui-auto-sells-back.name"); }
    /**
     * Icon section for auto-sells; its inventory title follows as a separate top-level key rather
     * than a sixth key inside this section.
     */
    public Integer getGuiAutoSellsIconCustomModelData() { return i("gui-auto-sells-icon.custom-model-data"); }
    public String getGuiAutoSellsIconHead() { return s("gui-auto-sells-icon.head"); }
    public List<String> getGuiAutoSellsIconLore() { return l("gui-auto-sells-icon.lore"); }
    public Material getGuiAutoSellsIconMaterial() { return m("gui-auto-sells-icon.material"); }
    public String getGuiAutoSellsIconName() { return s("gui-auto-sells-icon.name"); }
    public String getGuiAutoSellsInventoryName() { return s("gui-auto-sells-inventory-name"); }
    /**
     * Money icon section of the auto-sells menu; an unset custom-model-data returns null, which
     * keeps "not set" apart from an explicit value.
     */
    public Integer getGuiAutoSellsMoneyIconCustomModelData() { return i("gui-auto-sells-money-icon.custom-model-data"); }
    public String getGuiAutoSellsMoneyIconHead() { return s("gui-auto-sells-money-icon.head"); }
    public List<String> getGuiAutoSellsMoneyIconLore() { return l("gui-auto-sells-money-icon.lore"); }
    public Material getGuiAutoSellsMoneyIconMaterial() { return m("gui-auto-sells-money-icon.material"); }
    public String getGuiAutoSellsMoneyIconName() { return s("gui-auto-sells-money-icon.name"); }
    /**
     * The toggle's off and on looks live in two separate sections, so each state has its own
     * material, name, lore, head and model data.
     */
    public Integer getGuiAutoSellsToggleIconOffCustomModelData() { return i("gui-auto-sells-toggle-icon-off.custom-model-data"); }
    public String getGuiAutoSellsToggleIconOffHead() { return s("gui-auto-sells-toggle-icon-off.head"); }
    public List<String> getGuiAutoSellsToggleIconOffLore() { return l("gui-auto-sells-toggle-icon-off.lore"); }
    public Material getGuiAutoSellsToggleIconOffMaterial() { return m("gui-auto-sells-toggle-icon-off.material"); }
    public String getGuiAutoSellsToggleIconOffName() { return s("gui-auto-sells-toggle-icon-off.name"); }
    /**
     * On-state section of the toggle, mirroring the off-state keys one for one.
     */
    public Integer getGuiAutoSellsToggleIconOnCustomModelData() { return i("gui-auto-sells-toggle-icon-on.custom-model-data"); }
    public String getGuiAutoSellsToggleIconOnHead() { return s("gui-auto-sells-toggle-icon-on.head"); }
    public List<String> getGuiAutoSellsToggleIconOnLore() { return l("gui-auto-sells-toggle-icon-on.lore"); }
    public Material getGuiAutoSellsToggleIconOnMaterial() { return m("gui-auto-sells-toggle-icon-on.material"); }
    public String getGuiAutoSellsToggleIconOnName() { return s("gui-auto-sells-toggle-icon-on.name"); }
    /**
     * Compressor icon section; unlike most sections it also carries a price-format key, read just
     * below.
     */
    public Integer getGuiCompressorIconCustomModelData() { return i("gui-compressor-icon.custom-model-data"); }
    public String getGuiCompressorIconHead() { return s("gui-compressor-icon.head"); }
    public List<String> getGuiCompressorIconLore() { return l("gui-compressor-icon.lore"); }
    public Material getGuiCompressorIconMaterial() { return m("gui-compressor-icon.material"); }
    public String getGuiCompressorIconName() { return s("gui-compressor-icon.name"); }
    /**
     * Sixth key of the compressor section, a plain string returned as stored; the smelter section
     * has the same extra key.
     */
    public String getGuiCompressorIconPriceFormat() { return s("gui-compressor-icon.price-format"); }
    /**
     * Sign layout for jumping to a page, read through sign() from "gui-go-to-page.lines" and
     * "gui-go-to-page.input-line".
     */
    public Pair<String[], Integer> getGuiGoToPage() { return sign("gui-go-to-page"); }
    /**
     * Next-page button of the chest menu; the shop has its own "shop-next" section, so the two
     * buttons are configured separately.
     */
    public Integer getGuiNextPageCustomModelData() { return i("gui-next-page.custom-model-data"); }
    public String getGuiNextPageHead() { return s("gui-next-page.head"); }
    public List<String> getGuiNextPageLore() { return l("gui-next-page.lore"); }
    public Material getGuiNextPageMaterial() { return m("gui-next-page.material"); }
    public String getGuiNextPageName() { return s("gui-next-page.name"); }
    /**
     * Previous-page button of the chest menu, separate from the "shop-previous" section.
     */
    public Integer getGuiPreviousPageCustomModelData() { return i("gui-previous-page.custom-model-data"); }
    public String getGuiPreviousPageHead() { return s("gui-previous-page.head"); }
    public List<String> getGuiPreviousPageLore() { return l("gui-previous-page.lore"); }
    public Material getGuiPreviousPageMaterial() { return m("gui-previous-page.material"); }
    public String getGuiPreviousPageName() { return s("gui-previous-page.name"); }
    /**
     * Search icon section in the usual five-key layout.
     */
    public Integer getGuiSearchIconCustomModelData() { return i("gui-search-icon.custom-model-data"); }
    public String getGuiSearchIconHead() { return s("gui-search-icon.head"); }
    public List<String> getGuiSearchIconLore() { return l("gui-search-icon.lore"); }
    public Material getGuiSearchIconMaterial() { return m("gui-search-icon.material"); }
    public String getGuiSearchIconName() { return s("gui-search-icon.name"); }
    /**
     * Second sign layout; its lines and input line are independent of the go-to-page sign.
     */
    public Pair<String[], Integer> getGuiSearchSignInput() { return sign("gui-search-sign-input"); }
    /**
     * Smelter icon section, which like the compressor section adds a price-format key.
     */
    public Integer getGuiSmelterIconCustomModelData() { return i("gui-smelter-icon.custom-model-data"); }
    public String getGuiSmelterIconHead() { return s("gui-smelter-icon.head"); }
    public List<String> getGuiSmelterIconLore() { return l("gui-smelter-icon.lore"); }
    public Material getGuiSmelterIconMaterial() { return m("gui-smelter-icon.material"); }
    public String getGuiSmelterIconName() { return s("gui-smelter-icon.name"); }
    public String getGuiSmelterIconPriceFormat() { return s("gui-smelter-icon.price-format"); }
    /**
     * Upgrade icon section in the usual five-key layout.
     */
    public Integer getGuiUpgradeIconCustomModelData() { return i("gui-upgrade-icon.custom-model-data"); }
    public String getGuiUpgradeIconHead() { return s("gui-upgrade-icon.head"); }
    public List<String> getGuiUpgradeIconLore() { return l("gui-upgrade-icon.lore"); }
    public Material getGuiUpgradeIconMaterial() { return m("gui-upgrade-icon.material"); }
    public String getGuiUpgradeIconName() { return s("gui-upgrade-icon.name"); }
    /**
     * Top-level failure messages follow, each a single string read through s() and null when
     * absent.
     */
    public String getOnBreakWaitForEmptyChestFail() { return s("on-break-wait-for-empty-chest-fail"); }
    public String getOpenChestOnCompressionFail() { return s("open-chest-on-compression-fail"); }
    public String getOpenChestOnSellFail() { return s("open-chest-on-sell-fail"); }
    /**
     * Permission-denied messages, one top-level key per action: break, compressor, deposit, open,
     * place, sell, smelt, sort and upgrade.
     */
    public String getPermissionsBreakChestFail() { return s("permissions-break-chest-fail"); }
    public String getPermissionsCompressorFail() { return s("permissions-compressor-fail"); }
    public String getPermissionsDepositFail() { return s("permissions-deposit-fail"); }
    public String getPermissionsOpenChestFail() { return s("permissions-open-chest-fail"); }
    public String getPermissionsPlaceChestFail() { return s("permissions-place-chest-fail"); }
    public String getPermissionsSellFail() { return s("permissions-sell-fail"); }
    public String getPermissionsSmeltFail() { return s("permissions-smelt-fail"); }
    public String getPermissionsSortFail() { return s("permissions-sort-fail"); }
    public String getPermissionsUpgradeFail() { return s("permissions-upgrade-fail"); }
    /**
     * Search output uses three separate keys, a header, a per-result message and a per-result
     * hover text, so each can be worded on its own.
     */
    public String getSearchFoundResultsHeader() { return s("search-found-results-header"); }
    public String getSearchFoundResultsResultHover() { return s("search-found-results-result-hover"); }
    public String getSearchFoundResultsResultMessage() { return s("search-found-results-result-message"); }
    public String getSearchNoResults() { return s("search-no-results"); }
    public String getSearchOpenSearchFail() { return s("search-open-search-fail"); }
    public String getSearchTypeQuery() { return s("search-type-query"); }
    /**
     * Sell confirmation icon section, with its menu title as a separate key after it.
     */
    public Integer getSellConfirmationIconCustomModelData() { return i("sell-confirmation-icon.custom-model-data"); }
    public String getSellConfirmationIconHead() { return s("sell-confirmation-icon.head"); }
    public List<String> getSellConfirmationIconLore() { return l("sell-confirmation-icon.lore"); }
    public Material getSellConfirmationIconMaterial() { return m("sell-confirmation-icon.material"); }
    public String getSellConfirmationIconName() { return s("sell-confirmation-icon.name"); }
    public String getSellConfirmationInvName() { return s("sell-confirmation-inv-name"); }
    /**
     * Sells icon section, distinct from the sell confirmation icon section above.
     */
    public Integer getSellsIconCustomModelData() { return i("sells-icon.custom-model-data"); }
    public String getSellsIconHead() { return s("sells-icon.head"); }
    public List<String> getSellsIconLore() { return l("sells-icon.lore"); }
    public Material getSellsIconMaterial() { return m("sells-icon.material"); }
    public String getSellsIconName() { return s("sells-icon.name"); }
    /**
     * Sell outcome messages, plain strings returned as stored.
     */
    public String getSellsOnFail() { return s("sells-on-fail"); }
    public String getSellsOnSellProcess() { return s("sells-on-sell-process"); }
    public String getSellsOnSuccess() { return s("sells-on-success"); }
    /**
     * Shop menu title; the shop lore template after it is a list, so an absent key gives an empty
     * list rather than null.
     */
    public String getShopInventoryName() { return s("shop-inventory-name"); }
    public List<String> getShopLoreFormat() { return l("shop-lore-format"); }
    /**
     * Shop pagination buttons read the "shop-next" and "shop-previous" sections, not the chest
     * menu's page sections.
     */
    public Integer getShopNextCustomModelData() { return i("shop-next.custom-model-data"); }
    public String getShopNextHead() { return s("shop-next.head"); }
    public List<String> getShopNextLore() { return l("shop-next.lore"); }
    public Material getShopNextMaterial() { return m("shop-next.material"); }
    public String getShopNextName() { return s("shop-next.name"); }
    public Integer getShopPreviousCustomModelData() { return i("shop-previous.custom-model-data"); }
    public String getShopPreviousHead() { return s("shop-previous.head"); }
    public List<String> getShopPreviousLore() { return l("shop-previous.lore"); }
    public Material getShopPreviousMaterial() { return m("shop-previous.material"); }
    public String getShopPreviousName() { return s("shop-previous.name"); }
    /**
     * Shop price text and the shop's no-permission message are plain top-level strings.
     */
    public String getShopPriceFormat() { return s("shop-price-format"); }
    public String getShopWithoutPermsToOpen() { return s("shop-without-perms-to-open"); }
    /**
     * Smelt confirmation icon section, followed by its menu title as a separate key.
     */
    public Integer getSmeltConfirmationIconCustomModelData() { return i("smelt-confirmation-icon.custom-model-data"); }
    public String getSmeltConfirmationIconHead() { return s("smelt-confirmation-icon.head"); }
    public List<String> getSmeltConfirmationIconLore() { return l("smelt-confirmation-icon.lore"); }
    public Material getSmeltConfirmationIconMaterial() { return m("smelt-confirmation-icon.material"); }
    public String getSmeltConfirmationIconName() { return s("smelt-confirmation-icon.name"); }
    public String getSmeltConfirmationInvName() { return s("smelt-confirmation-inv-name"); }
    /**
     * Smelting outcome messages, each null when its key is missing.
     */
    public String getSmeltingNotEnoughMoney() { return s("smelting-not-enough-money"); }
    public String getSmeltingOnFail() { return s("smelting-on-fail"); }
    public String getSmeltingOnSuccess() { return s("smelting-on-success"); }
    /**
     * Back button of the sorters menu in the usual five-key layout.
     */
    public Integer getSortersBackCustomModelData() { return i("sorters-back.custom-model-data"); }
    public String getSortersBackHead() { return s("sorters-back.head"); }
    public List<String> getSortersBackLore() { return l("sorters-back.lore"); }
    public Material getSortersBackMaterial() { return m("sorters-back.material"); }
    public String getSortersBackName() { return s("sorters-back.name"); }
    /**
     * Sorters icon section; its inventory title and price format below are top-level keys, unlike
     * the compressor and smelter price formats that sit inside their icon sections.
     */
    public Integer getSortersIconCustomModelData() { return i("sorters-icon.custom-model-data"); }
    public String getSortersIconHead() { return s("sorters-icon.head"); }
    public List<String> getSortersIconLore() { return l("sorters-icon.lore"); }
    public Material getSortersIconMaterial() { return m("sorters-icon.material"); }
    public String getSortersIconName() { return s("sorters-icon.name"); }
    public String getSortersInventoryName() { return s("sorters-inventory-name"); }
    public String getSortersPriceFormat() { return s("sorters-price-format"); }
    /**
     * Four sort-type buttons (all, amount, damage, material) each read their own five-key section
     * under "sorters-types-by-".
     */
    public Integer getSortersTypesByAllCustomModelData() { return i("sorters-types-by-all.custom-model-data"); }
    public String getSortersTypesByAllHead() { return s("sorters-types-by-all.head"); }
    public List<String> getSortersTypesByAllLore() { return l("sorters-types-by-all.lore"); }
    public Material getSortersTypesByAllMaterial() { return m("sorters-types-by-all.material"); }
    public String getSortersTypesByAllName() { return s("sorters-types-by-all.name"); }
    public Integer getSortersTypesByAmountCustomModelData() { return i("sorters-types-by-amount.custom-model-data"); }
    public String getSortersTypesByAmountHead() { return s("sorters-types-by-amount.head"); }
    public List<String> getSortersTypesByAmountLore() { return l("sorters-types-by-amount.lore"); }
    public Material getSortersTypesByAmountMaterial() { return m("sorters-types-by-amount.material"); }
    public String getSortersTypesByAmountName() { return s("sorters-types-by-amount.name"); }
    public Integer getSortersTypesByDamageCustomModelData() { return i("sorters-types-by-damage.custom-model-data"); }
    public String getSortersTypesByDamageHead() { return s("sorters-types-by-damage.head"); }
    public List<String> getSortersTypesByDamageLore() { return l("sorters-types-by-damage.lore"); }
    public Material getSortersTypesByDamageMaterial() { return m("sorters-types-by-damage.material"); }
    public String getSortersTypesByDamageName() { return s("sorters-types-by-damage.name"); }
    public Integer getSortersTypesByMaterialCustomModelData() { return i("sorters-types-by-material.custom-model-data"); }
    public String getSortersTypesByMaterialHead() { return s("sorters-types-by-material.head"); }
    public List<String> getSortersTypesByMaterialLore() { return l("sorters-types-by-material.lore"); }
    public Material getSortersTypesByMaterialMaterial() { return m("sorters-types-by-material.material"); }
    public String getSortersTypesByMaterialName() { return s("sorters-types-by-material.name"); }
    /**
     * Sort outcome messages, plain strings returned as stored.
     */
    public String getSortsAlreadySorted() { return s("sorts-already-sorted"); }
    public String getSortsAnythingToSort() { return s("sorts-anything-to-sort"); }
    public String getSortsOnFail() { return s("sorts-on-fail"); }
    /**
     * Upgrade confirmation icon section, followed by its menu title.
     */
    public Integer getUpgradeConfirmationIconCustomModelData() { return i("upgrade-confirmation-icon.custom-model-data"); }
    public String getUpgradeConfirmationIconHead() { return s("upgrade-confirmation-icon.head"); }
    public List<String> getUpgradeConfirmationIconLore() { return l("upgrade-confirmation-icon.lore"); }
    public Material getUpgradeConfirmationIconMaterial() { return m("upgrade-confirmation-icon.material"); }
    public String getUpgradeConfirmationIconName() { return s("upgrade-confirmation-icon.name"); }
    public String getUpgradeConfirmationInvName() { return s("upgrade-confirmation-inv-name"); }
    /**
     * Upgrade outcome messages close the list, read through s() like the other top-level strings.
     */
    public String getUpgradesNewChestContainerForbiddenLocation() { return s("upgrades-new-chest-container-forbidden-location"); }
    public String getUpgradesOnFail() { return s("upgrades-on-fail"); }
    public String getUpgradesOnSuccess() { return s("upgrades-on-success"); }
}
