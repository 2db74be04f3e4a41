/*
 * Keeps the cells and property names of a file of type "block3d" in two lists and moves them to
 * and from a StructuredBinFile as fixed-size float records of item type 1. open() binds the file
 * and marks the lists unloaded. Each cell and property accessor first calls readData(), which
 * fills both lists once per open, so reads and edits work on memory only. flush() then clears the
 * file's data and writes the property-name attribute and one record per cell in list order.
 * Failures show as -1 plus getErrorMsg(), as a null result, or as a call that is quietly ignored.
 */
package cif.dataengine.io.hw;

import cif.baseutil.structruedbinFile.StructuredBinFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.vecmath.Point3f;

/**
 * Holds the cells of a block3d structured binary file in memory. Cell and property lists are read
 * on first access after open() and kept until close() or the open() of another file; flush()
 * rewrites the whole file from the in-memory lists.
 */
public class Block3DData {
    /**
     * Cells in record order: readData appends one per type-1 record and writeData emits them back
     * in the same order, so a list index is a record position.
     */
    private final ArrayList<VolumeCell> volumeCellList = new ArrayList<>();
    /**
     * Path last given to create() or a successful open(); open() compares it ignoring case to skip
     * reopening the file already open.
     */
    private String filePath = "";
    /**
     * Names from the PropertyName attribute; its size p fixes how many values each corner and the
     * cell contribute to a record.
     */
    private final ArrayList<String> propertyNameList = new ArrayList<>();
    /**
     * Set from the resource bundle only when create() or open() returns -1 and never cleared on
     * success, so it is only meaningful right after a failure.
     */
    private String lastErrorMsg = "";
    private final StructuredBinFile structuredBinFile = new StructuredBinFile();
    /**
     * True only between a successful open() and close(); readData and flush leave the file alone
     * while it is false, and create() does not set it.
     */
    private boolean isOpened = false;
    /**
     * True once readData has loaded the lists for the current open; open() and close() reset it so
     * the next accessor reloads.
     */
    private boolean listCreated = false;

    public String getErrorMsg() {
        return lastErrorMsg;
    }

    /**
     * Returns -1 with a message if a regular file already exists at the path; otherwise passes the
     * path to structuredBinFile.create and returns 0. It leaves isOpened false, so open() is still
     * needed before the lists load or flush() writes.
     */
    public int create(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            lastErrorMsg = ResourceBundle.getBundle("cif/dataengine/io/hw/Bundle").getString("Block3DData.createFailMessage");
            return -1;
        }
        this.filePath = filePath;
        structuredBinFile.create(filePath, "block3d", 1);
        return 0;
    }

    /**
     * Returns 0 at once, keeping the loaded lists, when the same path (compared ignoring case) is
     * already open. Otherwise the path must name an existing regular file that structuredBinFile
     * opens as block3d. On success the flag and path are updated and listCreated is cleared so the
     * next accessor rereads. On either failure it returns -1 and leaves every field but
     * lastErrorMsg unchanged.
     */
    public int open(String filePath) {
        if (isOpened && this.filePath.equalsIgnoreCase(filePath)) {
            return 0;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            boolean retCode = structuredBinFile.open(filePath, "block3d");
            if (!retCode) {
                lastErrorMsg = ResourceBundle.getBundle("cif/dataengine/io/hw/Bundle").getString("Block3DData.openFileMessage2");
                return -1;
            }
            this.isOpened = true;
            this.filePath = filePath;
            this.listCreated = false;
            return 0;
        }
        lastErrorMsg = ResourceBundle.getBundle("cif/dataengine/io/hw/Bundle").getString("Block3DData.openFileMessage1");
        return -1;
    }

    /**
     * Does nothing unless open; both flags are reset so the next open() or accessor starts from an
     * unloaded state.
     */
    public void close() {
        if (isOpened) {
            isOpened = false;
            listCreated = false;
            structuredBinFile.close();
        }
    }

    /**
     * Replaces the file's contents: it clears its data, stores the property names as the
     * PropertyName attribute and sets one record size for all records. It then writes each cell as
     * a type-1 record and ends with writeFinally(). Every corner must be non-null and every values
     * array must hold at least p floats, or the field access or arraycopy throws partway through.
     */
    private void writeData() {
        if (!isOpened) {
            return;
        }
        structuredBinFile.clearData();
        structuredBinFile.addAttribute("PropertyName", propertyNameList.toArray(new String[0]));
        // each record: 8 corners (x, y, z + property values), then the cell's own property values
        int recordDataSize = 24 + propertyNameList.size() * 9;
        // With p properties each record is (3 + p) * 8 + p = 24 + 9p floats, the same count
        // readData reads; for example, p = 2 gives 42.
        structuredBinFile.setRecordDataSize(recordDataSize);
        structuredBinFile.setSameItemType(true);
        float[] record = null;
        VolumeCell volumeCell = null;
        int propertyCount = propertyNameList.size();
        int volumeCellCount = volumeCellList.size();
        for (int i = 0; i < volumeCellCount; i++) {
            volumeCell = volumeCellList.get(i);
            // Corner k (0 for BSW up to 7 for TNW) starts at (3 + p) * k with x, y, z followed by
            // its p values. With p = 2, BNE starts at 10 with its values at 13-14, and the cell's
            // own values fill 40-41.
            record = new float[recordDataSize];
            record[0] = volumeCell.BSW.vertex.x;
            record[1] = volumeCell.BSW.vertex.y;
            record[2] = volumeCell.BSW.vertex.z;
            System.arraycopy(volumeCell.BSW.values, 0, record, 3, propertyCount);
            record[3 + propertyCount] = volumeCell.BSE.vertex.x;
            record[3 + propertyCount + 1] = volumeCell.BSE.vertex.y;
            record[3 + propertyCount + 2] = volumeCell.BSE.vertex.z;
            // 6 + p equals (3 + p) + 3, the slot just after BSE's coordinates; each later copy
            // follows the same pattern.
            System.arraycopy(volumeCell.BSE.values, 0, record, 6 + propertyCount, propertyCount);
            record[(3 + propertyCount) * 2] = volumeCell.BNE.vertex.x;
            record[(3 + propertyCount) * 2 + 1] = volumeCell.BNE.vertex.y;
            record[(3 + propertyCount) * 2 + 2] = volumeCell.BNE.vertex.z;
            System.arraycopy(volumeCell.BNE.values, 0, record, 9 + propertyCount * 2, propertyCount);
            record[(3 + propertyCount) * 3] = volumeCell.BNW.vertex.x;
            record[(3 + propertyCount) * 3 + 1] = volumeCell.BNW.vertex.y;
            record[(3 + propertyCount) * 3 + 2] = volumeCell.BNW.vertex.z;
            System.arraycopy(volumeCell.BNW.values, 0, record, 12 + propertyCount * 3, propertyCount);
            record[(3 + propertyCount) * 4] = volumeCell.TSW.vertex.x;
            record[(3 + propertyCount) * 4 + 1] = volumeCell.TSW.vertex.y;
            record[(3 + propertyCount) * 4 + 2] = volumeCell.TSW.vertex.z;
            System.arraycopy(volumeCell.TSW.values, 0, record, 15 + propertyCount * 4, propertyCount);
            record[(3 + propertyCount) * 5] = volumeCell.TSE.vertex.x;
            record[(3 + propertyCount) * 5 + 1] = volumeCell.TSE.vertex.y;
            record[(3 + propertyCount) * 5 + 2] = volumeCell.TSE.vertex.z;
            System.arraycopy(volumeCell.TSE.values, 0, record, 18 + propertyCount * 5, propertyCount);
            record[(3 + propertyCount) * 6] = volumeCell.TNE.vertex.x;
            record[(3 + propertyCount) * 6 + 1] = volumeCell.TNE.vertex.y;
            record[(3 + propertyCount) * 6 + 2] = volumeCell.TNE.vertex.z;
            System.arraycopy(volumeCell.TNE.values, 0, record, 21 + propertyCount * 6, propertyCount);
            record[(3 + propertyCount) * 7] = volumeCell.TNW.vertex.x;
            record[(3 + propertyCount) * 7 + 1] = volumeCell.TNW.vertex.y;
            record[(3 + propertyCount) * 7 + 2] = volumeCell.TNW.vertex.z;
            System.arraycopy(volumeCell.TNW.values, 0, record, 24 + propertyCount * 7, propertyCount);
            System.arraycopy(volumeCell.values, 0, record, (3 + propertyCount) * 8, propertyCount);
            structuredBinFile.writeTypeRecordData(1, record);
        }
        structuredBinFile.writeFinally();
    }

    /**
     * Loads both lists from the open file once and returns at once if no file is open or the lists
     * are already loaded. Both lists are cleared first, so a reread after open() of another file
     * does not mix cells.
     */
    private void readData() {
        if (!isOpened || listCreated) {
            return;
        }
        this.volumeCellList.clear();
        this.propertyNameList.clear();
        String[] propertyNames = structuredBinFile.getAttrStringArrayValue("PropertyName");
        if (propertyNames != null && propertyNames.length > 0) {
            this.propertyNameList.addAll(Arrays.asList(propertyNames));
        }
        int propertyCount = this.propertyNameList.size();
        // Only type-1 records are read as cells; a null or empty index array leaves the cell list
        // empty, which still counts as loaded.
        Integer[] recordIndexs = structuredBinFile.getRecordIndexFromItemType(1);
        // p comes from the attribute read just above, which is why the attribute must be read
        // before any record; this matches writeData's 24 + 9p.
        int dataCount = (3 + propertyCount) * 8 + propertyCount;
        float[] record = null;
        VolumeCell volumeCell = null;
        Vertex3D vertex3D = null;
        float[] propertyValues = null;
        if (recordIndexs != null && recordIndexs.length > 0) {
            for (Integer recordIndex : recordIndexs) {
                // Each corner and the cell get their own new arrays, so edits through one Vertex3D
                // never alias another or the record buffer.
                record = new float[dataCount];
                structuredBinFile.readRecordData(recordIndex, record);
                volumeCell = new VolumeCell();
                vertex3D = new Vertex3D();
                propertyValues = new float[propertyCount];
                vertex3D.vertex = new Point3f(record[0], record[1], record[2]);
                System.arraycopy(record, 3, propertyValues, 0, propertyCount);
                vertex3D.values = propertyValues;
                volumeCell.BSW = vertex3D;
                vertex3D = new Vertex3D();
                propertyValues = new float[propertyCount];
                vertex3D.vertex = new Point3f(record[3 + propertyCount], record[3 + propertyCount + 1], record[3 + propertyCount + 2]);
                System.arraycopy(record, 6 + propertyCount, propertyValues, 0, propertyCount);
                vertex3D.values = propertyValues;
                volumeCell.BSE = vertex3D;
                vertex3D = new Vertex3D();
                propertyValues = new float[propertyCount];
                vertex3D.vertex = new Point3f(record[(3 + propertyCount) * 2], record[(3 + propertyCount) * 2 + 1], record[(3 + propertyCount) * 2 + 2]);
                System.arraycopy(record, 9 + propertyCount * 2, propertyValues, 0, propertyCount);
                vertex3D.values = propertyValues;
                volumeCell.BNE = vertex3D;
                vertex3D = new Vertex3D();
                propertyValues = new float[propertyCount];
                vertex3D.vertex = new Point3f(record[(3 + propertyCount) * 3], record[(3 + propertyCount) * 3 + 1], record[(3 + propertyCount) * 3 + 2]);
                System.arraycopy(record, 12 + propertyCount * 3, propertyValues, 0, propertyCount);
                vertex3D.values = propertyValues;
                volumeCell.BNW = vertex3D;
                vertex3D = new Vertex3D();
                propertyValues = new float[propertyCount];
                vertex3D.vertex = new Point3f(record[(3 + propertyCount) * 4], record[(3 + propertyCount) * 4 + 1], record[(3 + propertyCount) * 4 + 2]);
                System.arraycopy(record, 15 + propertyCount * 4, propertyValues, 0, propertyCount);
                vertex3D.values = propertyValues;
                volumeCell.TSW = vertex3D;
                vertex3D = new Vertex3D();
                propertyValues = new float[propertyCount];
                vertex3D.vertex = new Point3f(record[(3 + propertyCount) * 5], record[(3 + propertyCount) * 5 + 1], record[(3 + propertyCount) * 5 + 2]);
                System.arraycopy(record, 18 + propertyCount * 5, propertyValues, 0, propertyCount);
                vertex3D.values = propertyValues;
                volumeCell.TSE = vertex3D;
                vertex3D = new Vertex3D();
                propertyValues = new float[propertyCount];
                vertex3D.vertex = new Point3f(record[(3 + propertyCount) * 6], record[(3 + propertyCount) * 6 + 1], record[(3 + propertyCount) * 6 + 2]);
                System.arraycopy(record, 21 + propertyCount * 6, propertyValues, 0, propertyCount);
                vertex3D.values = propertyValues;
                volumeCell.TNE = vertex3D;
                vertex3D = new Vertex3D();
                propertyValues = new float[propertyCount];
                vertex3D.vertex = new Point3f(record[(3 + propertyCount) * 7], record[(3 + propertyCount) * 7 + 1], record[(3 + propertyCount) * 7 + 2]);
                System.arraycopy(record, 24 + propertyCount * 7, propertyValues, 0, propertyCount);
                vertex3D.values = propertyValues;
                volumeCell.TNW = vertex3D;
                propertyValues = new float[propertyCount];
                System.arraycopy(record, (3 + propertyCount) * 8, propertyValues, 0, propertyCount);
                volumeCell.values = propertyValues;
                this.volumeCellList.add(volumeCell);
            }
        }
        // Set even when there are no records, so an empty file is not reread on every call.
        listCreated = true;
    }

    /**
     * Size of the in-memory list, including adds and deletes not yet flushed.
     */
    public int getVolumeCellCount() {
        if (!listCreated) {
            readData();
        }
        return volumeCellList.size();
    }

    /**
     * Returns the stored object itself, so changes made to it reach the file at the next flush().
     * Returns null for indices outside 0..size-1.
     */
    public VolumeCell getVolumeCell(int index) {
        if (!listCreated) {
            readData();
        }
        if (index < 0 || index > volumeCellList.size() - 1) {
            return null;
        } else {
            return volumeCellList.get(index);
        }
    }

    /**
     * Returns references to count cells starting at startIndex, or null if startIndex is outside
     * the list or the range runs past its end. With 10 cells, (8, 2) returns cells 8 and 9, while
     * (8, 3) gives null because 11 > 10. An empty list always yields null, count 0 yields an empty
     * array, and a negative count that passes both checks makes the array allocation throw.
     */
    public VolumeCell[] getVolumeCells(int startIndex, int count) {
        if (!listCreated) {
            readData();
        }
        if (startIndex < 0 || startIndex > volumeCellList.size() - 1) {
            return null;
        }
        if (startIndex + count > volumeCellList.size()) {
            return null;
        }
        VolumeCell[] volumeCells = new VolumeCell[count];
        for (int i = 0; i < count; i++) {
            volumeCells[i] = volumeCellList.get(startIndex + i);
        }
        return volumeCells;
    }

    /**
     * Replaces an existing slot only; out-of-range indices and null cells are ignored without
     * notice.
     */
    public void setVolumeCell(int index, VolumeCell volumeCell) {
        if (!listCreated) {
            readData();
        }
        if (index >= 0 && index <= volumeCellList.size() - 1 && volumeCell != null) {
            volumeCellList.set(index, volumeCell);
        }
    }

    /**
     * Appends without a null check; a null entry makes writeData throw when flush() reaches it.
     */
    public void addVolumeCell(VolumeCell volumeCell) {
        if (!listCreated) {
            readData();
        }
        volumeCellList.add(volumeCell);
    }

    /**
     * Inserts before the cell now at index and shifts later ones up. Index must be in 0..size-1,
     * so this cannot append or insert into an empty list; addVolumeCell(cell) appends.
     */
    public void addVolumeCell(int index, VolumeCell volumeCell) {
        if (!listCreated) {
            readData();
        }
        if (index > -1 && index < volumeCellList.size()) {
            volumeCellList.add(index, volumeCell);
        }
    }

    /**
     * Removal shifts later cells down, so each index above the deleted one drops by one;
     * out-of-range indices are ignored.
     */
    public void deleteVolumeCell(int index) {
        if (!listCreated) {
            readData();
        }
        if (index > -1 && index < volumeCellList.size()) {
            volumeCellList.remove(index);
        }
    }

    /**
     * Loads first, so that flushing a file that was opened but never read writes its own cells
     * back rather than whatever the lists held before. It does nothing to the file when none is
     * open.
     */
    public void flush() {
        if (!listCreated) {
            readData();
        }
        if (isOpened) {
            writeData();
        }
    }

    /**
     * Sets one property on all nine value sets of a cell: values[0..7] go to the corners in the
     * order BSW, BSE, BNE, BNW, TSW, TSE, TNE, TNW, and values[8] goes to the cell itself. Bad
     * indices and arrays shorter than 9 are ignored, and entries past 8 are unused. The change
     * stays in memory until flush().
     */
    public void setPropertyValues(int propertyIndex, int volumeCellIndex, float[] values) {
        if (!listCreated) {
            readData();
        }
        int propertyCount = propertyNameList.size();
        int volumeCellCount = volumeCellList.size();
        if (propertyIndex < 0 || propertyIndex > propertyCount - 1) {
            return;
        }
        if (volumeCellIndex < 0 || volumeCellIndex > volumeCellCount - 1) {
            return;
        }
        if (values == null || values.length < 9) {
            return;
        }
        VolumeCell volumeCell = volumeCellList.get(volumeCellIndex);
        volumeCell.BSW.values[propertyIndex] = values[0];
        volumeCell.BSE.values[propertyIndex] = values[1];
        volumeCell.BNE.values[propertyIndex] = values[2];
        volumeCell.BNW.values[propertyIndex] = values[3];
        volumeCell.TSW.values[propertyIndex] = values[4];
        volumeCell.TSE.values[propertyIndex] = values[5];
        volumeCell.TNE.values[propertyIndex] = values[6];
        volumeCell.TNW.values[propertyIndex] = values[7];
        volumeCell.values[propertyIndex] = values[8];
    }

    /**
     * Gathers one property into a new 9-element array in the same corner order as
     * setPropertyValues, with the cell value last, or returns null for a bad index.
     */
    public float[] getPropertyValues(int propertyIndex, int volumeCellIndex) {
        if (!listCreated) {
            readData();
        }
        int propertyCount = propertyNameList.size();
        int volumeCellCount = volumeCellList.size();
        if (propertyIndex < 0 || propertyIndex > propertyCount - 1) {
            return null;
        }
        if (volumeCellIndex < 0 || volumeCellIndex > volumeCellCount - 1) {
            return null;
        }
        VolumeCell volumeCell = volumeCellList.get(volumeCellIndex);
        float[] values = new float[9];
        values[0] = volumeCell.BSW.values[propertyIndex];
        values[1] = volumeCell.BSE.values[propertyIndex];
        values[2] = volumeCell.BNE.values[propertyIndex];
        values[3] = volumeCell.BNW.values[propertyIndex];
        values[4] = volumeCell.TSW.values[propertyIndex];
        values[5] = volumeCell.TSE.values[propertyIndex];
        values[6] = volumeCell.TNE.values[propertyIndex];
        values[7] = volumeCell.TNW.values[propertyIndex];
        values[8] = volumeCell.values[propertyIndex];
        return values;
    }

    /**
     * p, which is also the number of values each corner and the cell carry in a record.
     */
    public int getPropertyCount() {
        if (!listCreated) {
            readData();
        }
        return propertyNameList.size();
    }

    /**
     * Returns null for an index outside the list.
     */
    public String getPropertyName(int index) {
        if (!listCreated) {
            readData();
        }
        if (index > -1 && index < propertyNameList.size()) {
            return propertyNameList.get(index);
        }
        return null;
    }
    
    /**
     * Linear search ignoring case that returns the first match or -1; a null name throws once the
     * list is non-empty.
     */
    public int getPropertyIndex(String propertyName) {
        if (!listCreated) {
            readData();
        }
        int count = propertyNameList.size();
        for (int i = 0; i < count; i++) {
            if (propertyName.equalsIgnoreCase(propertyNameList.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
