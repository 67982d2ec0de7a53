/*
 * Holds every selector page for one player. All pages are built when the selector is created,
 * keyed 1 to nPages in creation order, and opened or found by page number.
 */
package us.selvarex.deadsilenceiv.skywarsperks.gui;

import java.util.LinkedHashMap;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;

public class SkillSelector {

    private LinkedHashMap<Integer ,SelectorPage> pages;
    private Integer nPages; // Number of pages
    public Player player;

    public SkillSelector(Player p){
        this.player = p;
        pages = new LinkedHashMap<>();
        setupPages();
    }

    /**
     * The page number must be one of the keys 1 to nPages.
     */
    public void openPage(Integer page){
        pages.get(page).open();
    }

    /**
     * Returns the first page whose inventory lists this player among its viewers, comparing UUIDs
     * as strings, or null when none of them is open.
     */
    public SelectorPage getPlayerPage(){
        for (Integer pageNumber:pages.keySet()){
            SelectorPage page = pages.get(pageNumber);
            for (HumanEntity humanEntity:page.getInventory().getViewers()){
                if (humanEntity.getUniqueId().toString().equals(player.getUniqueId().toString())) {
                    return page;
                }
            }
        }
        return null;
    }

    /**
     * Ten skill types give ceil(10 / 5.0) = 2 pages. Dividing by 5.0 keeps a partial last page, so
     * eleven types would give 3.
     */
    private void setupPages() {
        // Calculate pages
        nPages = (int) Math.ceil(SkillType.values().length / 5.0);
        for (int i = 1; i <= nPages; i++) {
            SelectorPage page = new SelectorPage(this, i, calculatePageRows(i));
            pages.putIfAbsent(i, page);
        }
    }

    /**
     * One row for navigation plus one per counted skill index; with ten skill types both pages get
     * 6 rows, which is 54 slots.
     */
    private Integer calculatePageRows(Integer page) {

        int index = (page - 1) * 5;
        int rows = 1;
        for (int i = index;i <= index+4;i++){
            if(page == 1) {
                if (i <= SkillType.values().length) {
                    rows++;
                }
            }else{
                if (i < SkillType.values().length) {
                    rows++;
                }
            }
        }
        return  rows;

    }

    public LinkedHashMap<Integer, SelectorPage> getPages() {
        return pages;
    }

    public Integer getNPages() {
        return nPages;
    }

    public Player getPlayer() {
        return player;
    }

}
