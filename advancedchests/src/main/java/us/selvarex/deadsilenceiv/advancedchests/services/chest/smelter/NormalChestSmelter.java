package us.selvarex.deadsilenceiv.advancedchests.services.chest.smelter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

public class NormalChestSmelter implements SmelterService {

    private ChestSmelter chestSmelter;

    public NormalChestSmelter() {
        this.chestSmelter = AdvancedChestsPlugin.getInstance().getChestSmelter();
    }

    @Override
    public boolean smelt(AdvancedChest<?, ?> advancedChest) { // Método de objeto de fundición
        // Bandera que comprueba si el coffre contuvo items a fundir
        boolean smelted = false;

        // Se recorren todas las páginas del cofre para fundir los items
        for (int pageId = 0; pageId < advancedChest.getPages().size(); pageId++) {
            // Casts unconditionally, so only NormalChest instances may be passed; any other
            // AdvancedChest throws ClassCastException.
            final NormalPage page = ((NormalChest) advancedChest).getPageById(pageId);
            // Works on a copy of the page's slots, so results reach the page only through
            // setContent below.
            final List<ItemStack> items = new ArrayList<>(Arrays.asList(page.getItems()));

            ItemStack item;
            for (int listIndex = 0; listIndex < items.size(); listIndex++)
                if ((item = items.get(listIndex)) != null)
                    // Si el item logra fundirse, se marca la bandera smelted
                    // y se establece el item en la lista de items
                    if (this.smeltItem(items, listIndex, item))
                        smelted = true;
            // Written back for every page, even when nothing on it was smelted.
            page.setContent(items);
        }

        ((NormalChest) advancedChest).resetLastCheckedPages(); // Se resetea la variable lastCheckedPages

        return smelted;
    }

    /**
     * Replaces the slot with the smelt result at the same amount, e.g. 32 burnable items become 32
     * results. When there is no result it returns false and leaves the slot untouched.
     */
    private boolean smeltItem(final List<ItemStack> items, final int pos, final ItemStack burnable) {
        final ItemStack smeltResult;
        if ((smeltResult = this.chestSmelter.getSmeltResult(burnable)) != null) { // Se intenta obtener un resultado
            // para el item a fundir. Si el resultado es distinto a null
            smeltResult.setAmount(burnable.getAmount()); // Se equipara la cantidad del resultado con la cantidad del
            // item
            items.set(pos, smeltResult); // Se guarda en la lista el resultado de fundir el item a fundir (El item en
            // la posición especificada)
            return true;
        }
        return false;
    }

}
