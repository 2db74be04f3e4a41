/*
 * Checks a category of the memory format. It covers lookup of curves, tables and documents by
 * index and by name, counts per kind, suffixes for new names, and counted attach and detach. The
 * fixtures build an empty category, or one filled with loggings of each kind in a fixed order, and
 * two card helpers supply card file suffixes. Name lookups ignore case and surrounding spaces, and
 * a lookup of the wrong kind, out of range or blank gives null. Written curve data reaches a newly
 * opened view of the category only after the last detach.
 */
package cif.dataengine.io;

import cif.base.CardAssistance;
import cif.memoryformat.MemCategory;
import cif.memoryformat.MemDataSource;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** J5: typed lookups, counts, new-name suffixes and attach/detach of a memory-format category. */
class LogCategoryTest {

	/** Registered through src/test/resources/META-INF/services/cif.base.CardAssistance. */
	public static class Cards implements CardAssistance {
		public String getSuffix() { return ".card"; }
		public boolean isAddToDataManager() { return true; }
	}

	/** Registered as well, but its cards are not shown in the data manager. */
	public static class HiddenCards implements CardAssistance {
		public String getSuffix() { return ".hid"; }
		public boolean isAddToDataManager() { return false; }
	}

	/** An empty category "logs" of well W1 in workspace ws of a memory-format data source. */
	static LogCategory category(Path dir) {
		LogDataSource source = new MemDataSource();
		assertTrue(source.createDataSource(dir.resolve("ds").toString()));
		CategoryProperties properties = new CategoryProperties();
		properties.setCategoryName("logs");
		return source.createWorkSpace("ws").createWell("W1").createCategory(properties);
	}

	/**
	 * Gives each curve depth unit m and the range 100 to 101 in 0.5 steps. It returns the same
	 * object, so it can be passed straight to createCurve.
	 */
	private static <T extends CurveXD> T curve(T c, String name) {
		c.setCurveName(name);
		c.setDepthUnit("m");
		c.setStartDepth(100);
		c.setEndDepth(101);
		c.setDepthLevel(0.5);
		return c;
	}

	private static void card(LogCategory category, String name) {
		// A card is made by opening an output stream under its name; nothing is written to it,
		// since only the name matters to the suffix checks.
		category.getParamCard().setParamCardOutputStream(name, new ByteArrayOutputStream());
	}

	/**
	 * Loggings in list order: 2D IMG_2, 1D GR, common t_3, 1D SP_5, 3D WAVE, parameter p_5,
	 * discrete d_x, depth index idx_7, documents report_3.txt and memo.
	 */
	static LogCategory filled(Path dir) {
		LogCategory c = category(dir);
		Curve2D img = curve(new Curve2D(), "IMG_2");
		// 2D and 3D curves also get a time sample count, and the 3D one an array count too.
		img.setTimeSampleNum(4);
		assertNotNull(c.createCurve(img));
		assertNotNull(c.createCurve(curve(new Curve1D(), "GR")));
		// One empty record set is reused for all four tables, which differ by name, kind label and
		// type byte.
		TableRecords records = new DiscreteTableHelper("m").getTableRecords();
		assertNotNull(c.createTable("t_3", "common", (byte) 5, records));
		assertNotNull(c.createCurve(curve(new Curve1D(), "SP_5")));
		Curve3D wave = curve(new Curve3D(), "WAVE");
		wave.setTimeSampleNum(3);
		wave.setArrayNum(2);
		assertNotNull(c.createCurve(wave));
		assertNotNull(c.createTable("p_5", "para", (byte) 6, records));
		assertNotNull(c.createTable("d_x", "disc", (byte) 7, records));
		assertNotNull(c.createTable("idx_7", "index", (byte) 8, records));
		assertNotNull(c.createDocument("report_3.txt"));
		assertNotNull(c.createDocument("memo"));
		return c;
	}

	@Test
	void typedLookupsCountsAndNewSuffixes(@TempDir Path dir) {
		LogCategory c = filled(dir);
		assertEquals(10, c.getLoggingCount());
		assertEquals(4, c.getLogCurveCount());
		assertEquals(2, c.getLogCurve1DCount());
		assertEquals(1, c.getLogCurve2DCount());
		assertEquals(1, c.getLogCurve3DCount());
		// Asked with 1, getSpecifiedCurveNum counts the same two curves as getLogCurve1DCount.
		assertEquals(2, c.getSpecifiedCurveNum((byte) 1));
		assertEquals(1, c.getLogCommonTableCount());
		assertEquals(1, c.getLogParaTableCount());
		assertEquals(1, c.getLogDiscreteTableCount());
		assertEquals(1, c.getLogDepthIndexTableCount());
		assertEquals(2, c.getLogDocCount());

		assertEquals("SP_5", c.getLogCurve1D(1).getName());
		assertEquals("GR", c.getLogCurve1D("gr").getName());
		assertEquals("IMG_2", c.getLogCurve2D(0).getName());
		assertSame(c.getLogCurve2D(0), c.getLogCurve2D("img_2"));
		assertEquals("WAVE", c.getLogCurve3D(0).getName());
		assertSame(c.getLogCurve3D(0), c.getLogCurve3D("Wave"));
		assertSame(c.getLogCurve1D(0), c.getLogCurve((byte) 1, 0));
		assertSame(c.getLogCurve1D(1), c.getLogCurve((byte) 1, "sp_5"));
		assertEquals("t_3", c.getLogCommonTable(0).getName());
		assertSame(c.getLogCommonTable(0), c.getLogCommonTable("T_3"));
		assertEquals("p_5", c.getLogParaTable(0).getName());
		assertSame(c.getLogParaTable(0), c.getLogParaTable("p_5"));
		assertSame(c.getLogDiscreteTable(0), c.getLogDiscreteTable("D_X"));
		assertSame(c.getLogDepthIndexTable(0), c.getLogDepthIndexTable("idx_7"));
		assertEquals("memo", c.getLogDoc(1).getName());
		assertSame(c.getLogDoc(0), c.getLogDoc("REPORT_3.TXT"));
		assertSame(c.getLogDoc(1), c.getLogging(9));
		// getLoggingType gives back the type byte passed when the table was created, 7 for d_x.
		assertEquals(7, c.getLoggingType("d_x"));

		// one index over the curves of all dimensions, in list order
		assertEquals("IMG_2", c.getLogCurve(0).getName());
		assertEquals("GR", c.getLogCurve(1).getName());
		assertEquals("SP_5", c.getLogCurve(2).getName());
		assertEquals("WAVE", c.getLogCurve(3).getName());
		// Name lookup trims surrounding spaces as well as ignoring case.
		assertSame(c.getLogCurve(3), c.getLogCurve(" wave "));

		// Each new suffix is one past the highest numeric suffix of its kind. Curves _2 and _5
		// give _6, and tables _3, _5 and _7 give _8. report_3.txt gives _4 with its extension
		// ignored, and names without a number, like d_x or memo, do not count.
		assertEquals("_6", c.getNewCurveSuffix());
		assertEquals("_8", c.getNewTableSuffix());
		assertEquals("_4", c.getNewDocSuffix());
		card(c, "deep_2.card");
		card(c, "c_x.card");
		card(c, "other_9.hid");
		// Only cards whose helper is added to the data manager count, so deep_2.card gives _3 and
		// other_9.hid is passed over.
		assertEquals("_3", c.getNewCardSuffix());
	}

	@Test
	void lookupsMissTheOtherTypesOutOfRangeIndexesAndBlankNames(@TempDir Path dir) {
		LogCategory c = filled(dir);
		// A name that exists in the category, but under another kind, is not found.
		assertNull(c.getLogCurve1D("IMG_2"));
		assertNull(c.getLogCommonTable("p_5"));
		assertNull(c.getLogDiscreteTable("idx_7"));
		assertNull(c.getLogDoc("GR"));
		assertNull(c.getLogCurve1D(2));
		assertNull(c.getLogParaTable(-1));
		// Indexes past the last of a kind or below 0 give null, and so do blank and null names.
		assertNull(c.getLogCurve(4));
		assertNull(c.getLogging(10));
		assertNull(c.getLogging(-1));
		assertNull(c.getLogCurve(" "));
		assertNull(c.getLogCurve3D((String) null));
		assertNull(c.getLogDepthIndexTable(""));
		assertNull(c.getLogging("nothing"));
		assertEquals(-1, c.getLoggingType("nothing"));
		assertEquals(-1, c.getLoggingType(" "));
	}

	@Test
	void emptyCategoryGivesFirstSuffixes(@TempDir Path dir) {
		LogCategory c = category(dir);
		// With nothing in the category every suffix starts at _1.
		assertEquals(0, c.getLogCurveCount());
		assertEquals("_1", c.getNewCurveSuffix());
		assertEquals("_1", c.getNewTableSuffix());
		assertEquals("_1", c.getNewDocSuffix());
		assertEquals("_1", c.getNewCardSuffix());
	}

	@Test
	void lastDetachReleasesBuffersAndOneTooManyThrows(@TempDir Path dir) {
		LogCategory c = category(dir);
		LogCurve1D gr = (LogCurve1D) c.createCurve(curve(new Curve1D(), "GR"));
		// Data just written is not yet seen by a new MemCategory view of the same category, which
		// reads -99999.
		gr.writeData(100, 3, new float[]{1, 2, 3}, null);
		float[] stored = new float[3];
		LogCurve1D fresh = new MemCategory(c.getLogWell(), "logs").getLogCurve1D("GR");
		fresh.readData(100, 3, stored, null);
		assertEquals(-99999f, stored[0]);

		// Attaches are counted, so after two attaches one detach leaves the category attached and
		// the data still unseen. Only the final detach makes the written values readable from a
		// new view.
		c.attach();
		c.attach();
		c.detach();
		assertTrue(c.isAttached());
		fresh = new MemCategory(c.getLogWell(), "logs").getLogCurve1D("GR");
		fresh.readData(100, 3, stored, null);
		assertEquals(-99999f, stored[0]);
		c.detach();
		assertFalse(c.isAttached());
		fresh = new MemCategory(c.getLogWell(), "logs").getLogCurve1D("GR");
		fresh.readData(100, 3, stored, null);
		assertArrayEquals(new float[]{1, 2, 3}, stored);

		// Detaching with no attach left throws IllegalStateException and leaves the category
		// detached; attaching again still works.
		assertThrows(IllegalStateException.class, c::detach);
		assertFalse(c.isAttached());
		c.attach();
		assertTrue(c.isAttached());
	}
}
