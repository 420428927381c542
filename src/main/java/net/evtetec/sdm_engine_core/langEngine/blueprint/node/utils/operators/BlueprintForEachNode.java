/*
 * Runs its loop-body nodes once for each element of a Collection input, then runs the Complete
 * nodes. Each element is written to output 1 before the body runs. tick() calls
 * updateOutputType(), which resets the element output to a plain "Object" pin when no collection
 * is connected. If the connected value is null or not a Collection, the body is skipped and only
 * Complete runs.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators;

import java.util.Collection;

import net.evtetec.sdm_engine_core.langEngine.blueprint.data.ColorData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.NodeRenderUtils;

public class BlueprintForEachNode extends BlueprintNode {


    /**
     * No-arg constructor: it uses a fresh BlueprintFile and sets neither the name nor the drop-box
     * key.
     */
    public BlueprintForEachNode(){
        super(new BlueprintFile());
    }

    public BlueprintForEachNode(BlueprintFile file) {
        super(file);
        this.name = "For Each Loop";
        this.localizeData.setNameOnDropBox("for_each_loop");
    }

    @Override
    public BlueprintNode copy(BlueprintFile file) {
        return new BlueprintForEachNode(file).nodeInit();
    }

    @Override
    public void createInputParams() {
        // execute() and updateOutputType() read this pin as INPUT_PARAMS index 1, so it relies on
        // the base inputs filling index 0 only.
        super.createInputParams();

        // The collection pin uses the array icons at 11×11, tinted by the colour of its param
        // type.
        BlueprintParam param = new BlueprintParam(Collection.class);
        param.setName("Collection");
        param.setRender(new BlueprintParam.ConnectionImageColor(
                NodeRenderUtils.ARRAY_TYPE_CONNECTED,
                NodeRenderUtils.ARRAY_TYPE_DISCONNECTED,
                ColorData.getColorF(param.paramType)).setSize(11,11));
        param.setType(ParamType.VALUE);
        param.setConnectionType(BlueprintParam.ConnectionType.INPUT);
        addInput(param);
    }

    @Override
    public void createOutputParams() {
        // Output order matters: index 0 is the loop body, 1 the current element and 2 Complete.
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
     * Called on each update, so the element pin is reset soon after the collection is
     * disconnected.
     */
    @Override
    public void tick() {
        updateOutputType();
    }

    /**
     * Acts only while the collection input has no connections. It returns early if the pin is
     * already Object, which avoids resetting the render and name every tick.
     */
    public void updateOutputType(){
        // Reset the element output to a plain Object when no collection is connected
        if(INPUT_PARAMS.get(1).connectionIds.isEmpty()){
            if(OUTPUT_PARAMS.get(1).paramType.equals(Object.class)) return;
            OUTPUT_PARAMS.get(1).setParamType(Object.class);
            OUTPUT_PARAMS.get(1).resetRender();
            OUTPUT_PARAMS.get(1).setName("Object");
        }
    }

    @Override
    public void execute() {
        executePreNode();
        if(errorChecker()) return;

        // There is no break here, so if several connections resolve, the last one's value is used.
        Object value = null;
        for (Long connectionId : INPUT_PARAMS.get(1).connectionIds) {
            BlueprintNode node = file.getNodeByInput(connectionId);
            if(node == null) continue;

            value = node.EXECUTE_DATA.get(connectionId);
        }

        // A null or non-Collection value fails this pattern, and the loop body is skipped.
        if(value instanceof Collection<?> collection){
            for (Object obj : collection){
                // The element is stored before the body runs, so body nodes read the current
                // element from output 1.
                EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, obj);
                for (Long output : OUTPUT_PARAMS.get(0).connectionIds) {
                    BlueprintNode n = file.getNodeByOutput(output);
                    if(n != null) {
                        n.execute();
                    }
                }
            }
        }

        // Complete runs whenever errorChecker() passes, even when the collection was empty or
        // missing.
        for (Long output : OUTPUT_PARAMS.get(2).connectionIds) {
            BlueprintNode n = file.getNodeByOutput(output);
            if(n != null) {
                n.execute();
            }
        }
    }
}
