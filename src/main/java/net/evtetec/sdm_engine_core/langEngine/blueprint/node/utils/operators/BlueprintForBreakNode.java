/*
 * A deprecated counting loop with the same pins as the For loop, except that its value output is
 * typed Object and named "Object". execute() runs the pre-nodes and collects two integer indexes.
 * It then runs the loop-body nodes once for each index from First Index up to, but not including,
 * Last Index, writing the index to output 1 before each pass. The Complete nodes run once after
 * the loop. Unlike BlueprintForNode, it has no no-arg constructor and sets no drop-box key.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators;

import java.util.ArrayList;
import java.util.List;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

@Deprecated
public class BlueprintForBreakNode extends BlueprintNode {

    /**
     * Its displayed name is "For Loop", the same as BlueprintForNode.
     */
    public BlueprintForBreakNode(BlueprintFile file) {
        super(file);
        this.name = "For Loop";
    }

    @Override
    public BlueprintNode copy(BlueprintFile file) {
        return new BlueprintForBreakNode(file).nodeInit();
    }

    @Override
    public void createInputParams() {
        // The base inputs are added first, so the two index inputs follow them; execute() picks
        // them out by their VALUE type.
        super.createInputParams();

        BlueprintParam param = new BlueprintParam(int.class);
        param.setName("First Index");
        param.setType(ParamType.VALUE);
        param.setConnectionType(BlueprintParam.ConnectionType.INPUT);
        addInput(param);

        param = new BlueprintParam(int.class);
        param.setName("Last Index");
        param.setType(ParamType.VALUE);
        param.setConnectionType(BlueprintParam.ConnectionType.INPUT);
        addInput(param);
    }

    @Override
    public void createOutputParams() {
        // Output order matters: execute() uses index 0 for the loop body, 1 for the current index
        // and 2 for Complete.
        BlueprintParam param = new BlueprintParam(Object.class);
        param.setName("Loop Body");
        param.setType(ParamType.EXECUTE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);

        param = new BlueprintParam(Object.class);
        param.setName("Object");
        param.setType(ParamType.VALUE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);

        param = new BlueprintParam(Object.class);
        param.setName("Complete");
        param.setType(ParamType.EXECUTE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);
    }

    /**
     * Like BlueprintForNode, this first runs the pure nodes that give its indexes; unlike it, this
     * runs without errorChecker().
     */
    @Override
    public void execute() {
        executePreNode();

        // Every connected value is cast to Integer, so any other type throws a ClassCastException.
        // The first two values become the start and the end.
        List<Integer> input = new ArrayList<>();
        for (BlueprintParam blueprintParam : INPUT_PARAMS) {
            if (blueprintParam.type != ParamType.VALUE) continue;

            for (Long connectionId : blueprintParam.connectionIds) {
                BlueprintNode n = file.getNodeByInput(connectionId);
                if (n == null) continue;

                input.add((Integer) n.EXECUTE_DATA.get(connectionId));
            }
        }

        // Both indexes are needed. A missing one is logged against this node and the file is
        // disabled, as the Branch node does for its condition.
        if(input.size() < 2) {
            file.LOGGER.addErrorMessageNode("For Loop needs First Index and Last Index !", getID());
            file.disableAll();
            return;
        }

        // Start inclusive, end exclusive: First 2 and Last 5 gives i = 2, 3, 4. If First is not
        // below Last, the body never runs, but Complete still does.
        for (int i = input.get(0); i < input.get(1); i++) {
            // The index is written before the body runs, so body nodes reading output 1 see the
            // current value.
            EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, i);
            for (Long output : OUTPUT_PARAMS.get(0).connectionIds) {
                BlueprintNode n = file.getNodeByOutput(output);
                if(n != null) {
                    n.execute();
                }
            }
        }

        // Complete runs once after all the iterations have finished.
        for (Long output : OUTPUT_PARAMS.get(2).connectionIds) {
            BlueprintNode n = file.getNodeByOutput(output);
            if(n != null) {
                n.execute();
            }
        }
    }
}
