/* Stand-in for the platform's cif.baseutil module: a typed binary file holding a type tag and
 * version, named attributes (int, int[], float[], String[]) and float records tagged by item type.
 * The whole file is held in memory: open reads it, writeFinally writes it. Written from its
 * callers in this project. */
package cif.baseutil.structruedbinFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.openide.util.Exceptions;

public class StructuredBinFile {

    private static final int MAGIC = 0x53424631; // "SBF1"
    private static final byte KIND_INT = 1;
    private static final byte KIND_INTS = 2;
    private static final byte KIND_FLOATS = 3;
    private static final byte KIND_STRINGS = 4;

    private String filePath;
    private String tag;
    private int version;
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    private final ArrayList<float[]> records = new ArrayList<float[]>();
    private final ArrayList<Integer> itemTypes = new ArrayList<Integer>();
    // Values per record; -1 lets each record have its own length.
    private int recordDataSize = -1;
    // All records share one item type, written once.
    private boolean sameItemType = false;

    /**
     * Starts a new, empty file of the given type at filePath, overwriting any file there, and keeps
     * it for writing. False when the path is a folder or the file cannot be written.
     */
    public boolean create(String filePath, String tag, int version) {
        close();
        if (filePath == null || tag == null || new File(filePath).isDirectory()) {
            return false;
        }
        this.filePath = filePath;
        this.tag = tag;
        this.version = version;
        if (!writeFinally()) {
            close();
            return false;
        }
        return true;
    }

    /**
     * Reads the whole file and keeps it for reading and rewriting. False when the file is missing,
     * malformed or truncated, or its type tag is not the given one.
     */
    public boolean open(String filePath, String tag) {
        close();
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        long maxValues = file.length() / 4;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readInt() != MAGIC || !in.readUTF().equals(tag)) {
                return false;
            }
            version = in.readInt();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String name = in.readUTF();
                byte kind = in.readByte();
                if (kind == KIND_INT) {
                    attributes.put(name, in.readInt());
                    continue;
                }
                int length = in.readInt();
                if (length < 0 || length > maxValues) {
                    throw new IOException("bad attribute length");
                }
                if (kind == KIND_INTS) {
                    int[] values = new int[length];
                    for (int j = 0; j < length; j++) {
                        values[j] = in.readInt();
                    }
                    attributes.put(name, values);
                } else if (kind == KIND_FLOATS) {
                    attributes.put(name, readFloats(in, length));
                } else if (kind == KIND_STRINGS) {
                    String[] values = new String[length];
                    for (int j = 0; j < length; j++) {
                        values[j] = in.readBoolean() ? in.readUTF() : null;
                    }
                    attributes.put(name, values);
                } else {
                    throw new IOException("bad attribute kind");
                }
            }
            recordDataSize = in.readInt();
            sameItemType = in.readBoolean();
            count = in.readInt();
            int itemType = sameItemType && count > 0 ? in.readInt() : 0;
            for (int i = 0; i < count; i++) {
                if (!sameItemType) {
                    itemType = in.readInt();
                }
                int length = recordDataSize >= 0 ? recordDataSize : in.readInt();
                if (length < 0 || length > maxValues) {
                    throw new IOException("bad record length");
                }
                itemTypes.add(itemType);
                records.add(readFloats(in, length));
            }
        } catch (IOException ex) {
            close();
            return false;
        }
        this.filePath = filePath;
        this.tag = tag;
        return true;
    }

    private static float[] readFloats(DataInputStream in, int length) throws IOException {
        float[] values = new float[length];
        for (int i = 0; i < length; i++) {
            values[i] = in.readFloat();
        }
        return values;
    }

    /**
     * Forgets the file and its contents; nothing is written.
     */
    public void close() {
        clearData();
        filePath = null;
        tag = null;
        version = 0;
    }

    /**
     * Drops all attributes and records, to be added again before writeFinally.
     */
    public void clearData() {
        attributes.clear();
        records.clear();
        itemTypes.clear();
        recordDataSize = -1;
        sameItemType = false;
    }

    // An attribute added again under the same name replaces the earlier one.
    public void addAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public void addAttribute(String name, int[] values) {
        attributes.put(name, values.clone());
    }

    public void addAttribute(String name, float[] values) {
        attributes.put(name, values.clone());
    }

    public void addAttribute(String name, String[] values) {
        attributes.put(name, values.clone());
    }

    /**
     * 0 when there is no int attribute of that name.
     */
    public int getAttrIntValue(String name) {
        Object value = attributes.get(name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    // The array getters give a copy, or null when there is no attribute of that name and kind.
    public int[] getAttrIntArrayValue(String name) {
        Object value = attributes.get(name);
        return value instanceof int[] ? ((int[]) value).clone() : null;
    }

    public float[] getAttrFloatArrayValue(String name) {
        Object value = attributes.get(name);
        return value instanceof float[] ? ((float[]) value).clone() : null;
    }

    public String[] getAttrStringArrayValue(String name) {
        Object value = attributes.get(name);
        return value instanceof String[] ? ((String[]) value).clone() : null;
    }

    /**
     * Values in every record from now on; -1 (or any negative) for records of any length.
     */
    public void setRecordDataSize(int size) {
        recordDataSize = size < 0 ? -1 : size;
    }

    /**
     * Whether every record from now on has the item type of the first one.
     */
    public void setSameItemType(boolean same) {
        sameItemType = same;
    }

    /**
     * Adds a record. Throws IllegalArgumentException when it breaks the fixed record size or the
     * single item type set before.
     */
    public void writeTypeRecordData(int itemType, float[] values) {
        if (recordDataSize >= 0 && values.length != recordDataSize) {
            throw new IllegalArgumentException("record of " + values.length + " values, expected " + recordDataSize);
        }
        if (sameItemType && !itemTypes.isEmpty() && itemTypes.get(0) != itemType) {
            throw new IllegalArgumentException("item type " + itemType + ", expected " + itemTypes.get(0));
        }
        itemTypes.add(itemType);
        records.add(values.clone());
    }

    /**
     * Indexes of the records of that item type, in file order; empty when there are none.
     */
    public Integer[] getRecordIndexFromItemType(int itemType) {
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < itemTypes.size(); i++) {
            if (itemTypes.get(i) == itemType) {
                indexes.add(i);
            }
        }
        return indexes.toArray(new Integer[0]);
    }

    /**
     * Copies the record's values into buffer, as many as both hold.
     */
    public void readRecordData(int recordIndex, float[] buffer) {
        float[] record = records.get(recordIndex);
        System.arraycopy(record, 0, buffer, 0, Math.min(record.length, buffer.length));
    }

    /**
     * Writes the whole file: header, attributes, then records. False when no file is created or
     * opened, or writing fails.
     */
    public boolean writeFinally() {
        if (filePath == null) {
            return false;
        }
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filePath)))) {
            out.writeInt(MAGIC);
            out.writeUTF(tag);
            out.writeInt(version);
            out.writeInt(attributes.size());
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                out.writeUTF(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    out.writeByte(KIND_INT);
                    out.writeInt((Integer) value);
                } else if (value instanceof int[]) {
                    out.writeByte(KIND_INTS);
                    out.writeInt(((int[]) value).length);
                    for (int v : (int[]) value) {
                        out.writeInt(v);
                    }
                } else if (value instanceof float[]) {
                    out.writeByte(KIND_FLOATS);
                    out.writeInt(((float[]) value).length);
                    for (float v : (float[]) value) {
                        out.writeFloat(v);
                    }
                } else {
                    out.writeByte(KIND_STRINGS);
                    out.writeInt(((String[]) value).length);
                    for (String v : (String[]) value) {
                        out.writeBoolean(v != null);
                        if (v != null) {
                            out.writeUTF(v);
                        }
                    }
                }
            }
            out.writeInt(recordDataSize);
            out.writeBoolean(sameItemType);
            out.writeInt(records.size());
            if (sameItemType && !records.isEmpty()) {
                out.writeInt(itemTypes.get(0));
            }
            for (int i = 0; i < records.size(); i++) {
                if (!sameItemType) {
                    out.writeInt(itemTypes.get(i));
                }
                if (recordDataSize < 0) {
                    out.writeInt(records.get(i).length);
                }
                for (float v : records.get(i)) {
                    out.writeFloat(v);
                }
            }
            return true;
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        }
    }
}
