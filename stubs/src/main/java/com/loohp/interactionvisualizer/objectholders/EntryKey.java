// Stand-in for InteractionVisualizer's API (no registry serves it): the key of an entry of its settings.
package com.loohp.interactionvisualizer.objectholders;

public class EntryKey {
    private final String key;

    public EntryKey(String key) { this.key = key; }

    public String toString() { return key; }
}
