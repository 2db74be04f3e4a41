/*
 * Routes curve reads and writes to a format-specific reader and writer, picking which primitive
 * array of the caller's holder to pass from the numeric data type in the current logging
 * properties. The constructor takes both the reader and the writer from one data format, and reset
 * hands new logging properties to this helper and to both of them. Depth-addressed methods move
 * data between the reader or writer and Array1D, Array2D or Array3D holders and return the count
 * that call gives back. Index-addressed methods fill or drain the typed buffers of a DataSegment.
 * The nested-array 3D overloads flatten or unflatten frames around a single reader or writer call.
 * In every switch, data type codes 1 to 6 select byte, short, int, long, float and double, and any
 * other code throws IllegalArgumentException.
 */
package cif.dataengine.bufferedpool;

import cif.dataengine.IDataFormat;
import cif.dataengine.io.LoggingProperties;

public class BufferedCurveHelper {
	/**
	 * Obtained once in the constructor and never replaced; every read method delegates to it, and
	 * reset reconfigures it in place.
	 */
	private BaseReader reader = null;
	/**
	 * Obtained once in the constructor alongside the reader; every write method delegates to it,
	 * and reset reconfigures it the same way.
	 */
	private BaseWriter writer = null;
	/**
	 * getDataType() is read on every call to choose the buffer type, and getLoggingType() chooses
	 * 2D or 3D reads in readData2DOr3D, so this must describe the same curve the reader and writer
	 * were set up for.
	 */
	private LoggingProperties loggingProperties;
	/**
	 * Builds the reader and writer from the same properties object that is stored here, so all
	 * three start out agreeing on data type and logging type.
	 */
	public BufferedCurveHelper(IDataFormat dataFormat, LoggingProperties loggingProperties) {
		reader = dataFormat.getBaseReader(loggingProperties);
		writer = dataFormat.getBaseWriter(loggingProperties);
		this.loggingProperties = loggingProperties;
	}
	
	/**
	 * Sets this field before resetting the reader and writer, so the type switch in later calls
	 * matches their new state; the data format itself is kept, so reset cannot move to another
	 * format.
	 */
	public void reset(LoggingProperties loggingProperties) {
		this.loggingProperties = loggingProperties;
		reader.reset(loggingProperties);
		writer.reset(loggingProperties);
	}
	
	/**
	 * Only the Array1D field that matches the data type is passed on, for example doubleArray for
	 * code 6; the other fields are not touched. Returns whatever count the reader reports.
	 */
	public int readData1D(double depth, int dataCount, Array1D array) {
		switch(loggingProperties.getDataType()) {
		case 1:
			return reader.readData1D(depth, dataCount, array.byteArray);
		case 2:
			return reader.readData1D(depth, dataCount, array.shortArray);
		case 3:
			return reader.readData1D(depth, dataCount, array.intArray);
		case 4:
			return reader.readData1D(depth, dataCount, array.longArray);
		case 5:
			return reader.readData1D(depth, dataCount, array.floatArray);
		case 6:
			return reader.readData1D(depth, dataCount, array.doubleArray);
			// An unknown code throws before the reader is called, so nothing is read.
			default:
				throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Reads the whole segment range into a fresh temporary array, then copies only the part from
	 * destPos onward into the segment buffer at the same indices, so entries before destPos keep
	 * what the segment already held. Example: sampleNumberInSegment 100 and destPos 30 read 100
	 * values and copy indices 30 to 99 (70 values), leaving 0 to 29 as they were. destPos must lie
	 * between 0 and sampleNumberInSegment, and the segment buffer must hold at least
	 * sampleNumberInSegment entries, or arraycopy throws IndexOutOfBoundsException. pointer and
	 * inMemory are not changed.
	 */
	public void readData1D(int segmentFirstIndex, int destPos, int sampleNumberInSegment, DataSegment segment) {
		switch(loggingProperties.getDataType()) {
		case 1:
		{
			// The temporary array is sized by the sample count, whereas readData2DOr3D with
			// destPos sizes it by the segment buffer length.
			byte[] byteBuffer = new byte[sampleNumberInSegment];
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, byteBuffer);
			System.arraycopy(byteBuffer, destPos, segment.byteBuffer, destPos, byteBuffer.length - destPos);
			byteBuffer = null;
			break;
		}
		case 2:
		{
			short[] shortBuffer = new short[sampleNumberInSegment];
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, shortBuffer);
			System.arraycopy(shortBuffer, destPos, segment.shortBuffer, destPos, shortBuffer.length - destPos);
			shortBuffer = null;
			break;
		}
		case 3:
		{
			int[] intBuffer = new int[sampleNumberInSegment];
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, intBuffer);
			System.arraycopy(intBuffer, destPos, segment.intBuffer, destPos, intBuffer.length - destPos);
			intBuffer = null;
			break;
		}
		case 4:
		{
			long[] longBuffer = new long[sampleNumberInSegment];
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, longBuffer);
			System.arraycopy(longBuffer, destPos, segment.longBuffer, destPos, longBuffer.length - destPos);
			longBuffer = null;
			break;
		}
		case 5:
		{
			float[] floatBuffer = new float[sampleNumberInSegment];
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, floatBuffer);
			System.arraycopy(floatBuffer, destPos, segment.floatBuffer, destPos, floatBuffer.length - destPos);
			floatBuffer = null;
			break;
		}
		case 6:
		{
			double[] doubleBuffer = new double[sampleNumberInSegment];
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, doubleBuffer);
			System.arraycopy(doubleBuffer, destPos, segment.doubleBuffer, destPos, doubleBuffer.length - destPos);
			doubleBuffer = null;
			break;
		}
		default:
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Reads straight into the segment buffer of the matching type; this is the only read method
	 * here that updates the segment's pointer and inMemory fields.
	 */
	public void readData1D(int segmentFirstIndex, int sampleNumberInSegment, DataSegment segment) {
		switch(loggingProperties.getDataType()) {
		case 1:
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, segment.byteBuffer);
			break;
		case 2:
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, segment.shortBuffer);
			break;
		case 3:
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, segment.intBuffer);
			break;
		case 4:
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, segment.longBuffer);
			break;
		case 5:
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, segment.floatBuffer);
			break;
		case 6:
			reader.readData1D(segmentFirstIndex, sampleNumberInSegment, segment.doubleBuffer);
			break;
		default:
			throw new IllegalArgumentException();
		}
		// Reached only after a successful read; an unknown data type throws first and leaves both
		// fields as they were. pointer takes the count just requested, for example 100 after
		// reading 100 samples.
		segment.pointer = sampleNumberInSegment;
		segment.inMemory = true;
	}
	
	/**
	 * Same type dispatch as readData1D by depth, but on the arrays of an Array2D; returns the
	 * reader's count.
	 */
	public int readData2D(double depth, int dataCount, Array2D array) {
		switch(loggingProperties.getDataType()) {
		case 1:
			return reader.readData2D(depth, dataCount, array.byteArray);
		case 2:
			return reader.readData2D(depth, dataCount, array.shortArray);
		case 3:
			return reader.readData2D(depth, dataCount, array.intArray);
		case 4:
			return reader.readData2D(depth, dataCount, array.longArray);
		case 5:
			return reader.readData2D(depth, dataCount, array.floatArray);
		case 6:
			return reader.readData2D(depth, dataCount, array.doubleArray);
			default:
				throw new IllegalArgumentException();
		}
	}
	
	/**
	 * The temporary array has the full length of the segment's typed buffer rather than dataCount
	 * entries, and the copy runs from destPos to the end of that buffer. Example: a buffer of 500
	 * with destPos 200 copies indices 200 to 499 (300 values) and keeps 0 to 199. destPos beyond
	 * the buffer length makes arraycopy throw. Logging type 2 reads 2D and ignores arrayIndex; any
	 * other logging type reads 3D for the array at arrayIndex.
	 */
	public void readData2DOr3D(int segmentFirstIndex, int destPos, int dataCount, int arrayIndex,
			DataSegment segment) {
		switch(loggingProperties.getDataType()) {
		case 1:
		{
			byte[] byteBuffer = new byte[segment.byteBuffer.length];
			// Only the value 2 selects the 2D read; every other logging type, not just 3, falls
			// through to the 3D read.
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, byteBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, byteBuffer);
			}
			System.arraycopy(byteBuffer, destPos, segment.byteBuffer, destPos, byteBuffer.length - destPos);
			byteBuffer = null;
			break;
		}
		case 2:
		{
			short[] shortBuffer = new short[segment.shortBuffer.length];
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, shortBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, shortBuffer);
			}
			System.arraycopy(shortBuffer, destPos, segment.shortBuffer, destPos, shortBuffer.length - destPos);
			shortBuffer = null;
			break;
		}
		case 3:
		{
			int[] intBuffer = new int[segment.intBuffer.length];
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, intBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, intBuffer);
			}
			System.arraycopy(intBuffer, destPos, segment.intBuffer, destPos, intBuffer.length - destPos);
			intBuffer = null;
			break;
		}
		case 4:
		{
			long[] longBuffer = new long[segment.longBuffer.length];
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, longBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, longBuffer);
			}
			System.arraycopy(longBuffer, destPos, segment.longBuffer, destPos, longBuffer.length - destPos);
			longBuffer = null;
			break;
		}
		case 5:
		{
			float[] floatBuffer = new float[segment.floatBuffer.length];
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, floatBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, floatBuffer);
			}
			System.arraycopy(floatBuffer, destPos, segment.floatBuffer, destPos, floatBuffer.length - destPos);
			floatBuffer = null;
			break;
		}
		case 6:
		{
			double[] doubleBuffer = new double[segment.doubleBuffer.length];
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, doubleBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, doubleBuffer);
			}
			System.arraycopy(doubleBuffer, destPos, segment.doubleBuffer, destPos, doubleBuffer.length - destPos);
			doubleBuffer = null;
			break;
		}
		default:
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Direct form of readData2DOr3D: the reader writes into the segment buffer itself, so the
	 * whole buffer may change. Unlike the direct 1D read, pointer and inMemory are left unchanged.
	 */
	public void readData2DOr3D(int segmentFirstIndex, int dataCount, int arrayIndex,
			DataSegment segment) {
		switch(loggingProperties.getDataType()) {
		case 1:
		{
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, segment.byteBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, segment.byteBuffer);
			}
			break;
		}
		case 2:
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, segment.shortBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, segment.shortBuffer);
			}
			break;
		case 3:
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, segment.intBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, segment.intBuffer);
			}
			break;
		case 4:
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, segment.longBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, segment.longBuffer);
			}
			break;
		case 5:
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, segment.floatBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, segment.floatBuffer);
			}
			break;
		case 6:
			if (loggingProperties.getLoggingType() == 2) {
				reader.readData2D(segmentFirstIndex, dataCount, segment.doubleBuffer);
			} else {
				reader.readData3D(segmentFirstIndex, dataCount, arrayIndex, segment.doubleBuffer);
			}
			break;
		default:
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Reads the array at arrayIndex of a 3D curve into the type-matching array of an Array2D and
	 * returns the reader's count.
	 */
	public int readData3D(double depth, int dataCount, int arrayIndex, Array2D array) {
		switch(loggingProperties.getDataType()) {
		case 1:
			return reader.readData3D(depth, dataCount, arrayIndex, array.byteArray);
		case 2:
			return reader.readData3D(depth, dataCount, arrayIndex, array.shortArray);
		case 3:
			return reader.readData3D(depth, dataCount, arrayIndex, array.intArray);
		case 4:
			return reader.readData3D(depth, dataCount, arrayIndex, array.longArray);
		case 5:
			return reader.readData3D(depth, dataCount, arrayIndex, array.floatArray);
		case 6:
			return reader.readData3D(depth, dataCount, arrayIndex, array.doubleArray);
			default:
				throw new IllegalArgumentException();
		}
	}
	
	/**
	 * count keeps its initial 0 only when the switch throws, so the returned value always comes
	 * from the writer.
	 */
	public int writeData1D(double startDepth, int dataCount, Array1D array1D) {
		int count = 0;
		switch(loggingProperties.getDataType()) {
		case 1:
			count = writer.writeData1D(startDepth, dataCount, array1D.byteArray);
			break;
		case 2:
			count = writer.writeData1D(startDepth, dataCount, array1D.shortArray);
			break;
		case 3:
			count = writer.writeData1D(startDepth, dataCount, array1D.intArray);
			break;
		case 4:
			count = writer.writeData1D(startDepth, dataCount, array1D.longArray);
			break;
		case 5:
			count = writer.writeData1D(startDepth, dataCount, array1D.floatArray);
			break;
		case 6:
			count = writer.writeData1D(startDepth, dataCount, array1D.doubleArray);
			break;
		default:
			throw new IllegalArgumentException();
		}
		return count;
	}
	
	/**
	 * Passes the whole typed segment buffer with the sample count; the segment's pointer and
	 * inMemory are not read or changed here.
	 */
	public void writeData1D(int segmentFirstIndex, int sampleNumberInSegment, DataSegment segment) {
		switch(loggingProperties.getDataType()) {
		case 1:
			writer.writeData1D(segmentFirstIndex, sampleNumberInSegment, segment.byteBuffer);
			break;
		case 2:
			writer.writeData1D(segmentFirstIndex, sampleNumberInSegment, segment.shortBuffer);
			break;
		case 3:
			writer.writeData1D(segmentFirstIndex, sampleNumberInSegment, segment.intBuffer);
			break;
		case 4:
			writer.writeData1D(segmentFirstIndex, sampleNumberInSegment, segment.longBuffer);
			break;
		case 5:
			writer.writeData1D(segmentFirstIndex, sampleNumberInSegment, segment.floatBuffer);
			break;
		case 6:
			writer.writeData1D(segmentFirstIndex, sampleNumberInSegment, segment.doubleBuffer);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Same dispatch as the segment form of writeData1D but for 2D data; the writer gets the whole
	 * typed buffer and the sample count.
	 */
	public void writeData2D(int segmentFirstIndex, int sampleNumberInSegment, DataSegment segment) {
		switch(loggingProperties.getDataType()) {
		case 1:
			writer.writeData2D(segmentFirstIndex, sampleNumberInSegment, segment.byteBuffer);
			break;
		case 2:
			writer.writeData2D(segmentFirstIndex, sampleNumberInSegment, segment.shortBuffer);
			break;
		case 3:
			writer.writeData2D(segmentFirstIndex, sampleNumberInSegment, segment.intBuffer);
			break;
		case 4:
			writer.writeData2D(segmentFirstIndex, sampleNumberInSegment, segment.longBuffer);
			break;
		case 5:
			writer.writeData2D(segmentFirstIndex, sampleNumberInSegment, segment.floatBuffer);
			break;
		case 6:
			writer.writeData2D(segmentFirstIndex, sampleNumberInSegment, segment.doubleBuffer);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Writes the type-matching Array2D array starting at depth and returns the writer's count.
	 */
	public int writeData2D(double depth, int dataCount, Array2D array2D) {
		int count = 0;
		switch(loggingProperties.getDataType()) {
		case 1:
			count = writer.writeData2D(depth, dataCount, array2D.byteArray);
			break;
		case 2:
			count = writer.writeData2D(depth, dataCount, array2D.shortArray);
			break;
		case 3:
			count = writer.writeData2D(depth, dataCount, array2D.intArray);
			break;
		case 4:
			count = writer.writeData2D(depth, dataCount, array2D.longArray);
			break;
		case 5:
			count = writer.writeData2D(depth, dataCount, array2D.floatArray);
			break;
		case 6:
			count = writer.writeData2D(depth, dataCount, array2D.doubleArray);
			break;
		default:
			throw new IllegalArgumentException();
		}
		return count;
	}
	
	/**
	 * Package-private; reads a whole 3D block into an Array3D rather than one array of it, and
	 * returns the reader's count.
	 */
	int readData3D(double depth, int dataCount, Array3D array3D) {
		int count = 0;
		switch(loggingProperties.getDataType()) {
		case 1:
			count = reader.readData3D(depth, dataCount, array3D.byteArray);
			break;
		case 2:
			count = reader.readData3D(depth, dataCount, array3D.shortArray);
			break;
		case 3:
			count = reader.readData3D(depth, dataCount, array3D.intArray);
			break;
		case 4:
			count = reader.readData3D(depth, dataCount, array3D.longArray);
			break;
		case 5:
			count = reader.readData3D(depth, dataCount, array3D.floatArray);
			break;
		case 6:
			count = reader.readData3D(depth, dataCount, array3D.doubleArray);
			break;
		default:
			throw new IllegalArgumentException();
		}
		return count;
	}
	
	/**
	 * Parameters here list arrayIndex before dataCount, while the writer call receives dataCount
	 * before arrayIndex, so callers must follow this method's order.
	 */
	int writeData3D(double depth, int arrayIndex, int dataCount, Array2D array2D) {
		int count = 0;
		switch(loggingProperties.getDataType()) {
			case 1:
				count = writer.writeData3D(depth, dataCount, arrayIndex, array2D.byteArray);
				break;
			case 2:
				count = writer.writeData3D(depth, dataCount, arrayIndex, array2D.shortArray);
				break;
			case 3:
				count = writer.writeData3D(depth, dataCount, arrayIndex, array2D.intArray);
				break;
			case 4:
				count = writer.writeData3D(depth, dataCount, arrayIndex, array2D.longArray);
				break;
			case 5:
				count = writer.writeData3D(depth, dataCount, arrayIndex, array2D.floatArray);
				break;
			case 6:
				count = writer.writeData3D(depth, dataCount, arrayIndex, array2D.doubleArray);
				break;
			default:
				throw new IllegalArgumentException();
		}
		return count;
	}
	/**
	 * Writes the segment's typed buffer as the array at arrayIndex of a 3D curve, with no change
	 * to pointer or inMemory.
	 */
	void writeData3D(int segmentFirstIndex, int sampleNumberInSegment, int arrayIndex, DataSegment segment) {
		switch(loggingProperties.getDataType()) {
		case 1:
			writer.writeData3D(segmentFirstIndex, sampleNumberInSegment, arrayIndex, segment.byteBuffer);
			break;
		case 2:
			writer.writeData3D(segmentFirstIndex, sampleNumberInSegment, arrayIndex, segment.shortBuffer);
			break;
		case 3:
			writer.writeData3D(segmentFirstIndex, sampleNumberInSegment, arrayIndex, segment.intBuffer);
			break;
		case 4:
			writer.writeData3D(segmentFirstIndex, sampleNumberInSegment, arrayIndex, segment.longBuffer);
			break;
		case 5:
			writer.writeData3D(segmentFirstIndex, sampleNumberInSegment, arrayIndex, segment.floatBuffer);
			break;
		case 6:
			writer.writeData3D(segmentFirstIndex, sampleNumberInSegment, arrayIndex, segment.doubleBuffer);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * These nested-array overloads do not consult the data type: the Java type of the buffer picks
	 * the overload, so callers must pass the array type that matches the curve. Frames are
	 * flattened frame by frame, then array by array, each contributing timeSampleNum values.
	 * Example: wCount 2, arrayNum 3 and timeSampleNum 4 give 24 values, and byteBuffer[1][2] lands
	 * at (1*3+2)*4 = 20.
	 */
	void writeData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, byte[][][] byteBuffer) {
		// The size is an int product, so very large dimensions wrap around; a negative result
		// throws NegativeArraySizeException.
		byte[] desData = new byte[wCount * arrayNum * timeSampleNum];
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
    		for (int j = 0; j < arrayNum; j++) {
    			// Only the first timeSampleNum values of each inner array are taken; a shorter
    			// inner array, or fewer than wCount frames or arrayNum arrays, throws
    			// IndexOutOfBoundsException.
    			System.arraycopy(byteBuffer[i][j], 0, desData, flatPos, timeSampleNum);
    			flatPos += timeSampleNum;
    		}
    	}
		// The writer receives the frame count wCount, not the flattened element count, together
		// with the flat array.
		writer.writeData3D(curSampleNo, wCount, desData);
		desData = null;
	}
	
	/**
	 * Same frame-then-array flattening as the byte overload, for short buffers.
	 */
	void writeData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, short[][][] shortBuffer) {
		short[] desData = new short[wCount * arrayNum * timeSampleNum];
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
    		for (int j = 0; j < arrayNum; j++) {
    			System.arraycopy(shortBuffer[i][j], 0, desData, flatPos, timeSampleNum);
    			flatPos += timeSampleNum;
    		}
    	}
		writer.writeData3D(curSampleNo, wCount, desData);
		desData = null;
	}
	
	/**
	 * Same flattening for int buffers.
	 */
	void writeData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, int[][][] intBuffer) {
		int[] desData = new int[wCount * arrayNum * timeSampleNum];
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
    		for (int j = 0; j < arrayNum; j++) {
    			System.arraycopy(intBuffer[i][j], 0, desData, flatPos, timeSampleNum);
    			flatPos += timeSampleNum;
    		}
    	}
		writer.writeData3D(curSampleNo, wCount, desData);
		desData = null;
	}
	
	/**
	 * Same flattening for long buffers.
	 */
	void writeData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, long[][][] longBuffer) {
		long[] desData = new long[wCount * arrayNum * timeSampleNum];
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
    		for (int j = 0; j < arrayNum; j++) {
    			System.arraycopy(longBuffer[i][j], 0, desData, flatPos, timeSampleNum);
    			flatPos += timeSampleNum;
    		}
    	}
		writer.writeData3D(curSampleNo, wCount, desData);
		desData = null;
	}
	
	/**
	 * Same flattening for float buffers.
	 */
	void writeData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, float[][][] floatBuffer) {
		float[] desData = new float[wCount * arrayNum * timeSampleNum];
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
    		for (int j = 0; j < arrayNum; j++) {
    			System.arraycopy(floatBuffer[i][j], 0, desData, flatPos, timeSampleNum);
    			flatPos += timeSampleNum;
    		}
    	}
		writer.writeData3D(curSampleNo, wCount, desData);
		desData = null;
	}
	
	/**
	 * Same flattening for double buffers.
	 */
	void writeData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, double[][][] doubleBuffer) {
		double[] desData = new double[wCount * arrayNum * timeSampleNum];
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
    		for (int j = 0; j < arrayNum; j++) {
    			System.arraycopy(doubleBuffer[i][j], 0, desData, flatPos, timeSampleNum);
    			flatPos += timeSampleNum;
    		}
    	}
		writer.writeData3D(curSampleNo, wCount, desData);
		desData = null;
	}
	
	/**
	 * Inverse of the byte writeData3D: reads wCount frames into one flat array, then splits it in
	 * the same frame-then-array order. The caller must allocate bufer[i][j] for every frame and
	 * array with at least timeSampleNum entries; values past timeSampleNum in each inner array are
	 * left untouched.
	 */
	void readData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, byte[][][] bufer) {
		byte[] desData = new byte[wCount * arrayNum * timeSampleNum];
		// The read has to finish before the split, because the loop copies out of desData.
		reader.readData3D(curSampleNo, wCount, desData);
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
    		for (int j = 0; j < arrayNum; j++) {
    			System.arraycopy(desData, flatPos, bufer[i][j], 0, timeSampleNum);
    			flatPos += timeSampleNum;
    		}
    	}
		desData = null;
	}
	
	/**
	 * Same read-then-split as the byte overload, for short buffers.
	 */
	void readData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, short[][][] bufer) {
		short[] desData = new short[wCount * arrayNum * timeSampleNum];
		reader.readData3D(curSampleNo, wCount, desData);
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
			for (int j = 0; j < arrayNum; j++) {
				System.arraycopy(desData, flatPos, bufer[i][j], 0, timeSampleNum);
				flatPos += timeSampleNum;
			}
		}
		desData = null;
	}
	
	/**
	 * Same read-then-split for int buffers.
	 */
	void readData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, int[][][] bufer) {
		int[] desData = new int[wCount * arrayNum * timeSampleNum];
		reader.readData3D(curSampleNo, wCount, desData);
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
			for (int j = 0; j < arrayNum; j++) {
				System.arraycopy(desData, flatPos, bufer[i][j], 0, timeSampleNum);
				flatPos += timeSampleNum;
			}
		}
		desData = null;
	}
	
	/**
	 * Same read-then-split for long buffers.
	 */
	void readData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, long[][][] bufer) {
		long[] desData = new long[wCount * arrayNum * timeSampleNum];
		reader.readData3D(curSampleNo, wCount, desData);
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
			for (int j = 0; j < arrayNum; j++) {
				System.arraycopy(desData, flatPos, bufer[i][j], 0, timeSampleNum);
				flatPos += timeSampleNum;
			}
		}
		desData = null;
	}
	
	/**
	 * Same read-then-split for float buffers.
	 */
	void readData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, float[][][] buffer) {
		float[] desData = new float[wCount * arrayNum * timeSampleNum];
		reader.readData3D(curSampleNo, wCount, desData);
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
			for (int j = 0; j < arrayNum; j++) {
				System.arraycopy(desData, flatPos, buffer[i][j], 0, timeSampleNum);
				flatPos += timeSampleNum;
			}
		}
		desData = null;
	}
	
	/**
	 * Same read-then-split for double buffers; as in the other overloads, the flat size is an int
	 * product and can wrap for very large dimensions.
	 */
	void readData3D(int curSampleNo, int arrayNum, int timeSampleNum, int wCount, double[][][] buffer) {
		double[] desData = new double[wCount * arrayNum * timeSampleNum];
		reader.readData3D(curSampleNo, wCount, desData);
		int flatPos = 0;
		for (int i = 0; i < wCount; i++) {
			for (int j = 0; j < arrayNum; j++) {
				System.arraycopy(desData, flatPos, buffer[i][j], 0, timeSampleNum);
				flatPos += timeSampleNum;
			}
		}
		desData = null;
	}
}
