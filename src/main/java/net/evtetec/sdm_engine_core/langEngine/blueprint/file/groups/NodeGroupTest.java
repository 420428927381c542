/*
 * Builds a tree of groups from dotted paths such as "a.b.c", with one nested NodeGroupTest per
 * segment, and renders it as a collapsible ImGui tree. addGroup and getGroup split the path and
 * recurse, consuming the segment list. Missing groups are created along the way through
 * getOrCreateGroup. getEntityMap flattens everything below into a single name-keyed map.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups;

import imgui.internal.ImGui;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;

public class NodeGroupTest extends NodeGroupBase{

    public String fullPath = "";
    public ConcurrentHashMap<String, NodeGroupBase> ENTRIES = new ConcurrentHashMap<>();


    public NodeGroupTest(String name) {
        super(name);
    }

    public NodeGroupTest setFullPath(String fullPath) {
        this.fullPath = fullPath;
        return this;
    }

    /**
     * Nested test groups are merged in without an entry for themselves, and NodeGroup children add
     * all their flattened entries. Other values go in by name, and a duplicate name keeps the last
     * one seen.
     */
    public Map<String, NodeGroupBase> getEntityMap() {
        Map<String, NodeGroupBase> map = new HashMap<>();
        for (NodeGroupBase value : ENTRIES.values()) {

            if(value instanceof NodeGroupTest groupTest) {
                map.putAll(groupTest.getEntityMap());
                continue;
            }

            if(value instanceof NodeGroup nodeGroup) {

                for (NodeGroupBase nodeGroupBase : nodeGroup.getEntries().values()) {
                    map.put(nodeGroupBase.name, nodeGroupBase);
                }
                continue;
            }

            map.put(value.name, value);
        }

        return map;
    }

    public NodeGroupTest addGroup(String path) {
        // Splitting "a.b.c" on literal dots gives the segments a, b and c. The copy is mutable
        // because the recursion removes the head segment.
        CopyOnWriteArrayList<String> newData = new CopyOnWriteArrayList<>(Arrays.stream(path.split("\\.")).toList());
        return addGroup(newData);
    }

    /**
     * For "a.b", this finds or creates a, then recurses with [b]. The last segment is created only
     * if it is absent, so the result is the new deepest group. The result is null if that group
     * already existed or the list is empty.
     */
    public NodeGroupTest addGroup(CopyOnWriteArrayList<String> path) {
        NodeGroupTest groupTest = null;

        if(!path.isEmpty()) {

            if(path.size() > 1) {

                if(ENTRIES.containsKey(path.get(0)) && ENTRIES.get(path.get(0)) instanceof NodeGroupTest groupTest1) {
                    groupTest = groupTest1;
                }

                if(groupTest == null) groupTest = getOrCreateGroup(path.get(0));
                path.remove(0);
                groupTest = groupTest.addGroup(path);
            } else {
                if(!ENTRIES.containsKey(path.get(0))) {
                    ENTRIES.put(path.get(0), new NodeGroupTest(path.get(0)));
                    groupTest = (NodeGroupTest) ENTRIES.get(path.get(0));
                }
            }
        }

        return groupTest;
    }

    public @Nullable NodeGroupTest getGroup(String path) {
        CopyOnWriteArrayList<String> newData = new CopyOnWriteArrayList<>(Arrays.stream(path.split("\\.")).toList());
        return getGroup(newData);
    }

    /**
     * Creates any missing group along the path, so a lookup also grows the tree. Null comes back
     * only for an empty segment list, which split gives for a path made only of dots.
     */
    public @Nullable NodeGroupTest getGroup(CopyOnWriteArrayList<String> path) {
        NodeGroupTest groupTest = null;

        if(!path.isEmpty()) {

            if(path.size() <= 1) {
                groupTest = getOrCreateGroup(path.get(0));
                return groupTest;
            }

            if(ENTRIES.containsKey(path.get(0)) && ENTRIES.get(path.get(0)) instanceof NodeGroupTest groupTest1) {
                groupTest = groupTest1;
            }

            if(groupTest == null) groupTest = getOrCreateGroup(path.get(0));
            path.remove(0);
            groupTest = groupTest.getGroup(path);
        }

        return groupTest;
    }

    /**
     * Assumes an existing entry under that key is a NodeGroupTest; otherwise the cast throws.
     */
    public NodeGroupTest getOrCreateGroup(String group) {
        if(!ENTRIES.containsKey(group)) {
            NodeGroupTest newGroup = new NodeGroupTest(group);
            ENTRIES.put(group, newGroup);
            return newGroup;
        }

        return (NodeGroupTest) ENTRIES.get(group);
    }

    /**
     * Stores the entry under its own name, replacing any entry that already uses that name.
     */
    public void addEntry(NodeGroupBase groupBase) {
        ENTRIES.put(groupBase.name, groupBase);
    }

    public void asString() {
        for (NodeGroupBase value : ENTRIES.values()) {

            if(value instanceof NodeGroupTest nodeGroupTest) {
                nodeGroupTest.asString();
            }
        }
    }

    @Override
    public void render(BlueprintFile file) {
        ImGui.pushID(name);

        if(ImGui.treeNode(name)) {

            for (NodeGroupBase value : ENTRIES.values()) {
                value.render(file);
            }

            ImGui.treePop();
        }

        ImGui.popID();
    }
}
