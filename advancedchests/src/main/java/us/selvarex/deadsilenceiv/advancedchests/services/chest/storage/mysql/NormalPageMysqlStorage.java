/*
 * Converts chest pages to bytes and back using Bukkit object streams. Serializing casts every page
 * to a normal page, keeps only non-null slots in a map from slot index to item, and writes one map
 * keyed by page id. Deserializing reads that map back and rebuilds each page as a 45-slot item
 * array. The page whose id is the last expected index is shortened when the total size is not a
 * multiple of 45. Any failure in either direction prints the stack trace and returns null.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.mysql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

public class NormalPageMysqlStorage implements MysqlService {


    @Override
    public byte[] serializePages(ChestPage<?>[] pages) {
        try(ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            try(BukkitObjectOutputStream objectOutputStream = new BukkitObjectOutputStream(outputStream)) {
                Map<Integer,Map<Integer,ItemStack>> normalPages = new HashMap<>();
                for (ChestPage<?> p : pages) {
                    Map<Integer, ItemStack> items = new HashMap<>();
                    // Every page must be a NormalPage; any other type fails the cast and falls
                    // through to the catch.
                    for (int i = 0; i < ((NormalPage)p).getItems().length; i++) {
                        ItemStack item = ((NormalPage)p).getItems()[i];
                        // Empty slots are omitted, so the reader treats a missing key as an empty
                        // slot.
                        if (item != null) items.put(i,item);
                    }
                    normalPages.put(p.getId(),items);
                }

                objectOutputStream.writeObject(normalPages);
                return outputStream.toByteArray();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public Map<Integer, ChestPage<?>> deserializePages(byte[] content, int size) {
        Map<Integer,ChestPage<?>> output = new HashMap<>();
        // each page holds 45 item slots; the last one may hold fewer
        int pages = (int) Math.ceil(size/45.0D);
        try(ByteArrayInputStream inputStream = new ByteArrayInputStream(content)) {
            try(BukkitObjectInputStream objectInputStream = new BukkitObjectInputStream(inputStream)) {
                try {
                    Map<Integer,Map<Integer,ItemStack>> normalPages = (Map<Integer, Map<Integer, ItemStack>>) objectInputStream.readObject();
                    // Only ids present in the stored map are rebuilt, so the output keys match the
                    // ids written.
                    for (int id : normalPages.keySet()) {
                        Map<Integer,ItemStack> pageItems = normalPages.get(id);
                        int fillerCount = 45;
                        // For size 100, pages is 3, so page id 2 gets 100 - 90 = 10 slots while
                        // ids 0 and 1 keep 45.
                        if (id == pages-1 && size % 45 != 0) {
                            fillerCount = size - ((int)Math.floor(size/45.0D))*45;
                        }
                        ItemStack[] itemStacks = new ItemStack[fillerCount];
                        for (int slot = 0; slot < fillerCount; slot++) {
                            ItemStack itemStack;
                            // Slots absent from the stored map stay null in the array.
                            if ((itemStack = pageItems.get(slot)) != null) {
                                itemStacks[slot] = itemStack;
                            }
                        }
                        output.put(id, new NormalPage(id, itemStacks, null));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }


        return output;
    }
}
