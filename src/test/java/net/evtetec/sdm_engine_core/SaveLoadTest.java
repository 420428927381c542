/*
 * Checks that a blueprint file survives saving and loading. The first test wires variables, a
 * loop, a static method call, a comparison, a branch and prints into a file. It runs the file,
 * writes it, reloads it under the same name and compares printed lines, node ids, a node position
 * and variable classes and values, then edits a loaded variable and reruns. The second test
 * round-trips a map and a set through serialize and deserialize into instances declared with
 * Object, so the element classes must come from the serialized text.
 */
package net.evtetec.sdm_engine_core;

import static net.evtetec.sdm_engine_core.TestGame.link;
import static net.evtetec.sdm_engine_core.TestGame.place;
import static net.evtetec.sdm_engine_core.TestGame.printed;
import static net.evtetec.sdm_engine_core.TestGame.variable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import imgui.extension.nodeditor.NodeEditor;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.evtetec.sdm_engine_core.impl.events.BlueprintEvents;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFileVariable;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.MapClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.SetClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.java.BlueprintFiled;
import net.evtetec.sdm_engine_core.langEngine.blueprint.java.BlueprintMethod;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.BlueprintEventNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.BlueprintMethodNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintConditionNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable.BlueprintFieldNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable.BlueprintVariableNode;

class SaveLoadTest {

    @Test
    void aLoadedBlueprintRunsAsItDidBeforeSaving() throws Exception {
        // The positions go through the node editor, whose natives are built for x86_64 only.
        assumeTrue(List.of("amd64", "x86_64").contains(System.getProperty("os.arch")));
        // Starts the mod only on the first call in a run, so both test classes can call it.
        TestGame.start();
        NodeEditor.setCurrentEditor(NodeEditor.createEditor());

        BlueprintFile file = new BlueprintFile("saved");
        BlueprintNode start = place(file, new BlueprintEventNode<>(BlueprintEvents.CodeCompileEvent.Post.class, new BlueprintFile()));
        BlueprintVariableNode count = variable(file, int.class, 2);
        // 2^40 does not fit in an int, so this value shows that both the long class and the full
        // value survive the reload.
        BlueprintVariableNode big = variable(file, long.class, 1L << 40);
        BlueprintVariableNode word = variable(file, String.class, "word");

        BlueprintNode forNode = place(file, SDMEngineCore.getForNode());
        link(file, start, 0, forNode, 0);
        BlueprintNode bytes = place(file, new BlueprintFieldNode(new BlueprintFiled(Integer.class.getField("BYTES"), Integer.class), new BlueprintFile()));
        link(file, count, 0, forNode, 1);
        link(file, bytes, 0, forNode, 2);
        BlueprintNode sum = place(file, new BlueprintMethodNode(new BlueprintMethod(null, Integer.class.getMethod("sum", int.class, int.class)).setStatic(true).setMainClass(Integer.class), new BlueprintFile()));
        link(file, forNode, 0, sum, 0);
        link(file, forNode, 1, sum, 1);
        link(file, count, 0, sum, 2);
        BlueprintNode printSum = place(file, SDMEngineCore.getPrint());
        link(file, sum, 0, printSum, 0);
        link(file, sum, 1, printSum, 1);

        BlueprintConditionNode less = place(file, SDMEngineCore.getOperator());
        less.changeType(BlueprintConditionNode.ConditionType.LESS);
        link(file, forNode, 2, less, 0);
        link(file, count, 0, less, 1);
        link(file, bytes, 0, less, 2);
        BlueprintNode branch = place(file, SDMEngineCore.getBranch());
        link(file, less, 0, branch, 0);
        link(file, less, 1, branch, 1);
        for (int output = 0; output < 2; output++) {
            BlueprintNode print = place(file, SDMEngineCore.getPrint());
            link(file, branch, output, print, 0);
            link(file, output == 0 ? big : word, 0, print, 1);
        }
        // Gives node id n the x position n * 10, so node 5 must load back at 50.
        for (BlueprintNode node : file.NODE.values()) NodeEditor.setNodePosition(node.getID(), node.getID() * 10, 5);

        file.execute();
        file.disableAll();
        List<String> before = printed(file);
        // With count 2 and Integer.BYTES 4 the loop yields 2 and 3, so the sums print 4 and 5;
        // then 2 < 4 takes branch output 0, which prints big (1099511627776), while output 1 with
        // word prints nothing.
        assertEquals(List.of("4", "5", "1099511627776"), before);
        BlueprintFile.writeFile(file);

        // The same name makes loadFile read what writeFile just wrote.
        BlueprintFile loaded = new BlueprintFile("saved");
        loaded.loadFile();
        loaded.execute();
        loaded.disableAll();

        assertEquals(before, printed(loaded));
        // Node ids must come back unchanged, or getNode(5) below would find a different node.
        assertEquals(file.NODE.keySet(), loaded.NODE.keySet());
        assertEquals(50f, loaded.getNode(5).posX);
        BlueprintFileVariable loadedBig = loaded.getVariable(big.variable.name);
        assertEquals(long.class, loadedBig.getaClass());
        assertEquals(1L << 40, loadedBig.getValue());
        assertEquals(int.class, loaded.getVariable(count.variable.name).getaClass());
        assertEquals(2, loaded.getVariable(count.variable.name).getValue());
        assertEquals("word", loaded.getVariable(word.variable.name).getValue());

        // The loaded variable nodes read the file's variables, which the side panel edits.
        loaded.getVariable(count.variable.name).setValue(3);
        loaded.execute();
        loaded.disableAll();
        // The loaded file's log still holds the first run's three lines, so the second run starts
        // at index 3; with count 3 the loop yields only 3, printing 3 + 3 = 6, and 3 < 4 still
        // prints big.
        assertEquals(List.of("6", "1099511627776"), printed(loaded).subList(3, 5));
    }

    @Test
    void setAndMapValuesReadBackTheirElements() {
        MapClass<String, Integer> map = new MapClass<>(String.class, Integer.class);
        map.putValue("one", 1);

        MapClass<Object, Object> loaded = new MapClass<>(Object.class, Object.class);
        // The target is declared with Object classes, so the Integer value class checked below can
        // only come from the serialized text.
        loaded.deserialize(map.serialize());

        assertEquals(Map.of("one", 1), loaded.getValue());
        assertEquals(Integer.class, loaded.getValueClass());

        // The primitive int class must survive as int.class, not become Integer.class.
        SetClass<Integer> set = new SetClass<>(int.class);
        set.addValue(7);
        SetClass<Object> loadedSet = new SetClass<>(Object.class);
        loadedSet.deserialize(set.serialize());
        assertEquals(Set.of(7), loadedSet.getValue());
        assertEquals(int.class, loadedSet.getValueClass());
    }
}
