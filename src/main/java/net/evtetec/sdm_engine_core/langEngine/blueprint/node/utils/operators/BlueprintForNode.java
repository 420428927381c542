/*
 * Counts from a First Index up to, but not including, a Last Index. For each step it writes the
 * index to the "Index" output and runs the loop-body nodes, then runs the Complete nodes once.
 * execute() runs the pre-nodes and errorChecker() first. It then gathers the two integers from the
 * connected value inputs; if either is missing, it logs an error against this node and disables
 * the file.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators;

import java.util.ArrayList;
import java.util.List;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

public class BlueprintForNode extends BlueprintNode {

    /**
     * No-arg constructor: it uses a fresh BlueprintFile and sets neither the name nor the drop-box
     * key.
     */
    public BlueprintForNode(){
        super(new BlueprintFile());
    }

    public BlueprintForNode(BlueprintFile file) {
        super(file);
        this.name = "For Loop";
        this.localizeData.setNameOnDropBox("for_loop");
    }

    @Override
    public BlueprintNode copy(BlueprintFile file) {
        return new BlueprintForNode(file).nodeInit();
    }

    @Override
    public void createInputParams() {
        // The base inputs come first; execute() finds the index inputs by their VALUE type, not by
        // position.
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
        // Output order matters: execute() uses index 0 for the body, 1 for Index and 2 for
        // Complete.
        BlueprintParam param = new BlueprintParam(Object.class);
        param.setName("Loop Body");
        param.setType(ParamType.EXECUTE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);

        param = new BlueprintParam(int.class);
        param.setName("Index");
        param.setType(ParamType.VALUE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);

        param = new BlueprintParam(Object.class);
        param.setName("Complete");
        param.setType(ParamType.EXECUTE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);
    }

    @Override
    public void execute() {
        executePreNode();
        if (errorChecker()) return;

        // Each connected value is cast to Integer, and any other type throws a ClassCastException.
        // The first two values collected become the start and the end.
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

        // Start inclusive, end exclusive: First 0 and Last 3 runs the body for 0, 1 and 2. If
        // First is not below Last, the body never runs, but Complete still does.
        for (int i = input.get(0); i < input.get(1); i++) {
            // Set before the body runs, so nodes reading Index see the current iteration.
            EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, i);
            for (Long output : OUTPUT_PARAMS.get(0).connectionIds) {
                BlueprintNode n = file.getNodeByOutput(output);
                if(n != null) {
                    n.execute();
                }
            }
        }

        // Complete runs once after the final iteration.
        for (Long output : OUTPUT_PARAMS.get(2).connectionIds) {
            BlueprintNode n = file.getNodeByOutput(output);
            if(n != null) {
                n.execute();
            }
        }
    }
}
