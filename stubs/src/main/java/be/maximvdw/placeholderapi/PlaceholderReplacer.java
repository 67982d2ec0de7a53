// Stand-in for MVdWPlaceholderAPI (no registry serves it): the members the project's code calls.
package be.maximvdw.placeholderapi;

public interface PlaceholderReplacer {
    String onPlaceholderReplace(PlaceholderReplaceEvent event);
}
