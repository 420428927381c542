/*
 * Drives a BlueprintFile the way the editor does: it places nodes, links pins from either end,
 * removes links and nodes, copies a node, changes a variable's kind and starts and stops the
 * background tick. Each test calls TestGame.start and uses a fresh file. The place, link and
 * variable helpers come from TestGame, and that link takes pin indexes where
 * BlueprintEditorScreen.link takes pin IDs.
 */
package net.evtetec.sdm_engine_core;

import static net.evtetec.sdm_engine_core.TestGame.link;
import static net.evtetec.sdm_engine_core.TestGame.place;
import static net.evtetec.sdm_engine_core.TestGame.variable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.evtetec.sdm_engine_core.imgui.BlueprintEditorScreen;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFileVariable;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintNodePinData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable.BlueprintVariableNode;

class EditorTest {

    @Test
    void placeLinkAndDeleteAsTheEditorDoes() {
        TestGame.start();
        BlueprintFile file = new BlueprintFile("editor");
        BlueprintNode forNode = place(file, SDMEngineCore.getForNode());
        BlueprintNode print = place(file, SDMEngineCore.getPrint());
        BlueprintVariableNode count = variable(file, int.class, 4);

        // A drag may start at either end; two inputs don't link.
        assertTrue(BlueprintEditorScreen.link(file, print.INPUT_PARAMS.get(0).paramID, forNode.OUTPUT_PARAMS.get(0).paramID));
        link(file, count, 0, forNode, 2);
        link(file, forNode, 1, print, 1);
        assertFalse(BlueprintEditorScreen.link(file, print.INPUT_PARAMS.get(1).paramID, forNode.INPUT_PARAMS.get(1).paramID));

        // Three links succeeded and the input-to-input attempt added nothing, so there are three
        // pin records, each with its own non-zero connection ID.
        assertEquals(3, file.PIN_DATA.size());
        assertEquals(3, file.PIN_DATA.stream().mapToLong(BlueprintNodePinData::getConnectionID).distinct().filter(id -> id != 0).count());
        // Each pin's connectionIds holds the IDs of the pins at the other end, recorded on both
        // sides even though this drag began at the input.
        assertEquals(List.of(print.INPUT_PARAMS.get(0).paramID), forNode.OUTPUT_PARAMS.get(0).connectionIds);
        assertEquals(List.of(forNode.OUTPUT_PARAMS.get(0).paramID), print.INPUT_PARAMS.get(0).connectionIds);
        // Round trip through getIDByClass and getClassByID must give the primitive class back, not
        // its wrapper.
        assertEquals(int.class, count.variable.getClassByID(count.variable.getIDByClass(int.class)));
        assertEquals(int.class, count.variable.variableClass.getValueClass());
        assertEquals(4, count.variable.getValue());

        // Index 1 is the second successful link, count to forNode's last-index input, as the
        // emptied lists below confirm.
        BlueprintNodePinData countLink = file.PIN_DATA.get(1);
        assertTrue(file.removeConnectionByConnectionID(countLink.connectionID));
        assertEquals(List.of(), forNode.INPUT_PARAMS.get(2).connectionIds);
        assertEquals(List.of(), count.OUTPUT_PARAMS.get(0).connectionIds);

        // Once print's links are dropped, no pin data is left and the for node's execute output
        // loses its entry as well.
        file.removeConnectionByNode(print);
        assertTrue(file.removeNode(print));
        assertEquals(List.of(), file.PIN_DATA);
        assertEquals(List.of(), forNode.OUTPUT_PARAMS.get(0).connectionIds);
        // Copying NODE into a TreeMap sorts its keys, which puts forNode before count, the order
        // in which they were placed.
        assertEquals(List.of(forNode, count), List.copyOf(new java.util.TreeMap<>(file.NODE).values()));

        // The copy is registered under a new ID, and the file hands back that same instance for
        // it.
        BlueprintNode copy = file.CONSTRUCTOR.createCopyNode(forNode);
        assertSame(copy, file.getNode(copy.getID()));
    }

    @Test
    void aSetVariableKeepsItsElementTypeAndValue() {
        TestGame.start();
        BlueprintFile file = new BlueprintFile("editor");
        BlueprintFileVariable numbers = variable(file, int.class, 4).variable;

        // Switching to SET keeps int as the element class, and the set value below replaces the
        // single 4.
        numbers.changeVariableType(BlueprintFileVariable.VariableType.SET);
        numbers.setValue(new HashSet<>(Set.of(1, 2)));

        assertEquals(int.class, numbers.variableClass.getValueClass());
        assertEquals(Set.of(1, 2), numbers.getValue());
    }

    /**
     * Finds tick loops without a handle to their thread, by counting live threads with a stack
     * frame whose method name starts with lambda$startTick.
     */
    static long tickThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getMethodName().startsWith("lambda$startTick"))).count();
    }

    @Test
    void theEditorTicksItsFileOnOneThreadUntilItCloses() throws Exception {
        TestGame.start();
        BlueprintFile file = new BlueprintFile("editor");
        // A second startTick must not start another loop; the 100 ms sleep gives the one thread
        // time to appear before counting.
        file.startTick();
        file.startTick();
        Thread.sleep(100);
        assertEquals(1, tickThreads());

        // stopTick does not wait for the thread, so the loop below polls up to 50 times at 20 ms,
        // about one second, for it to end.
        file.stopTick();
        for (int wait = 0; wait < 50 && tickThreads() > 0; wait++) Thread.sleep(20);
        assertEquals(0, tickThreads());
    }
}
