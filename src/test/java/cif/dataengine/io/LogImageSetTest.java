/*
 * Checks image sets of a category, kept as folders under its Images folder. A LogImageSetManager
 * adds, inserts, renames, removes and copies those folders. A LogImageSet holds named images with
 * a start and end depth, copies each image file into its folder, and writes its list to a spec
 * file with saveSpecFile. Most tests then build a new LogImageSet on the same path to prove what
 * reached disk. The editing assistant stages changes and commits them only on ok.
 */
package cif.dataengine.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.memoryformat.MemDataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J18-J20: image sets of a memory-format category, kept on disk. */
class LogImageSetTest {

    /**
     * Data goes under "ds"; the files handed to addImage are written under "src", outside the data
     * source.
     */
    @TempDir
    Path dir;

    /**
     * Null at the start of each test; the first call to category builds it, and later calls in the
     * same test add categories to that same well.
     */
    private LogWell well;

    private LogCategory category(String name) {
        if (well == null) {
            LogDataSource source = new MemDataSource();
            assertTrue(source.createDataSource(dir.resolve("ds").toString()));
            well = source.createWorkSpace("ws").createWell("W1");
        }
        CategoryProperties p = new CategoryProperties();
        p.setCategoryName(name);
        return well.createCategory(p);
    }

    /**
     * Writes a file whose content is its own name and returns its path, for use as an image
     * source.
     */
    private String image(String name) throws IOException {
        Path p = dir.resolve("src").resolve(name);
        Files.createDirectories(p.getParent());
        return Files.write(p, name.getBytes()).toString();
    }

    /**
     * Expects the stored file name to be the image name plus ".png", which holds for images added
     * from a file of that name, and expects the copy to exist in the set.
     */
    private static void assertImage(LogImageSet set, int i, String name, double stdep, double endep) {
        assertEquals(name, set.getImageName(i));
        assertEquals(stdep, set.getImageStdep(i), 1e-9);
        assertEquals(endep, set.getImageEndep(i), 1e-9);
        assertEquals(name + ".png", set.getImageFileName(i));
        assertTrue(new File(set.getImageFilePath(i)).isFile());
    }

    /** A saved set in meters holding a (10-20), b (20-30), c (30-40). */
    private LogImageSet filledSet(LogImageSetManager manager, String name) throws IOException {
        // Images go in out of depth order, c then a then b; the set sorts them, and saveSpecFile
        // must run before a reread can see them.
        LogImageSet set = manager.addImageSet(name);
        set.setDepthUnit("meter");
        assertTrue(set.addImage("c", 30, 40, image("c.png")));
        assertTrue(set.addImage("a", 10, 20, image("a.png")));
        assertTrue(set.addImage("b", 20, 30, image("b.png")));
        set.saveSpecFile();
        return set;
    }

    @Test
    void managerAddsListsRenamesAndRemovesSetFolders() throws IOException {
        LogCategory category = category("logs");
        String root = LogImageSetManager.getImageSetRootPath(category);
        // Canonical paths are compared so that separators and relative parts do not matter: the
        // root is ds/ws/W1/logs/Images.
        assertEquals(new File(dir.toFile(), "ds/ws/W1/logs/Images").getCanonicalPath(), new File(root).getCanonicalPath());
        LogImageSetManager manager = new LogImageSetManager(category);
        assertEquals(0, manager.getImageSetCount());
        assertEquals("A", manager.addImageSet("A").getName());
        // Adding a name that already exists returns null and leaves the set list unchanged.
        assertNull(manager.addImageSet("A"));
        // Inserting at index 0 puts B ahead of A.
        manager.addImageSet(0, "B");
        assertEquals("B", manager.getImageSetName(0));
        assertTrue(new File(root, "A").isDirectory());

        // A new manager on the same category finds both set folders on disk.
        manager = new LogImageSetManager(category);
        assertEquals(2, manager.getImageSetCount());
        assertTrue(manager.isImageSetExisted("A"));
        // Set names match case-sensitively, unlike workspace and well names, so "a" is not found.
        assertEquals(-1, manager.getImageSetIndex("a"));

        assertTrue(manager.renameImageSet("A", "C"));
        assertFalse(new File(root, "A").exists());
        assertEquals(new File(root, "C").getAbsolutePath(), manager.getImageSet("C").getPath());
        // After the rename, A no longer exists, so renaming it again fails.
        assertFalse(manager.renameImageSet("A", "D"));

        assertTrue(manager.removeImageSet("B"));
        assertFalse(new File(root, "B").exists());
        assertFalse(manager.removeImageSet("B"));
        assertTrue(manager.removeImageSet(manager.getImageSetIndex("C")));
        assertEquals(0, manager.getImageSetCount());
        // Removing both sets leaves the Images folder itself in place but empty.
        assertEquals(0, new File(root).list().length);
    }

    @Test
    void copyFromKeepsImagesAndDepthUnit() throws IOException {
        LogImageSetManager source = new LogImageSetManager(category("logs"));
        LogImageSet set = filledSet(source, "S");
        // Converting meters to feet multiplies by 3.2808399, so c's 30 to 40 becomes about 98.43
        // to 131.23 before the second save.
        set.modifyDepthUnit("feet");
        set.saveSpecFile();
        LogImageSetManager target = new LogImageSetManager(category("other"));
        LogImageSet copy = target.copyFrom(source.getImageSet("S"));
        assertTrue(copy.getPath().contains("other"));
        // The target already holds a set named S, so a second copy is refused with null.
        assertNull(target.copyFrom(set));

        // Rereading from the target folder shows that the images and the feet unit were written
        // there, not just held in memory.
        copy = new LogImageSet(copy.getCategory(), copy.getPath(), "S");
        assertEquals(3, copy.getImageCount());
        assertImage(copy, 2, "c", 30 * 3.2808399, 40 * 3.2808399);
        assertEquals("feet", copy.getDepthUnit());
    }

    @Test
    void setKeepsItemsInDepthOrderInItsTable() throws IOException {
        LogImageSetManager manager = new LogImageSetManager(category("logs"));
        LogImageSet set = filledSet(manager, "S");
        // A source file that does not exist is refused.
        assertFalse(set.addImage("x", 1, 2, dir.resolve("none.png").toString()));
        // The match uses only the file name, so a directory part that does not exist still finds
        // b.png in the set.
        assertTrue(set.isImageFileExisted("elsewhere/b.png"));

        LogImageSet read = new LogImageSet(set.getCategory(), set.getPath(), "S");
        // getImageCountNotLoaded reports the count from the spec file before any item is loaded.
        assertEquals(3, read.getImageCountNotLoaded());
        assertEquals("meter", read.getDepthUnit());
        assertImage(read, 0, "a", 10, 20);
        assertImage(read, 1, "b", 20, 30);
        assertImage(read, 2, "c", 30, 40);
        // an equal start depth goes before the item it equals
        assertTrue(read.addImage("d", 20, 25, image("d.png")));
        assertEquals("d", read.getImageName(1));
        // Removing an item also deletes its copied file; after adding d and removing a, three
        // items remain.
        assertTrue(read.removeImage(0));
        assertFalse(new File(set.getPath(), "a.png").exists());
        assertEquals(3, read.getImageCount());
    }

    @Test
    void depthUnitConvertsMeterAndFeet() throws IOException {
        LogImageSet set = filledSet(new LogImageSetManager(category("logs")), "S");
        // a set not loaded yet converts what it loads
        LogImageSet read = new LogImageSet(set.getCategory(), set.getPath(), "S");
        // 10 m becomes 10 * 3.2808399 = 32.808399 ft, and 20 m becomes 65.616798 ft.
        read.modifyDepthUnit("feet");
        assertEquals("feet", read.getDepthUnit());
        assertEquals(3, read.getImageCount());
        assertEquals(10 * 3.2808399, read.getImageStdep(0), 1e-9);
        assertEquals(20 * 3.2808399, read.getImageEndep(0), 1e-9);
        // An unknown unit is ignored and the depths and unit stay as they are.
        read.modifyDepthUnit("inch");
        assertEquals("feet", read.getDepthUnit());
        // Converting back multiplies by 0.3048, which does not undo 3.2808399 exactly, so the
        // expected value is built from the same product.
        read.modifyDepthUnit("meter");
        assertEquals(30 * 3.2808399 * 0.3048, read.getImageStdep(2), 1e-9);
        assertEquals("meter", read.getDepthUnit());
        // a set saved with no unit keeps its depths and no unit
        LogImageSet none = new LogImageSetManager(read.getCategory()).addImageSet("N");
        assertTrue(none.addImage("a", 10, 20, image("a.png")));
        none.saveSpecFile();
        none = new LogImageSet(none.getCategory(), none.getPath(), "N");
        // A set with no unit has nothing to convert from, so its depth stays 10 and its unit stays
        // null.
        none.modifyDepthUnit("feet");
        assertNull(none.getDepthUnit());
        assertEquals(10, none.getImageStdep(0), 1e-9);
    }

    @Test
    void renameMovesTheSetFolder() throws IOException {
        LogImageSet set = filledSet(new LogImageSetManager(category("logs")), "S");
        String old = set.getPath();
        // Renaming to the current name succeeds and moves nothing.
        assertTrue(set.rename("S"));
        // A name with a character not allowed in folder names is refused.
        assertFalse(set.rename("bad|name"));
        assertTrue(set.rename("T"));
        assertEquals("T", set.getName());
        assertFalse(new File(old).exists());
        // The folder is renamed in the same parent, and the items still load from it.
        assertEquals(new File(new File(old).getParentFile(), "T").getPath(), new File(set.getPath()).getPath());
        assertImage(set, 0, "a", 10, 20);
        assertEquals(3, set.getImageCountNotLoaded());
    }

    @Test
    void editingAssistantCommitsOnOkOnly() throws IOException {
        LogImageSet set = filledSet(new LogImageSetManager(category("logs")), "S");
        // The editor stages changes; cancel drops them, so the reread below still shows a, b and c
        // with no e.png copied.
        LogImageSetEditingAssistant editor = new LogImageSetEditingAssistant(set);
        editor.remove(0);
        editor.add(0, image("e.png"));
        editor.cancel();
        assertEquals(0, editor.getImageCount());
        LogImageSet read = new LogImageSet(set.getCategory(), set.getPath(), "S");
        assertEquals(3, read.getImageCount());
        assertImage(read, 0, "a", 10, 20);
        assertFalse(new File(set.getPath(), "e.png").exists());

        editor = new LogImageSetEditingAssistant(read);
        editor.remove(0);
        // After removing a, the list is b, c, so index 2 appends a new item, which gets name e and
        // depths 5 to 8.
        editor.add(2, image("e.png"));
        editor.setImageName(2, "e");
        editor.setImageStdep(2, 5);
        editor.setImageEndep(2, 8);
        // Index 1 is now c, whose file is replaced by f.png.
        editor.setImageFile(1, image("f.png"));
        assertEquals("f.png", editor.getImageFileName(1));
        // On commit, the files of removed or replaced items (a.png, c.png) are deleted. On reread,
        // the sorted order is e (5-8), b, then the former c with its file f.png.
        editor.ok();
        assertFalse(new File(set.getPath(), "a.png").exists());
        assertFalse(new File(set.getPath(), "c.png").exists());

        read = new LogImageSet(set.getCategory(), set.getPath(), "S");
        assertEquals(3, read.getImageCount());
        assertImage(read, 0, "e", 5, 8);
        assertImage(read, 1, "b", 20, 30);
        assertEquals("f.png", read.getImageFileName(2));
        assertTrue(new File(read.getImageFilePath(2)).isFile());
    }
}
