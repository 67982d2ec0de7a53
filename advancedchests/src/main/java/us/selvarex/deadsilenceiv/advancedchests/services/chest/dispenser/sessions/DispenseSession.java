package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.requests.DispenseRequest;

/**
 * The requests that take the items out of a chest, one after the other
 */
public abstract class DispenseSession<C extends AdvancedChest<?, ?>, R extends DispenseRequest<?>> implements Iterable<R> {

    /**
     * The chest this session's requests draw from. The reference is fixed once the session is
     * constructed.
     */
    protected final C chest;

    public DispenseSession(C chest) {
        this.chest = chest;
    }
}
