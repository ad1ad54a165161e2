/*
 * An eagerly created singleton that holds one ArrayList of Plugin. getPlugins returns that list
 * itself, so all callers share one registration set, duplicates included.
 */
package registry;

import java.util.ArrayList;
import java.util.Collection;

import plugin.Plugin;

/**
 * Holds the registered plugins.
 */
public final class Registry {

    private static final Registry instance = new Registry();

    private final ArrayList<Plugin> plugins = new ArrayList<>();

    private Registry() {
    }

    public static Registry getInstance() {
        return instance;
    }

    /** The live collection: plugins are registered by adding to it. */
    public Collection<Plugin> getPlugins() {
        return plugins;
    }
}
