/*
 * Wraps one primitive array of any of six numeric types and converts it on demand to the others.
 * Each constructor fills exactly one field, and every getter, putValue and putNullValue acts on
 * the first non-null field it tests, so the held array's own type decides how values are stored
 * and read back. A getter for the held type returns that same array, while other types get a newly
 * built array, so writes into a converted result never reach the held data. Integer targets round
 * floating values half away from zero, and after clear() getters return null, sizes 0 and writes
 * do nothing.
 */
package cif.dataengine.bufferedpool;

import java.util.Arrays;

/**
 * 1维数组。
 *
 */
public class Array1D {

    /**
     * After construction only one of these public fields is non-null; methods test them in
     * differing orders, so setting a second one changes which array a given method uses.
     */
    public byte[] byteArray = null;
    public short[] shortArray = null;
    public int[] intArray = null;
    public long[] longArray = null;
    public float[] floatArray = null;
    public double[] doubleArray = null;

    public Array1D(byte[] array) {
        this.byteArray = array;
    }

    public Array1D(short[] array) {
        this.shortArray = array;
    }

    public Array1D(int[] array) {
        this.intArray = array;
    }

    public Array1D(long[] array) {
        this.longArray = array;
    }

    public Array1D(float[] array) {
        this.floatArray = array;
    }

    public Array1D(double[] array) {
        this.doubleArray = array;
    }

    /**
     * Drops the references without touching the arrays; afterwards getSize returns 0, getArrayType
     * -1, every getter null, and putValue and putNullValue do nothing.
     */
    public void clear() {
        byteArray = null;
        shortArray = null;
        intArray = null;
        longArray = null;
        floatArray = null;
        doubleArray = null;
    }

    /**
     * Integer sources keep only their low 8 bits, e.g. int 300 becomes 44 (300 - 256); the result
     * stays null when no array is held.
     */
    public byte[] getByteArray() {
        if (byteArray != null) {
            return byteArray;
        }
        byte[] result = null;
        if (shortArray != null) {
            result = new byte[shortArray.length];
            for (int i = 0; i < shortArray.length; i++) {
                result[i] = (byte) shortArray[i];
            }
        } else if (intArray != null) {
            result = new byte[intArray.length];
            for (int i = 0; i < intArray.length; i++) {
                result[i] = (byte) intArray[i];
            }
        } else if (longArray != null) {
            result = new byte[longArray.length];
            for (int i = 0; i < longArray.length; i++) {
                result[i] = (byte) longArray[i];
            }
        } else if (floatArray != null) {
            result = new byte[floatArray.length];
            for (int i = 0; i < floatArray.length; i++) {
                // Adding 0.5 toward the value's sign before the truncating cast rounds half away
                // from zero: 2.5f gives 3, -2.5f gives -3, 2.4f gives 2, and NaN, not below zero,
                // casts to 0.
                float val = floatArray[i] < 0f ? -0.5f : 0.5f;
                result[i] = (byte) (floatArray[i] + val);
            }

        } else if (doubleArray != null) {
            result = new byte[doubleArray.length];
            for (int i = 0; i < doubleArray.length; i++) {
                // The float offset widens exactly to 0.5, so doubles round the same way, e.g. -7.5
                // gives -8.
                float val = doubleArray[i] < 0d ? -0.5f : 0.5f;
                result[i] = (byte) (doubleArray[i] + val);
            }
        }

        return result;
    }

    /**
     * Byte sources widen exactly; int and long sources keep their low 16 bits, e.g. 70000 becomes
     * 4464 (70000 - 65536).
     */
    public short[] getShortArray() {
        if (shortArray != null) {
            return shortArray;
        }
        short[] result = null;
        if (byteArray != null) {
            result = new short[byteArray.length];
            for (int i = 0; i < byteArray.length; i++) {
                result[i] = byteArray[i];
            }
        } else if (intArray != null) {
            result = new short[intArray.length];
            for (int i = 0; i < intArray.length; i++) {
                result[i] = (short) intArray[i];

            }
        } else if (longArray != null) {
            result = new short[longArray.length];
            for (int i = 0; i < longArray.length; i++) {
                result[i] = (short) longArray[i];
            }
        } else if (floatArray != null) {
            result = new short[floatArray.length];
            for (int i = 0; i < floatArray.length; i++) {
                float val = floatArray[i] < 0f ? -0.5f : 0.5f;
                result[i] = (short) (floatArray[i] + val);
            }
        } else if (doubleArray != null) {
            result = new short[doubleArray.length];
            for (int i = 0; i < doubleArray.length; i++) {
                float val = doubleArray[i] < 0d ? -0.5f : 0.5f;
                result[i] = (short) (doubleArray[i] + val);
            }
        }

        return result;
    }

    /**
     * Long values keep their low 32 bits, and floating values round as in getByteArray, with
     * results beyond the int range clamped by the cast to Integer.MIN_VALUE or MAX_VALUE.
     */
    public int[] getIntArray() {
        if (intArray != null) {
            return intArray;
        }
        int[] result = null;
        if (byteArray != null) {
            result = new int[byteArray.length];
            for (int i = 0; i < byteArray.length; i++) {
                result[i] = byteArray[i];
            }
        } else if (shortArray != null) {
            result = new int[shortArray.length];
            for (int i = 0; i < shortArray.length; i++) {
                result[i] = shortArray[i];
            }
        } else if (longArray != null) {
            result = new int[longArray.length];
            for (int i = 0; i < longArray.length; i++) {
                result[i] = (int) longArray[i];

            }
        } else if (floatArray != null) {
            result = new int[floatArray.length];
            for (int i = 0; i < floatArray.length; i++) {
                float val = floatArray[i] < 0f ? -0.5f : 0.5f;
                result[i] = (int) (floatArray[i] + val);
            }

        } else if (doubleArray != null) {
            result = new int[doubleArray.length];
            for (int i = 0; i < doubleArray.length; i++) {
                float val = doubleArray[i] < 0d ? -0.5f : 0.5f;
                result[i] = (int) (doubleArray[i] + val);
            }
        }

        return result;
    }

    /**
     * Every integer source widens exactly; floating sources round half away from zero and saturate
     * at the long range.
     */
    public long[] getLongArray() {
        if (longArray != null) {
            return longArray;
        }
        long[] result = null;
        if (byteArray != null) {
            result = new long[byteArray.length];
            for (int i = 0; i < byteArray.length; i++) {
                result[i] = byteArray[i];
            }
        } else if (shortArray != null) {
            result = new long[shortArray.length];
            for (int i = 0; i < shortArray.length; i++) {
                result[i] = shortArray[i];
            }
        } else if (intArray != null) {
            result = new long[intArray.length];
            for (int i = 0; i < intArray.length; i++) {
                result[i] = intArray[i];

            }
        } else if (floatArray != null) {
            result = new long[floatArray.length];
            for (int i = 0; i < floatArray.length; i++) {
                float val = floatArray[i] < 0f ? -0.5f : 0.5f;
                result[i] = (long) (floatArray[i] + val);
            }

        } else if (doubleArray != null) {
            result = new long[doubleArray.length];
            for (int i = 0; i < doubleArray.length; i++) {
                float val = doubleArray[i] < 0d ? -0.5f : 0.5f;
                result[i] = (long) (doubleArray[i] + val);
            }
        }

        return result;
    }

    /**
     * Integer sources round to the nearest float, so magnitudes above 2^24 can lose low digits,
     * e.g. 16777217 becomes 16777216; doubles narrow the same way.
     */
    public float[] getFloatArray() {
        if (floatArray != null) {
            return floatArray;
        }
        float[] result = null;
        if (byteArray != null) {
            result = new float[byteArray.length];
            for (int i = 0; i < byteArray.length; i++) {
                result[i] = byteArray[i];
            }
        } else if (shortArray != null) {
            result = new float[shortArray.length];
            for (int i = 0; i < shortArray.length; i++) {
                result[i] = shortArray[i];
            }
        } else if (intArray != null) {
            result = new float[intArray.length];
            for (int i = 0; i < intArray.length; i++) {
                result[i] = intArray[i];

            }
        } else if (longArray != null) {
            result = new float[longArray.length];
            for (int i = 0; i < longArray.length; i++) {
                result[i] = longArray[i];
            }
        } else if (doubleArray != null) {
            result = new float[doubleArray.length];
            for (int i = 0; i < doubleArray.length; i++) {
                result[i] = (float) doubleArray[i];
            }
        }

        return result;
    }

    /**
     * Every source but long converts exactly; long values beyond 2^53 in magnitude round to the
     * nearest double.
     */
    public double[] getDoubleArray() {
        if (doubleArray != null) {
            return doubleArray;
        }
        double[] result = null;
        if (byteArray != null) {
            result = new double[byteArray.length];
            for (int i = 0; i < byteArray.length; i++) {
                result[i] = byteArray[i];
            }
        } else if (shortArray != null) {
            result = new double[shortArray.length];
            for (int i = 0; i < shortArray.length; i++) {
                result[i] = shortArray[i];
            }
        } else if (intArray != null) {
            result = new double[intArray.length];
            for (int i = 0; i < intArray.length; i++) {
                result[i] = intArray[i];

            }
        } else if (floatArray != null) {
            result = new double[floatArray.length];
            for (int i = 0; i < floatArray.length; i++) {
                result[i] = floatArray[i];
            }
        } else if (longArray != null) {
            result = new double[longArray.length];
            for (int i = 0; i < longArray.length; i++) {
                result[i] = longArray[i];
            }
        }

        return result;
    }

    /**
     * Length of the first non-null field, tested in the getters' order, or 0 when none is held.
     */
    public int getSize() {
        if (byteArray != null) {
            return byteArray.length;
        }
        if (shortArray != null) {
            return shortArray.length;
        }
        if (intArray != null) {
            return intArray.length;
        }
        if (longArray != null) {
            return longArray.length;
        }
        if (floatArray != null) {
            return floatArray.length;
        }
        if (doubleArray != null) {
            return doubleArray.length;
        }
        return 0;
    }

    /**
     * 数组类型：1=byte，2=short，3=int，4=long，5=float，6=double，-1=无。
     */
    public byte getArrayType() {
        if (byteArray != null) {
            return 1;
        }
        if (shortArray != null) {
            return 2;
        }
        if (intArray != null) {
            return 3;
        }
        if (longArray != null) {
            return 4;
        }
        if (floatArray != null) {
            return 5;
        }
        if (doubleArray != null) {
            return 6;
        }
        return -1;
    }

    /**
     * Each putValue overload converts its argument to the held array's element type; this byte
     * overload only widens, so it never loses data. An index outside the array throws
     * ArrayIndexOutOfBoundsException, and with no array held the call does nothing.
     */
    public void putValue(int index, byte value) {
        if (byteArray != null) {
            byteArray[index] = value;
        } else if (shortArray != null) {
            shortArray[index] = value;
        } else if (intArray != null) {
            intArray[index] = value;
        } else if (longArray != null) {
            longArray[index] = value;
        } else if (floatArray != null) {
            floatArray[index] = value;
        } else if (doubleArray != null) {
            doubleArray[index] = value;
        }
    }

    /**
     * A short stored into a byte array keeps its low 8 bits; every wider target takes it exactly.
     */
    public void putValue(int index, short value) {
        if (byteArray != null) {
            byteArray[index] = (byte) value;
        } else if (shortArray != null) {
            shortArray[index] = value;
        } else if (intArray != null) {
            intArray[index] = value;
        } else if (longArray != null) {
            longArray[index] = value;
        } else if (floatArray != null) {
            floatArray[index] = value;
        } else if (doubleArray != null) {
            doubleArray[index] = value;
        }
    }

    /**
     * An int narrows to byte or short by its low bits and enters a float array rounded to the
     * nearest float, exact up to 2^24 in magnitude.
     */
    public void putValue(int index, int value) {
        if (byteArray != null) {
            byteArray[index] = (byte) value;
        } else if (shortArray != null) {
            shortArray[index] = (short) value;
        } else if (intArray != null) {
            intArray[index] = value;
        } else if (longArray != null) {
            longArray[index] = value;
        } else if (floatArray != null) {
            floatArray[index] = value;
        } else if (doubleArray != null) {
            doubleArray[index] = value;
        }
    }

    /**
     * A long narrows to its low 8, 16 or 32 bits for byte, short and int arrays; float and double
     * targets may round large values.
     */
    public void putValue(int index, long value) {
        if (byteArray != null) {
            byteArray[index] = (byte) value;
        } else if (shortArray != null) {
            shortArray[index] = (short) value;
        } else if (intArray != null) {
            intArray[index] = (int) value;
        } else if (longArray != null) {
            longArray[index] = value;
        } else if (floatArray != null) {
            floatArray[index] = value;
        } else if (doubleArray != null) {
            doubleArray[index] = value;
        }
    }

    public void putValue(int index, float value) {
        // The offset is used only for integer targets, so 3.5f stores 4 in an int array but stays
        // 3.5f in a float or double array.
        float val = value < 0f ? -0.5f : 0.5f;
        if (byteArray != null) {
            byteArray[index] = (byte) (value + val);
        } else if (shortArray != null) {
            shortArray[index] = (short) (value + val);
        } else if (intArray != null) {
            intArray[index] = (int) (value + val);
        } else if (longArray != null) {
            longArray[index] = (long) (value + val);
        } else if (floatArray != null) {
            floatArray[index] = value;
        } else if (doubleArray != null) {
            doubleArray[index] = value;
        }
    }

    /**
     * Doubles round half away from zero into integer arrays and narrow to the nearest float for a
     * float array.
     */
    public void putValue(int index, double value) {
        float val = value < 0d ? -0.5f : 0.5f;
        if (byteArray != null) {
            byteArray[index] = (byte) (value + val);
        } else if (shortArray != null) {
            shortArray[index] = (short) (value + val);
        } else if (intArray != null) {
            intArray[index] = (int) (value + val);
        } else if (longArray != null) {
            longArray[index] = (long) (value + val);
        } else if (floatArray != null) {
            floatArray[index] = (float) value;
        } else if (doubleArray != null) {
            doubleArray[index] = value;
        }
    }

    // 用各类型的空值标记填充指定区间
    public void putNullValue(int fromIndex, int toIndex) {
        // Fills fromIndex inclusive to toIndex exclusive with -99999 for int, long, float and
        // double, -32767 for short and -128 for byte; Arrays.fill throws if fromIndex exceeds
        // toIndex or either lies outside the array.
        if (floatArray != null) {
            Arrays.fill(floatArray, fromIndex, toIndex, -99999.0f);
        } else if (shortArray != null) {
            Arrays.fill(shortArray, fromIndex, toIndex, (short) -32767);
        } else if (doubleArray != null) {
            Arrays.fill(doubleArray, fromIndex, toIndex, -99999.0d);
        } else if (byteArray != null) {
            Arrays.fill(byteArray, fromIndex, toIndex, (byte) -128);
        } else if (intArray != null) {
            Arrays.fill(intArray, fromIndex, toIndex, -99999);
        } else if (longArray != null) {
            Arrays.fill(longArray, fromIndex, toIndex, -99999L);
        }

    }

    /**
     * Writes the same markers at one index through the putValue overload matching the held type,
     * so no rounding or narrowing alters the marker.
     */
    public void putNullValue(int index) {
        if (byteArray != null) {
            putValue(index, (byte) -128);
        } else if (shortArray != null) {
            putValue(index, (short) -32767);
        } else if (intArray != null) {
            putValue(index, -99999);
        } else if (longArray != null) {
            putValue(index, -99999L);
        } else if (floatArray != null) {
            putValue(index, -99999.0f);
        } else if (doubleArray != null) {
            putValue(index, -99999.0d);
        }
    }

}
