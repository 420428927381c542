/*
 * Holds the static palette of blueprint nodes and its search-filtered view. init builds a "Utils"
 * group of node entries, each example node created with its own new BlueprintFile. It adds that
 * group under basicGroup, sorts it, refreshes SORTED and clears MappetData. sortValues rebuilds
 * SORTED from basicGroup according to searchField, and renderGroup draws basicGroup into a given
 * file.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.data;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.evtetec.sdm_engine_core.SDMEngineCore;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups.NodeGroup;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups.NodeGroupBase;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups.NodeGroupEntry;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups.NodeGroupTest;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.BlueprintCastNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.BlueprintTimerNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.WaitEventNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintForEachNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.NodeRenderUtils;
import net.evtetec.sdm_engine_core.structures.mappers.MappetData;

public class NodeData {

    public static NodeGroup basicGroup = new NodeGroup("ROOT");
    /**
     * The "Java Code" tree that RegisterNodeData fills.
     */
    public static NodeGroupTest newGroup = new NodeGroupTest("ROOT");
    /**
     * Filter text for sortValues. Empty or whitespace-only text disables filtering.
     */
    public static String searchField = "";
    /**
     * sortValues replaces this map as a whole rather than editing it. When there is no filter, it
     * is the very same map object as basicGroup.ENTRIES.
     */
    public static ConcurrentMap<String, NodeGroupBase> SORTED = new ConcurrentHashMap<>();

    public static void init() {

        NodeGroup utils = new NodeGroup("Utils");
        utils.addEntries(new NodeGroupEntry(SDMEngineCore.getForNode()));
        utils.addEntries(new NodeGroupEntry(SDMEngineCore.getSequence()));
        utils.addEntries(new NodeGroupEntry(SDMEngineCore.getBranch()));
        utils.addEntries(new NodeGroupEntry(SDMEngineCore.getOperator()));
        utils.addEntries(new NodeGroupEntry(SDMEngineCore.getPrint()));

        utils.addEntries(new NodeGroupEntry(new BlueprintCastNode(Object.class, new BlueprintFile())));

        utils.addEntries(new NodeGroupEntry(new BlueprintTimerNode(new BlueprintFile())));
        utils.addEntries(new NodeGroupEntry(new BlueprintForEachNode(new BlueprintFile())));
        utils.addEntries(new NodeGroupEntry(new WaitEventNode(new BlueprintFile())));

        basicGroup.addEntries(utils);

        basicGroup.sortMap();
        // Refreshes SORTED so that it includes the newly added Utils group.
        sortValues();
        MappetData.clearData();
    }

    public static void renderGroup(BlueprintFile file) {
        basicGroup.render(file);
    }

    public static void sortValues() {

        // This local map shadows the field and is published in one assignment at the end, so the
        // field is only ever pointed at a finished map.
        ConcurrentMap<String, NodeGroupBase> SORTED = new ConcurrentHashMap<>();

        if(!searchField.isEmpty() && !searchField.isBlank()) {
            // Only basicGroup's direct entries are tested, and no recursion into child groups
            // happens here.
            for (NodeGroupBase value : basicGroup.getEntries().values()) {
                if (value instanceof NodeGroupEntry entry) {
                    String localizedName = NodeRenderUtils.getLocalizeTypeName(entry.node.localizeData.nameOnDropBox);
                    // A name matches if it contains the text as typed, or if its lowercased form
                    // does, so a lowercase search is case-insensitive. For example, "for" matches
                    // "ForEach" through "foreach", while "FOR" does not match it.
                    if (localizedName.contains(searchField) || localizedName.toLowerCase().contains(searchField)) {
                        SORTED.put(value.name, value);
                    } else if (value.name.contains(searchField) || value.name.toLowerCase().contains(searchField)) {
                        SORTED.put(value.name, value);
                    }
                    continue;
                }

                if (value.name.contains(searchField) || value.name.toLowerCase().contains(searchField)) {
                    SORTED.put(value.name, value);
                }
            }
        }
        else {
            SORTED = basicGroup.ENTRIES;
        }

        NodeData.SORTED = SORTED;

    }
}
