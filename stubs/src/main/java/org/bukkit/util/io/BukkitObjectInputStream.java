// Stand-in for the Bukkit API (no registry serves it): reads back what BukkitObjectOutputStream wrote.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
        enableResolveObject(true);
    }

    protected Object resolveObject(Object obj) throws IOException {
        if (obj instanceof Wrapper) {
            try {
                // A null result passes here; Bukkit throws IOException.
                obj = ConfigurationSerialization.deserializeObject(((Wrapper) obj).map);
            } catch (IllegalArgumentException e) {
                throw (IOException) new java.io.InvalidObjectException(e.getMessage()).initCause(e);
            }
        }
        return super.resolveObject(obj);
    }
}
