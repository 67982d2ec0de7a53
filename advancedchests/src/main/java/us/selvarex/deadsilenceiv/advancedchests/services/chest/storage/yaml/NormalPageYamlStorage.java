package us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.yaml;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

/**
 * Keeps items in the YAML under pages.<page>.<slot>.
 */
public class NormalPageYamlStorage implements YamlService {

    @Override
    public void writePages(final YamlConfiguration yamlConfiguration, final AdvancedChest<?, ?> advancedChest) {
        // Clearing first removes slots emptied since the last save, which would otherwise load
        // their old items again.
        yamlConfiguration.set("pages", null); // Se establece en null la sección "pages" para eliminarla

        NormalPage page; // Almacenara la página obtenida en cada iteración
        ItemStack[] content; // Almacenara el contenido de page
        // Se recorren todas las páginas del coffre
        for (int i = 0; i < advancedChest.getPages().size(); i++) {
            // Se obtiene la página de la iteración actual y se obtiene todos los ítems de esta
            content = (page = (NormalPage) advancedChest.getPageById(i)).getItems();
            // Se recorre el contenido de la página
            for (int s = 0; s < content.length; s++) {
                // Only filled slots are written. Pages are fetched by ids 0 to count - 1, so the
                // ids must run without gaps.
                if (content[s] != null) { // Si no es igual a null el ítem se añade a la ruta pages.i (# de página).s (# de slot)
                    yamlConfiguration.set("pages." + i + "." + s, content[s]);
                }
            }
        }
    }

    /**
     * Unlike the other overload, this does not clear "pages" first, so slots empty here keep
     * anything written there before.
     */
    @Override
    public void writePages(final YamlConfiguration yamlConfiguration,
                           final ChestPage<?>[] pages) {
        ItemStack[] content; // Almacenara el contenido de la página en la iteración actual
        NormalPage page; // Almacenara la página actual

        // Se recorren las distintas páginas numerándolas
        for (int p = 0; p < pages.length; p++) {
            // Se obtiene la página de la iteración actual y se obtiene todos los ítems de esta
            content = (page = (NormalPage) pages[p]).getItems();
            // Se recorre el contenido de la página actual agregándolos a la ruta pages.p (# de página).s (# de slot) del chestYaml
            for (int i = 0; i < content.length; i++) {
                if (content[i] != null)
                    yamlConfiguration.set("pages." + p + "." + i, content[i]);
            }
        }
    }

    @Override
    public Map<Integer, ? extends ChestPage<?>> getPages(final YamlConfiguration yamlConfiguration) {
        final Map<Integer, ChestPage<?>> chestPages = new HashMap<>(); // Páginas por número de página
        ChestPage<?> chestPage; // Variable para almacenar la página actual
        ItemStack[] items; // Array que almacena todos los items de cada página
        int contentPage; // Número de página

        ConfigurationSection pageSection = yamlConfiguration.getConfigurationSection("pages");
        // A missing section is created empty, so every page then loads with no items.
        if (pageSection == null)
            pageSection = yamlConfiguration.createSection("pages");

        final int size = yamlConfiguration.getInt("size");
        // Example: size 100 gives 3 pages of 45, 45 and 10 slots. A size of 0, or no size key,
        // gives an empty map.
        int pages = (int) Math.ceil(size / 45d);

        // Every page up to the count is built, even one absent from the file. Stored slots past a
        // page's size are ignored.
        for (int s = 0; s <= pages - 1; s++) {
            int pageSize = 45;

            // La última página solo contiene los slots restantes
            if (s == pages - 1 && size % 45 != 0)
                pageSize = size - (int) Math.floor(size / 45d) * 45;

            if (pageSection.isConfigurationSection(s + "")) {
                items = new ItemStack[pageSize];
                for (int i = 0; i <= pageSize - 1; i++) {
                    if (pageSection.isSet(s + "." + i))
                        items[i] = (ItemStack) pageSection.get(s + "." + i);
                    else items[i] = null;
                }

                chestPage = new NormalPage(s, items, null);
                contentPage = s;
            } else {
                chestPage = new NormalPage(s, new ItemStack[pageSize], null);
                contentPage = s;
            }

            chestPages.put(contentPage, chestPage);
        }

        return chestPages;
    }

}
