/*
 * Saves and loads KeyData trees as a compact binary file. write and read wrap a recursive pair,
 * writeValue and readValue, that walk a value depth first and tag each value with one byte so the
 * reader knows which kind to rebuild. I/O failures are logged to SDMLOGGER instead of being
 * thrown.
 */
package net.evtetec.sdm_engine_core.impl.utils.serializer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import net.evtetec.sdm_engine_core.SDMEngineCore;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.ListData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.BoolData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.DoubleData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.FloatData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.IntData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.LongData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.StringData;

/**
 * Binary file format: every value is a one-byte type tag followed by its content. Keys and strings
 * use writeUTF; a KeyData or ListData is its entry count followed by the entries.
 */
public class DataIO {

    /**
     * Tag values are part of the saved format: renumbering one makes existing files unreadable or
     * read back as the wrong kind.
     */
    private static final byte KEYS = 1;
    private static final byte LIST = 2;
    private static final byte STRING = 3;
    private static final byte LONG = 4;
    private static final byte INT = 5;
    private static final byte FLOAT = 6;
    private static final byte DOUBLE = 7;
    private static final byte BOOL = 8;

    public static void write(KeyData data, String path) {
        File file = new File(path);
        // A bare file name has no parent, hence the null check; mkdirs creates any missing
        // folders.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();

        // FileOutputStream truncates an existing file, and the buffered stream is flushed when
        // try-with-resources closes it.
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            writeValue(out, data);
        } catch (IOException e) {
            // The error is logged, not rethrown, so write returns normally either way.
            SDMEngineCore.SDMLOGGER.addError(e);
        }
    }

    /**
     * Returns null when the file does not exist or cannot be read.
     */
    public static IData read(String path) {
        File file = new File(path);
        // A missing path and a directory both give null without logging.
        if (!file.isFile()) return null;

        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return readValue(in);
        } catch (IOException e) {
            SDMEngineCore.SDMLOGGER.addError(e);
            return null;
        }
    }

    private static void writeValue(DataOutputStream out, IData value) throws IOException {
        // Worked example: KeyData {a: IntData 5} becomes 13 bytes: tag 1, count 1 as four bytes,
        // writeUTF "a" as a two-byte length plus one byte, tag 5, then 5 as four bytes.
        if (value instanceof KeyData keyData) {
            out.writeByte(KEYS);
            out.writeInt(keyData.data.size());
            for (Map.Entry<String, IData> entry : keyData.data.entrySet()) {
                // writeUTF throws UTFDataFormatException when a string encodes to more than 65535
                // bytes, so such a key or string value fails the write.
                out.writeUTF(entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else if (value instanceof ListData<?> listData) {
            out.writeByte(LIST);
            out.writeInt(listData.data.size());
            for (IData element : listData.data) {
                writeValue(out, element);
            }
        } else if (value instanceof StringData) {
            out.writeByte(STRING);
            out.writeUTF(value.asString());
        } else if (value instanceof LongData) {
            out.writeByte(LONG);
            out.writeLong(value.asLong());
        } else if (value instanceof IntData) {
            out.writeByte(INT);
            out.writeInt(value.asInt());
        } else if (value instanceof FloatData) {
            out.writeByte(FLOAT);
            out.writeFloat(value.asFloat());
        } else if (value instanceof DoubleData) {
            out.writeByte(DOUBLE);
            out.writeDouble(value.asDouble());
        } else if (value instanceof BoolData) {
            out.writeByte(BOOL);
            out.writeBoolean(value.asBool());
        } else {
            // Anything not listed, including null, stops the write with an IOException that write
            // logs.
            throw new IOException("Cannot write data of type " + (value == null ? "null" : value.getClass().getName()));
        }
    }

    private static IData readValue(DataInputStream in) throws IOException {
        byte tag = in.readByte();
        switch (tag) {
            case KEYS -> {
                KeyData keyData = new KeyData();
                int size = in.readInt();
                for (int i = 0; i < size; i++) {
                    String key = in.readUTF();
                    // Keys are put in file order, so the rebuilt KeyData has the same insertion
                    // order as the one written.
                    keyData.put(key, readValue(in));
                }
                return keyData;
            }
            case LIST -> {
                // Lists always come back as ListData<IData>, whatever element type they were
                // written with.
                ListData<IData> listData = new ListData<>();
                int size = in.readInt();
                for (int i = 0; i < size; i++) {
                    listData.addValue(readValue(in));
                }
                return listData;
            }
            case STRING -> { return IData.valueOf(in.readUTF()); }
            case LONG -> { return IData.valueOf(in.readLong()); }
            case INT -> { return IData.valueOf(in.readInt()); }
            case FLOAT -> { return IData.valueOf(in.readFloat()); }
            case DOUBLE -> { return IData.valueOf(in.readDouble()); }
            case BOOL -> { return IData.valueOf(in.readBoolean()); }
            // An unknown tag, for instance from a file not written here, ends the read; read then
            // logs it and returns null.
            default -> throw new IOException("Unknown data tag " + tag);
        }
    }
}
