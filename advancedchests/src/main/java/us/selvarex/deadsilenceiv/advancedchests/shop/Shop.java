/*
 * Builds and shows a 27-slot chest-shop inventory for one player, with one buy button per chest
 * that has a non-negative shop price. The constructor fills the background, adds the buy buttons
 * in order of chest size, and adds Next and Previous buttons only when more than five buy buttons
 * exist. The open method then shows a page by its start index: it clears slots 11 to 15, sets the
 * navigation slots 10 and 16, fills the middle slots with buy buttons, and opens or reopens the
 * inventory. The changingIndex flag is true only around a reopen.
 */
package us.selvarex.deadsilenceiv.advancedchests.shop;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.shop.buttons.BuyChest;
import us.selvarex.deadsilenceiv.advancedchests.shop.buttons.Next;
import us.selvarex.deadsilenceiv.advancedchests.shop.buttons.Previous;
import us.selvarex.deadsilenceiv.advancedchests.shop.buttons.ShopButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.BaseInteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InventoryUtils;

public class Shop extends BaseInteractiveInventory implements IShop {
    private Player player;
    /*
     * True while the shop inventory is being reopened to show another index
     */
    private boolean changingIndex;

    /**
     * Index into the buy-button list of the first button shown; lastIndex is its largest value,
     * e.g. 7 buttons give 7 - 5 = 2.
     */
    private int currentIndex;
    private int lastIndex;
    private DataManager dataManager;
    private Configuration configuration;

    private Inventory inventory;
    private List<String> advancedChestNames;
    private List<ShopButton> buyButtons;

    private ItemStack filler;
    private ShopButton nextButton;
    private ShopButton previousButton;

    public Shop(final Player player) {
        this.player = player;
        this.changingIndex = false;
        final AdvancedChestsPlugin instance = AdvancedChestsPlugin.getInstance();
        this.dataManager = instance.getDataManager();
        this.configuration = instance.getConfiguration();
        final LanguagesManager languagesManager = instance.getLanguagesManager();
        // Comparing on getChestSize gives an ascending order, and buildBuyButtons keeps this order
        // for the buy buttons.
        this.advancedChestNames = this.dataManager.getAdvancedChestNames() //
                // sort by chest size
                .stream() //
                .sorted(Comparator.comparing(s -> this.dataManager.getChestSize(s))) //
                .collect(Collectors.toList());
        this.inventory = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', languagesManager.getShopInventoryName()));

        fillBackground();

        for (final String s : this.advancedChestNames) {
            double chestShopPrice;
            // A negative price leaves the chest out of the shop; a price of 0.0 still gets a
            // button.
            if ((chestShopPrice = this.dataManager.getChestShopPrice(s)) >= 0.0) {
                this.addButton(new BuyChest(this, s, chestShopPrice));
            }
        }

        // Last start index so that five buy buttons fit on one page
        this.lastIndex = Math.max(this.buildBuyButtons().size() - 5, 0);

        // Navigation exists only when lastIndex is above zero, which needs six or more buy
        // buttons. Otherwise getButtonByName in initNavigation finds no "next" or "previous", but
        // open never uses those fields when lastIndex is zero.
        if (this.lastIndex > 0) {
            this.addButton(new Next(this));
            this.addButton(new Previous(this));
        }

        // Must run after the buttons are added, since it looks the navigation buttons up by name.
        initNavigation();
    }

    /**
     * Repeats the constructor's fill and button steps. It does not reset the cached buyButtons
     * list.
     */
    private void rebuildButtons() {
        fillBackground();

        for (final String s : this.advancedChestNames) {
            double chestShopPrice;
            if ((chestShopPrice = this.dataManager.getChestShopPrice(s)) >= 0.0) {
                this.addButton(new BuyChest(this, s, chestShopPrice));
            }
        }
        // Last start index so that five buy buttons fit on one page
        this.lastIndex = Math.max(this.buildBuyButtons().size() - 5, 0);

        if (this.lastIndex > 0) {
            this.addButton(new Next(this));
            this.addButton(new Previous(this));
        }
    }

    /**
     * Covers all 27 slots (0 to 26), so before buttons are placed no slot is empty.
     */
    private void fillBackground() {
        // FILL CHESTS SHOP
        final ItemStack inventoryBackground = ItemUtils.getInventoryBackground(this.configuration.getChestsShopColor());
        for (int i = 0; i <= 26; i++) {
            this.inventory.setItem(i, inventoryBackground);
        }
    }

    /**
     * The filler covers a navigation slot that has no button. Both navigation fields are null when
     * no Next or Previous button was added.
     */
    private void initNavigation() {
        this.filler = ItemUtils.getInventoryBackground((short) 7);
        this.nextButton = (ShopButton) this.getButtonByName("next");
        this.previousButton = (ShopButton) this.getButtonByName("previous");
    }

    @Override
    public void open(final int index) {
        this.currentIndex = index;
        // Clear previous item slots to prevent duplication
        for (int i = 11; i <= 15; i++) {
            this.inventory.setItem(i, null);
        }

        // With one page both side slots get the filler. On the last index only Previous shows, on
        // index 0 only Next shows, and between them both show. The shown buttons sit in slots 10
        // and 16.
        if (this.lastIndex == 0) {
            this.inventory.setItem(10, filler);
            this.inventory.setItem(16, filler);
        } else if (index == lastIndex) {
            this.previousButton.showIfAbsent("main");
             this.nextButton.hide(filler);
        } else if (index == 0) {
            this.previousButton.hide(filler);
            this.nextButton.showIfAbsent("main");
        } else {
            this.previousButton.showIfAbsent("main");
            this.nextButton.showIfAbsent("main");
        }

        final int size;
        // With four or more buttons, up to five from index onward each go into the first empty
        // slot. After the clearing and the full background those empty slots are 11 to 15.
        // Example: 7 buttons with index 2 place buttons 2 to 6 into slots 11 to 15. With exactly 4
        // buttons, slots 11 to 14 are filled and slot 15 stays empty.
        if ((size = this.buildBuyButtons().size()) > 3) {
            for (int i = index; i < size && i <= index + 4; ++i) {
                final Integer firstEmptySlot = InventoryUtils.getFirstEmptySlot(getBukkitInventory());

                final ShopButton button;
                (button = this.buildBuyButtons().get(i)).setSlot(firstEmptySlot);
                button.show("main");
            }
        }
        else {
            // One to three buttons are centred around slot 13. A size of zero matches no case, so
            // no buy button appears.
            switch (size) {
                case 1: {
                    // place one button into the centre slot 13
                    final ShopButton button;
                    (button = this.buildBuyButtons().get(0)).setSlot(13);
                    button.show("main");
                    break;
                }
                case 2: {
                    // place buttons in slots 12, 14
                    ShopButton button;
                    (button = this.buildBuyButtons().get(0)).setSlot(12);
                    button.show("main");
                    (button = this.buildBuyButtons().get(1)).setSlot(14);
                    button.show("main");
                    break;
                }
                case 3: {
                    // place buttons into slots 12, 13, 14
                    ShopButton button;
                    (button = this.buildBuyButtons().get(0)).setSlot(12);
                    button.show("main");
                    (button = this.buildBuyButtons().get(1)).setSlot(13);
                    button.show("main");
                    (button = this.buildBuyButtons().get(2)).setSlot(14);
                    button.show("main");
                    break;
                }
            }
        }

        // When this inventory is already on top, Bukkit closes it before opening it again.
        // changingIndex is true only during that call, so isChangingIndex lets the close handling
        // tell a page change from a real close.
        if (this.player.getOpenInventory().getTopInventory() != null && this.player.getOpenInventory().getTopInventory().equals(this.inventory)) {
            this.changingIndex = true;
            this.player.openInventory(this.inventory);
            this.changingIndex = false;
            return;
        }
        this.player.openInventory(this.inventory);
    }

    /**
     * Uses the same slot layout as the switch in open for one to three buttons. Any other amount
     * places nothing.
     */
    private void placeButtons(int amount) {
        if (amount == 1) {
            // place one button into the centre slot 13
            final ShopButton button;
            (button = this.buildBuyButtons().get(0)).setSlot(13);
            button.show("main");
        } else if (amount == 2) {
            // place buttons in slots 12, 14
            ShopButton button;
            (button = this.buildBuyButtons().get(0)).setSlot(12);
            button.show("main");
            (button = this.buildBuyButtons().get(1)).setSlot(14);
            button.show("main");
        } else if (amount == 3) {
            // place buttons into slots 12, 13, 14
            ShopButton button;
            (button = this.buildBuyButtons().get(0)).setSlot(12);
            button.show("main");
            (button = this.buildBuyButtons().get(1)).setSlot(13);
            button.show("main");
            (button = this.buildBuyButtons().get(2)).setSlot(14);
            button.show("main");
        }

    }

    /**
     * Applies the same slot-10 and slot-16 rules as open. It returns early when there is a single
     * page, because the navigation fields are then null.
     */
    private void updateNavigation(final int index) {
        if (this.lastIndex == 0) {
            // hide navigation buttons when only one page exists
            this.inventory.setItem(10, filler);
            this.inventory.setItem(16, filler);
            return;
        }
        if (index == lastIndex) {
            this.previousButton.showIfAbsent("main");
            this.nextButton.hide(filler);
        } else if (index == 0) {
            this.previousButton.hide(filler);
            this.nextButton.showIfAbsent("main");
        } else {
            this.previousButton.showIfAbsent("main");
            this.nextButton.showIfAbsent("main");
        }
    }

    /**
     * Built on the first call from the buttons registered as "buy-chest#" plus the chest name, in
     * sorted chest order. Names with no such button are skipped, so list indexes are positions
     * among priced chests only. Later calls return the same list.
     */
    private List<ShopButton> buildBuyButtons() {
        if (this.buyButtons == null) {
            this.buyButtons = new ArrayList<>();

            for (final String s : this.advancedChestNames) {
                final ShopButton buttonByName;
                if ((buttonByName = (ShopButton) this.getButtonByName("buy-chest#" + s)) != null) {
                    this.buyButtons.add(buttonByName);
                }
            }
        }
        return this.buyButtons;
    }

    @Override
    public Inventory getBukkitInventory() {
        return this.inventory;
    }

    public Player getPlayer() {
        return this.player;
    }

    @Override
    public boolean isChangingIndex() {
        return this.changingIndex;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }

    /**
     * The constructor calls buildBuyButtons, so this is not null after construction.
     */
    public List<ShopButton> getBuyButtons() {
        return this.buyButtons;
    }
}
