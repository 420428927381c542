/*
 * Defines a delay node that reads a millisecond count from its "Delay Millisecond" input when
 * executed. After that delay it calls executeNextNode from a java.util.Timer background thread.
 * execute therefore returns at once, and the chain continues on a different thread from the one
 * that called it.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils;

import java.util.Timer;
import java.util.TimerTask;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

public class BlueprintTimerNode extends BlueprintNode {


    public BlueprintTimerNode() {
        super(new BlueprintFile());
    }

    public BlueprintTimerNode(BlueprintFile file) {
        super(file);
        this.name = "Delay Node";
    }

    @Override
    public BlueprintNode copy(BlueprintFile file) {
        return new BlueprintTimerNode(file).nodeInit();
    }

    @Override
    public BlueprintNode createDefaultInstance() {
        return new BlueprintTimerNode(new BlueprintFile());
    }

    @Override
    public void createInputParams() {
        super.createInputParams();

        // The pin is declared as primitive long; execute casts the upstream value with (long), so
        // it must arrive as a Long, and an Integer would throw ClassCastException.
        BlueprintParam param = new BlueprintParam(long.class);
        param.setName("Delay Millisecond");
        param.setType(ParamType.VALUE);
        param.setConnectionType(BlueprintParam.ConnectionType.INPUT);
        addInput(param);
    }

    @Override
    public void execute() {
        executePreNode();

        if(errorChecker()) return;

        // With no link the delay stays 0, and the next node runs as soon as the timer thread picks
        // up the task.
        long delay = 0;
        for (Long connectionId : INPUT_PARAMS.get(1).connectionIds) {
            BlueprintNode node = file.getNodeByInput(connectionId);

            if(node != null) {
                delay = (long) node.EXECUTE_DATA.get(connectionId);
            }
            else {
                file.disableAll();
            }
        }

        // A new Timer is created on every execute, once the delay is read, so a failed read leaves
        // no thread behind. The task cancels it after firing so its thread ends.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                timer.cancel();
                // This runs on the timer thread, so everything the following nodes touch is
                // reached from that thread.
                executeNextNode();
            }
        };
        timer.schedule(timerTask, delay);
    }

    @Override
    public void render(BlueprintFile file) {

        // Uses the base node's drawing unchanged.
        super.render(file);

    }
}
