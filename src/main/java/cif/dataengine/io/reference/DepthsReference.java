/*
 * Keeps measured-depth/reference-depth pairs sorted by measured depth and converts depths either
 * way by linear interpolation between two neighbouring pairs, extrapolating from the first or last
 * interval outside the range. One of the initData methods must run first: both sort the pairs and
 * fill the parallel mds and refs arrays that the binary searches use. writeDepthReferenceToTable
 * stores the pairs as two fields, MD then REF, and reloads this object from them;
 * initData(LogTable) reads the same column order back.
 */
package cif.dataengine.io.reference;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;

import java.util.Arrays;
import java.util.Comparator;

/**
 * store MD and reference depth data pairs, provide calculation for reference
 * and measured depth's conversion
 * 
 */
public class DepthsReference {
	/**
	 * Sorted by measureDepth; index i here matches index i of mds and refs.
	 */
	ReferenceDepth[] referenceDepths;

	private double[] mds;
	private double[] refs;
	
	/**
	 * One buffer that both initData(LogTable) and writeDepthReferenceToTable reinitialise, so each
	 * call replaces what the other left in it.
	 */
	private TableRecords tableRecords = new TableRecords();
	private TableFields tableFields;
	
	public static final String FIELD_MD = "MD";
	public static final String FIELD_REFERENCE = "REF";
	public static final String REFERENCE_TYPE_TVD = "TVD";
	public static final String REFERENCE_TYPE_MD = "MD";
	public static final String REFERENCE_TYPE_TVDSS = "TVDSS";
	public static final String REFERENCE_TYPE_TST = "TST";
	public static final String REFERENCE_TYPE_TVT = "TVT";

	private String referenceName;

	/**
	 * Sorts the caller's array in place and keeps that array itself, while mds and refs stay a
	 * snapshot taken here.
	 */
	public void initData(ReferenceDepth[] referenceDepths) {

		sortReferenceDepths(referenceDepths);

		this.referenceDepths = referenceDepths;

		formTempData();
	}
	
	public void initData(LogTable table)
	{
		table.readTableRecords(tableRecords);
		int depthCount = tableRecords.getRecordsNum();
		referenceDepths = new ReferenceDepth[depthCount];
		for(int i = 0; i < depthCount; i++)
		{
			referenceDepths[i] = new ReferenceDepth();
			// Column 0 is read as MD and column 1 as the reference depth, the order
			// createReferenceTableFields defines.
			referenceDepths[i].measureDepth = tableRecords.getRecordDoubleData(i, 0);
			referenceDepths[i].referenceDepth = tableRecords.getRecordDoubleData(i, 1);
		}
		sortReferenceDepths(referenceDepths);
		formTempData();
		referenceName = table.getName();
	}

	public String getReferenceName() {
		return referenceName;
	}

	public void setReferenceName(String referenceName) {
		this.referenceName = referenceName;
	}

	/**
	 * Copies the sorted pairs into plain arrays because Arrays.binarySearch works on double[].
	 */
	private void formTempData() {
		mds = new double[referenceDepths.length];
		refs = new double[referenceDepths.length];

		for (int i = 0; i < referenceDepths.length; i++) {
			mds[i] = referenceDepths[i].measureDepth;
			refs[i] = referenceDepths[i].referenceDepth;
		}
	}

	public boolean checkReference(ReferenceDepth[] referenceDepths) {
		return true;
	}
	
	public LogTable createDepthReferenceTable(LogCategory category, String referenceTableName)
	{
		TableRecords tableRecords = new TableRecords();
		tableRecords.init(1, getTableFields());
		return category.createTable(referenceTableName, null, (byte) 8, tableRecords);
	}

	/**
	 * Returns -1 for a null table or a rejected pair set, else 0; on success the caller's array is
	 * sorted in place and becomes this object's data.
	 */
	public int writeDepthReferenceToTable(LogTable referenceTable, ReferenceDepth[] referenceDepths) {
		if(referenceTable == null)
		{
			return -1;
		}

		if (!checkReference(referenceDepths)) {
			return -1;
		}
		tableRecords.init(referenceDepths.length, getTableFields());

		sortReferenceDepths(referenceDepths);

		for (int i = 0; i < referenceDepths.length; i++) {
			tableRecords.setRecordDoubleData(i, 0, referenceDepths[i].measureDepth);
			tableRecords.setRecordDoubleData(i, 1, referenceDepths[i].referenceDepth);
		}
		referenceTable.writeTableRecords(tableRecords);
		
		// Rebuilds mds and refs so conversions use the pairs just written.
		initData(referenceDepths);
		
		return 0;
	}
	
	private TableFields getTableFields()
	{
		if(tableFields == null)
		{
			tableFields = createReferenceTableFields();
		}
		return tableFields;
	}

	private static TableFields createReferenceTableFields() {
		TableFields fields = new TableFields(2);

		fields.setName(0, FIELD_MD);
		fields.setDataType(0, (byte) 6);

		fields.setName(1, FIELD_REFERENCE);
		fields.setDataType(1, (byte) 6);

		return fields;
	}

	private void sortReferenceDepths(ReferenceDepth[] referenceDepths) {
		Arrays.sort(referenceDepths, new Comparator<ReferenceDepth>() {

			public int compare(ReferenceDepth o1, ReferenceDepth o2) {
				// A null entry makes the compare throw; the catch treats it as equal instead of
				// failing the sort.
				try {
					return Double.compare(o1.measureDepth, o2.measureDepth);
				} catch (Exception e) {
					return 0;
				}

			}
		});

	}

	/**
	 * Needs at least two pairs, since it reads the pair after the chosen index. With pairs (100,
	 * 90) and (200, 180), 150 gives 135, and 250 gives 225 by extending the same interval.
	 */
	public double getReferenceDepth(double measureDepth) {

		int index = searchInterpolateDataIndexForDepth(mds, measureDepth);

		ReferenceDepth referenceDepth1 = referenceDepths[index];
		ReferenceDepth referenceDepth2 = referenceDepths[index + 1];

		return getLinarInterpolatedValue(referenceDepth1.measureDepth,
				referenceDepth2.measureDepth, referenceDepth1.referenceDepth,
				referenceDepth2.referenceDepth, measureDepth);
	}

	private double getLinarInterpolatedValue(double a1, double a2, double b1,
			double b2, double x) {
		// Equal a1 and a2 (duplicate depths) divide by zero and give an infinite or NaN result.
		double a = (x - a1) / (a2 - a1);
		return b1 + a * (b2 - b1);
	}

	// returns the index of the lower point of the interval used for interpolation
	private int searchInterpolateDataIndexForDepth(double[] depths,
			double measureDepth) {
		// A miss returns -(insertion point) - 1, so abs(index + 2) is the insertion point minus 1,
		// the lower neighbour. With depths {100, 200, 300}, 250 gives -3 and so 1; an exact 300,
		// or 350 past the end (-4), also gives 1 so index + 1 stays valid; anything below 100
		// gives -1 and so 0.
		int index = Arrays.binarySearch(depths, measureDepth);
		if (index >= 0) {
			if (index == depths.length - 1) {
				return index - 1;
			} else {
				return index;
			}
		} else {
			if (index == -1) {
				return 0;
			}

			if (Math.abs(index + 2) == depths.length - 1) {
				return depths.length - 2;
			} else {
				return Math.abs(index + 2);
			}
		}
	}

	/**
	 * Searches refs, which follows the MD-sorted order, so the reference depths must also ascend
	 * in that order for the search to find the right interval.
	 */
	public double getMeasuredDepth(double referencedDepth) {

		int index = searchInterpolateDataIndexForDepth(refs, referencedDepth);

		ReferenceDepth referenceDepth1 = referenceDepths[index];
		ReferenceDepth referenceDepth2 = referenceDepths[index + 1];

		return getLinarInterpolatedValue(referenceDepth1.referenceDepth,
				referenceDepth2.referenceDepth, referenceDepth1.measureDepth,
				referenceDepth2.measureDepth, referencedDepth);
	}

	public void getMeasureDepthsToDepthsArray(DepthsArray referenceDepths,
			DepthsArray depthsArray) {
		// depthsArray must already have been set up by DepthsArray.init so that setSize grows its
		// double array; getDepths is called again after setSize because growth replaces the array.
		depthsArray.setSize(referenceDepths.getSize());

		for (int i = 0; i < referenceDepths.getSize(); i++) {
			depthsArray.getDepths()[i] = getMeasuredDepth(referenceDepths
					.getDepths()[i]);
		}
	}

	public void getReferenceDepthsToDepthsArray(DepthsArray measureDepths,
			DepthsArray depthsArray) {
		depthsArray.setSize(measureDepths.getSize());
		for (int i = 0; i < measureDepths.getSize(); i++) {
			depthsArray.getDepths()[i] = getReferenceDepth(measureDepths
					.getDepths()[i]);
		}
	}

	/**
	 * Each element is converted on its own; an empty input gives an empty result.
	 */
	public double[] getMeasureDepths(double[] referenceDepths) {
		double[] depths = new double[referenceDepths.length];
		for (int i = 0; i < depths.length; i++) {
			depths[i] = getMeasuredDepth(referenceDepths[i]);
		}

		return depths;
	}

	public double[] getReferenceDepths(double[] measureDepths) {
		double[] depths = new double[measureDepths.length];
		for (int i = 0; i < depths.length; i++) {
			depths[i] = getReferenceDepth(measureDepths[i]);
		}

		return depths;
	}

}
