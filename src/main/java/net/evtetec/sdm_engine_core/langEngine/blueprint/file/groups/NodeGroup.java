/*
 * Builds a tree of named groups and leaf entries, where groups can be found, filled, sorted and
 * drawn as a collapsible ImGui tree. findGroup and addValueToGroup search nested NodeGroup
 * children depth first. Children added through addEntries get their parent name and parent
 * reference set. After sortMap, ENTRIES iterates in key order, so render lists children
 * alphabetically.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups;

import imgui.internal.ImGui;

import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.annotation.Nullable;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;

public class NodeGroup extends NodeGroupBase {

    public ConcurrentMap<String, NodeGroupBase> ENTRIES = new ConcurrentHashMap<>();

    public NodeGroup(String name) {
        super(name);
    }

    /**
     * Flattens the subtree into one map keyed by name. Each nested group appears itself along with
     * all its descendants, and leaves appear by name. This group is not included, and a later
     * duplicate name overwrites an earlier one.
     */
    public ConcurrentHashMap<String, NodeGroupBase> getEntries() {
        ConcurrentHashMap<String, NodeGroupBase> map = new ConcurrentHashMap<>();
        for (NodeGroupBase value : ENTRIES.values()) {

            if(value instanceof NodeGroup nodeGroup) {
                map.put(nodeGroup.name, nodeGroup);
                map.putAll(nodeGroup.getEntries());
                continue;
            }

            map.put(value.name, value);
        }

        return map;
    }

    /**
     * If no group named groupName exists, the entry is stored at this level under groupName rather
     * than its own name, and it gets no parent link.
     */
    public void addEntryToGroup(String groupName, NodeGroupBase groupBase) {
        NodeGroup groupResult = findGroup(groupName);

        if(groupResult == null) {
            ENTRIES.put(groupName, groupBase);
        }else
            groupResult.addEntries(groupBase);
    }

    public void addGroupToGroup(String groupName, NodeGroup groupBase) {
        NodeGroup groupResult = findGroup(groupName);

        if(groupResult != null)
            groupResult.addEntries(groupBase);
        else
            ENTRIES.put(groupBase.name, groupBase);
    }

    /**
     * Skips the add if a group of that name already exists anywhere in the subtree, this group
     * included.
     */
    public void addGroup(NodeGroup group) {
        NodeGroup groupResult = findGroup(group.name);
        if(groupResult == null) {
            ENTRIES.put(group.name, group);
        }
    }

    /**
     * Matches this group first, then searches children depth first. With duplicate names, which
     * one is returned depends on the iteration order of ENTRIES.
     */
    public NodeGroup findGroup(String stringPath) {

        if(this.name.equals(stringPath)) return this;

        for (NodeGroupBase value : ENTRIES.values()) {

            if(value instanceof NodeGroup nodeGroup) {
                NodeGroup group = nodeGroup.findGroup(stringPath);
                if(group != null) return group;
            }
        }

        return null;
    }

    /**
     * Sets both the parent name and the parent reference before storing, so the child can navigate
     * back up. An existing child with the same name is replaced.
     */
    public NodeGroup addEntries(NodeGroupBase nodeGroupBase) {
        nodeGroupBase.setParentName(this.name);
        nodeGroupBase.parent = this;

        ENTRIES.put(nodeGroupBase.name, nodeGroupBase);

        return this;
    }

    public @Nullable NodeGroup getParent() {
        return parent;
    }

    /**
     * First tries a deep insert into a group keyed groupName. If there is none and this level has
     * no such key, the value becomes a direct child.
     */
    public NodeGroup addValueOrCreate(String groupName, NodeGroupBase nodeGroupBase) {

        if(addValueToGroup(groupName, nodeGroupBase)) return this;

        if(getGroup(groupName) == null) {
            addEntries(nodeGroupBase);
        } else {

            // Reached only when this level holds groupName as a non-group, so this test does not
            // match and nothing is added.
            if(getGroup(groupName) instanceof NodeGroup nodeGroup) {
                nodeGroup.addValueToGroup(groupName, nodeGroupBase);
            }

        }

        return this;

    }

    /**
     * Matches by map key, not by group name, and checks this level before recursing. Returns true
     * at the first group that accepts the value.
     */
    public boolean addValueToGroup(String groupName, NodeGroupBase nodeGroupBase) {
        if(ENTRIES.containsKey(groupName)) {
            if(ENTRIES.get(groupName) instanceof NodeGroup nodeGroup) {
                nodeGroup.addEntries(nodeGroupBase);
                return true;
            }
        }


        for (NodeGroupBase groupBase : ENTRIES.values()) {

            if(groupBase instanceof NodeGroup nodeGroup) {
                if (nodeGroup.addValueToGroup(groupName, nodeGroupBase)) {
                    return true;
                }
            }

        }
        return false;
    }

    public @Nullable NodeGroupBase getGroup(String groupName) {
        return ENTRIES.get(groupName);
    }

    /**
     * The fallback group is built on every call and is not stored in ENTRIES.
     */
    public NodeGroupBase getOrDefault(String nodeGroup) {
        return ENTRIES.getOrDefault(nodeGroup, new NodeGroup(nodeGroup));
    }

    /**
     * Children are sorted first. ENTRIES is then rebuilt as a skip-list map, so iteration and
     * later inserts stay in ascending key order.
     */
    public void sortMap() {
        ConcurrentMap<String, NodeGroupBase> map = new ConcurrentSkipListMap<>();

        for (NodeGroupBase groupBase : ENTRIES.values()) {

            if(groupBase instanceof NodeGroup nodeGroup) {
                nodeGroup.sortMap();
            }

        }

        TreeSet<String> treeSet = new TreeSet<>(ENTRIES.keySet().stream().toList());

        for (String s : treeSet) {
            map.put(s, ENTRIES.get(s));
        }

        ENTRIES = map;
    }

    @Override
    public void render(BlueprintFile file) {

        // Scoping IDs by group name keeps identical labels in different groups from clashing.
        ImGui.pushID(name);

        if(ImGui.treeNode(name)) {

            for (NodeGroupBase value : ENTRIES.values()) {

                value.render(file);

            }

            // treePop runs only when treeNode reported the node open, as ImGui's pairing requires.
            ImGui.treePop();
        }

        ImGui.popID();
    }
}
