/*
 * Extends the file logger so that each message is tagged with the node or parameter it concerns
 * and is also kept in memory. Every add method builds one line from the inherited time and level
 * prefix plus a bracketed kind-and-ID tag. It stores that line as a message object in MESSAGE,
 * prints it to standard output and appends it to the log file through the inherited write. The
 * constructors defer to the parent, which creates or empties the file before MESSAGE is set.
 */
package net.evtetec.sdm_engine_core.langEngine.logger;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlueprintEngineLogger extends LangEngineLogger{

    /**
     * Every message logged through this class, in call order. It is wrapped as a synchronized list
     * so concurrent add calls don't corrupt it, but iterating over it still needs a lock on the
     * list.
     */
    public List<BlueprintMessage> MESSAGE;


    public BlueprintEngineLogger(String pathToFile) {
        super(pathToFile);
        MESSAGE = Collections.synchronizedList(new ArrayList<>());
    }

    public BlueprintEngineLogger(File file) {
        super(file);
        MESSAGE = Collections.synchronizedList(new ArrayList<>());
    }

    public BlueprintEngineLogger(Path file) {
        super(file);
        MESSAGE = Collections.synchronizedList(new ArrayList<>());
    }

    public void addDebugMessageNode(String message, long id) {
        // For id 42 and message "hello" this builds "[09:05:07] [DEBUG] [NODE:42] : hello"; the
        // gap before the colon comes from the trailing space that getID adds.
        String str = getTime() + getType(LangEngineLogger.Type.DEBUG) + " " + getID(id, BType.NODE) + ": " + message;
        MESSAGE.add(new BlueprintNodeMessage(str, id, LangEngineLogger.Type.DEBUG, BType.NODE));
        System.out.println(str);
        write(str);
    }

    /**
     * The exception's toString goes on the first line and each suppressed throwable on its own
     * following line. The stack trace is not included, and the text ends with a newline, so
     * println leaves a blank line after it.
     */
    public void addErrorMessageNode(Exception e, long id) {
        String str = getTime() + getType(LangEngineLogger.Type.ERROR) + " " + getID(id, BType.NODE) + ": " + e.toString() + "\n";
        for (Throwable t : e.getSuppressed())
            str += t.toString() + "\n";
        MESSAGE.add(new BlueprintNodeMessage(str, id, LangEngineLogger.Type.ERROR, BType.NODE));
        System.out.println(str);
        write(str);
    }

    public void addErrorMessageNode(String message, long id) {
        String str = getTime() + getType(LangEngineLogger.Type.ERROR) + " " + getID(id, BType.NODE) + ": " + message;
        MESSAGE.add(new BlueprintNodeMessage(str, id, LangEngineLogger.Type.ERROR, BType.NODE));
        System.out.println(str);
        write(str);
    }

    public void addInfoMessageNode(String message, long id) {
        String str = getTime() + getType(LangEngineLogger.Type.INFO) + " " + getID(id, BType.NODE) + ": " + message;
        MESSAGE.add(new BlueprintNodeMessage(str, id, LangEngineLogger.Type.INFO, BType.NODE));
        System.out.println(str);
        write(str);
    }

    /**
     * The parameter variants differ from the node ones only in the PARAM tag and the bType stored
     * with the message.
     */
    public void addDebugMessageParam(String message, long id) {
        String str = getTime() + getType(LangEngineLogger.Type.DEBUG) + " " + getID(id, BType.PARAM) + ": " + message;
        MESSAGE.add(new BlueprintNodeMessage(str, id, LangEngineLogger.Type.DEBUG, BType.PARAM));
        System.out.println(str);
        write(str);
    }

    public void addErrorMessageParam(Exception e, long id) {
        String str = getTime() + getType(LangEngineLogger.Type.ERROR) + " " + getID(id, BType.PARAM) + ": " + e.toString() + "\n";
        for (Throwable t : e.getSuppressed())
            str += t.toString() + "\n";
        MESSAGE.add(new BlueprintNodeMessage(str, id, LangEngineLogger.Type.ERROR, BType.PARAM));
        System.out.println(str);
        write(str);
    }

    public void addErrorMessageParam(String message, long id) {
        String str = getTime() + getType(LangEngineLogger.Type.ERROR) + " " + getID(id, BType.PARAM) + ": " + message;
        MESSAGE.add(new BlueprintNodeMessage(str, id, LangEngineLogger.Type.ERROR, BType.PARAM));
        System.out.println(str);
        write(str);
    }

    public void addInfoMessageParam(String message, long id) {
        String str = getTime() + getType(LangEngineLogger.Type.INFO) + " " + getID(id, BType.PARAM) + ": " + message;
        MESSAGE.add(new BlueprintNodeMessage(str, id, LangEngineLogger.Type.INFO, BType.PARAM));
        System.out.println(str);
        write(str);
    }

    /**
     * Builds the tag that sits between the level and the colon; for example, NODE with 7 gives
     * "[NODE:7] ", including the trailing space.
     */
    protected String getID(long id, BType type) {
        return "[" + type.name().toUpperCase() + ":" + id + "] ";
    }

    /**
     * Keeps the numeric ID passed to the add method, so callers can filter MESSAGE by ID without
     * parsing the text.
     */
    public static class BlueprintNodeMessage extends BlueprintMessage {

        public long nodeID;

        public BlueprintNodeMessage(String message, long nodeID, LangEngineLogger.Type type, BType bType) {
            super(message, type, bType);
            this.nodeID = nodeID;
        }
    }

    public static class BlueprintParamMessage extends BlueprintMessage {
        public long paramID;

        public BlueprintParamMessage(String message, long paramID, LangEngineLogger.Type type, BType bType) {
            super(message, type, bType);
            this.paramID = paramID;
        }
    }

    /**
     * Base record of one logged line: the full formatted text, its level, and whether it concerns
     * a node or a parameter.
     */
    public static class BlueprintMessage {

        public String message;
        public LangEngineLogger.Type type;
        public BType bType;


        public BlueprintMessage(String message, Type type, BType bType) {
            this.message = message;
            this.type = type;
            this.bType = bType;
        }

    }

    public enum BType {
        NODE,
        PARAM
    }
}
