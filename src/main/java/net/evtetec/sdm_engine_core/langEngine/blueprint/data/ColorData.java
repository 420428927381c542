package net.evtetec.sdm_engine_core.langEngine.blueprint.data;

import java.util.Collection;
import java.util.Map;

/**
 * Pin and variable colours by value type, computed in Java so no native ImGui call is needed.
 */
public class ColorData {

    /**
     * Packed like Dear ImGui's IM_COL32(r, g, b, 255).
     */
    public static int getColor(Class<?> type) {
        int[] rgb = rgb(type);
        return (255 << 24) | (rgb[2] << 16) | (rgb[1] << 8) | rgb[0];
    }

    /**
     * The same colour as getColor, as {r, g, b, a} in 0..1.
     */
    public static float[] getColorF(Class<?> type) {
        int[] rgb = rgb(type);
        return new float[]{rgb[0] / 255f, rgb[1] / 255f, rgb[2] / 255f, 1f};
    }

    private static int[] rgb(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) return new int[]{146, 0, 0};
        if (type == int.class || type == Integer.class) return new int[]{31, 227, 175};
        if (type == long.class || type == Long.class) return new int[]{0, 140, 110};
        if (type == float.class || type == Float.class) return new int[]{160, 250, 68};
        if (type == double.class || type == Double.class) return new int[]{90, 180, 40};
        if (type == String.class) return new int[]{251, 0, 209};
        if (type != null && (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type))) {
            return new int[]{255, 170, 0};
        }
        return new int[]{0, 168, 242};
    }
}
