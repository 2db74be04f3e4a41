/*
 * Writes section, top mesh and 3D block model files into a per-test temporary directory and checks
 * that opening them again gives back the same data. Section files are filled entirely through
 * Section2DData setters before flush and close. Mesh and block files first go through create, then
 * seed rewrites the file with its PropertyName attribute, then open reads those names back, and
 * only then are cells added. Further tests check that open switches between files, that flush
 * straight after open keeps the file's contents, and the return codes and bundle messages of
 * refused create and open calls.
 */
package cif.dataengine.io.hw;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cif.baseutil.structruedbinFile.StructuredBinFile;

import java.nio.file.Path;
import java.util.ResourceBundle;

import javax.vecmath.Point2f;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J21-J23: section, top mesh and 3D block model files written and read back. */
class ModelFilesTest {

    /**
     * JUnit supplies a fresh directory for each test, so the fixed names a.sec, a.mesh and a.blk
     * never meet a file left by another test.
     */
    @TempDir
    Path dir;

    /**
     * Expected error messages are looked up in the same bundle, so the refusal checks compare
     * against whatever text that bundle resolves to rather than against literals.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("cif/dataengine/io/hw/Bundle");

    private String file(String name) {
        return dir.resolve(name).toString();
    }

    /**
     * The order is always POR then SW, so index 1 is SW; the read-back checks rely on that
     * position.
     */
    private static Property[] props(float por, float sw) {
        return new Property[]{new Property("POR", por), new Property("SW", sw)};
    }

    /**
     * Point i is (base + i, base - i); for example, points(1, 3) gives (1, 1), (2, 0), (3, -1).
     * Each call builds new objects, so checks compare by value and never by identity.
     */
    private static Point2f[] points(float base, int n) {
        Point2f[] p = new Point2f[n];
        for (int i = 0; i < n; i++) {
            p[i] = new Point2f(base + i, base - i);
        }
        return p;
    }

    /**
     * base moves the section path and the first vertex of L1, so two files written with different
     * bases can be told apart after reading.
     */
    private static void writeSection(String path, float base) {
        Section2DData s = new Section2DData();
        // create returns 0 on success; the same convention holds for open in every model class
        // used here.
        assertEquals(0, s.create(path));
        s.setSectionPath(points(base, 3));
        s.setLayerLines(new LayerLine[]{
            new LayerLine("L1", new LayerLineVertex[]{new LayerLineVertex(base, 2, 30), new LayerLineVertex(3, 4, 45)}, props(0.1f, 0.5f)),
            new LayerLine("L2", new LayerLineVertex[]{new LayerLineVertex(5, 6, 60)}, props(0.2f, 0.6f))});
        s.setFaults(new Fault[]{new Fault("F1", points(7, 2), 3f, 4f), new Fault("F2", points(9, 3), 5f, 6f)});
        s.setLenticles(new Lenticle[]{new Lenticle("T1", points(11, 3), props(0.3f, 0.7f)),
            new Lenticle("T2", points(13, 4), props(0.4f, 0.8f))});
        s.flush();
        s.close();
    }

    @Test
    void sectionWrittenAndReadBackEqual() {
        String path = file("a.sec");
        writeSection(path, 1);
        Section2DData s = new Section2DData();
        assertEquals(0, s.open(path));
        // The expected path is rebuilt from the same base, because the reader returns its own
        // objects.
        assertArrayEquals(points(1, 3), s.getSectionPath());

        LayerLine[] lines = s.getLayerLines();
        assertEquals(2, lines.length);
        assertEquals("L2", lines[1].layerName);
        // The second vertex of L1 is fixed at (3, 4) with az 45, whatever the base.
        assertEquals(new Point2f(3, 4), lines[0].vertexs[1].vertex);
        assertEquals(45f, lines[0].vertexs[1].az);
        assertEquals(1, lines[1].vertexs.length);
        assertEquals("SW", lines[1].properties[1].name);
        assertEquals(0.6f, lines[1].properties[1].value);

        Fault[] faults = s.getFaults();
        assertEquals("F2", faults[1].id);
        assertArrayEquals(points(9, 3), faults[1].vertexs);
        assertEquals(5f, faults[1].upthrowDistance);
        assertEquals(6f, faults[1].downthrowDistance);

        Lenticle[] lenticles = s.getLenticles();
        assertEquals("T2", lenticles[1].id);
        // The two lenticles hold 3 and 4 points, which shows that each keeps its own vertex count
        // when read back.
        assertArrayEquals(points(11, 3), lenticles[0].vertexs);
        assertArrayEquals(points(13, 4), lenticles[1].vertexs);
        assertEquals("POR", lenticles[1].properties[0].name);
        assertEquals(0.3f, lenticles[0].properties[0].value);
        assertEquals(0.8f, lenticles[1].properties[1].value);
    }

    /** A file whose property names are set, as only an opened file gives them to the writers. */
    private static void seed(String path, String tag, String... names) {
        // This rewrites the file at path with a kind tag and 1 as the third argument. The mesh and
        // block writers pass "topmesh" and "block3d"; the refusal test shows that one kind cannot
        // be opened as another.
        StructuredBinFile f = new StructuredBinFile();
        f.create(path, tag, 1);
        f.addAttribute("PropertyName", names);
        f.writeFinally();
        f.close();
    }

    /**
     * The vertex sits at (x, x + 1, x + 2) with the given values; for example, v(3, 3, 4) is (3,
     * 4, 5) with values {3, 4}.
     */
    private static Vertex3D v(float x, float... values) {
        return new Vertex3D(x, x + 1, x + 2, values);
    }

    /**
     * Coordinates and per-vertex values are compared field by field, because the cells read back
     * are new objects.
     */
    private static void assertVertex(Vertex3D expected, Vertex3D actual) {
        assertEquals(expected.vertex, actual.vertex);
        assertArrayEquals(expected.values, actual.values);
    }

    /**
     * Three vertices at x, x + 3 and x + 6 carry the values 1 to 6 in pairs, in vertex order.
     */
    private static MeshCell mesh(float x) {
        return new MeshCell(new Vertex3D[]{v(x, 1, 2), v(x + 3, 3, 4), v(x + 6, 5, 6)});
    }

    /**
     * The order is create, then seed, then open, so the writer knows the property names before any
     * cell is added. The index check shows that looking up "sw" finds the stored "SW" at index 1,
     * so name lookup ignores case.
     */
    private static void writeMesh(String path, float... xs) {
        TopMeshData m = new TopMeshData();
        assertEquals(0, m.create(path));
        seed(path, "topmesh", "POR", "SW");
        assertEquals(0, m.open(path));
        assertEquals(1, m.getPropertyIndex("sw"));
        for (float x : xs) {
            m.addMeshCell(mesh(x));
        }
        m.flush();
        m.close();
    }

    @Test
    void topMeshWrittenAndReadBackEqual() {
        String path = file("a.mesh");
        writeMesh(path, 0, 10);
        TopMeshData m = new TopMeshData();
        assertEquals(0, m.open(path));
        // Two cells were written with xs 0 and 10; getVertexCount reports the 3 vertices of a mesh
        // cell.
        assertEquals(2, m.getMeshCellCount());
        assertEquals(3, m.getVertexCount());
        assertEquals("SW", m.getPropertyName(1));
        for (int i = 0; i < 3; i++) {
            assertVertex(mesh(10).vertexs[i], m.getMeshCell(1).vertexs[i]);
        }
        // The six expected numbers are the values of mesh(0)'s three vertices, two per vertex, in
        // vertex order.
        assertArrayEquals(new float[]{1, 2, 3, 4, 5, 6}, m.getPropertyValues(0, 0));
    }

    /**
     * The eight corners BSW to TNW sit at x to x + 7 and carry values 1 to 16 in pairs; the cell
     * itself holds 17 and 18.
     */
    private static VolumeCell block(float x) {
        return new VolumeCell(v(x, 1, 2), v(x + 1, 3, 4), v(x + 2, 5, 6), v(x + 3, 7, 8),
                v(x + 4, 9, 10), v(x + 5, 11, 12), v(x + 6, 13, 14), v(x + 7, 15, 16), new float[]{17, 18});
    }

    /**
     * This follows the same create, seed, open order as writeMesh, with the block tag.
     */
    private static void writeBlock(String path, float... xs) {
        Block3DData b = new Block3DData();
        assertEquals(0, b.create(path));
        seed(path, "block3d", "POR", "SW");
        assertEquals(0, b.open(path));
        for (float x : xs) {
            b.addVolumeCell(block(x));
        }
        b.flush();
        b.close();
    }

    @Test
    void blockWrittenAndReadBackEqual() {
        String path = file("a.blk");
        writeBlock(path, 0, 20);
        Block3DData b = new Block3DData();
        assertEquals(0, b.open(path));
        assertEquals(2, b.getVolumeCellCount());
        // The property count comes from the two seeded names.
        assertEquals(2, b.getPropertyCount());
        VolumeCell e = block(20);
        VolumeCell a = b.getVolumeCell(1);
        // Both corner lists are built in the same order, so corners are compared pairwise by
        // position.
        Vertex3D[] ev = {e.BSW, e.BSE, e.BNE, e.BNW, e.TSW, e.TSE, e.TNE, e.TNW};
        Vertex3D[] av = {a.BSW, a.BSE, a.BNE, a.BNW, a.TSW, a.TSE, a.TNE, a.TNW};
        for (int i = 0; i < 8; i++) {
            assertVertex(ev[i], av[i]);
        }
        assertArrayEquals(e.values, a.values);
        // With arguments (1, 0), the result is the second value of each of cell 0's eight corners,
        // 2 to 16, followed by the cell's own second value, 18.
        assertArrayEquals(new float[]{2, 4, 6, 8, 10, 12, 14, 16, 18}, b.getPropertyValues(1, 0));
    }

    /**
     * Each model object is opened on one file and then on another, and the data read must come
     * from the second file.
     */
    @Test
    void openingAnotherFileGivesItsData() {
        String a = file("a.sec"), b = file("b.sec");
        writeSection(a, 1);
        writeSection(b, 50);
        Section2DData s = new Section2DData();
        assertEquals(0, s.open(a));
        assertEquals(1f, s.getSectionPath()[0].x);
        assertEquals(0, s.open(b));
        assertEquals(50f, s.getSectionPath()[0].x);
        // The first layer-line vertex also follows base, so this confirms that the layer lines
        // were reloaded and not only the path.
        assertEquals(50f, s.getLayerLines()[0].vertexs[0].vertex.x);

        // a and b are reused for the mesh paths; the two files differ only in cell count, 1
        // against 2.
        writeMesh(a = file("a.mesh"), 0);
        writeMesh(b = file("b.mesh"), 0, 10);
        TopMeshData m = new TopMeshData();
        assertEquals(0, m.open(a));
        assertEquals(1, m.getMeshCellCount());
        assertEquals(0, m.open(b));
        assertEquals(2, m.getMeshCellCount());

        writeBlock(a = file("a.blk"), 0);
        writeBlock(b = file("b.blk"), 0, 20);
        Block3DData k = new Block3DData();
        assertEquals(0, k.open(a));
        assertEquals(1, k.getVolumeCellCount());
        assertEquals(0, k.open(b));
        assertEquals(2, k.getVolumeCellCount());
        // the same path again keeps what is in memory
        k.deleteVolumeCell(0);
        // b now holds 2 cells on disk, yet the count stays 1, because the deletion made in memory
        // survives reopening the same path.
        assertEquals(0, k.open(b));
        assertEquals(1, k.getVolumeCellCount());
    }

    @Test
    void vertexCountAndFlushRightAfterOpenUseTheFile() {
        String mesh = file("a.mesh"), blk = file("a.blk");
        writeMesh(mesh, 0, 10);
        writeBlock(blk, 0, 20);
        TopMeshData m = new TopMeshData();
        assertEquals(0, m.open(mesh));
        assertEquals(3, m.getVertexCount());
        // A new instance ensures that nothing from the previous getVertexCount call is carried
        // over.
        m = new TopMeshData();
        assertEquals(0, m.open(mesh));
        m.flush();
        m.close();
        // Reopening after close still finds both cells and the SW name, so an unchanged flush did
        // not empty the file.
        assertEquals(0, m.open(mesh));
        assertEquals(2, m.getMeshCellCount());
        assertEquals("SW", m.getPropertyName(1));

        Block3DData b = new Block3DData();
        assertEquals(0, b.open(blk));
        b.flush();
        b.close();
        assertEquals(0, b.open(blk));
        assertEquals(2, b.getVolumeCellCount());
    }

    @Test
    void createAndOpenRefusals() {
        String sec = file("a.sec"), mesh = file("a.mesh"), blk = file("a.blk");
        String missing = file("none");
        writeSection(sec, 1);
        writeMesh(mesh, 0);
        writeBlock(blk, 0);

        Section2DData s = new Section2DData();
        // The path of the temporary directory itself cannot be created as a section file.
        assertEquals(-1, s.create(dir.toString()));
        assertEquals(BUNDLE.getString("Section2DData.createFailMessage1"), s.getErrorMsg());
        assertEquals(-1, s.open(missing));
        assertEquals(BUNDLE.getString("Section2DData.openFailMessage1"), s.getErrorMsg());
        // The mesh file exists but is of another kind, which gives the second open message instead
        // of the first.
        assertEquals(-1, s.open(mesh));
        assertEquals(BUNDLE.getString("Section2DData.openFailMessage2"), s.getErrorMsg());

        TopMeshData m = new TopMeshData();
        // The mesh file was already written by writeMesh, and create on an existing file is
        // refused.
        assertEquals(-1, m.create(mesh));
        assertEquals(BUNDLE.getString("TopMeshData.createFailMessage"), m.getErrorMsg());
        assertEquals(-1, m.open(missing));
        assertEquals(BUNDLE.getString("TopMeshData.openFailMessage1"), m.getErrorMsg());
        assertEquals(-1, m.open(blk));
        assertEquals(BUNDLE.getString("TopMeshData.openFailMessage2"), m.getErrorMsg());

        Block3DData b = new Block3DData();
        assertEquals(-1, b.create(blk));
        assertEquals(BUNDLE.getString("Block3DData.createFailMessage"), b.getErrorMsg());
        assertEquals(-1, b.open(dir.toString()));
        assertEquals(BUNDLE.getString("Block3DData.openFileMessage1"), b.getErrorMsg());
        assertEquals(-1, b.open(sec));
        assertEquals(BUNDLE.getString("Block3DData.openFileMessage2"), b.getErrorMsg());
        // the refused create left the file as it was
        assertEquals(0, b.open(blk));
        // One cell is what writeBlock(blk, 0) wrote.
        assertEquals(1, b.getVolumeCellCount());
    }
}
