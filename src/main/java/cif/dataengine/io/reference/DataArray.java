/*
 * Stores a growable block of numbers of one primitive type, chosen by a code (1 byte, 2 short, 3
 * int, 4 long, 5 float, 6 double), and always holds it as a three-level array whatever the logical
 * rank. A 1D array lives in [0][0] and a 2D one in [0], which is why the 1D and 2D getters return
 * those slices. _size is the logical length of the first logical dimension and _capacity is the
 * allocated length. setSize grows the allocation through the per-type increase methods, which copy
 * what was stored. After init only the field matching the type code is non-null, and none is for a
 * code outside 1 to 6.
 */
package cif.dataengine.io.reference;

public class DataArray {
	/**
	 * Kept apart from _capacity because setSize can lower it while the allocation stays, and the
	 * getters return the whole allocation, so loops must stop at getSize.
	 */
	protected int _size; // the size, if 1D, it is the size, if 2D it is the
							// first Dim, if 3D it is the first dim as well.
	protected int _capacity;
	/**
	 * Inner lengths, recorded only by the 2D and 3D constructors; they stay 1 for a 1D array.
	 */
	protected int dim2 = 1;
	protected int dim3 = 1;
	protected int _dimension = 1;
	protected byte _dataType = 5;
	protected int _initSize = 100;
	/**
	 * Slack added on each growth: a request for 150 elements allocates 170.
	 */
	protected int _increaseSize = 20;

	protected byte[][][] byteData;
	protected short[][][] shortData;
	protected int[][][] intData;
	protected long[][][] longData;
	protected float[][][] floatData;
	protected double[][][] doubleData;

	public DataArray() {
	}

	/**
	 * Allocates [1][1][size], so _size and _capacity equal size; _dimension already defaults to 1
	 * when init reads it.
	 */
	public DataArray(int size, byte dataType) {
		init(1, 1, size, dataType);
		_dimension = 1;
	}

	/**
	 * _dimension is set before init because init picks _size from it; new DataArray(10, 4, t)
	 * allocates [1][10][4] with _size 10 and dim2 4.
	 */
	public DataArray(int size1, int size2, byte dataType) {
		_dimension = 2;
		init(1, size1, size2, dataType);
		dim2 = size2;
	}

	/**
	 * Allocates [size1][size2][size3] with _size equal to size1, the dimension setSize grows.
	 */
	public DataArray(int size1,int size2,int size3, byte dataType) {
		_dimension = 3;
		init(size1, size2, size3, dataType);
		dim2 = size2;
		dim3 = size3;
	}

	/**
	 * True once any typed array exists; it stays false after init with a type code outside 1 to 6,
	 * since no array is then allocated.
	 */
	public boolean hasInitialized() {
		if ((byteData == null) && (shortData == null) && (intData == null)
				&& (longData == null) && (floatData == null)
				&& (doubleData == null)) {
			return false;
		}
		return true;
	}

	public int getDimension() {
		return _dimension;
	}

	public int getDimension2() {
		return dim2;
	}

	public int getDimension3() {
		return dim3;
	}

	/**
	 * Drops earlier storage of every type before allocating, so running init again discards the
	 * stored data.
	 */
	protected void init(int size1, int size2, int size3, byte dataType) {
		byteData = null;
		shortData = null;
		intData = null;
		longData = null;
		floatData = null;
		doubleData = null;

		// Outer lengths of 0 become 1 so that element [0] always exists for the slice getters; in
		// 2D and 3D the raised value also becomes _size, while the innermost length is kept, so a
		// 1D array can be empty.
		if (size1 == 0) {
			size1 = 1;
		}

		if (size2 == 0) {
			size2 = 1;
		}

		// _size and _capacity come from whichever argument holds the first logical dimension for
		// the current rank.
		switch (_dimension) {
		case 1:
			_size = size3;
			_capacity = size3;
			break;
		case 2:
			_size = size2;
			_capacity = size2;
			break;
		case 3:
			_size = size1;
			_capacity = size1;
			break;
		}

		_dataType = dataType;

		switch (dataType) {
		case 1:
			byteData = new byte[size1][size2][size3];
			break;
		case 6:
			doubleData = new double[size1][size2][size3];
			break;
		case 5:
			floatData = new float[size1][size2][size3];
			break;
		case 3:
			intData = new int[size1][size2][size3];
			break;
		case 4:
			longData = new long[size1][size2][size3];
			break;
		case 2:
			shortData = new short[size1][size2][size3];
			break;
		}
	}

	/**
	 * Allocates size plus _increaseSize along the first logical dimension, keeps the inner
	 * lengths of the current array and copies its elements, so in 2D and 3D the array must
	 * already exist.
	 */
	private void increaseByteData(int size) {
		switch (_dimension) {
		case 1:
			_capacity = size + _increaseSize;
			// For 1D only the innermost length grows; a null array is allowed here and the new one
			// simply starts zeroed.
			byte[][][] array1 = new byte[1][1][_capacity];
			if (byteData != null) {
				System.arraycopy(byteData[0][0], 0, array1[0][0], 0, byteData[0][0].length);
			}
			byteData = array1;
			break;
		case 2:
			_capacity = size + _increaseSize;
			byte[][][] array2 = new byte[1][_capacity][byteData[0][0].length];
			// Copies references to the existing rows, so rows up to the old length are the same
			// objects as before and only later rows are new and zeroed.
			System.arraycopy(byteData[0], 0, array2[0], 0, byteData[0].length);
			byteData = array2;
			break;
		case 3:
			_capacity = size + _increaseSize;
			byte[][][] array3 = new byte[_capacity][byteData[0].length][byteData[0][0].length];
			// Copies plane references; the new planes take the inner lengths of plane 0.
			System.arraycopy(byteData, 0, array3, 0, byteData.length);
			byteData = array3;
			break;
		}
	}

	/**
	 * Same growth steps as increaseByteData, applied to intData.
	 */
	private void increaseIntData(int size) {
		switch (_dimension) {
		case 1:
			_capacity = size + _increaseSize;
			int[][][] array1 = new int[1][1][_capacity];
			if (intData != null) {
				System.arraycopy(intData[0][0], 0, array1[0][0], 0, intData[0][0].length);
			}
			intData = array1;
			break;
		case 2:
			_capacity = size + _increaseSize;
			int[][][] array2 = new int[1][_capacity][intData[0][0].length];
			System.arraycopy(intData[0], 0, array2[0], 0, intData[0].length);
			intData = array2;
			break;
		case 3:
			_capacity = size + _increaseSize;
			int[][][] array3 = new int[_capacity][intData[0].length][intData[0][0].length];
			System.arraycopy(intData, 0, array3, 0, intData.length);
			intData = array3;
			break;
		}
	}

	private void increaseShortData(int size) {
		switch (_dimension) {
		case 1:
			_capacity = size + _increaseSize;
			short[][][] array1 = new short[1][1][_capacity];
			if (shortData != null) {
				System.arraycopy(shortData[0][0], 0, array1[0][0], 0, shortData[0][0].length);
			}
			shortData = array1;
			break;
		case 2:
			_capacity = size + _increaseSize;
			short[][][] array2 = new short[1][_capacity][shortData[0][0].length];
			System.arraycopy(shortData[0], 0, array2[0], 0, shortData[0].length);
			shortData = array2;
			break;
		case 3:
			_capacity = size + _increaseSize;
			short[][][] array3 = new short[_capacity][shortData[0].length][shortData[0][0].length];
			System.arraycopy(shortData, 0, array3, 0, shortData.length);
			shortData = array3;
			break;
		}
	}

	private void increaseLongData(int size) {
		switch (_dimension) {
		case 1:
			_capacity = size + _increaseSize;
			long[][][] array1 = new long[1][1][_capacity];
			if (longData != null) {
				System.arraycopy(longData[0][0], 0, array1[0][0], 0, longData[0][0].length);
			}
			longData = array1;
			break;
		case 2:
			_capacity = size + _increaseSize;
			long[][][] array2 = new long[1][_capacity][longData[0][0].length];
			System.arraycopy(longData[0], 0, array2[0], 0, longData[0].length);
			longData = array2;
			break;
		case 3:
			_capacity = size + _increaseSize;
			long[][][] array3 = new long[_capacity][longData[0].length][longData[0][0].length];
			System.arraycopy(longData, 0, array3, 0, longData.length);
			longData = array3;
			break;
		}
	}

	private void increaseFloatData(int size) {
		switch (_dimension) {
		case 1:
			_capacity = size + _increaseSize;
			float[][][] array1 = new float[1][1][_capacity];
			if (floatData != null) {
				System.arraycopy(floatData[0][0], 0, array1[0][0], 0, floatData[0][0].length);
			}
			floatData = array1;
			break;
		case 2:
			_capacity = size + _increaseSize;
			float[][][] array2 = new float[1][_capacity][floatData[0][0].length];
			System.arraycopy(floatData[0], 0, array2[0], 0, floatData[0].length);
			floatData = array2;
			break;
		case 3:
			_capacity = size + _increaseSize;
			float[][][] array3 = new float[_capacity][floatData[0].length][floatData[0][0].length];
			System.arraycopy(floatData, 0, array3, 0, floatData.length);
			floatData = array3;
			break;
		}
	}

	private void increaseDoubleData(int size) {
		switch (_dimension) {
		case 1:
			_capacity = size + _increaseSize;
			double[][][] array1 = new double[1][1][_capacity];
			if (doubleData != null) {
				System.arraycopy(doubleData[0][0], 0, array1[0][0], 0, doubleData[0][0].length);
			}
			doubleData = array1;
			break;
		case 2:
			_capacity = size + _increaseSize;
			double[][][] array2 = new double[1][_capacity][doubleData[0][0].length];
			System.arraycopy(doubleData[0], 0, array2[0], 0, doubleData[0].length);
			doubleData = array2;
			break;
		case 3:
			_capacity = size + _increaseSize;
			double[][][] array3 = new double[_capacity][doubleData[0].length][doubleData[0][0].length];
			System.arraycopy(doubleData, 0, array3, 0, doubleData.length);
			doubleData = array3;
			break;
		}
	}
	
	/**
	 * Sets the logical length first and grows only when it exceeds the capacity; shrinking frees
	 * nothing and elements past the new size keep their values. Each increase call sets _capacity
	 * to size + 20, so for the six known codes the loop ends after one pass: capacity 100 and
	 * setSize(150) give capacity 170 with elements 0 to 99 copied.
	 */
	public void setSize(int size)
	{
		_size = size;
		while (size > _capacity) {
			switch (_dataType) {
			case 1:
				increaseByteData(size);
				break;
			case 6:
				increaseDoubleData(size);
				break;
			case 5:
				increaseFloatData(size);
				break;
			case 3:
				increaseIntData(size);
				break;
			case 4:
				increaseLongData(size);
				break;
			case 2:
				increaseShortData(size);
				break;
			}
		}
	}

	/**
	 * The getters hand out the stored arrays themselves, so writes through them change this
	 * object; each throws NullPointerException unless its type was allocated, and a returned array
	 * can be longer than getSize.
	 */
	public byte[] getByteArray1D() {
		return byteData[0][0];
	}

	public byte[][] getByteArray2D() {
		return byteData[0];
	}

	public byte[][][] getByteArray3D() {
		return byteData;
	}

	public int[] getIntArray1D() {
		return intData[0][0];
	}

	public int[][] getIntArray2D() {
		return intData[0];
	}

	public int[][][] getIntArray3D() {
		return intData;
	}

	public short[] getShortArray1D() {
		return shortData[0][0];
	}

	public short[][] getShortArray2D() {
		return shortData[0];
	}

	public short[][][] getShortArray3D() {
		return shortData;
	}

	public long[] getLongArray1D() {
		return longData[0][0];
	}

	public long[][] getLongArray2D() {
		return longData[0];
	}

	public long[][][] getLongArray3D() {
		return longData;
	}

	public float[] getFloatArray1D() {
		return floatData[0][0];
	}

	public float[][] getFloatArray2D() {
		return floatData[0];
	}

	public float[][][] getFloatArray3D() {
		return floatData;
	}

	public double[] getDoubleArray1D() {
		return doubleData[0][0];
	}

	public double[][] getDoubleArray2D() {
		return doubleData[0];
	}

	public double[][][] getDoubleArray3D() {
		return doubleData;
	}

	public int getSize() {
		return _size;
	}

	public int getCapacity() {
		return _capacity;
	}

	public byte getDataType() {
		return _dataType;
	}

	/**
	 * Changes only the code; no stored array is converted or allocated, and later setSize calls
	 * grow the array of the new code.
	 */
	public void setDataType(byte _dataType) {
		this._dataType = _dataType;
	}

}
