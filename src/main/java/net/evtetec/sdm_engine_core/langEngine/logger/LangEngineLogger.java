/*
 * Writes timestamped log lines both to standard output and to one text file. Each constructor
 * stores the path and calls createFile, which creates the file and any missing parent folders, or
 * truncates the file if it already exists, so each new logger starts from an empty file. Every add
 * call then formats "[HH:MM:SS] [LEVEL]: text" and hands it to write, which reopens the file in
 * append mode for that one line. File errors are reported to SDMEngineCore.LOGGER instead of being
 * thrown.
 */
package net.evtetec.sdm_engine_core.langEngine.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.evtetec.sdm_engine_core.SDMEngineCore;

public class LangEngineLogger {

    private String pathToFile;
    private List<String> messages;

    public LangEngineLogger(String pathToFile) {
        this.pathToFile = pathToFile;
        messages = Collections.synchronizedList(new ArrayList<>());
        createFile();
    }

    public LangEngineLogger(File file) {
        this.pathToFile = file.toString();
        messages = Collections.synchronizedList(new ArrayList<>());
        createFile();
    }

    public LangEngineLogger(Path file) {
        this.pathToFile = file.toString();
        messages = Collections.synchronizedList(new ArrayList<>());
        createFile();
    }

    public void addInfo(String message) {

        String str = getTime() + getType(Type.INFO) + ": " + message;
        System.out.println(str);
        write(str);
    }

    public void addError(String message) {

        String str = getTime() + getType(Type.ERROR) + ": " + message;
        System.out.println(str);
        write(str);
    }

    /**
     * The stack trace goes to standard error through printStackTrace, while the console and file
     * lines carry only the time and level prefix.
     */
    public void addError(Exception e) {
        String str = getTime() + getType(Type.ERROR) + ": ";

        e.printStackTrace();

        System.out.println(str);
        write(str);
    }

    public void addDebug(String message) {
        String str = getTime() + getType(Type.DEBUG) + ": " + message;
        System.out.println(str);
        write(str);
    }

    /**
     * For an existing file, opening a FileWriter without the append flag and writing an empty
     * string is what truncates it.
     */
    protected void createFile() {
        File file = new File(pathToFile);
        if(!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                SDMEngineCore.LOGGER.error(e.toString());
            }
        } else {
            try {
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write("");
                fileWriter.close();
            } catch (IOException e) {
                SDMEngineCore.LOGGER.error(e.toString());
            }
        }

    }

    /**
     * Opening and closing the writer on each call means each line reaches the file at once and no
     * handle stays open between calls.
     */
    protected void write(String message) {
        try{
            File file = new File(pathToFile);
            FileWriter fileWriter = new FileWriter(file, true);
            PrintWriter printWriter = new PrintWriter(fileWriter);
            printWriter.println(message);
            printWriter.close();
        }catch (IOException e) {
            SDMEngineCore.LOGGER.error(e.toString());
        }
    }

    /**
     * Pads each field to two digits by hand, so 9:05:07 becomes "[09:05:07]".
     */
    protected String getTime() {
        LocalTime date = LocalTime.now();
        return "[" + (date.getHour() < 10 ? "0" + date.getHour() : date.getHour()) + ":" +
                (date.getMinute() < 10 ? "0" + date.getMinute() : date.getMinute()) + ":" +
                (date.getSecond() < 10 ? "0" + date.getSecond() : date.getSecond()) +
                "]";
    }

    /**
     * The result starts with a space, so the time followed by the type reads "[09:05:07] [ERROR]".
     */
    protected String getType(Type type) {
        return " [" + type.name().toUpperCase() + "]";
    }

    public enum Type {
        INFO,
        ERROR,
        DEBUG
    }

}
