/*
 * Checks what the mod's client setup puts in the node palette. The Utils group must hold the basic
 * control nodes with names in sorted order. The Java Code tree must hold reflected Minecraft
 * classes and Forge events, with a method listed under its mapped name while the reflected Method
 * keeps the name m_91087_.
 */
package net.evtetec.sdm_engine_core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import net.evtetec.sdm_engine_core.langEngine.blueprint.data.NodeData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups.NodeGroup;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups.NodeGroupEntry;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups.NodeGroupTest;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.BlueprintMethodNode;

class StartTest {

    @Test
    void clientSetupFillsThePaletteWithMappedNames() {
        TestGame.start();

        NodeGroup utils = (NodeGroup) NodeData.basicGroup.ENTRIES.get("Utils");
        assertTrue(utils.ENTRIES.keySet().containsAll(List.of("For Loop", "Splitter", "Branch", "if a == b", "Print", "Delay Node", "For Each Loop", "Wait Event Node")), utils.ENTRIES.keySet().toString());
        assertEquals(NodeData.basicGroup.ENTRIES, NodeData.SORTED);
        // Copying the keys through a TreeSet sorts them, so equality means ENTRIES already
        // iterates in natural String order.
        assertEquals(List.copyOf(new TreeSet<>(utils.ENTRIES.keySet())), List.copyOf(utils.ENTRIES.keySet()));
        assertSame(NodeData.basicGroup, utils.getParent());

        NodeGroupTest minecraft = group("Java Code.net.minecraft.client.Minecraft");
        NodeGroup staticMethods = (NodeGroup) minecraft.ENTRIES.get("static Methods");
        BlueprintMethodNode getInstance = (BlueprintMethodNode) ((NodeGroupEntry) staticMethods.ENTRIES.get("Minecraft$static getInstance")).node;
        assertEquals("m_91087_", getInstance.method.method.getName());
        assertSame(minecraft, NodeData.newGroup.getGroup("Java Code.net.minecraft.client.Minecraft"));
        assertTrue(group("Java Code.events.net.minecraftforge.event.entity.living.LivingHurtEvent").ENTRIES.size() > 0);
    }

    private static NodeGroupTest group(String path) {
        NodeGroupTest group = NodeData.newGroup;
        // Walks one dot-separated segment at a time, so "Java Code.net.minecraft.client.Minecraft"
        // visits Java Code, net, minecraft, client, Minecraft; a missing segment before the last
        // gives null and the next step throws a NullPointerException.
        for (String name : path.split("\\.")) group = (NodeGroupTest) group.ENTRIES.get(name);
        return group;
    }
}
