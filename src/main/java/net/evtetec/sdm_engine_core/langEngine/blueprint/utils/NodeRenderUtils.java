/*
 * ImGui helpers for the blueprint node editor. They draw a combo inside a popup and a tree of
 * buttons, each with a search filter, and pick pin renders for parameters, fetch texture ids and
 * translate type names. The search helpers keep their filter text in SEARCH between frames and
 * push an ImGui ID scope per widget id. Every exit path, including the early return after a pick,
 * pops each scope it pushed. The texture id fields are filled by getTexture when the class is
 * initialised.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.utils;

import imgui.flag.ImGuiInputTextFlags;
import imgui.internal.ImGui;
import imgui.type.ImInt;
import imgui.type.ImString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.ColorData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

public class NodeRenderUtils {

    /**
     * Each search field's text, by the id of its combo or tree, so it stays between frames.
     */
    private static final Map<String, ImString> SEARCH = new HashMap<>();

    /**
     * Returns true only in the frame where an entry is picked, writing its index to returnValue
     * and closing the popup. valueID and that index are positions in the filtered items, not in
     * fields, once a search is set.
     */
    public static boolean renderComboWithSearch(String id, int valueID, List<String> fields, ImInt returnValue) {
        ImGui.pushID(id);

        if(ImGui.button("select_" + id)) {
            ImGui.openPopup("context_" + id);
        }

        if(ImGui.beginPopup("context_" + id)) {

            List<String> filtered = new ArrayList<>();

            ImGui.pushID("search_field");
            // The 128-sized buffer is created the first time this popup is drawn and reused
            // afterwards.
            ImString search = SEARCH.computeIfAbsent("context_" + id, key -> new ImString(128));
            // The search text is kept between frames, and the list is filtered while it is set.
            if (ImGui.inputText("Search", search, ImGuiInputTextFlags.CallbackAlways) || !search.isEmpty()) {
                filtered.clear();
                for (String string : fields) {
                    // A field stays when it contains the text case-sensitively or equals it
                    // ignoring case. With search Int, getInt and int stay, while point is dropped.
                    if (string.contains(search.get()) || string.equals(search.get()) || string.equalsIgnoreCase(search.get())) {
                        filtered.add(string);
                    }
                }

            } else {
                filtered = fields;
            }

            String[] items = filtered.toArray(new String[0]);
            // Popping here puts the combo under the outer id scope alone.
            ImGui.popID();
            ImInt selected = new ImInt(valueID);
            if (ImGui.combo("combo_" + id, selected, items)) {
                returnValue.set(selected.get());
                ImGui.closeCurrentPopup();
                // These closing calls are needed here because the early return skips the ones
                // below.
                ImGui.endPopup();
                ImGui.popID();
                return true;
            }
            ImGui.endPopup();
        }

        ImGui.popID();
        return false;
    }

    /**
     * Unlike the combo, the search field is always shown, outside the tree node. Returns true with
     * the clicked string in returnValue.
     */
    public static boolean renderTreeWithSearch(String id, List<String> fields, ImString returnValue) {
        ImGui.pushID(id);

        List<String> filtered = new ArrayList<>();

        ImGui.pushID("search_field");
        ImString search = SEARCH.computeIfAbsent("tree_" + id, key -> new ImString(128));
        if(ImGui.inputText("Search", search, ImGuiInputTextFlags.CallbackAlways) || !search.isEmpty()) {
            filtered.clear();
            for(String string : fields) {
                if(string.contains(search.get()) || string.equals(search.get()) || string.equalsIgnoreCase(search.get())) {
                    filtered.add(string);
                }
            }

        } else filtered = fields;
        ImGui.popID();

        if (ImGui.treeNode("tree_" + id)) {
            for (String string : filtered) {
                ImGui.pushID("button_" + string);
                if (ImGui.button(string)) {
                    returnValue.set(string);
                    // Unwinds the button scope, the tree and the outer scope in reverse order
                    // before returning early.
                    ImGui.closeCurrentPopup();
                    ImGui.popID();
                    ImGui.treePop();
                    ImGui.popID();
                    return true;
                }
                ImGui.popID();
            }

            ImGui.treePop();
        }

        ImGui.popID();
        return false;
    }

    /**
     * Leaves a param that already has a render untouched. EXECUTE pins get the exec images at 12
     * by 16. Types canCast links to Collection, such as List, get array images tinted by
     * ColorData.getColorF at 11 by 11, and the rest a plain ColorData.getColor.
     */
    public static void setRenderForParam(BlueprintParam param) {
        if(!param.isHaveRender()) {
            if(param.type == ParamType.EXECUTE)
                param.setRender(new BlueprintParam.ConnectionImage(CONNECTED_NODE, DISCONNECTED_NODE).setSize(12, 16));
            else {
                if(BlueprintExecuteHelper.canCast(param.paramType, Collection.class)) {
                    param.setRender(new BlueprintParam.ConnectionImageColor(ARRAY_TYPE_CONNECTED, ARRAY_TYPE_DISCONNECTED, ColorData.getColorF(param.paramType)).setSize(11, 11));
                } else {
                    param.setRender(new BlueprintParam.ConnectionColor(ColorData.getColor(param.paramType)));
                }
            }
        }
    }

    public static void copyToClipboard(String text) {
        Minecraft.m_91087_().f_91068_.m_90911_(text);
    }

    @OnlyIn(Dist.CLIENT)
    public static int getTexture(ResourceLocation textureID) {
        return Minecraft.m_91087_().f_90987_.m_118506_(textureID).m_117963_();
    }

    public static String getLocalizeTypeName(String name) {
        return I18n.m_118938_(name.toLowerCase().replace("$", "_"));
    }

    /**
     * For java.util.Map$Entry the key becomes java.util.map_entry.
     */
    public static String getLocalizeTypeName(Class<?> type) {
        return I18n.m_118938_(type.getName().toLowerCase().replace("$", "_"));
    }

    public static int CONNECTED_NODE = getTexture(new ResourceLocation("sdm_engine_core", "textures/ui/old/graph/execpin_connected.png"));
    public static int DISCONNECTED_NODE = getTexture(new ResourceLocation("sdm_engine_core", "textures/ui/old/graph/execpin_disconnected.png"));

    public static int PIN_TYPE_CONNECTED = getTexture(new ResourceLocation("sdm_engine_core", "textures/ui/graph/pin_connected.png"));
    public static int PIN_TYPE_DISCONNECTED = getTexture(new ResourceLocation("sdm_engine_core", "textures/ui/graph/pin_disconnected.png"));

    public static int ARRAY_TYPE_CONNECTED = getTexture(new ResourceLocation("sdm_engine_core", "textures/ui/graph/arraypin_connected.png"));
    public static int ARRAY_TYPE_DISCONNECTED = getTexture(new ResourceLocation("sdm_engine_core", "textures/ui/graph/arraypin_disconnected.png"));

    public static int MAP_TYPE_CONNECTED = getTexture(new ResourceLocation("sdm_engine_core", "textures/ui/old/graph/execpin_connected.png"));
    public static int MAP_TYPE_DISCONNECTED = getTexture(new ResourceLocation("sdm_engine_core", "textures/ui/old/graph/execpin_disconnected.png"));
}
