/*
 * Registers FTB Quests model types and this mod's quest event classes with RegisterNodeData. init
 * calls RegisterNodeData.register once per class, first for ten library types and then for each of
 * the nine event classes in the local list. Registration itself happens in RegisterNodeData. This
 * code fixes only which classes are passed and in what order. A second call to init passes every
 * class again.
 */
package net.evtetec.sdm_engine_core.impl.integration.FTBQuest;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObject;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.reward.CustomReward;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.task.CustomTask;
import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.quest.task.TaskType;
import dev.ftb.mods.ftbquests.quest.task.TaskTypes;

import java.util.List;

import net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events.FTBEvent;
import net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events.SDMChapterStartedEvent;
import net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events.SDMCompleteQuestChapterEvent;
import net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events.SDMCompleteQuestEvent;
import net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events.SDMCustomRewardEvent;
import net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events.SDMCustomTaskEvent;
import net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events.SDMQuestStartedEvent;
import net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events.SDMTaskCompletedEvent;
import net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events.SDMTaskStartedEvent;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.RegisterNodeData;

public class FTBNodeRegister {
    public static void init() {
        // Gathers the event classes in an immutable list so that one loop registers them. The list
        // includes the base FTBEvent as well as each of its subclasses.
        List<Class<?>> classes = List.of(
                FTBEvent.class,
                SDMChapterStartedEvent.class,
                SDMCompleteQuestChapterEvent.class,
                SDMCompleteQuestEvent.class,
                SDMCustomRewardEvent.class,
                SDMCustomTaskEvent.class,
                SDMQuestStartedEvent.class,
                SDMTaskCompletedEvent.class,
                SDMTaskStartedEvent.class
        );

        // Library types go first: QuestObjectBase and QuestObject, then the task, task type,
        // chapter, reward and quest classes. Moving an event class above this block changes the
        // registration order.
        RegisterNodeData.register(QuestObjectBase.class);
        RegisterNodeData.register(QuestObject.class);
        RegisterNodeData.register(Task.class);
        RegisterNodeData.register(TaskType.class);
        RegisterNodeData.register(TaskTypes.class);
        RegisterNodeData.register(Chapter.class);
        RegisterNodeData.register(CustomTask.class);
        RegisterNodeData.register(Reward.class);
        RegisterNodeData.register(CustomReward.class);
        RegisterNodeData.register(Quest.class);

        // Registers the event classes in list order, after all ten library types.
        for (Class<?> aClass : classes) {
            RegisterNodeData.register(aClass);
        }
    }
}
