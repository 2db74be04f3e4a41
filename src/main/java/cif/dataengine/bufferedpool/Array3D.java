/*
 * Wraps one three-dimensional primitive array of byte, short, int, long, float or double, set by
 * the constructor. It lets callers write single cells or blank whole outer slices without knowing
 * the element type. Each putValue overload writes into the first non-null field in byte, short,
 * int, long, float, double order. Integers are narrowed by keeping their low bits, and floating
 * values are rounded half away from zero for integer targets. putNullValue fills slices with the
 * same blank values for each type as the two-dimensional form.
 */
package cif.dataengine.bufferedpool;

import java.util.Arrays;

public class Array3D {
	/**
	 * The constructors set at most one of these fields. Each method acts only on the first
	 * non-null field, and nothing happens when all of them are null.
	 */
	public byte[][][] byteArray=null;
	public short[][][] shortArray=null;
	public int[][][] intArray=null;
	public long[][][] longArray=null;
	public float[][][] floatArray=null;
	public double[][][] doubleArray=null;
	
	public Array3D(byte[][][] array) {
		byteArray=array;
	}
	
	public Array3D(short[][][] array) {
		shortArray=array;
	}

	public Array3D(int[][][] array) {
		intArray=array;
	}

	public Array3D(long[][][] array) {
		longArray=array;
	}

	public Array3D(float[][][] array) {
		floatArray=array;
	}

	public Array3D(double[][][] array) {
		doubleArray=array;
	}

	/**
	 * A byte fits every element type, so it is stored unchanged; bad indices throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void putValue(int i, int j, int k, byte value) {
		if (byteArray!=null)
			byteArray[i][j][k]=value;
		else if (shortArray!=null)
			shortArray[i][j][k]=value;
		else if (intArray!=null)
			intArray[i][j][k]=value;
		else if (longArray!=null)
			longArray[i][j][k]=value;
		else if (floatArray!=null)
			floatArray[i][j][k]=value;
		else if (doubleArray!=null)
			doubleArray[i][j][k]=value;
	}

	public void putValue(int i, int j, int k, short value) {
		if (byteArray!=null)
			byteArray[i][j][k]=(byte)value;
		else if (shortArray!=null)
			shortArray[i][j][k]=value;
		else if (intArray!=null)
			intArray[i][j][k]=value;
		else if (longArray!=null)
			longArray[i][j][k]=value;
		else if (floatArray!=null)
			floatArray[i][j][k]=value;
		else if (doubleArray!=null)
			doubleArray[i][j][k]=value;
	}
	
	public void putValue(int i, int j, int k, int value) {
		if (byteArray!=null)
			byteArray[i][j][k]=(byte)value;
		else if (shortArray!=null)
			shortArray[i][j][k]=(short)value;
		else if (intArray!=null)
			intArray[i][j][k]=value;
		else if (longArray!=null)
			longArray[i][j][k]=value;
		else if (floatArray!=null)
			floatArray[i][j][k]=value;
		else if (doubleArray!=null)
			doubleArray[i][j][k]=value;
	}
	
	/**
	 * Long values stored in a byte, short or int array keep only their low bits, so 4294967297
	 * stored as int becomes 1.
	 */
	public void putValue(int i, int j, int k, long value) {
		if (byteArray!=null)
			byteArray[i][j][k]=(byte)value;
		else if (shortArray!=null)
			shortArray[i][j][k]=(short)value;
		else if (intArray!=null)
			intArray[i][j][k]=(int)value;
		else if (longArray!=null)
			longArray[i][j][k]=value;
		else if (floatArray!=null)
			floatArray[i][j][k]=value;
		else if (doubleArray!=null)
			doubleArray[i][j][k]=value;
	}
	
	public void putValue(int i, int j, int k, float value) {
		// round half away from zero for integer targets
		float val=value<0?(float)-0.5:(float)0.5;
		// The cast truncates toward zero after the offset is added, so 2.5 becomes 3 in an integer
		// array, -2.5 becomes -3 and 2.4 becomes 2.
		if (byteArray!=null)
			byteArray[i][j][k]=(byte)(value+val);
		else if (shortArray!=null)
			shortArray[i][j][k]=(short)(value+val);
		else if (intArray!=null)
			intArray[i][j][k]=(int)(value+val);
		else if (longArray!=null)
			longArray[i][j][k]=(long)(value+val);
		else if (floatArray!=null)
			floatArray[i][j][k]=value;
		else if (doubleArray!=null)
			doubleArray[i][j][k]=value;
	}
	
	public void putValue(int i, int j, int k, double value) {
		float val=value<0?(float)-0.5:(float)0.5;
		if (byteArray!=null)
			byteArray[i][j][k]=(byte)(value+val);
		else if (shortArray!=null)
			shortArray[i][j][k]=(short)(value+val);
		else if (intArray!=null)
			intArray[i][j][k]=(int)(value+val);
		else if (longArray!=null)
			longArray[i][j][k]=(long)(value+val);
		else if (floatArray!=null)
			floatArray[i][j][k]=(float)value;
		else if (doubleArray!=null)
			doubleArray[i][j][k]=value;
	}
	
	// fills the slices [fromIndex, toIndex) with the blank value of the array type
	public void putNullValue(int fromIndex, int toIndex) {
		// The inner row count is read from slice 0, so every slice is taken to have as many rows
		// as slice 0. Each row is filled whole, and a fromIndex at or above toIndex changes
		// nothing.
		if (floatArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				for (int j=0; j<floatArray[0].length;j++)
					Arrays.fill(floatArray[i][j],-99999.0F);
		}
		else if(shortArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				for (int j=0; j<shortArray[0].length;j++)
					Arrays.fill(shortArray[i][j],(short)-32767);
		}
		else if(doubleArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				for (int j=0; j<doubleArray[0].length;j++)
					Arrays.fill(doubleArray[i][j],-99999.0);
		}
		else if(byteArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				for (int j=0; j<byteArray[0].length;j++)				
					Arrays.fill(byteArray[i][j],(byte)-128);
		}
		else if(intArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				for (int j=0; j<intArray[0].length;j++)
					Arrays.fill(intArray[i][j],-99999);
		}
		else if(longArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				for (int j=0; j<longArray[0].length;j++)				
					Arrays.fill(longArray[i][j],-99999L);
		}		
	}
	
	public void putNullValue(int index, Array3D referenceArray) {
		// Hands a single slice to the range form, so the blank values and the order in which types
		// are tested match it.
		putNullValue(index, index+1);
	}
}
