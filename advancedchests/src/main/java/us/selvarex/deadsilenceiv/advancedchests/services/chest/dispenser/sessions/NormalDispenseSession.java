/*
 * Dispense session for normal chests that returns a new NormalItemRequestIterator over its chest
 * on each iterator() call. Every loop therefore walks the pages from the end again and may see
 * null elements for empty slots.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.requests.NormalItemDispenseRequest;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.requests.iterators.NormalItemRequestIterator;

public class NormalDispenseSession extends DispenseSession<NormalChest, NormalItemDispenseRequest> {

    public NormalDispenseSession(NormalChest chest) {
        super(chest);
    }

    @NotNull
    @Override
    public Iterator<NormalItemDispenseRequest> iterator() {
        return new NormalItemRequestIterator(chest);
    }

}
