/*
 * Declares conversion of chest pages to a byte array and back, the reverse taking a size and
 * returning pages keyed by integer.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.mysql;

import java.util.Map;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;

public interface MysqlService {
    byte[] serializePages(ChestPage<?>[] pages);

    Map<Integer, ChestPage<?>> deserializePages(byte[] content, int size);
}
