// Stand-in for the Bukkit API (no registry serves it): an object stream that writes ConfigurationSerializable objects as their maps.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    protected Object replaceObject(Object obj) throws IOException {
        if (!(obj instanceof java.io.Serializable) && obj instanceof ConfigurationSerializable) obj = new Wrapper((ConfigurationSerializable) obj);
        return super.replaceObject(obj);
    }
}
