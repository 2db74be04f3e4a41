/*
 * Keeps a list of mesh cells, each with a fixed number of 3D vertices that carry per-vertex
 * property values, and maps that list to a StructuredBinFile tagged "topmesh". Header attributes
 * hold the property names and the vertex count per cell. Each cell is one record of item type 2
 * that stores, for each vertex, x, y and z followed by its property values. Every accessor first
 * runs readData() if the lists are not loaded, edits change only the in-memory list, and flush()
 * rewrites the whole file from it through writeData().
 */
package cif.dataengine.io.hw;

import cif.baseutil.structruedbinFile.StructuredBinFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.vecmath.Point3f;

public class TopMeshData {

    /**
     * In-memory copies of the file content; readData() clears both and refills them.
     */
    private final ArrayList<MeshCell> meshCellList = new ArrayList<>();
    private final ArrayList<String> propertyNameList = new ArrayList<>();

    private String filePath = "";
    private String lastErrorMsg = "";

    private final StructuredBinFile structuredBinFile = new StructuredBinFile();
    private boolean isOpened = false;
    private boolean listCreated = false;

    public String getErrorMsg(){
        return this.lastErrorMsg;
    }

    /**
     * Refuses an existing regular file, then starts a new file and returns 0 without checking the
     * underlying create result. It does not set isOpened, and writeData() only writes when
     * isOpened is true.
     */
    public int create(String filePath){
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            this.lastErrorMsg =  ResourceBundle.getBundle("cif/dataengine/io/hw/Bundle").getString("TopMeshData.createFailMessage");
            return -1;
        }
        this.filePath = filePath;
        this.structuredBinFile.create(filePath, "topmesh", 1);
        return 0;
    }


    /**
     * A repeat open of the current path, compared case-insensitively, is a no-op. A successful
     * open clears listCreated so the next accessor rereads the file.
     */
    public int open(String filePath){
        if (this.isOpened && this.filePath.equalsIgnoreCase(filePath))
            return 0;

        File file = new File(filePath);
        if (!file.exists() || !file.isFile()){
            this.lastErrorMsg = ResourceBundle.getBundle("cif/dataengine/io/hw/Bundle").getString("TopMeshData.openFailMessage1");
            return -1;
        }
        boolean retCode =  this.structuredBinFile.open(filePath, "topmesh");
        if (!retCode){
            this.lastErrorMsg = ResourceBundle.getBundle("cif/dataengine/io/hw/Bundle").getString("TopMeshData.openFailMessage2");
            return -1;
        }
        this.isOpened = true;
        this.filePath = filePath;
        this.listCreated = false;
        return 0;
    }

    /**
     * Clears the flags but keeps both lists; the next open() rereads them.
     */
    public void close()  {
        if (this.isOpened){
            this.isOpened = false;
            this.listCreated = false;
            this.structuredBinFile.close();
        }
    }


    /**
     * Every cell is written with the first cell's vertex count and the current property count.
     * Each cell therefore needs at least that many vertices, and each vertex at least
     * propertyCount values. For example, 4 vertices and 2 properties give records of (3 + 2) * 4 =
     * 20 floats.
     */
    private void writeData(){
        if (!this.isOpened)
            return;

        this.structuredBinFile.clearData();

        int vertexCount = this.meshCellList.size() > 0 ? this.meshCellList.get(0).vertexs.length : 0;
        int propertyCount = this.propertyNameList.size();
        this.structuredBinFile.addAttribute("PropertyName", this.propertyNameList.toArray(new String[0]));
        this.structuredBinFile.addAttribute("VertexCount", vertexCount);
        int recordDataSize = (3 + propertyCount) * vertexCount;
        this.structuredBinFile.setRecordDataSize(recordDataSize);
        this.structuredBinFile.setSameItemType(true);

        float[] record = null;
        MeshCell meshCell = null;
        int meshCellCount = this.meshCellList.size();
        for (int i = 0; i < meshCellCount; i++){
            meshCell = this.meshCellList.get(i);
            record = new float[recordDataSize];
            for (int j = 0; j < vertexCount; j++){
                record[(3 + propertyCount) * j + 0] = meshCell.vertexs[j].vertex.x;
                record[(3 + propertyCount) * j + 1] = meshCell.vertexs[j].vertex.y;
                record[(3 + propertyCount) * j + 2] = meshCell.vertexs[j].vertex.z;
                // Property values start right after the vertex's z, because 3 * (j + 1) +
                // propertyCount * j equals (3 + propertyCount) * j + 3; for j = 1 with 2
                // properties that is index 8.
                System.arraycopy(meshCell.vertexs[j].values, 0, record, 3 * (j + 1) + propertyCount * j, propertyCount);
            }
            this.structuredBinFile.writeTypeRecordData(2, record);
        }

        this.structuredBinFile.writeFinally();
    }

    /**
     * Restores both lists from the header and from one record per cell. A negative vertex count or
     * a record size beyond int range makes validCounts false, so no cells are read, yet
     * listCreated is still set and the read is not retried.
     */
    private void readData(){
        if (!this.isOpened || this.listCreated)
            return;

        this.meshCellList.clear();
        this.propertyNameList.clear();

        String[] propertyNames = this.structuredBinFile.getAttrStringArrayValue("PropertyName");
        if (propertyNames != null && propertyNames.length > 0)
            this.propertyNameList.addAll(Arrays.asList(propertyNames));
        int vertexCount = this.structuredBinFile.getAttrIntValue("VertexCount");
        int propertyCount = this.propertyNameList.size();

        Integer[] recordIndexs = this.structuredBinFile.getRecordIndexFromItemType(2);
        // Computed in long through 3L so a large product cannot wrap before the range check.
        long dataSize = (3L + propertyCount) * vertexCount;
        boolean validCounts = vertexCount >= 0 && dataSize <= Integer.MAX_VALUE;
        int dataCount = validCounts ? (int) dataSize : 0;
        float[] record = null;
        MeshCell meshCell = null;
        Vertex3D[] vertex3Ds = null;
        Vertex3D vertex3D = null;
        float[] propertyValues = null;

        if (validCounts && recordIndexs != null && recordIndexs.length > 0){
            for (Integer recordIndex : recordIndexs) {
                record = new float[dataCount];
                this.structuredBinFile.readRecordData(recordIndex, record);
                meshCell = new MeshCell();
                vertex3Ds = new Vertex3D[vertexCount];
                for (int i = 0; i < vertexCount; i++) {
                    vertex3D = new Vertex3D();
                    vertex3D.vertex = new Point3f(record[(3 + propertyCount) * i + 0], record[(3 + propertyCount) * i + 1], record[(3 + propertyCount) * i +2]);
                    propertyValues = new float[propertyCount];

                    // Reverses the writeData() layout, giving each vertex its own new property
                    // array.
                    System.arraycopy(record, 3 * (i + 1) + propertyCount * i, propertyValues, 0, propertyCount);

                    vertex3D.values = propertyValues;
                    vertex3Ds[i] = vertex3D;
                }
                meshCell.vertexs = vertex3Ds;
                this.meshCellList.add(meshCell);
            }
        }
        this.listCreated = true;
    }


    public int getMeshCellCount(){
        if (!this.listCreated)
            readData();
        return this.meshCellList.size();
    }

    public MeshCell getMeshCell(int index){
        if (!this.listCreated)
            readData();
        // An out-of-range index returns null instead of throwing.
        if (index >= 0 && index <= this.meshCellList.size() -1)
            return this.meshCellList.get(index);
        return null;
    }

    public MeshCell[] getMeshCells(int startIndex, int count){
        if (!this.listCreated)
            readData();
        // Returns null unless startIndex is a valid index and the whole range fits. With 5 cells,
        // (3, 2) returns cells 3 and 4 while (3, 3) returns null, and a count of 0 at a valid
        // start gives an empty array.
        if (startIndex < 0 || startIndex > this.meshCellList.size() - 1 || startIndex + count > this.meshCellList.size())
            return null;
        MeshCell[] meshCells = new MeshCell[count];
        for (int i = 0; i < count; i++)
            meshCells[i] = this.meshCellList.get(startIndex + i);
        return meshCells;
    }

    public void setMeshCell(int index, MeshCell meshCell){
        if (!this.listCreated)
            readData();
        // Replaces an existing cell only; an out-of-range index is ignored without notice.
        if (index < 0 || index > this.meshCellList.size() - 1 || this.meshCellList == null)
            return;
        this.meshCellList.set(index, meshCell);
    }

    public void addMeshCell(MeshCell meshCell){
        if (!this.listCreated)
            readData();
        this.meshCellList.add(meshCell);
    }

    public void addMeshCell(int index, MeshCell meshCell){
        if (!this.listCreated)
            readData();
        // Inserts before an existing position, and an index equal to the size is rejected, so
        // appending needs the single-argument overload.
        if (index > -1 && index < this.meshCellList.size())
            this.meshCellList.add(index, meshCell);
    }

    public void deleteMeshCell(int index){
        if (!this.listCreated)
            readData();
        if (index > -1 && index < this.meshCellList.size())
            this.meshCellList.remove(index);
    }

    /**
     * Loads first if needed so the rewrite contains the file's existing cells plus any edits
     * rather than an empty list. It writes only while a file is open.
     */
    public void flush(){
        if (!this.listCreated)
            readData();
        if (this.isOpened)
            writeData();
    }

    public int getVertexCount(){
        if (!this.listCreated)
            readData();
        // Taken from the first cell in memory rather than from the header, and 0 when there are no
        // cells.
        return meshCellList.size() > 0 ? this.meshCellList.get(0).vertexs.length : 0;
    }

    public void setPropertyValues(int propertyIndex, int meshCellIndex, float[] values){
        if (!this.listCreated)
            readData();

        int propertyCount = this.propertyNameList.size();
        int vertexCount = getVertexCount();
        int meshCellCount = this.meshCellList.size();
        // values is read vertex by vertex, propertyCount floats each, and must hold at least
        // propertyCount * vertexCount floats. Bad indexes or a null or short array make the call
        // do nothing.
        if (propertyIndex < 0 || propertyIndex > propertyCount - 1 || meshCellIndex <0 || meshCellIndex > meshCellCount - 1
                || values == null || propertyCount * vertexCount > values.length )
            return;

        MeshCell meshCell = this.meshCellList.get(meshCellIndex);
        for (int i = 0; i < vertexCount; i++)
            System.arraycopy(values, propertyCount * i, meshCell.vertexs[i].values, 0, propertyCount);
    }

    public float[] getPropertyValues(int propertyIndex, int meshCellIndex){
        if (!this.listCreated)
            readData();

        int propertyCount = propertyNameList.size();
        int vertexCount = getVertexCount();
        int meshCellCount = this.meshCellList.size();
        if (propertyIndex < 0 || propertyIndex > propertyCount - 1 || meshCellIndex < 0 || meshCellIndex > meshCellCount - 1)
            return null;

        MeshCell meshCell = this.meshCellList.get(meshCellIndex);
        // Returns a new array in the same vertex-by-vertex layout; 3 vertices with 2 properties
        // give 6 floats, with vertex 1's values at indices 2 and 3.
        float[] values = new float[propertyCount * vertexCount];
        for (int i = 0; i < vertexCount; i++)
            System.arraycopy(meshCell.vertexs[i].values, 0, values, propertyCount * i, propertyCount);
        return values;
    }


    public int getPropertyCount(){
        if (!this.listCreated)
            readData();
        return this.propertyNameList.size();
    }

    public String getPropertyName(int index){
        if (!this.listCreated)
            readData();
        if (index > -1 && index < this.propertyNameList.size())
            return this.propertyNameList.get(index);
        return null;
    }

    public int getPropertyIndex(String propertyName){
        if (!this.listCreated)
            readData();
        int count = this.propertyNameList.size();
        // Case-insensitive search returning the first match or -1; a null name throws once any
        // names exist.
        for (int i = 0; i < count; i++)
            if (propertyName.equalsIgnoreCase(this.propertyNameList.get(i)))
                return i;
        return -1;
    }

}
