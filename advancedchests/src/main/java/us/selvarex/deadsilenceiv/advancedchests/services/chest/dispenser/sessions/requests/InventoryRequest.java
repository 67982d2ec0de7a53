/*
 * Contract for a request that performs its inventory work in process().
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.requests;

public interface InventoryRequest {

    void process();

}
