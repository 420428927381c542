package net.evtetec.sdm_engine_core;

import static net.evtetec.sdm_engine_core.TestGame.link;
import static net.evtetec.sdm_engine_core.TestGame.place;
import static net.evtetec.sdm_engine_core.TestGame.printed;
import static net.evtetec.sdm_engine_core.TestGame.variable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraftforge.common.MinecraftForge;
import net.evtetec.sdm_engine_core.impl.events.BlueprintEvents;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.java.BlueprintMethod;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.BlueprintEventNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.BlueprintMethodNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.BlueprintCastNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.BlueprintTimerNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.WaitEventNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintConditionNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintConditionNode.ConditionType;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintForBreakNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintForEachNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable.BlueprintFieldNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.java.BlueprintFiled;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFileVariable;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable.BlueprintVariableNode;

class RunTest {

    BlueprintFile file;
    BlueprintNode start;

    @BeforeEach
    void newFile() {
        TestGame.start();
        file = new BlueprintFile("run");
        // The event node is built on a throwaway file and then placed into this one, like every
        // node made with new BlueprintFile() here.
        start = place(file, new BlueprintEventNode<>(BlueprintEvents.CodeCompileEvent.Post.class, new BlueprintFile()));
    }

    @AfterEach
    void stop() {
        // Unhooks event nodes so a later test's posted events cannot reach this test's start node.
        file.disableAll();
    }

    /**
     * The new Print's execute input follows from's output pin, and its Value input reads value's
     * output pin.
     */
    BlueprintNode print(BlueprintNode from, int output, BlueprintNode value, int valueOutput) {
        BlueprintNode print = place(file, SDMEngineCore.getPrint());
        link(file, from, output, print, 0);
        link(file, value, valueOutput, print, 1);
        return print;
    }

    /**
     * For a static method the owner is dropped and the node is marked static with owner as main
     * class, so its inputs after execute are just the arguments.
     */
    static BlueprintMethodNode method(Class<?> owner, String name, Class<?>... params) throws Exception {
        BlueprintMethod method = new BlueprintMethod(owner, owner.getMethod(name, params));
        if (java.lang.reflect.Modifier.isStatic(method.method.getModifiers())) method = new BlueprintMethod(null, method.method).setStatic(true).setMainClass(owner);
        return new BlueprintMethodNode(method, new BlueprintFile());
    }

    @Test
    void aBlueprintBuiltInTheEditorPrintsItsLines() throws Exception {
        BlueprintNode forNode = place(file, SDMEngineCore.getForNode());
        link(file, start, 0, forNode, 0);
        // For node inputs: 1 is the first index and 2 the last; output 0 is the body, 1 the
        // current index and 2 runs once the loop has completed.
        link(file, variable(file, int.class, 0), 0, forNode, 1);
        BlueprintNode three = variable(file, int.class, 3);
        link(file, three, 0, forNode, 2);
        print(forNode, 0, forNode, 1);

        // Runs after the loop completes: LESS compares 2 with 3, sending execution through output
        // 0 and the boolean through output 1 into the branch.
        BlueprintConditionNode less = place(file, SDMEngineCore.getOperator());
        less.changeType(ConditionType.LESS);
        link(file, forNode, 2, less, 0);
        link(file, variable(file, int.class, 2), 0, less, 1);
        link(file, three, 0, less, 2);
        BlueprintNode branch = place(file, SDMEngineCore.getBranch());
        link(file, less, 0, branch, 0);
        link(file, less, 1, branch, 1);

        // concat is an instance method, so input 1 is the target "block" and input 2 the argument
        // "print", giving blockprint on output 1.
        BlueprintNode concat = place(file, method(String.class, "concat", String.class));
        link(file, branch, 0, concat, 0);
        link(file, variable(file, String.class, "block"), 0, concat, 1);
        link(file, variable(file, String.class, "print"), 0, concat, 2);
        print(concat, 0, concat, 1);

        // No waiting is needed, since all of these nodes finish before execute returns.
        file.execute();

        assertEquals(List.of("0", "1", "2", "blockprint"), printed(file));
        // Printed lines also go to logs/blueprint.log under the test game directory.
        assertTrue(java.nio.file.Files.readString(TestGame.gameDir.resolve("logs/blueprint.log")).contains("blockprint"));
    }

    static void awaitPrinted(BlueprintFile file, int lines) throws InterruptedException {
        // Polls every 10 ms for up to about 5 s and returns quietly on timeout, leaving the
        // caller's assertions to fail.
        for (int i = 0; i < 500 && printed(file).size() < lines; i++) Thread.sleep(10);
    }

    /**
     * Both values come from Object variables, and the node is run directly without an execute
     * chain; inputs 1 and 2 are a and b.
     */
    BlueprintConditionNode condition(ConditionType type, Object a, Object b) {
        BlueprintConditionNode condition = place(file, SDMEngineCore.getOperator());
        condition.changeType(type);
        link(file, variable(file, Object.class, a), 0, condition, 1);
        link(file, variable(file, Object.class, b), 0, condition, 2);
        condition.execute();
        return condition;
    }

    @Test
    void conditionComparesSameTypesByValueAndMixedTypesAsFalse() {
        // Each row is type, a, b and expected result. The last two rows mix Integer with Float or
        // Double and expect false even where the numbers are equal or ordered.
        Object[][] cases = {
                {ConditionType.LESS, 1, 2, true}, {ConditionType.LESS, 2, 2, false}, {ConditionType.GREATER, 2.5, 1.5, true},
                {ConditionType.LESS_EQUAL, 2f, 2f, true}, {ConditionType.GREATER_EQUAL, 1, 2, false},
                {ConditionType.EQUAL, "a", "a", true}, {ConditionType.NOT_EQUAL, 1, 1, false},
                {ConditionType.EQUAL, 1, 1f, false}, {ConditionType.LESS, 1, 2.0, false}};
        for (Object[] c : cases) {
            BlueprintConditionNode condition = condition((ConditionType) c[0], c[1], c[2]);
            // The result is read from EXECUTE_DATA under output 1's pin ID, and the row's text is
            // the failure message.
            assertEquals(c[3], condition.EXECUTE_DATA.get(condition.OUTPUT_PARAMS.get(1).paramID), java.util.Arrays.toString(c));
        }
    }

    @Test
    void branchTakesTrueOrFalseAndStopsTheFileOnNoValue() {
        // null is the error case, in which the branch logs and runs neither side.
        for (Object value : new Object[]{true, false, null}) {
            // @BeforeEach and @AfterEach run only once per test, so newFile and stop are called by
            // hand to give each value its own file.
            newFile();
            BlueprintNode branch = place(file, SDMEngineCore.getBranch());
            link(file, start, 0, branch, 0);
            BlueprintNode condition = variable(file, Object.class, value);
            link(file, condition, 0, branch, 1);
            print(branch, 0, variable(file, String.class, "true"), 0);
            print(branch, 1, variable(file, String.class, "false"), 0);

            file.execute();
            // Posting Post fires the start node again, so a working branch prints its side twice.
            MinecraftForge.EVENT_BUS.post(new BlueprintEvents.CodeCompileEvent.Post());

            if (value == null) {
                assertEquals(List.of(), printed(file));
                // The error also stops the file, which is why the post above prints nothing
                // either.
                assertTrue(file.LOGGER.MESSAGE.get(0).message.endsWith("[NODE:" + branch.getID() + "] : Branch value null !"));
            } else assertEquals(List.of(value.toString(), value.toString()), printed(file));
            stop();
        }
    }

    @Test
    void forRunsFromFirstUpToLastExclusiveThenCompleteOnce() {
        // {2,5} prints 2, 3 and 4 and then done, and {3,3} prints only done. The third element
        // only picks BlueprintForBreakNode and is never linked.
        for (int[] bounds : new int[][]{{2, 5}, {3, 3}, {2, 5, 1}}) {
            newFile();
            BlueprintNode forNode = place(file, bounds.length == 2 ? SDMEngineCore.getForNode() : new BlueprintForBreakNode(new BlueprintFile()));
            link(file, start, 0, forNode, 0);
            link(file, variable(file, int.class, bounds[0]), 0, forNode, 1);
            link(file, variable(file, int.class, bounds[1]), 0, forNode, 2);
            print(forNode, 0, forNode, 1);
            print(forNode, 2, variable(file, String.class, "done"), 0);
            file.execute();
            stop();
            assertEquals(bounds[0] == 2 ? List.of("2", "3", "4", "done") : List.of("done"), printed(file));
        }
    }

    @Test
    void conditionAndForWithAMissingValueLogAnErrorInsteadOfThrowing() {
        // Each node gets only its first value and no execute chain; they are run directly to reach
        // the missing-value path.
        BlueprintConditionNode condition = place(file, SDMEngineCore.getOperator());
        link(file, variable(file, int.class, 1), 0, condition, 1);
        BlueprintNode forNode = place(file, SDMEngineCore.getForNode());
        link(file, variable(file, int.class, 0), 0, forNode, 1);

        condition.execute();
        forNode.execute();

        List<String> messages = file.LOGGER.MESSAGE.stream().map(m -> m.message).toList();
        assertTrue(messages.stream().anyMatch(m -> m.endsWith("[NODE:" + condition.getID() + "] : Condition needs two values !")), messages.toString());
        assertTrue(messages.stream().anyMatch(m -> m.endsWith("[NODE:" + forNode.getID() + "] : For Loop needs First Index and Last Index !")), messages.toString());
    }

    @Test
    void forEachRunsPerElementAndSkipsANonCollection() {
        // Starts as a String variable and is switched to LIST, whose value is then filled with x
        // and y.
        BlueprintNode list = variable(file, String.class, "");
        ((BlueprintVariableNode) list).variable.changeVariableType(BlueprintFileVariable.VariableType.LIST);
        ((List<Object>) ((BlueprintVariableNode) list).variable.getValue()).addAll(List.of("x", "y"));
        // The plain string "xy" is not a collection, so its ForEach runs no body and only prints
        // done, giving x, y, done, done.
        for (BlueprintNode collection : new BlueprintNode[]{list, variable(file, String.class, "xy")}) {
            BlueprintNode forEach = place(file, new BlueprintForEachNode(new BlueprintFile()));
            link(file, start, 0, forEach, 0);
            link(file, collection, 0, forEach, 1);
            print(forEach, 0, forEach, 1);
            print(forEach, 2, variable(file, String.class, "done"), 0);
        }
        file.execute();
        assertEquals(List.of("x", "y", "done", "done"), printed(file));
    }

    @Test
    void castRunsItsFirstOutputWithTheValueOrCastFailed() {
        // "text" is a String, so output 0 prints the cast value from output 2; 7 is not, so output
        // 1 prints "failed 7".
        for (Object value : new Object[]{"text", 7}) {
            BlueprintNode cast = place(file, new BlueprintCastNode(String.class, new BlueprintFile()));
            link(file, start, 0, cast, 0);
            link(file, variable(file, Object.class, value), 0, cast, 1);
            print(cast, 0, cast, 2);
            print(cast, 1, variable(file, String.class, "failed " + value), 0);
        }
        file.execute();
        assertEquals(List.of("text", "failed 7"), printed(file));
    }

    @Test
    void timerRunsTheNextNodeAfterItsDelay() throws InterruptedException {
        BlueprintNode timer = place(file, new BlueprintTimerNode(new BlueprintFile()));
        link(file, start, 0, timer, 0);
        // A 200 ms delay given as a long, so execute returns before anything is printed.
        link(file, variable(file, long.class, 200L), 0, timer, 1);
        print(timer, 0, variable(file, String.class, "late"), 0);

        long started = System.currentTimeMillis();
        file.execute();
        assertEquals(List.of(), printed(file));
        awaitPrinted(file, 1);
        assertTrue(System.currentTimeMillis() - started >= 200);
        assertEquals(List.of("late"), printed(file));
    }

    @Test
    void waitEventContinuesWhenAnEventOfItsClassIsNextPosted() {
        WaitEventNode wait = place(file, new WaitEventNode(new BlueprintFile()));
        // Posting Pre is enough to resume the wait, and the second post adds nothing, so the node
        // continues once.
        wait.changeEventClass(BlueprintEvents.CodeCompileEvent.class);
        link(file, start, 0, wait, 0);
        print(wait, 0, variable(file, String.class, "resumed"), 0);

        file.execute();
        assertEquals(List.of(), printed(file));
        MinecraftForge.EVENT_BUS.post(new BlueprintEvents.CodeCompileEvent.Pre());
        MinecraftForge.EVENT_BUS.post(new BlueprintEvents.CodeCompileEvent.Pre());
        file.disableAll();
        assertEquals(List.of("resumed"), printed(file));
    }

    @Test
    void methodNodeCallsStaticMethodsAndNeedsATargetForInstanceOnes() throws Exception {
        // Integer.sum is static, so inputs 1 and 2 are its arguments and output 1 holds the 5.
        BlueprintNode sum = place(file, method(Integer.class, "sum", int.class, int.class));
        link(file, start, 0, sum, 0);
        link(file, variable(file, int.class, 2), 0, sum, 1);
        link(file, variable(file, int.class, 3), 0, sum, 2);
        print(sum, 0, sum, 1);
        // length's target input is left unlinked, so it logs the not-static error and "after
        // length" never prints.
        BlueprintNode length = place(file, method(String.class, "length"));
        link(file, sum, 0, length, 0);
        print(length, 0, variable(file, String.class, "after length"), 0);

        file.execute();
        // The error stops the file, so this post does not rerun sum and 5 appears only once.
        MinecraftForge.EVENT_BUS.post(new BlueprintEvents.CodeCompileEvent.Post());

        assertEquals(List.of("5"), printed(file));
        assertTrue(file.LOGGER.MESSAGE.stream().anyMatch(m -> m.message.endsWith("Execute Param Is Null but Methods node is NOT STATIC")));
    }

    @Test
    void splitterRunsEachOutputAndFieldNodesGiveTheirValue() throws Exception {
        BlueprintNode splitter = place(file, SDMEngineCore.getSequence());
        link(file, start, 0, splitter, 0);
        // A field node gives the static field's value on output 0.
        print(splitter, 0, place(file, new BlueprintFieldNode(new BlueprintFiled(Integer.class.getField("MAX_VALUE"), Integer.class), new BlueprintFile())), 0);
        print(splitter, 1, place(file, new BlueprintFieldNode(new BlueprintFiled(Integer.class.getField("MIN_VALUE"), Integer.class), new BlueprintFile())), 0);
        file.execute();
        awaitPrinted(file, 2);
        // Compared as a set because the two lines are not checked in any order.
        assertEquals(java.util.Set.of("2147483647", "-2147483648"), new java.util.HashSet<>(printed(file)));
    }

    @Test
    void stopUnhooksTheEventNodesUntilTheNextRun() {
        print(start, 0, variable(file, String.class, "heard"), 0);
        // After disableAll the posted Post is ignored, while a second execute still fires the
        // start node directly.
        file.execute();
        file.disableAll();
        MinecraftForge.EVENT_BUS.post(new BlueprintEvents.CodeCompileEvent.Post());
        assertEquals(List.of("heard"), printed(file));
        file.execute();
        file.disableAll();
        assertEquals(List.of("heard", "heard"), printed(file));
    }
}
