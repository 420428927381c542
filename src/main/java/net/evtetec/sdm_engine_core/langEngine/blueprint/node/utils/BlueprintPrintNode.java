/*
 * Execute first calls executePreNode and stops if errorChecker reports an error. It then finds the
 * node that feeds the Value input through file.getNodeByInput and reads that node's stored output.
 * Finally it hands the text to the file's logger and continues the chain with executeNextNode.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

/**
 * Writes its value to the file's log against this node, then runs the next node.
 */
public class BlueprintPrintNode extends BlueprintNode {

    /**
     * Binds the node to a throwaway file and skips the name and drop-box label that the other
     * constructor sets.
     */
    public BlueprintPrintNode() {
        super(new BlueprintFile());
    }

    public BlueprintPrintNode(BlueprintFile file) {
        super(file);
        this.name = "Print";
        this.localizeData.setNameOnDropBox("print");
    }

    @Override
    public void createInputParams() {
        super.createInputParams();

        BlueprintParam param = new BlueprintParam(Object.class);
        param.setName("Value");
        param.setType(ParamType.VALUE);
        addInput(param);
    }

    @Override
    public void execute() {
        executePreNode();
        // A true result aborts before anything is logged or any next node runs.
        if(errorChecker()) return;

        Object value = null;
        // Index 1 is Value because super put the execute pin at 0. With several links the last
        // producer found wins, and with none the value stays null and "null" is logged.
        for (Long connectionId : INPUT_PARAMS.get(1).connectionIds) {
            BlueprintNode node = file.getNodeByInput(connectionId);
            // connectionId is the producer's output pin ID, which is also the key that node stores
            // its output under in EXECUTE_DATA.
            if(node != null) value = node.EXECUTE_DATA.get(connectionId);
        }

        file.LOGGER.addInfoMessageNode(String.valueOf(value), getID());
        executeNextNode();
    }
}
