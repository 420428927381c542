/*
 * Builds a translation key from a type name or a class's binary name, lowercased with each $
 * turned into _, and passes it to I18n.m_118938_.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.utils;

import net.minecraft.client.resources.language.I18n;

public class BPHelper {

    public static String getLocalizeTypeName(String name) {
        return I18n.m_118938_(name.toLowerCase().replace("$", "_"));
    }

    public static String getLocalizeTypeName(Class<?> type) {
        return I18n.m_118938_(type.getName().toLowerCase().replace("$", "_"));
    }
}
