// Stand-in for Minecraft 1.20.1's class of this name: only what sdm_engine_core uses.
package net.minecraft.client.resources.language;

// The stand-in has no language files: a key translates to itself.
public class I18n {

    public static String m_118938_(String key, Object... args) {
        return key;
    }
}
