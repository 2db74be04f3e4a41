/*
 * Wraps one two-dimensional primitive array of byte, short, int, long, float or double, set by the
 * constructor, so callers can read, write and blank it without knowing its element type. Each
 * getter returns the held array itself when asked for the held type. For any other type it builds
 * a new array, converting each element with a Java cast, and rounds half away from zero when going
 * from float or double to an integer type. The putValue overloads write one cell into the held
 * array, and putNullValue fills whole rows with a blank value that depends on the type. Every
 * method tests the fields in a fixed order and acts on the first non-null one.
 */
package cif.dataengine.bufferedpool;

import java.util.Arrays;

public class Array2D {
	/**
	 * The constructors set at most one of these six fields. clear sets all of them to null, after
	 * which the getters return null, getSize and getColumNum return 0, and getArrayType returns
	 * -1.
	 */
	public byte[][] byteArray=null;
	public short[][] shortArray=null;
	public int[][] intArray=null;
	public long[][] longArray=null;
	public float[][] floatArray=null;
	public double[][] doubleArray=null;

	public Array2D(byte[][] array) {
		byteArray=array;
	}

	public Array2D(short[][] array) {
		shortArray=array;
	}

	public Array2D(int[][] array) {
		intArray=array;
	}

	public Array2D(long[][] array) {
		longArray=array;
	}

	public Array2D(float[][] array) {
		floatArray=array;
	}

	public Array2D(double[][] array) {
		doubleArray=array;
	}

	/**
	 * Returns the stored byte array itself, not a copy, so writes through it change this object.
	 * For any other held type a fresh array is built, and later writes to that copy are not seen
	 * here. The shape comes from the held array's length and the length of its row 0, so every row
	 * is taken to be that long, and a zero-row array throws ArrayIndexOutOfBoundsException.
	 */
	public byte[][] getByteArray() {
		if (byteArray!=null)
			return byteArray;
		byte[][] result=null;
		if (shortArray!=null) {
			result=new byte[shortArray.length][shortArray[0].length];
			for (int i=0; i<result.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					// Narrowing keeps the low 8 bits, so a short 300 becomes 44 and 200 becomes
					// -56.
					result[i][j]=(byte)shortArray[i][j];
				}
			}
		}
		else if (intArray!=null) {
			result=new byte[intArray.length][intArray[0].length];
			for (int i=0; i<intArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=(byte)intArray[i][j];
				}
			}
		}
		else if (longArray!=null) {
			result=new byte[longArray.length][longArray[0].length];
			for (int i=0; i<longArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=(byte)longArray[i][j];
				}
			}
		}
		else if (floatArray!=null) {
			result=new byte[floatArray.length][floatArray[0].length];
			for (int i=0; i<floatArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					// round half away from zero
					float val=floatArray[i][j]<0?(float)-0.5:(float)0.5;
					// Adding the offset and then casting, which truncates toward zero, gives
					// rounding half away from zero: 2.5 becomes 3, -2.5 becomes -3 and 2.4 becomes
					// 2. The float is converted to int first and then its low 8 bits are kept, so
					// 300.0 becomes 44.
					result[i][j]=(byte)(floatArray[i][j]+val);
				}
			}
		}
		else if (doubleArray!=null) {
			result=new byte[doubleArray.length][doubleArray[0].length];
			for (int i=0; i<doubleArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					// The float offset is widened to double before the add, so the same rounding
					// holds: -0.5 becomes -1 and 1.7 becomes 2.
					float val=doubleArray[i][j]<0?(float)-0.5:(float)0.5;
					result[i][j]=(byte)(doubleArray[i][j]+val);
				}
			}
		}
		return result;
	}

	/**
	 * Follows the same scheme as getByteArray with short as the target. Byte values widen exactly,
	 * while int and long values keep their low 16 bits, so 70000 becomes 4464.
	 */
	public short[][] getShortArray() {
		if (shortArray!=null)
			return shortArray;
		short[][] result=null;
		if (byteArray!=null) {
			result=new short[byteArray.length][byteArray[0].length];
			for (int i=0; i<byteArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=byteArray[i][j];
				}
			}
		}
		else if (intArray!=null) {
			result=new short[intArray.length][intArray[0].length];
			for (int i=0; i<intArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=(short)intArray[i][j];
				}
			}
		}
		else if (longArray!=null) {
			result=new short[longArray.length][longArray[0].length];
			for (int i=0; i<longArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=(short)longArray[i][j];
				}
			}
		}
		else if (floatArray!=null) {
			result=new short[floatArray.length][floatArray[0].length];
			for (int i=0; i<floatArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					float val=floatArray[i][j]<0?(float)-0.5:(float)0.5;
					result[i][j]=(short)(floatArray[i][j]+val);
				}
			}
		}
		else if (doubleArray!=null) {
			result=new short[doubleArray.length][doubleArray[0].length];
			for (int i=0; i<doubleArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					float val=doubleArray[i][j]<0?(float)-0.5:(float)0.5;
					result[i][j]=(short)(doubleArray[i][j]+val);
				}
			}
		}
		return result;
	}

	/**
	 * Follows the same scheme with int as the target. Long values keep their low 32 bits. Float
	 * and double values are rounded half away from zero and clamp at Integer.MIN_VALUE and
	 * Integer.MAX_VALUE, and NaN gives 0.
	 */
	public int[][] getIntArray() {
		if (intArray!=null)
			return intArray;
		int[][] result=null;
		if (byteArray!=null) {
			result=new int[byteArray.length][byteArray[0].length];
			for (int i=0; i<byteArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=byteArray[i][j];
				}
			}
		}
		else if (shortArray!=null) {
			result=new int[shortArray.length][shortArray[0].length];
			for (int i=0; i<shortArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=shortArray[i][j];
				}
			}
		}
		else if (longArray!=null) {
			result=new int[longArray.length][longArray[0].length];
			for (int i=0; i<longArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=(int)longArray[i][j];
				}
			}
		}
		else if (floatArray!=null) {
			result=new int[floatArray.length][floatArray[0].length];
			for (int i=0; i<floatArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					float val=floatArray[i][j]<0?(float)-0.5:(float)0.5;
					result[i][j]=(int)(floatArray[i][j]+val);
				}
			}
		}
		else if (doubleArray!=null) {
			result=new int[doubleArray.length][doubleArray[0].length];
			for (int i=0; i<doubleArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					float val=doubleArray[i][j]<0?(float)-0.5:(float)0.5;
					result[i][j]=(int)(doubleArray[i][j]+val);
				}
			}
		}
		return result;
	}
	
	/**
	 * Byte, short and int values widen exactly. Float and double values are rounded half away from
	 * zero and clamp to the long range.
	 */
	public long[][] getLongArray() {
		if (longArray!=null)
			return longArray;
		long[][] result=null;
		if (byteArray!=null) {
			result=new long[byteArray.length][byteArray[0].length];
			for (int i=0; i<byteArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=byteArray[i][j];
				}
			}
		}
		else if (shortArray!=null) {
			result=new long[shortArray.length][shortArray[0].length];
			for (int i=0; i<shortArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=shortArray[i][j];
				}
			}
		}
		else if (intArray!=null) {
			result=new long[intArray.length][intArray[0].length];
			for (int i=0; i<intArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=intArray[i][j];
				}
			}
		}
		else if (floatArray!=null) {
			result=new long[floatArray.length][floatArray[0].length];
			for (int i=0; i<floatArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					float val=floatArray[i][j]<0?(float)-0.5:(float)0.5;
					result[i][j]=(long)(floatArray[i][j]+val);
				}
			}
		}
		else if (doubleArray!=null) {
			result=new long[doubleArray.length][doubleArray[0].length];
			for (int i=0; i<doubleArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					float val=doubleArray[i][j]<0?(float)-0.5:(float)0.5;
					result[i][j]=(long)(doubleArray[i][j]+val);
				}
			}
		}
		return result;
	}

	/**
	 * No rounding is done here. Integer values widen to float, which holds integers exactly only
	 * up to 2^24 in magnitude, so the int 16777217 becomes 16777216.0. Doubles are narrowed to the
	 * nearest float.
	 */
	public float[][] getFloatArray() {
		if (floatArray!=null)
			return floatArray;
		float[][] result=null;
		if (byteArray!=null) {
			result=new float[byteArray.length][byteArray[0].length];
			for (int i=0; i<byteArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=byteArray[i][j];
				}
			}
		}
		else if (shortArray!=null) {
			result=new float[shortArray.length][shortArray[0].length];
			for (int i=0; i<shortArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=shortArray[i][j];
				}
			}
		}
		else if (intArray!=null) {
			result=new float[intArray.length][intArray[0].length];
			for (int i=0; i<intArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=intArray[i][j];
				}
			}
		}
		else if (longArray!=null) {
			result=new float[longArray.length][longArray[0].length];
			for (int i=0; i<longArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=longArray[i][j];
				}
			}
		}
		else if (doubleArray!=null) {
			result=new float[doubleArray.length][doubleArray[0].length];
			for (int i=0; i<doubleArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=(float)doubleArray[i][j];
				}
			}
		}
		return result;
	}

	/**
	 * Every held type widens to double. This getter checks float before long, unlike the others,
	 * which matters only if both fields are set. Long values beyond 2^53 in magnitude may be
	 * rounded.
	 */
	public double[][] getDoubleArray() {
		if (doubleArray!=null)
			return doubleArray;
		double[][] result=null;
		if (byteArray!=null) {
			result=new double[byteArray.length][byteArray[0].length];
			for (int i=0; i<byteArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=byteArray[i][j];
				}
			}
		}
		else if (shortArray!=null) {
			result=new double[shortArray.length][shortArray[0].length];
			for (int i=0; i<shortArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=shortArray[i][j];
				}
			}
		}
		else if (intArray!=null) {
			result=new double[intArray.length][intArray[0].length];
			for (int i=0; i<intArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=intArray[i][j];
				}
			}
		}
		else if (floatArray!=null) {
			result=new double[floatArray.length][floatArray[0].length];
			for (int i=0; i<floatArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=floatArray[i][j];
				}
			}
		}
		else if (longArray!=null) {
			result=new double[longArray.length][longArray[0].length];
			for (int i=0; i<longArray.length; i++) {
				for (int j=0; j<result[0].length; j++) {
					result[i][j]=longArray[i][j];
				}
			}
		}
		return result;
	}
	
	/**
	 * Drops the reference to the held array without touching its contents, so an array returned
	 * earlier by a getter stays usable by whoever holds it.
	 */
	public void clear() {
		byteArray=null;
		shortArray=null;
		intArray=null;
		longArray=null;
		floatArray=null;
		doubleArray=null;
	}

	/**
	 * Gives the row count of the first non-null field in byte, short, int, long, float, double
	 * order, or 0 when nothing is held.
	 */
	public int getSize() {
		if (byteArray!=null)
			return byteArray.length;
		if (shortArray!=null)
			return shortArray.length;
		if (intArray!=null)
			return intArray.length;
		if (longArray!=null)
			return longArray.length;
		if (floatArray!=null)
			return floatArray.length;
		if (doubleArray!=null)
			return doubleArray.length;
		return 0;
	}
	
	/**
	 * Reads the column count from row 0 only. A held array with zero rows throws
	 * ArrayIndexOutOfBoundsException, so 0 comes back only when nothing is held.
	 */
	public int getColumNum() {
		if (byteArray!=null)
			return byteArray[0].length;
		if (shortArray!=null)
			return shortArray[0].length;
		if (intArray!=null)
			return intArray[0].length;
		if (longArray!=null)
			return longArray[0].length;
		if (floatArray!=null)
			return floatArray[0].length;
		if (doubleArray!=null)
			return doubleArray[0].length;
		return 0;
	}
	
	// 1=byte, 2=short, 3=int, 4=long, 5=float, 6=double, -1=empty
	public byte getArrayType() {
		if (byteArray!=null)
			return 1;
		if (shortArray!=null)
			return 2;
		if (intArray!=null)
			return 3;
		if (longArray!=null)
			return 4;
		if (floatArray!=null)
			return 5;
		if (doubleArray!=null)
			return 6;
		return -1;
	}

	/**
	 * A byte fits every element type, so the value is stored unchanged. Nothing happens when no
	 * array is held, and an out-of-range i or j throws ArrayIndexOutOfBoundsException.
	 */
	public void putValue(int i, int j, byte value) {
		if (byteArray!=null)
			byteArray[i][j]=value;
		else if (shortArray!=null)
			shortArray[i][j]=value;
		else if (intArray!=null)
			intArray[i][j]=value;
		else if (longArray!=null)
			longArray[i][j]=value;
		else if (floatArray!=null)
			floatArray[i][j]=value;
		else if (doubleArray!=null)
			doubleArray[i][j]=value;
	}
	
	/**
	 * A short stored into a byte array keeps its low 8 bits, so 300 becomes 44; wider targets hold
	 * it exactly.
	 */
	public void putValue(int i, int j, short value) {
		if (byteArray!=null)
			byteArray[i][j]=(byte)value;
		else if (shortArray!=null)
			shortArray[i][j]=value;
		else if (intArray!=null)
			intArray[i][j]=value;
		else if (longArray!=null)
			longArray[i][j]=value;
		else if (floatArray!=null)
			floatArray[i][j]=value;
		else if (doubleArray!=null)
			doubleArray[i][j]=value;
	}
	
	/**
	 * Byte and short targets keep the low bits, so 70000 stored into a short array becomes 4464. A
	 * float target widens the value, which may round it beyond 2^24.
	 */
	public void putValue(int i, int j, int value) {
		if (byteArray!=null)
			byteArray[i][j]=(byte)value;
		else if (shortArray!=null)
			shortArray[i][j]=(short)value;
		else if (intArray!=null)
			intArray[i][j]=value;
		else if (longArray!=null)
			longArray[i][j]=value;
		else if (floatArray!=null)
			floatArray[i][j]=value;
		else if (doubleArray!=null)
			doubleArray[i][j]=value;
	}
	
	/**
	 * Byte, short and int targets keep only the low bits, so 4294967297 stored into an int array
	 * becomes 1.
	 */
	public void putValue(int i, int j, long value) {
		if (byteArray!=null)
			byteArray[i][j]=(byte)value;
		else if (shortArray!=null)
			shortArray[i][j]=(short)value;
		else if (intArray!=null)
			intArray[i][j]=(int)value;
		else if (longArray!=null)
			longArray[i][j]=value;
		else if (floatArray!=null)
			floatArray[i][j]=value;
		else if (doubleArray!=null)
			doubleArray[i][j]=value;
	}
	
	public void putValue(int i, int j, float value) {
		// The offset is worked out once and used only for the four integer targets, which gives
		// rounding half away from zero: 7.5 stored into an int array becomes 8 and -7.5 becomes
		// -8. Float and double targets get the value unchanged.
		float val=value<0?(float)-0.5:(float)0.5;
		if (byteArray!=null)
			byteArray[i][j]=(byte)(value+val);
		else if (shortArray!=null)
			shortArray[i][j]=(short)(value+val);
		else if (intArray!=null)
			intArray[i][j]=(int)(value+val);
		else if (longArray!=null)
			longArray[i][j]=(long)(value+val);
		else if (floatArray!=null)
			floatArray[i][j]=value;
		else if (doubleArray!=null)
			doubleArray[i][j]=value;
	}
	
	public void putValue(int i, int j, double value) {
		// Uses the same rounding as the float overload, and a float target gets the double
		// narrowed to the nearest float.
		float val=value<0?(float)-0.5:(float)0.5;
		if (byteArray!=null)
			byteArray[i][j]=(byte)(value+val);
		else if (shortArray!=null)
			shortArray[i][j]=(short)(value+val);
		else if (intArray!=null)
			intArray[i][j]=(int)(value+val);
		else if (longArray!=null)
			longArray[i][j]=(long)(value+val);
		else if (floatArray!=null)
			floatArray[i][j]=(float)value;
		else if (doubleArray!=null)
			doubleArray[i][j]=value;
	}
	
	// fills the rows [fromIndex, toIndex) with the blank value of the array type
	public void putNullValue(int fromIndex, int toIndex) {
		// Tests float first, then short, double, byte, int and long. The blank value is -99999 for
		// int, long, float and double, -32767 for short and -128 for byte. A fromIndex at or above
		// toIndex changes nothing, and a row index out of range throws partway through, leaving
		// the earlier rows already filled.
		if (floatArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				Arrays.fill(floatArray[i],-99999.0F);
		}
		else if(shortArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				Arrays.fill(shortArray[i],(short)-32767);
		}
		else if(doubleArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				Arrays.fill(doubleArray[i],-99999.0);
		}
		else if(byteArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				Arrays.fill(byteArray[i],(byte)-128);
		}
		else if(intArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				Arrays.fill(intArray[i],-99999);
		}
		else if(longArray!=null) {
			for (int i=fromIndex; i<toIndex; i++)
				Arrays.fill(longArray[i],-99999L);
		}		
	}
	
	/**
	 * Fills only row index, with the same blank value for each type as the range form.
	 */
	public void putNullValue(int index, Array2D referenceArray) {
		if (floatArray!=null) {
			Arrays.fill(floatArray[index],-99999.0F);
		}
		else if(shortArray!=null) {
			Arrays.fill(shortArray[index],(short)-32767);
		}
		else if(byteArray!=null) {
			Arrays.fill(byteArray[index],(byte)-128);
		}
		else if(intArray!=null) {
			Arrays.fill(intArray[index],-99999);
		}
		else if(longArray!=null) {
			Arrays.fill(longArray[index],-99999L);
		}
		else if(doubleArray!=null) {
			Arrays.fill(doubleArray[index],-99999.0);
		}		
	}
	
}
