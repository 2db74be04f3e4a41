/* Stand-in for the platform's cif.baseutil module: an INI file ([section], key=value, ";"
 * comments) loaded at construction, with typed get/set by section and key, written by save().
 * Written from its callers in this project. */
package cif.baseutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.openide.util.Exceptions;

public class INIFile {

    private final String filePath;

    /**
     * section -> key -> {value, comment}, in file order.
     */
    private final Map<String, Map<String, String[]>> sections = new LinkedHashMap<String, Map<String, String[]>>();

    /**
     * Loads the file when it exists; otherwise starts empty.
     */
    public INIFile(String filePath) {
        this.filePath = filePath;
        File file = new File(filePath);
        if (file.isFile()) {
            load(file);
        }
    }

    private void load(File file) {
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Map<String, String[]> section = null;
            String comment = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.startsWith(";") || line.startsWith("#")) {
                    String text = line.substring(1).trim();
                    comment = comment == null ? text : comment + "\n" + text;
                } else if (line.startsWith("[") && line.endsWith("]")) {
                    section = getSection(line.substring(1, line.length() - 1).trim(), true);
                    comment = null;
                } else if (section != null && line.indexOf('=') > 0) {
                    int pos = line.indexOf('=');
                    section.put(line.substring(0, pos).trim(), new String[]{line.substring(pos + 1).trim(), comment});
                    comment = null;
                }
            }
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Writes every section, creating the file's folder when needed. False when writing fails.
     */
    public boolean save() {
        File file = new File(filePath);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
            for (Map.Entry<String, Map<String, String[]>> section : sections.entrySet()) {
                out.println("[" + section.getKey() + "]");
                for (Map.Entry<String, String[]> entry : section.getValue().entrySet()) {
                    String comment = entry.getValue()[1];
                    if (comment != null) {
                        for (String text : comment.split("\n")) {
                            out.println("; " + text);
                        }
                    }
                    out.println(entry.getKey() + "=" + entry.getValue()[0]);
                }
                out.println();
            }
            return !out.checkError();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        }
    }

    private Map<String, String[]> getSection(String name, boolean create) {
        Map<String, String[]> section = sections.get(name);
        if (section == null && create) {
            section = new LinkedHashMap<String, String[]>();
            sections.put(name, section);
        }
        return section;
    }

    /**
     * The keys of a section in file order, or null when there is no such section.
     */
    public String[] getPropertyNames(String section) {
        Map<String, String[]> keys = getSection(section, false);
        return keys == null ? null : keys.keySet().toArray(new String[0]);
    }

    public String getStringProperty(String section, String key) {
        Map<String, String[]> keys = getSection(section, false);
        String[] entry = keys == null ? null : keys.get(key);
        return entry == null ? null : entry[0];
    }

    /**
     * "true" or "false", any case; null otherwise.
     */
    public Boolean getBooleanProperty(String section, String key) {
        String value = getStringProperty(section, key);
        if ("true".equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(value)) {
            return Boolean.FALSE;
        }
        return null;
    }

    // The number getters give null for a missing or unparsable value.
    public Integer getIntegerProperty(String section, String key) {
        try {
            return Integer.valueOf(getStringProperty(section, key));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public Long getLongProperty(String section, String key) {
        try {
            return Long.valueOf(getStringProperty(section, key));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public Double getDoubleProperty(String section, String key) {
        String value = getStringProperty(section, key);
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Dates are stored as "yyyy-mm-dd hh:mm:ss.fff" in the local time zone.
     */
    public Date getDateProperty(String section, String key) {
        Timestamp value = getTimestampProperty(section, key);
        return value == null ? null : new Date(value.getTime());
    }

    public Timestamp getTimestampProperty(String section, String key) {
        String value = getStringProperty(section, key);
        try {
            return value == null ? null : Timestamp.valueOf(value);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    /**
     * A null value removes the key. A null comment keeps the key's present comment.
     */
    public void setStringProperty(String section, String key, String value, String comment) {
        if (value == null) {
            Map<String, String[]> keys = getSection(section, false);
            if (keys != null) {
                keys.remove(key);
            }
            return;
        }
        Map<String, String[]> keys = getSection(section, true);
        String[] old = keys.get(key);
        keys.put(key, new String[]{value, comment == null && old != null ? old[1] : comment});
    }

    public void setBooleanProperty(String section, String key, boolean value, String comment) {
        setStringProperty(section, key, Boolean.toString(value), comment);
    }

    public void setIntegerProperty(String section, String key, int value, String comment) {
        setStringProperty(section, key, Integer.toString(value), comment);
    }

    public void setLongProperty(String section, String key, long value, String comment) {
        setStringProperty(section, key, Long.toString(value), comment);
    }

    public void setDoubleProperty(String section, String key, double value, String comment) {
        setStringProperty(section, key, Double.toString(value), comment);
    }

    public void setDateProperty(String section, String key, Date value, String comment) {
        setStringProperty(section, key, value == null ? null : new Timestamp(value.getTime()).toString(), comment);
    }

    public void setTimestampProperty(String section, String key, Timestamp value, String comment) {
        setStringProperty(section, key, value == null ? null : value.toString(), comment);
    }
}
