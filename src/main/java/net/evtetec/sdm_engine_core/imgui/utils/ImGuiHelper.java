/*
 * Loads the imgui_node_editor native library at class initialization and exposes one native node
 * query.
 */
package net.evtetec.sdm_engine_core.imgui.utils;

import imgui.type.ImLong;

public class ImGuiHelper {

    private static final String LIB_PATH_PROP = "imgui.library.path";
    static {
        System.loadLibrary("imgui_node_editor");
    }
    public static native boolean queryNewNode(ImLong nodeId);



}
