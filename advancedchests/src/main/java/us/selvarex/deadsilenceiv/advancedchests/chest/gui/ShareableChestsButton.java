/*
 * Abstract button base that passes both type strings to its parent and keeps the first as
 * chestType for subclasses.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui;

public abstract class ShareableChestsButton extends ShareableChestButton {

    protected String chestType;

    public ShareableChestsButton(final String newType, final String buttonType) {
        super(newType, buttonType);
        chestType = newType;
    }

}
