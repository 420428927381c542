/*
 * Builds the blueprint node palette from Java classes by reflection. init registers a fixed list
 * of game, event, helper, boxed and collection classes, then calls NodeData.init last. Each
 * register call records the class's public methods in CLASSES_METHODS. It wraps the class's
 * declared methods and static fields as nodes and sorts them into field, object, static and
 * instance subgroups under a group made through NodeData.newGroup. It ends in registerClass, which
 * adds the class once to REGISTER_JAVA_CLASSES and JAVA_CLASSES; classes with Event among their
 * parents also get an event node and join EVENTS_CLASSES.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.evtetec.sdm_engine_core.SDMEngineCore;
import net.evtetec.sdm_engine_core.blank.BlockHelper;
import net.evtetec.sdm_engine_core.blank.EntityHelper;
import net.evtetec.sdm_engine_core.blank.GlobalHelper;
import net.evtetec.sdm_engine_core.blank.PlayerHelper;
import net.evtetec.sdm_engine_core.impl.events.BlueprintEvents;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.register.RegisterNodeEvents;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups.NodeGroup;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups.NodeGroupEntry;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups.NodeGroupTest;
import net.evtetec.sdm_engine_core.langEngine.blueprint.java.BlueprintFiled;
import net.evtetec.sdm_engine_core.langEngine.blueprint.java.BlueprintMethod;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.BlueprintEventNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.BlueprintMethodNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable.BlueprintFieldNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintExecuteHelper;
import net.evtetec.sdm_engine_core.structures.results.EngineBlockHitResult;

public class RegisterNodeData {
    /**
     * Appended by every register call whose class has Event among getParent's results, with no
     * duplicate check, so registering an event class twice lists it twice.
     */
    public static List<Class<?>> EVENTS_CLASSES = Collections.synchronizedList(new ArrayList<>());
    /**
     * Insertion-ordered, duplicate-free list of registered classes, kept aligned with JAVA_CLASSES
     * by registerClass.
     */
    public static List<Class<?>> REGISTER_JAVA_CLASSES = Collections.synchronizedList(new ArrayList<>());
    public static NodeGroup REGISTER_GROUPS = new NodeGroup("ROOT");

    /**
     * Keyed by Class.getName, so nested classes appear with a $ (for example
     * net.minecraftforge.event.entity.player.PlayerEvent$ItemPickupEvent) and primitives as plain
     * names such as int.
     */
    public static HashMap<String, Class<?>> JAVA_CLASSES = new HashMap<>();

    /**
     * Holds public methods, inherited ones included, from getMethods(). Registering a class again
     * replaces its entry. getMethodsOfSubclasses consults only classes present here.
     */
    public static HashMap<Class<?>, Method[]> CLASSES_METHODS = new HashMap<>();

    /**
     * Order matters: RegisterNodeEvents.init runs before any class is registered and NodeData.init
     * after all of them. Classes passed with true have their Object-named methods (toString,
     * equals, hashCode and the rest) left out of their groups.
     */
    public static void init(){
        RegisterNodeEvents.init();

        register(ServerPlayer.class, true);
        register(Level.class, true);
        register(ServerLevel.class, true);
        register(MinecraftServer.class, true);

        register(Player.class, true);
        register(LivingEntity.class, true);
        register(Entity.class, true);

        register(Minecraft.class, true);

        /// Events
        register(PlayerEvent.PlayerLoggedInEvent.class);
        register(BlueprintEvents.CodeCompileEvent.Pre.class);
        register(BlueprintEvents.CodeCompileEvent.Post.class);
        register(PlayerEvent.ItemPickupEvent.class);
        register(PlayerEvent.class);

        register(Thread.class);

        register(ItemStack.class);
        register(Block.class);
        register(Blocks.class);
        register(BlockState.class);
        register(Item.class);
        register(Items.class);

        register(String.class);
        register(Boolean.class);
        register(Float.class);
        register(Double.class);
        register(Long.class);
        register(Integer.class);
        register(Character.class);
        // Primitives get no palette group, but a variable can hold them.
        for (Class<?> primitive : List.of(int.class, long.class, float.class, double.class, boolean.class)) registerClass(primitive);

        register(ViewportEvent.ComputeCameraAngles.class);

        register(Component.class, true);
        register(MutableComponent.class, true);

        /// blank
        register(EntityHelper.class, true);
        register(PlayerHelper.class, true);
        register(GlobalHelper.class, true);
        register(BlockHelper.class, true);

        register(Camera.class, true);
        register(EngineBlockHitResult.class, true);




        register(Collection.class, true);
        register(ArrayList.class, true);
        register(Map.class, true);



        NodeData.init();
    }


    /**
     * Keeps Object-named overrides such as toString, equals and hashCode, which then land in the
     * object Methods subgroup.
     */
    public static synchronized void register(Class<?> jClass) {
        register(jClass, false);
    }

    /**
     * Follows the same steps as register(jClass, true), but the group sits under the caller's path
     * instead of Java Code.<class name>. Methods whose names Object also has are always removed
     * here, so the object Methods subgroup is never attached.
     */
    public static synchronized void registerWithPath(Class<?> jClass, String path){
        CLASSES_METHODS.put(jClass, jClass.getMethods());

        List<String> ObjectMethods = getMethodsName(Object.class);
        List<BlueprintMethodNode> nodes = sortMethods(getMethods(jClass));

        // Drop methods that Object also declares
        List<BlueprintMethodNode> filtered = new ArrayList<>();

        List<String> methods = getMethodsName(Object.class, List.of());
        for (BlueprintMethodNode node : nodes) {
            if(!methods.contains(node.method.method.getName()))
                filtered.add(node);
        }

        nodes = filtered;
        List<Class<?>> parent = BlueprintExecuteHelper.getParent(jClass);


        NodeGroupTest group = null;
        // For an event class the full path gets the binary class name appended, e.g. path custom
        // with PlayerEvent gives custom.net.minecraftforge.event.entity.player.PlayerEvent; if
        // that chain yields null the plain path is used.
        if(BlueprintExecuteHelper.canCast(jClass, Event.class)) {
            group = NodeData.newGroup.addGroup(path)
                    .setFullPath(path + "." + jClass.getName());

            if(group == null) group = NodeData.newGroup.addGroup(path)
                    .setFullPath(path);
        } else  {
            group = NodeData.newGroup.addGroup(path)
                    .setFullPath(path);
        }


        NodeGroup staticFields = new NodeGroup("static Fields");
        for (Field staticField : BlueprintExecuteHelper.getStaticFields(jClass)) {
            staticFields.addEntries(new NodeGroupEntry(new BlueprintFieldNode(new BlueprintFiled(staticField, jClass), new BlueprintFile())));
        }

        if(!staticFields.ENTRIES.isEmpty()) {
            staticFields.sortMap();
            group.addEntry(staticFields);
        }


        // A second check, on getParent's list rather than canCast, decides whether an event node
        // is added and the class joins EVENTS_CLASSES.
        if(parent.contains(Event.class)) {
            EVENTS_CLASSES.add(jClass);
            group.addEntry(new NodeGroupEntry(new BlueprintEventNode<>((Class) jClass, new BlueprintFile())));
        }

        NodeGroup basicMethods = new NodeGroup("object Methods");
        NodeGroup staticMethods = new NodeGroup("static Methods");
        NodeGroup instanceMethods = new NodeGroup("Methods");
        for (BlueprintMethodNode node : nodes) {
            node.setName(jClass.getSimpleName() + "$" + node.name);

            if(ObjectMethods.contains(node.method.method.getName())) {
                basicMethods.addEntries(new NodeGroupEntry(node));
            } else if (node.method.isStatic){
                staticMethods.addEntries(new NodeGroupEntry(node));
            } else instanceMethods.addEntries(new NodeGroupEntry(node));
        }

        if(!basicMethods.ENTRIES.isEmpty()) {
            basicMethods.sortMap();
            group.addEntry(basicMethods);
        }
        if(!staticMethods.ENTRIES.isEmpty()) {
            staticMethods.sortMap();
            group.addEntry(staticMethods);
        }
        if(!instanceMethods.ENTRIES.isEmpty()) {
            instanceMethods.sortMap();
            group.addEntry(instanceMethods);
        }
        registerClass(jClass);
    }

    /**
     * Example with false and String: declared equals, hashCode and toString go to object Methods,
     * static valueOf to static Methods, and length to Methods. With true the first three are
     * filtered out and object Methods is never attached.
     */
    public static synchronized void register(Class<?> jClass, boolean registerOnlyClassMethod) {
        // Uses getMethods (public, inherited included), unlike the declared-only list that becomes
        // nodes; this map alone feeds getMethodsOfSubclasses.
        CLASSES_METHODS.put(jClass, jClass.getMethods());

        List<String> ObjectMethods = getMethodsName(Object.class);
        // sortMethods strips only the wait, notify and notifyAll names; getDeclaredMethods also
        // yields non-public methods, which become nodes as well.
        List<BlueprintMethodNode> nodes = sortMethods(getMethods(jClass));

        if(registerOnlyClassMethod) {
            // Drop methods that Object also declares
            List<BlueprintMethodNode> filtered = new ArrayList<>();

            // An empty blacklist yields every public Object method name, so overrides of toString,
            // equals and hashCode go too; matching is by name, so any overload of those names is
            // dropped as well.
            List<String> methods = getMethodsName(Object.class, List.of());
            for (BlueprintMethodNode node : nodes) {
                if (!methods.contains(node.method.method.getName()))
                    filtered.add(node);
            }
            nodes = filtered;
        }
        List<Class<?>> parent = BlueprintExecuteHelper.getParent(jClass);


        NodeGroupTest group = null;
        // Event classes go under Java Code.events.<binary name>; if that chain returns null the
        // class falls back to Java Code.<binary name>, the path every other class uses.
        if(BlueprintExecuteHelper.canCast(jClass, Event.class)) {
            group = NodeData.newGroup.addGroup("Java Code.events." + jClass.getName())
                    .setFullPath("events." + jClass.getName());

            if(group == null) group = NodeData.newGroup.addGroup("Java Code." + jClass.getName())
                    .setFullPath(jClass.getName());
        } else  {
            group = NodeData.newGroup.addGroup("Java Code." + jClass.getName())
                    .setFullPath(jClass.getName());
        }


        // One BlueprintFieldNode per static field, each with its own new BlueprintFile; the
        // subgroup is sorted and attached only when at least one field exists, and the three
        // method subgroups below skip the same way when empty.
        NodeGroup staticFields = new NodeGroup("static Fields");
        for (Field staticField : BlueprintExecuteHelper.getStaticFields(jClass)) {
            staticFields.addEntries(new NodeGroupEntry(new BlueprintFieldNode(new BlueprintFiled(staticField, jClass), new BlueprintFile())));
        }

        if(!staticFields.ENTRIES.isEmpty()) {
            staticFields.sortMap();
            group.addEntry(staticFields);
        }


        if(parent.contains(Event.class)) {
            EVENTS_CLASSES.add(jClass);
            group.addEntry(new NodeGroupEntry(new BlueprintEventNode<>((Class) jClass, new BlueprintFile())));
        }

        NodeGroup basicMethods = new NodeGroup("object Methods");
        NodeGroup staticMethods = new NodeGroup("static Methods");
        NodeGroup methods = new NodeGroup("Methods");
        for (BlueprintMethodNode node : nodes) {
            // Prefixes the node's current name with the simple class name and a $, keeping
            // same-named methods of different classes apart.
            node.setName(jClass.getSimpleName() + "$" + node.name);

            // Object names are checked before staticness, so a static method sharing an Object
            // method name still lands in object Methods.
            if(ObjectMethods.contains(node.method.method.getName())) {
                basicMethods.addEntries(new NodeGroupEntry(node));
            } else if (node.method.isStatic){
                staticMethods.addEntries(new NodeGroupEntry(node));
            } else methods.addEntries(new NodeGroupEntry(node));
        }

        if(!basicMethods.ENTRIES.isEmpty()) {
            basicMethods.sortMap();
            group.addEntry(basicMethods);
        }
        if(!staticMethods.ENTRIES.isEmpty()) {
            staticMethods.sortMap();
            group.addEntry(staticMethods);
        }
        if(!methods.ENTRIES.isEmpty()) {
            methods.sortMap();
            group.addEntry(methods);
        }

        // Registration always ends by recording the class, so even a class that produced no nodes
        // becomes resolvable by name.
        registerClass(jClass);
    }

    public static synchronized void registerClass(Class<?> jClass) {
        // Re-registering a class changes nothing here, so the list and the name map keep exactly
        // one entry each per class.
        if(!REGISTER_JAVA_CLASSES.contains(jClass)) {
            REGISTER_JAVA_CLASSES.add(jClass);
            JAVA_CLASSES.put(jClass.getName(), jClass);
        }
    }

    /**
     * On a reflection failure the error is logged and an empty list comes back instead of an
     * exception.
     */
    public static synchronized List<Method> getMethodsJava(Class<?> jClass) {
        List<Method> result = new ArrayList<>();
        try {
            result.addAll(Arrays.asList(jClass.getMethods()));
        } catch (Exception e) {
            SDMEngineCore.SDMLOGGER.addError(e);
        }

        return result;
    }

    public static synchronized List<String> getMethodsName(Class<?> jClass) {
        return getMethodsName(jClass, List.of());
    }

    /**
     * Names repeat once per public overload, e.g. Object yields wait three times. Blacklisted
     * names are skipped, and on failure the error is logged and the names gathered so far are
     * returned.
     */
    public static synchronized List<String> getMethodsName(Class<?> jClass, List<String> blackList) {
        List<String> result = new ArrayList<>();
        try {
            for (Method method : jClass.getMethods()) {
                if(!blackList.contains(method.getName()))
                result.add(method.getName());

            }
        } catch (Exception e) {
            SDMEngineCore.SDMLOGGER.addError(e);
        }

        return result;
    }

    /**
     * Static methods get a null owner class with jClass set as main class, while instance methods
     * carry jClass as owner; each node gets its own new BlueprintFile. A failure is logged and the
     * nodes built so far are returned.
     */
    public static synchronized List<BlueprintMethodNode> getMethods(Class<?> jClass) {
        List<BlueprintMethodNode> result = new ArrayList<>();
        try {
            for (Method method : jClass.getDeclaredMethods()) {
                BlueprintMethodNode methodNode = null;
                if(Modifier.isStatic(method.getModifiers())) {
                    methodNode = new BlueprintMethodNode(new BlueprintMethod(null, method)
                            .setStatic(true)
                            .setMainClass(jClass), new BlueprintFile());
                } else methodNode = new BlueprintMethodNode(new BlueprintMethod(jClass, method), new BlueprintFile());

                result.add(methodNode);
            }
        } catch (Exception e) {
            SDMEngineCore.SDMLOGGER.addError(e);
        }

        return result;
    }

    /**
     * Keeps input order and removes only nodes named like an Object method other than getClass,
     * hashCode, equals and toString, that is wait, notify and notifyAll.
     */
    public static synchronized List<BlueprintMethodNode> sortMethods(List<BlueprintMethodNode> nodes) {
        List<BlueprintMethodNode> result = new ArrayList<>();

        List<String> methods = getMethodsName(Object.class, List.of("getClass", "hashCode", "equals", "toString"));

        for (BlueprintMethodNode node : nodes) {
            if(!methods.contains(node.method.method.getName())) {
                result.add(node);
            }
        }

        return result;
    }

    /**
     * Depth-first walk listing each interface followed by its own ancestors, then the superclass
     * and its ancestors. Duplicates are kept, so an interface reachable by two routes appears
     * twice; a class's walk reaches Object, an interface's does not.
     */
    public static synchronized List<Class<?>> getClasses(Class<?> cls) {
        List<Class<?>> result = new ArrayList<>();

        for (Class<?> anInterface : cls.getInterfaces()) {
            result.add(anInterface);
            result.addAll(getClasses(anInterface));
        }

        if(cls.getSuperclass() != null) {
            result.add(cls.getSuperclass());
            result.addAll(getClasses(cls.getSuperclass()));
        }

        return result;
    }

    /**
     * For each public method of cls, compares it with every stored method of each ancestor in
     * CLASSES_METHODS and adds it once per stored method differing in both name and parameter
     * count. Example: foo(int) is added against bar(), but not against foo() or baz(int). The same
     * Method can appear many times.
     */
    public static synchronized List<Method> getMethodsOfSubclasses(Class<?> cls) {
        List<Class<?>> classes = getClasses(cls);
        List<Method> methods = new ArrayList<>();
        for (Method mainMethod : cls.getMethods()) {
            for (Class<?> aClass : classes) {
                // Ancestors never passed to register are skipped, so the result is empty when none
                // of them was registered.
                if(!CLASSES_METHODS.containsKey(aClass)) continue;
                for (Method method : CLASSES_METHODS.get(aClass)) {
                    if(!method.getName().equals(mainMethod.getName())
                            && method.getParameterCount() != mainMethod.getParameterCount()) {
                        methods.add(mainMethod);
                    }
                }
            }
        }
        return methods;
    }
}
