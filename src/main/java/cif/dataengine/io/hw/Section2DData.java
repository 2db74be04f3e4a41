/*
 * Reads and writes a two-dimensional section file through a StructuredBinFile tagged "section2d".
 * The file holds a section path of 2D points plus arrays of layer lines, faults and lenticles.
 * Reading is lazy: open() only attaches the file, and the first getter call runs readData(), which
 * fills all four arrays from header attributes and typed records and sets listCreated so later
 * getters return the cached arrays. Writing runs the other way: create() starts a new file,
 * callers fill the arrays through the setters, and flush() runs writeData(), which rebuilds every
 * attribute and record from those arrays. Failures return -1 and keep a localized message for
 * getErrorMsg().
 */
package cif.dataengine.io.hw;

import cif.baseutil.structruedbinFile.StructuredBinFile;

import java.io.Closeable;
import java.io.File;
import java.util.ResourceBundle;

import javax.vecmath.Point2f;

/**
 * Being Closeable lets it sit in try-with-resources; close() releases the underlying file in both
 * create and open modes.
 */
public class Section2DData implements Closeable {

    /**
     * Cached content, where null means the kind is absent or not yet read. readData() resets all
     * four to null before loading, and writeData() derives each mark attribute from whether the
     * array is null.
     */
    private Point2f[] sectionPath = null;
    private LayerLine[] layerLines = null;
    private Fault[] faults = null;
    private Lenticle[] lenticles = null;

    private String filePath = "";
    private String lastErrorMsg = "";

    /**
     * One binary-file instance serves both modes: create() and open() both act on it, and close()
     * releases it.
     */
    private final StructuredBinFile structuredBinFile = new StructuredBinFile();

    /**
     * isCreated marks write mode and isOpened marks read mode. listCreated says the arrays already
     * hold the file's contents, so readData() stays idle until open() or close() clears it.
     */
    private boolean isCreated = false;
    private boolean isOpened = false;
    private boolean listCreated = false;

    /**
     * Type codes tag each record. readData() looks records up by these codes and writeData()
     * writes under them, so both sides must use the same values.
     */
    private static final int ITEM_TYPE_SECTIONPATH = 0;
    private static final int ITEM_TYPE_LAYERLINE = 1;
    private static final int ITEM_TYPE_FAULT = 2;
    private static final int ITEM_TYPE_LENTICLE = 3;

    /**
     * Holds the message from the last failed create() or open(); a later success does not clear
     * it.
     */
    public String getErrorMsg(){
        return this.lastErrorMsg;
    }

    /**
     * Starts a new file in write mode and returns 0 or -1. A directory path is rejected before
     * anything is touched. Otherwise filePath is stored even if the underlying create fails, and
     * isCreated records that result.
     */
    public int create(String filePath){
        File file = new File(filePath);
        if (file.isDirectory()){
            this.lastErrorMsg =  ResourceBundle.getBundle("cif/dataengine/io/hw/Bundle").getString("Section2DData.createFailMessage1");
            return -1;
        }
        this.filePath = filePath;
        this.isCreated = this.structuredBinFile.create(filePath, "section2d", 1);

        if (this.isCreated)
            return 0;
        else {
            this.lastErrorMsg =  ResourceBundle.getBundle("cif/dataengine/io/hw/Bundle").getString("Section2DData.createFailMessage2");
            return -1;
        }
    }

    /**
     * A repeat open of the current path, compared case-insensitively, returns 0 at once and keeps
     * the cached arrays. Any other successful open clears listCreated so the next getter rereads
     * the file.
     */
    public int open(String filePath){
        if (isOpened && this.filePath.equalsIgnoreCase(filePath))
            return 0;

        File file = new File(filePath);
        // A missing path or a path that is not a regular file fails before the binary file is
        // touched.
        if (!file.exists() || !file.isFile()) {
            this.lastErrorMsg = ResourceBundle.getBundle("cif/dataengine/io/hw/Bundle").getString("Section2DData.openFailMessage1");
            return -1;
        }

        boolean retCode = this.structuredBinFile.open(filePath, "section2d");
        // A false result fails with the second message and leaves isOpened unchanged.
        if (!retCode){
            this.lastErrorMsg = ResourceBundle.getBundle("cif/dataengine/io/hw/Bundle").getString("Section2DData.openFailMessage2");
            return -1;
        }
        this.isOpened = true;
        this.filePath = filePath;
        this.listCreated = false;
        return 0;
    }

    @Override
    public void close()   {
        // Does work only after a create or an open. It clears all three flags so a later open() of
        // any path reads fresh data, but it leaves the cached arrays in place.
        if (this.isOpened || this.isCreated){
            this.isCreated = false;
            this.isOpened = false;
            this.listCreated = false;
            this.structuredBinFile.close();
        }
    }

    /**
     * Each getter triggers the lazy read on first use. In write mode no file is open, so
     * readData() returns at once and the getter returns whatever the setter stored.
     */
    public Point2f[] getSectionPath(){
        if (!this.listCreated)
            readData();
        return sectionPath;
    }

    /**
     * Setters only replace the cached array, and nothing reaches the file until flush(). After
     * open(), a set made before the first getter call is overwritten when that getter runs
     * readData().
     */
    public void setSectionPath(Point2f[] sectionPath) {
        this.sectionPath = sectionPath;
    }

    public LayerLine[] getLayerLines() {
        if (!this.listCreated)
            readData();
        return layerLines;
    }

    public void setLayerLines(LayerLine[] layerLines) {
        this.layerLines = layerLines;
    }

    public Fault[] getFaults() {
        if (!this.listCreated)
            readData();
        return faults;
    }

    public void setFaults(Fault[] faults) {
        this.faults = faults;
    }

    public Lenticle[] getLenticles() {
        if (!this.listCreated)
            readData();
        return lenticles;
    }

    public void setLenticles(Lenticle[] lenticles) {
        this.lenticles = lenticles;
    }

    /**
     * Loads every item kind in one pass. A kind is read only when its mark equals 1, its names and
     * counts are present and consistent, and a record of its type exists; otherwise its array
     * stays null. listCreated is set at the end in every case, so a partly failed read is not
     * retried.
     */
    private void readData(){
        if (!this.isOpened || this.listCreated)
            return;
        this.sectionPath = null;
        this.layerLines = null;
        this.faults = null;
        this.lenticles = null;
        int sectionPathFlag = this.structuredBinFile.getAttrIntValue("PathMark");
        int layerLineFlag = this.structuredBinFile.getAttrIntValue("LayerLineMark");
        int faultFlag = this.structuredBinFile.getAttrIntValue("FaultMark");
        int lenticleFlag = this.structuredBinFile.getAttrIntValue("LenticleMark");
        // A single PropertyNames list is shared by layer lines and lenticles; faults get no
        // properties.
        String[] propertyNames = this.structuredBinFile.getAttrStringArrayValue("PropertyNames");
        int vertexNum;
        if (sectionPathFlag == 1){
            vertexNum = this.structuredBinFile.getAttrIntValue("PathVertexNum");
            // The upper bound keeps vertexNum * 2 inside int range for the buffer; for example,
            // 1000 vertices need a 2000-float record. Only the first section-path record is read.
            if (vertexNum > 0 && vertexNum <= Integer.MAX_VALUE / 2) {
                Integer[] recordIndexs = this.structuredBinFile.getRecordIndexFromItemType(ITEM_TYPE_SECTIONPATH);
                if (recordIndexs != null && recordIndexs.length > 0){
                    // The record holds interleaved x,y pairs, so vertex i uses indices 2i and
                    // 2i+1; vertex 3 reads record[6] and record[7].
                    float[] record = new float[vertexNum * 2];
                    this.sectionPath = new Point2f[vertexNum];
                    this.structuredBinFile.readRecordData(recordIndexs[0], record);
                    for (int i = 0; i < vertexNum; i++) {
                        this.sectionPath[i] = new Point2f();
                        this.sectionPath[i].x = record[i * 2];
                        this.sectionPath[i].y = record[i * 2 + 1];
                    }
                }
            }
        }
        if (layerLineFlag == 1){
            String[] layerNames = this.structuredBinFile.getAttrStringArrayValue("LayerNames");
            if (layerNames != null && layerNames.length > 0){
                int[] vertexNums = this.structuredBinFile.getAttrIntArrayValue("LayerLineVertexNums");
                // hasCounts needs a non-negative count for every name, and extra counts are
                // ignored. A short list or any negative count skips all layer lines.
                if (hasCounts(vertexNums, layerNames.length)){
                    this.layerLines = new LayerLine[layerNames.length];
                    // The total is summed in a long so that a sum above Integer.MAX_VALUE is
                    // caught before the cast when the buffer is allocated.
                    long dataCount = 0;
                    LayerLine layerLine;
                    for (int i = 0; i < this.layerLines.length; i++){
                        layerLine = new LayerLine();
                        layerLine.layerName = layerNames[i];
                        // Vertices and properties are allocated here, with names only; their
                        // numbers come from the record in the second pass. getDataLength() is
                        // summed after this sizing, so it sees these lengths.
                        layerLine.vertexs = new LayerLineVertex[vertexNums[i]];
                        for (int z = 0; z < layerLine.vertexs.length; z++)
                            layerLine.vertexs[z] = new LayerLineVertex();
                        if (propertyNames != null && propertyNames.length > 0){
                            layerLine.properties = new Property[propertyNames.length];
                            for (int j = 0; j < propertyNames.length; j++){
                                layerLine.properties[j] = new Property();
                                layerLine.properties[j].name = propertyNames[j];
                            }
                        }
                        dataCount += layerLine.getDataLength();
                        this.layerLines[i] = layerLine;
                    }
                    Integer[] recordIndexs = this.structuredBinFile.getRecordIndexFromItemType(ITEM_TYPE_LAYERLINE);
                    if (recordIndexs != null && recordIndexs.length > 0 && dataCount <= Integer.MAX_VALUE){
                        float[] record = new float[(int) dataCount];
                        this.structuredBinFile.readRecordData(recordIndexs[0], record);
                        int pos = 0;
                        // Items consume the shared buffer in array order. Each call returns the
                        // offset where the next item starts, so this order must match the order in
                        // which they were written.
                        for (LayerLine item : this.layerLines) {
                            pos = item.readData(record, pos);
                        }
                    }
                }
            }
        }
        if (faultFlag == 1){
            String[] faultNames = this.structuredBinFile.getAttrStringArrayValue("FaultID");
            if (faultNames != null && faultNames.length > 0){
                int[] vertexNums = this.structuredBinFile.getAttrIntArrayValue("FaultVertexNums");
                float[] upThrowDistances = this.structuredBinFile.getAttrFloatArrayValue("UpThrowDistance");
                float[] downThrowDistances = this.structuredBinFile.getAttrFloatArrayValue("DownThrowDistance");
                // Faults also need up- and downthrow distance arrays at least as long as the ID
                // list; these distances come from attributes, not from the record.
                if (hasCounts(vertexNums, faultNames.length)
                        && upThrowDistances != null && upThrowDistances.length >= faultNames.length
                        && downThrowDistances != null && downThrowDistances.length >= faultNames.length){
                    this.faults = new Fault[faultNames.length];
                    long dataCount = 0;
                    Fault fault;
                    for (int i = 0; i < this.faults.length; i++){
                        fault = new Fault();
                        fault.id = faultNames[i];
                        // Unlike layer line vertices, these slots are not populated here.
                        fault.vertexs = new Point2f[vertexNums[i]];
                        fault.upthrowDistance = upThrowDistances[i];
                        fault.downthrowDistance = downThrowDistances[i];
                        dataCount += fault.getDataLength();
                        this.faults[i] = fault;
                    }
                    Integer[] recordIndexs = this.structuredBinFile.getRecordIndexFromItemType(ITEM_TYPE_FAULT);
                    if (recordIndexs != null && recordIndexs.length > 0 && dataCount <= Integer.MAX_VALUE){
                        float[] record = new float[(int) dataCount];
                        this.structuredBinFile.readRecordData(recordIndexs[0], record);
                        // Same rule as for layer lines: one record is consumed item by item, each
                        // call returning the next offset.
                        int pos = 0;
                        for (Fault item : this.faults) {
                            pos = item.writeData(record, pos);
                        }
                    }
                }

            }
        }

        if (lenticleFlag == 1){
            String[] lenticleNames = this.structuredBinFile.getAttrStringArrayValue("LenticleID");
            if (lenticleNames != null && lenticleNames.length > 0){
                int[] vertexNums = this.structuredBinFile.getAttrIntArrayValue("LenticleVertexNums");
                // Lenticles follow the fault steps but take the shared property names instead of
                // throw distances.
                if (hasCounts(vertexNums, lenticleNames.length)){
                    this.lenticles = new Lenticle[lenticleNames.length];
                    long dataCount = 0;
                    Lenticle lenticle;
                    for (int i = 0; i < this.lenticles.length; i++){
                        lenticle = new Lenticle();
                        lenticle.id = lenticleNames[i];
                        lenticle.vertexs = new Point2f[vertexNums[i]];
                        if (propertyNames != null && propertyNames.length > 0){
                            lenticle.properties = new Property[propertyNames.length];
                            for (int j = 0; j < propertyNames.length; j++) {
                                lenticle.properties[j] = new Property();
                                lenticle.properties[j].name = propertyNames[j];
                            }
                        }
                        dataCount += lenticle.getDataLength();
                        this.lenticles[i] = lenticle;
                    }
                    Integer[] recordIndexs = this.structuredBinFile.getRecordIndexFromItemType(ITEM_TYPE_LENTICLE);
                    if (recordIndexs != null && recordIndexs.length > 0 && dataCount <= Integer.MAX_VALUE){
                        float[] record = new float[(int) dataCount];
                        this.structuredBinFile.readRecordData(recordIndexs[0], record);
                        int pos = 0;
                        for (Lenticle item : this.lenticles) {
                            pos = item.writeData(record, pos);
                        }
                    }
                }
            }
        }
        this.listCreated = true;
    }

    /**
     * Checks that counts covers the first itemCount items with non-negative values. For example,
     * {4, 0, 7} with itemCount 2 passes, while {4, -1} or {4} with itemCount 2 fails.
     */
    private static boolean hasCounts(int[] counts, int itemCount){
        if (counts == null || counts.length == 0 || counts.length < itemCount)
            return false;
        for (int i = 0; i < itemCount; i++)
            if (counts[i] < 0)
                return false;
        return true;
    }

    /**
     * Rebuilds the whole file from the cached arrays. clearData() drops the old content, the
     * header attributes come next, then one record per non-empty kind, and writeFinally() ends the
     * write. It runs only in create mode.
     */
    private void writeData(){
        if (!this.isCreated)
            return;
        this.structuredBinFile.clearData();
        // A mark is 1 for any non-null array, even an empty one. Names, counts and records are
        // written only for non-empty arrays, so reading such a file finds the mark but no names
        // and leaves that array null.
        this.structuredBinFile.addAttribute("PathMark", this.sectionPath == null ? 0 : 1);
        this.structuredBinFile.addAttribute("LayerLineMark", this.layerLines == null ? 0 : 1);
        this.structuredBinFile.addAttribute("FaultMark", this.faults == null ? 0 : 1);
        this.structuredBinFile.addAttribute("LenticleMark", this.lenticles == null ? 0 : 1);

        if (this.sectionPath != null && this.sectionPath.length > 0) {
            this.structuredBinFile.addAttribute("PathVertexNum", this.sectionPath.length);
        }
        boolean isPropertyContained = false;  //图层线、断层以及透镜体的属性字段是否共用一组
        int[] vertexNums;
        if (this.layerLines != null && this.layerLines.length > 0){
            String[] names = new String[this.layerLines.length];
            for (int i = 0; i < this.layerLines.length; i++)
                names[i] = this.layerLines[i].layerName;
            this.structuredBinFile.addAttribute("LayerNames", names);
            // Property names come from the first layer line only, and readData() hands that one
            // list to every layer line and lenticle. All items must therefore carry the same names
            // in the same order.
            if (this.layerLines[0].properties != null && this.layerLines[0].properties.length > 0){
                names = new String[this.layerLines[0].properties.length];   //属性字段个数和属性字段值个数都等于遍历对象有的个数
                for (int i = 0; i < names.length; i++){
                    names[i] = layerLines[0].properties[i].name;
                }
                this.structuredBinFile.addAttribute("PropertyNames", names);
                isPropertyContained = true;
            }
            vertexNums = new int[this.layerLines.length];
            for (int i = 0; i < this.layerLines.length; i++)
                vertexNums[i] = this.layerLines[i].vertexs.length;
            this.structuredBinFile.addAttribute("LayerLineVertexNums", vertexNums);
        }

        if (this.faults != null && this.faults.length > 0){
            String[] faultNames = new String[this.faults.length];
            for (int i = 0; i < this.faults.length; i++)
                faultNames[i] = this.faults[i].id;
            this.structuredBinFile.addAttribute("FaultID", faultNames);
            vertexNums = new int[this.faults.length];
            for (int i = 0; i < this.faults.length; i++)
                vertexNums[i] = this.faults[i].vertexs.length;
            this.structuredBinFile.addAttribute("FaultVertexNums", vertexNums);
            float[] upthrowDistances = new float[this.faults.length];
            for (int i = 0; i < this.faults.length; i++)
                upthrowDistances[i] = this.faults[i].upthrowDistance;
            this.structuredBinFile.addAttribute("UpThrowDistance", upthrowDistances);
            float[] downthrowDistances = new float[this.faults.length];
            for (int i = 0; i < this.faults.length; i++)
                downthrowDistances[i] = this.faults[i].downthrowDistance;
            this.structuredBinFile.addAttribute("DownThrowDistance", downthrowDistances);
        }

        if (this.lenticles != null && this.lenticles.length > 0){
            String[] names = new String[this.lenticles.length];
            for (int i = 0; i < this.lenticles.length; i++)
                names[i] = this.lenticles[i].id;
            this.structuredBinFile.addAttribute("LenticleID", names);
            // Lenticle property names are written only when the layer lines supplied none, because
            // the file holds a single PropertyNames attribute.
            if (!isPropertyContained)
                if (this.lenticles[0].properties != null && this.lenticles[0].properties.length > 0){
                    names = new String[this.lenticles[0].properties.length];
                    for (int i = 0; i < names.length; i++){
                        names[i] = this.lenticles[0].properties[i].name;
                    }
                    this.structuredBinFile.addAttribute("PropertyNames", names);
                    isPropertyContained = true;
                }
            vertexNums = new int[this.lenticles.length];
            for (int i = 0; i < this.lenticles.length; i++)
                vertexNums[i] = this.lenticles[i].vertexs.length;
            this.structuredBinFile.addAttribute("LenticleVertexNums", vertexNums);
        }

        // Records of the four kinds differ in length, and the record size is set to -1 with mixed
        // item types before any record is written.
        this.structuredBinFile.setRecordDataSize(-1);
        this.structuredBinFile.setSameItemType(false);
        if (this.sectionPath != null && this.sectionPath.length > 0){
            // Uses the same interleaved x,y layout that readData() expects.
            float[] values = new float[this.sectionPath.length * 2];
            for (int i = 0; i < this.sectionPath.length; i++){
                values[i * 2] = this.sectionPath[i].x;
                values[i * 2 + 1] = this.sectionPath[i].y;
            }
            this.structuredBinFile.writeTypeRecordData(ITEM_TYPE_SECTIONPATH, values);
        }
        if (this.layerLines != null && this.layerLines.length > 0){
            // The buffer length is the sum of each item's getDataLength(). Items then fill it from
            // the running offset in array order, which is the order readData() consumes them in.
            int dataCount = 0;
            for (int i = 0; i < this.layerLines.length; i++)
                dataCount += this.layerLines[i].getDataLength();
            float[] values = new float[dataCount];
            int pos = 0;
            for (int i = 0; i < this.layerLines.length; i++)
                pos = this.layerLines[i].writeData(values,pos);
            this.structuredBinFile.writeTypeRecordData(ITEM_TYPE_LAYERLINE, values);
        }
        if (this.faults != null && this.faults.length > 0){
            int dataCount = 0;
            for (int i = 0; i < this.faults.length; i++)
                dataCount += this.faults[i].getDataLength();
            float[] values = new float[dataCount];
            int pos = 0;
            for (int i = 0; i < this.faults.length; i++)
                pos = this.faults[i].readData(values,pos);
            this.structuredBinFile.writeTypeRecordData(ITEM_TYPE_FAULT, values);
        }
        if (this.lenticles != null && this.lenticles.length > 0){
            int dataCount = 0;
            for (int i = 0; i < this.lenticles.length; i++)
                dataCount += this.lenticles[i].getDataLength();
            float[] values = new float[dataCount];
            int pos = 0;
            for (int i = 0; i < this.lenticles.length; i++)
                pos = this.lenticles[i].readData(values,pos);
            this.structuredBinFile.writeTypeRecordData(ITEM_TYPE_LENTICLE, values);
        }

        this.structuredBinFile.writeFinally();
    }

    /**
     * Writes only in create mode, so after open() this does nothing and edits to an opened file
     * are not saved through this method.
     */
    public void flush(){
        if (this.isCreated)
            writeData();
    }

}
