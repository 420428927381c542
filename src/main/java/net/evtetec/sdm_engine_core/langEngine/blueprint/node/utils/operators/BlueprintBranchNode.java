/*
 * Routes execution down one of two execute outputs depending on a boolean input. The two create
 * methods fix the pin order: an execute input and then a boolean value input, and a "True" output
 * at index 0 and a "False" output at index 1. execute() runs the pre-nodes and errorChecker(),
 * then reads the boolean from the node feeding the value input. It then executes every node linked
 * to the matching output. A missing value is logged against this node, and the whole file is
 * disabled.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintOperatorNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

public class BlueprintBranchNode extends BlueprintOperatorNode {

    /**
     * No-arg constructor builds its own empty BlueprintFile and skips the name and drop-box key
     * that the file constructor sets.
     */
    public BlueprintBranchNode(){
        super(new BlueprintFile());
    }

    public BlueprintBranchNode(BlueprintFile file) {
        super(file);
        this.name = "Branch";
        this.localizeData.setNameOnDropBox("branch_node");
    }

    @Override
    public BlueprintNode copy(BlueprintFile file) {
        // The copy is built for the given file, and the result of nodeInit() is returned.
        return new BlueprintBranchNode(file).nodeInit();
    }

    @Override
    public void createInputParams() {
        BlueprintParam param = new BlueprintParam(Object.class);
        param.setType(ParamType.EXECUTE);
        param.setConnectionType(BlueprintParam.ConnectionType.INPUT);
        addInput(param);

        param = new BlueprintParam(boolean.class);
        param.setType(ParamType.VALUE);
        param.setConnectionType(BlueprintParam.ConnectionType.INPUT);
        addInput(param);
    }

    @Override
    public void createOutputParams() {

        // Order matters: execute() treats OUTPUT_PARAMS index 0 as True and index 1 as False.
        BlueprintParam param = new BlueprintParam(Object.class);
        param.setName("True");
        param.setType(ParamType.EXECUTE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);

        param = new BlueprintParam(Object.class);
        param.setName("False");
        param.setType(ParamType.EXECUTE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);
    }

    @Override
    public void execute() {
        executePreNode();
        if(errorChecker()) return;

        Object obj = null;
        // Only VALUE inputs are read. The inner break keeps the first connection whose source node
        // resolves, and the value is that node's EXECUTE_DATA entry under the connection id.
        for (BlueprintParam blueprintParam : INPUT_PARAMS) {
            if (blueprintParam.type != ParamType.VALUE) continue;

            for (Long connectionId : blueprintParam.connectionIds) {
                BlueprintNode n = file.getNodeByInput(connectionId);
                if (n == null) continue;
                obj = n.EXECUTE_DATA.get(connectionId);
                break;
            }
        }

        // Null covers both an unconnected input and a source that stored no value.
        if(obj == null){
            file.LOGGER.addErrorMessageNode("Branch value null !", getID());
            file.disableAll();
            return;
        }

        // A non-Boolean value fails this cast with a ClassCastException.
        if ((Boolean) obj) {
            // Targets run in connection order; ids with no resolvable node are skipped.
            for (Long paramOut : OUTPUT_PARAMS.get(0).connectionIds) {
                BlueprintNode n = file.getNodeByOutput(paramOut);
                if(n == null) continue;
                n.execute();
            }
        } else {
            for (Long paramOut : OUTPUT_PARAMS.get(1).connectionIds) {
                BlueprintNode n = file.getNodeByOutput(paramOut);
                if(n == null) continue;
                n.execute();
            }
        }
    }
}
