package us.selvarex.deadsilenceiv.advancedchests.utils.storage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;

/**
 * A yaml file created from the resource of the same name in the plugin jar
 */
public class YamlResource extends BaseYamlDataFile {

    public YamlResource(AdvancedChestsPlugin plugin, String resourceName) {
        super(plugin, resourceName);
    }

    @Override
    protected void create() {
        // The parent folders must exist before the copy.
        file.getParentFile().mkdirs();
        // The resource has the same name as the file. The copy runs only from create, so the
        // target is missing.
        try (InputStream resource = plugin.getResource(name)) {
            Files.copy(resource, file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
