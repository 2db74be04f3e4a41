/*
 * Converts sample data held in the Array1D, Array2D and Array3D wrappers into plain primitive
 * arrays of a chosen element type. It also creates those wrappers, makes temporary files, and
 * turns a depth range and step into an inclusive sample count. Each copy method finds the source's
 * element type by testing its six array fields for null in a fixed order. When source and
 * destination types match it uses System.arraycopy; otherwise it converts element by element,
 * rounding half away from zero whenever a floating-point value goes into an integer type. The
 * helpers keep no state, so they may be called in any order.
 */
package cif.dataengine.bufferedpool;

import cif.base.Global;

import java.io.File;
import java.io.IOException;

/**
 * Declared final and holds only static members; each method works solely on the arguments it is
 * given.
 */
final public class BufferedCurveUtils
{
    /**
     * Extension given to every file made by createTmpFile; File.createTempFile puts it after the
     * prefix and its own generated characters.
     */
    private static final String SUFFIX = ".ciftmp";

    /**
     * Copies one element, srcArray at srcPos, into destArray at destPos, using the putValue
     * overload that fits the source element type. An srcPos outside the source array throws
     * ArrayIndexOutOfBoundsException before destArray is touched. When all six source fields are
     * null, nothing is written and no error is raised, so the caller gets no sign that the element
     * was skipped.
     */
    public static void putArray1DValue(Array1D destArray,
                                       Array1D srcArray,
                                       int destPos,
                                       int srcPos)
    {
        // The order of the checks decides which array is read if more than one is set. Here float
        // comes first, while the typed copy methods below test their own target type first.
        if (srcArray.floatArray != null) {
            destArray.putValue(destPos, srcArray.floatArray[srcPos]);
        }  else if (srcArray.shortArray != null) {
            destArray.putValue(destPos, srcArray.shortArray[srcPos]);
        } else if (srcArray.byteArray != null) {
            destArray.putValue(destPos, srcArray.byteArray[srcPos]);
        } else if (srcArray.intArray != null) {
            destArray.putValue(destPos, srcArray.intArray[srcPos]);
        } else if (srcArray.doubleArray != null) {
            destArray.putValue(destPos, srcArray.doubleArray[srcPos]);
        } else if (srcArray.longArray != null) {
            destArray.putValue(destPos, srcArray.longArray[srcPos]);
        }
    }

    /**
     * Fills doubleBuffer from index 0 up to length, toolArrayNumber and timeSampleCount in its
     * three dimensions, reading source depth rows from srcPos onward and converting every element
     * to double. The buffer must already be at least that large, because nothing is allocated or
     * resized; entries past those bounds keep their old values. For example, srcPos 10 and length
     * 3 read source rows 10, 11 and 12 into buffer rows 0, 1 and 2. If every source field is null,
     * the buffer is left unchanged.
     */
    static void doubleArray3DCopy(Array3D srcArray, int srcPos, double[][][] doubleBuffer, int length, int timeSampleCount, int toolArrayNumber)
    {
        if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                 for (int j = 0; j < toolArrayNumber; j++) {
                     // The element type is the same, so each innermost row is copied in one call
                     // into the buffer's existing row array. The buffer never shares row objects
                     // with the source, so later writes to one side do not show up in the other.
                     System.arraycopy(srcArray.doubleArray[i + srcPos][j], 0,
                                      doubleBuffer[i][j], 0, timeSampleCount);
                 }
             }
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        // Float widens to double exactly, so no rounding step is needed here.
                        doubleBuffer[i][j][k] = srcArray.floatArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        doubleBuffer[i][j][k] = srcArray.shortArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        doubleBuffer[i][j][k] = srcArray.byteArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        doubleBuffer[i][j][k] = srcArray.intArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        // Long to double is exact only up to 2^53 in magnitude; larger values
                        // become the nearest representable double.
                        doubleBuffer[i][j][k] = srcArray.longArray[i + srcPos][j][k];
                    }
                }
            }
        }
    }

    /**
     * Same layout, bounds and preconditions as doubleArray3DCopy, but the destination element is
     * float. Short and byte widen exactly. Int and long values above 2^24 in magnitude round to
     * the nearest float, so 16777217 becomes 16777216. Double values are narrowed to float
     * precision.
     */
    static void floatArray3DCopy(Array3D srcArray, int srcPos, float[][][] floatBuffer, int length, int timeSampleCount, int toolArrayNumber)
    {
        if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                 for (int j = 0; j < toolArrayNumber; j++) {
                     System.arraycopy(srcArray.floatArray[i + srcPos][j], 0,
                                      floatBuffer[i][j], 0, timeSampleCount);
                 }
             }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        floatBuffer[i][j][k] = srcArray.shortArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        floatBuffer[i][j][k] = srcArray.byteArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        floatBuffer[i][j][k] = srcArray.intArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        // The explicit cast rounds to the nearest float. A double beyond the float
                        // range, such as 1e40, becomes infinity, and NaN stays NaN.
                        floatBuffer[i][j][k] = (float)srcArray.doubleArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        floatBuffer[i][j][k] = srcArray.longArray[i + srcPos][j][k];
                    }
                }
            }
        }
    }

    /**
     * Same layout as the other 3D copies, into a long buffer. Integer sources widen exactly. Float
     * and double sources are rounded half away from zero; the cast clamps a value beyond the long
     * range to Long.MIN_VALUE or Long.MAX_VALUE and turns NaN into 0.
     */
    static void longArray3DCopy(Array3D srcArray, int srcPos, long[][][] longBuffer, int length, int timeSampleCount, int toolArrayNumber)
    {
        if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                 for (int j = 0; j < toolArrayNumber; j++) {
                     System.arraycopy(srcArray.longArray[i + srcPos][j], 0,
                                      longBuffer[i][j], 0, timeSampleCount);
                 }
             }
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        // The offset is picked by sign so that adding it and then truncating
                        // toward zero rounds half away from zero. For example, 2.5 becomes 3.0 and
                        // then 3, -2.5 becomes -3.0 and then -3, and -2.4 becomes -2.9 and then
                        // -2. Negative zero is not below zero, so it takes the positive offset and
                        // gives 0.
                        float val = srcArray.floatArray[i + srcPos][j][k] < 0.0f ?
                                                   -0.5f : 0.5f;
                        longBuffer[i][j][k] = (long)(srcArray.floatArray[i + srcPos][j][k] + val);
                    }
                }
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        longBuffer[i][j][k] = srcArray.shortArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        longBuffer[i][j][k] = srcArray.byteArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        longBuffer[i][j][k] = srcArray.intArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        // For a double source the float offset widens to double, so the addition
                        // runs at double precision before the cast.
                        float val = srcArray.doubleArray[i + srcPos][j][k] < 0 ? -0.5f : 0.5f;
                        longBuffer[i][j][k] = (long)(srcArray.doubleArray[i + srcPos][j][k] + val);
                    }
                }
            }
        }
    }

    /**
     * Same layout as the other 3D copies, into an int buffer. Float and double sources are rounded
     * half away from zero, and the cast clamps them to the int range. Long sources keep only their
     * low 32 bits, so 4294967297, which is 2^32 plus 1, becomes 1.
     */
    static void intArray3DCopy(Array3D srcArray, int srcPos, int[][][] intBuffer, int length, int timeSampleCount, int toolArrayNumber)
    {
        if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                 for (int j = 0; j < toolArrayNumber; j++) {
                     System.arraycopy(srcArray.intArray[i + srcPos][j], 0,
                                      intBuffer[i][j], 0, timeSampleCount);
                 }
             }
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        float val = srcArray.floatArray[i + srcPos][j][k] < 0.0f ?
                                                   -0.5f : 0.5f;
                        intBuffer[i][j][k] = (int)(srcArray.floatArray[i + srcPos][j][k] + val);
                    }
                }
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        intBuffer[i][j][k] = srcArray.shortArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        intBuffer[i][j][k] = srcArray.byteArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        float val = srcArray.doubleArray[i + srcPos][j][k] < 0 ? -0.5f : 0.5f;
                        intBuffer[i][j][k] = (int)(srcArray.doubleArray[i + srcPos][j][k] + val);
                    }
                }
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        // Narrowing long to int drops the high 32 bits with no range check; a
                        // negative long such as -1 stays -1.
                        intBuffer[i][j][k] = (int)srcArray.longArray[i + srcPos][j][k];
                    }
                }
            }
        }
    }

    /**
     * Same layout as the other 3D copies, into a short buffer. Bytes widen exactly, while int and
     * long sources keep their low 16 bits, so 40000 becomes -25536. Float and double sources are
     * first rounded half away from zero and converted to int by the cast, then cut to 16 bits, so
     * 70000.4 becomes 70000 and then 4464.
     */
    static void shortArray3DCopy(Array3D srcArray, int srcPos, short[][][] shortBuffer, int length, int timeSampleCount, int toolArrayNumber)
    {
        if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                 for (int j = 0; j < toolArrayNumber; j++) {
                     System.arraycopy(srcArray.shortArray[i + srcPos][j], 0,
                                      shortBuffer[i][j], 0, timeSampleCount);
                 }
             }
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        float val = srcArray.floatArray[i + srcPos][j][k] < 0.0f ?
                                                   -0.5f : 0.5f;
                        // A cast from a floating type to short passes through int: the value is
                        // clamped to the int range and then truncated to 16 bits. So 1e10 becomes
                        // 2147483647 and then -1, and NaN becomes 0.
                        shortBuffer[i][j][k] = (short)(srcArray.floatArray[i + srcPos][j][k] + val);
                    }
                }
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        shortBuffer[i][j][k] = srcArray.byteArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        // Only the low 16 bits survive; 65537 becomes 1.
                        shortBuffer[i][j][k] = (short)srcArray.intArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        float val = srcArray.doubleArray[i + srcPos][j][k] < 0 ? -0.5f : 0.5f;
                        shortBuffer[i][j][k] = (short)(srcArray.doubleArray[i + srcPos][j][k] + val);
                    }
                }
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        shortBuffer[i][j][k] = (short)srcArray.longArray[i + srcPos][j][k];
                    }
                }
            }
        }
    }

    /**
     * Same layout as the other 3D copies, into a byte buffer. Every non-byte source is narrowed.
     * Integers keep their low 8 bits, so 200 becomes -56 and 256 becomes 0. Float and double
     * values are rounded half away from zero first, so 199.6 becomes 200 and then -56.
     */
    static void byteArray3DCopy(Array3D srcArray, int srcPos, byte[][][] byteBuffer, int length, int timeSampleCount, int toolArrayNumber)
    {
        if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    System.arraycopy(srcArray.byteArray[i + srcPos][j], 0,
                                     byteBuffer[i][j], 0, timeSampleCount);
                }
            }
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        float val = srcArray.floatArray[i + srcPos][j][k] < 0.0f ?
                                                   -0.5f : 0.5f;
                        // As with short, the cast goes through int first; NaN therefore gives 0,
                        // and 127.5 rounds to 128, which wraps to -128.
                        byteBuffer[i][j][k] = (byte)(srcArray.floatArray[i + srcPos][j][k] + val);
                    }
                }
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        // Dropping the high byte maps short 300 to 44.
                        byteBuffer[i][j][k] = (byte)srcArray.shortArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        byteBuffer[i][j][k] = (byte)srcArray.intArray[i + srcPos][j][k];
                    }
                }
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        float val = srcArray.doubleArray[i + srcPos][j][k] < 0 ? -0.5f : 0.5f;
                        byteBuffer[i][j][k] = (byte)(srcArray.doubleArray[i + srcPos][j][k] + val);
                    }
                }
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < toolArrayNumber; j++) {
                    for (int k = 0; k < timeSampleCount; k++) {
                        byteBuffer[i][j][k] = (byte)srcArray.longArray[i + srcPos][j][k];
                    }
                }
            }
        }
    }
    
    /**
     * Fills destArray from row 0 up to length rows and timeSampleCount columns, reading source
     * rows srcPos through srcPos plus length minus 1. It uses the same type-dispatch idea as the
     * 3D copies, with byte as the target. destArray must already hold at least length rows, each
     * at least timeSampleCount long. If no source field is set, the destination is untouched.
     */
    static void byteArray2DCopy(Array2D srcArray,
                                int srcPos,
                                byte[][] destArray,
                                int length,
                                int timeSampleCount)
    {
        if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                // System.arraycopy checks bounds before copying, so a too-short row throws before
                // that row is written. Rows copied earlier in the loop stay written.
                System.arraycopy(srcArray.byteArray[i + srcPos], 0,
                                 destArray[i], 0, timeSampleCount);
            }
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    float val = srcArray.floatArray[i + srcPos][j] < 0.0f ?
                                               -0.5f : 0.5f;
                    // Same sign-dependent 0.5 offset as the 3D copies: -127.5 becomes -128.0 and
                    // stays -128, while -0.4 becomes -0.9 and then 0.
                    destArray[i][j] = (byte)(srcArray.floatArray[i + srcPos][j] + val);
                }
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = (byte)srcArray.shortArray[i + srcPos][j];
                }
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = (byte)srcArray.intArray[i + srcPos][j];
                }
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    float val = srcArray.doubleArray[i + srcPos][j] < 0 ? -0.5f : 0.5f;
                    destArray[i][j] = (byte)(srcArray.doubleArray[i + srcPos][j] + val);
                }
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    // Only the low 8 bits of each long are kept; 511 becomes -1.
                    destArray[i][j] = (byte)srcArray.longArray[i + srcPos][j];
                }
            }
        }
    }

    /**
     * Two-dimensional counterpart of intArray3DCopy. Source rows from srcPos onward fill destArray
     * from row 0. Float and double values use the same rounding as before, and long values are
     * truncated to their low 32 bits.
     */
    static void intArray2DCopy(Array2D srcArray,
                               int srcPos,
                               int[][] destArray,
                               int length,
                               int timeSampleCount)
    {
        if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                System.arraycopy(srcArray.intArray[i + srcPos], 0,
                                 destArray[i], 0, timeSampleCount);
            }
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    float val = srcArray.floatArray[i + srcPos][j] < 0.0f ?
                                               -0.5f : 0.5f;
                    destArray[i][j] = (int)(srcArray.floatArray[i + srcPos][j] + val);
                }
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    // Short and byte widen to int with their sign kept, so short -1 stays -1 and
                    // no cast is needed.
                    destArray[i][j] = srcArray.shortArray[i + srcPos][j];
                }
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.byteArray[i + srcPos][j];
                }
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    float val = srcArray.doubleArray[i + srcPos][j] < 0 ? -0.5f : 0.5f;
                    destArray[i][j] = (int)(srcArray.doubleArray[i + srcPos][j] + val);
                }
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = (int)srcArray.longArray[i + srcPos][j];
                }
            }
        }
    }

    /**
     * Two-dimensional counterpart of shortArray3DCopy, with the same conversions. Byte widens
     * exactly; every other non-short source is narrowed to 16 bits, and floating values are
     * rounded before narrowing.
     */
    static void shortArray2DCopy(Array2D srcArray,
                                 int srcPos,
                                 short[][] destArray,
                                 int length,
                                 int timeSampleCount)
    {
        if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                System.arraycopy(srcArray.shortArray[i + srcPos], 0,
                                 destArray[i], 0, timeSampleCount);
            }
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    float val = srcArray.floatArray[i + srcPos][j] < 0.0f ?
                                               -0.5f : 0.5f;
                    destArray[i][j] = (short)(srcArray.floatArray[i + srcPos][j] + val);
                }
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    // Byte to short widening keeps the sign, so byte -128 stays -128.
                    destArray[i][j] = srcArray.byteArray[i + srcPos][j];
                }
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = (short)srcArray.intArray[i + srcPos][j];
                }
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    float val = srcArray.doubleArray[i + srcPos][j] < 0 ? -0.5f : 0.5f;
                    destArray[i][j] = (short)(srcArray.doubleArray[i + srcPos][j] + val);
                }
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = (short)srcArray.longArray[i + srcPos][j];
                }
            }
        }
    }

    /**
     * Two-dimensional counterpart of longArray3DCopy. The only lossy branches are float and
     * double: they round half away from zero, clamp at the long limits, and turn NaN into 0.
     */
    static void longArray2DCopy(Array2D srcArray,
                                int srcPos,
                                long[][] destArray,
                                int length,
                                int timeSampleCount)
    {
        if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                System.arraycopy(srcArray.longArray[i + srcPos], 0,
                                 destArray[i], 0, timeSampleCount);
            }
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    float val = srcArray.floatArray[i + srcPos][j] < 0.0f ?
                                               -0.5f : 0.5f;
                    // Float addition here means the result can only be as precise as a float; 3.6f
                    // plus 0.5f gives 4.1 and then 4.
                    destArray[i][j] = (long)(srcArray.floatArray[i + srcPos][j] + val);
                }
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.shortArray[i + srcPos][j];
                }
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.byteArray[i + srcPos][j];
                }
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.intArray[i + srcPos][j];
                }
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    float val = srcArray.doubleArray[i + srcPos][j] < 0 ? -0.5f : 0.5f;
                    destArray[i][j] = (long)(srcArray.doubleArray[i + srcPos][j] + val);
                }
            }
        }
    }

    /**
     * Two-dimensional counterpart of floatArray3DCopy. Integer sources need no cast because Java
     * widens them to float implicitly, but int and long values beyond 2^24 in magnitude lose
     * low-order digits.
     */
    static void floatArray2DCopy(Array2D srcArray,
                                 int srcPos,
                                 float[][] destArray,
                                 int length,
                                 int timeSampleCount)
    {
        if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                System.arraycopy(srcArray.floatArray[i + srcPos], 0,
                                 destArray[i], 0, timeSampleCount);
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.shortArray[i + srcPos][j];
                }
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.byteArray[i + srcPos][j];
                }
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.intArray[i + srcPos][j];
                }
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    // Narrowing double to float rounds to the nearest float; unlike the integer
                    // targets, no 0.5 offset is applied.
                    destArray[i][j] = (float)srcArray.doubleArray[i + srcPos][j];
                }
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.longArray[i + srcPos][j];
                }
            }
        }
    }

    /**
     * Two-dimensional counterpart of doubleArray3DCopy. Every source type widens to double, so
     * only long values beyond 2^53 in magnitude can change; all others are reproduced exactly.
     */
    static void doubleArray2DCopy(Array2D srcArray,
                                  int srcPos,
                                  double[][] destArray,
                                  int length,
                                  int timeSampleCount)
    {
        if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                System.arraycopy(srcArray.doubleArray[i + srcPos], 0,
                                 destArray[i], 0, timeSampleCount);
            }
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.floatArray[i + srcPos][j];
                }
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.shortArray[i + srcPos][j];
                }
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.byteArray[i + srcPos][j];
                }
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.intArray[i + srcPos][j];
                }
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < timeSampleCount; j++) {
                    destArray[i][j] = srcArray.longArray[i + srcPos][j];
                }
            }
        }
    }

    /**
     * Copies length elements from the source, starting at srcPos, into destByteArray starting at
     * destPos, narrowing each to byte. Unlike the 2D and 3D copies, both offsets are chosen by the
     * caller, so srcPos plus length and destPos plus length must each fit their arrays. A length
     * of zero writes nothing; if all source fields are null, the destination stays as it was.
     */
    static void byteArrayCopy(Array1D srcArray,
                              int srcPos,
                              byte[] destByteArray,
                              int destPos,
                              int length)
    {
        if (srcArray.byteArray != null) {
            // This call checks bounds before writing, so an out-of-range request leaves the
            // destination unchanged. The conversion loops below instead write every element before
            // the failing index.
            System.arraycopy(srcArray.byteArray, srcPos, destByteArray, destPos, length);
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                float val = srcArray.floatArray[i + srcPos] < 0.0f ?
                                       -0.5f : 0.5f;
                // For example, -3.7 plus -0.5 is -4.2, which truncates to -4; 3.2 plus 0.5 is 3.7,
                // which truncates to 3.
                destByteArray[i + destPos] = (byte)(srcArray.floatArray[i + srcPos] + val);
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                destByteArray[i + destPos] = (byte)srcArray.shortArray[i + srcPos];
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                destByteArray[i + destPos] = (byte)srcArray.intArray[i + srcPos];
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                destByteArray[i + destPos] = (byte)srcArray.longArray[i + srcPos];
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                float val = srcArray.doubleArray[i + srcPos] < 0 ? -0.5f : 0.5f;
                destByteArray[i + destPos] = (byte)(srcArray.doubleArray[i + srcPos] + val);
            }
        }
    }

    /**
     * One-dimensional counterpart of shortArray2DCopy, with separate source and destination
     * offsets. The source is tested in the order short, float, byte, int, double, long; integers
     * wider than short keep their low 16 bits, and floating values are rounded half away from zero
     * before the cast narrows them.
     */
    static void shortArrayCopy(Array1D srcArray,
                               int srcPos,
                               short[] destArray,
                               int destPos,
                               int length)
    {
        if (srcArray.shortArray != null) {
            System.arraycopy(srcArray.shortArray, srcPos, destArray,
                             destPos, length);
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                float val = srcArray.floatArray[i + srcPos] < 0.0f ?
                                       -0.5f : 0.5f;
                destArray[i + destPos] = (short)(srcArray.floatArray[i + srcPos] + val);
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                // Byte widens to short with its sign, so no cast is needed.
                destArray[i + destPos] = srcArray.byteArray[i + srcPos];
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = (short)srcArray.intArray[i + srcPos];
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                float val = srcArray.doubleArray[i + srcPos] < 0 ? -0.5f : 0.5f;
                destArray[i + destPos] = (short)(srcArray.doubleArray[i + srcPos] + val);
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = (short)srcArray.longArray[i + srcPos];
            }
        }
    }

    /**
     * One-dimensional counterpart of longArray2DCopy, with separate offsets. Integer sources widen
     * exactly. Float and double sources are rounded half away from zero and clamped to the long
     * range by the cast, so 1e30 becomes Long.MAX_VALUE.
     */
    static void longArrayCopy(Array1D srcArray,
                              int srcPos,
                              long[] destArray,
                              int destPos,
                              int length)
    {
        if (srcArray.longArray != null) {
            System.arraycopy(srcArray.longArray, srcPos, destArray, destPos, length);
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                float val = srcArray.floatArray[i + srcPos] < 0.0f ?
                                       -0.5f : 0.5f;
                destArray[i + destPos] = (long)(srcArray.floatArray[i + srcPos] + val);
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.shortArray[i + srcPos];
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                // Byte widens to long with its sign kept; byte -1 stays -1.
                destArray[i + destPos] = srcArray.byteArray[i + srcPos];
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.intArray[i + srcPos];
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                float val = srcArray.doubleArray[i + srcPos] < 0 ? -0.5f : 0.5f;
                destArray[i + destPos] = (long)(srcArray.doubleArray[i + srcPos] + val);
            }
        }
    }

    /**
     * One-dimensional counterpart of doubleArray2DCopy, with separate offsets. No branch casts,
     * because every source type widens to double. Only longs above 2^53 in magnitude can come out
     * changed.
     */
    static void doubleArrayCopy(Array1D srcArray,
                                int srcPos,
                                double[] destArray,
                                int destPos,
                                int length)
    {
        if (srcArray.doubleArray != null) {
            System.arraycopy(srcArray.doubleArray, srcPos, destArray, destPos, length);
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                // A float widened to double keeps its exact binary value, so 0.1f shows as
                // 0.10000000149011612 rather than 0.1.
                destArray[i + destPos] = srcArray.floatArray[i + srcPos];
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.shortArray[i + srcPos];
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.byteArray[i + srcPos];
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.intArray[i + srcPos];
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.longArray[i + srcPos];
            }
        }
    }

    /**
     * One-dimensional counterpart of floatArray2DCopy, with separate offsets. Integer sources
     * widen implicitly, and int and long values above 2^24 in magnitude round to the nearest
     * float. The double branch is the only one with an explicit cast.
     */
    static void floatArrayCopy(Array1D srcArray,
                               int srcPos,
                               float[] destArray,
                               int destPos,
                               int length)
    {
        if (srcArray.floatArray != null) {
            System.arraycopy(srcArray.floatArray, srcPos, destArray, destPos, length);
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.shortArray[i + srcPos];
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.byteArray[i + srcPos];
            }
        } else if (srcArray.intArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.intArray[i + srcPos];
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                // A double beyond the float range becomes infinity here rather than throwing.
                destArray[i + destPos] = (float)srcArray.doubleArray[i + srcPos];
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.longArray[i + srcPos];
            }
        }
    }

    /**
     * One-dimensional counterpart of intArray2DCopy, with separate offsets. Long is tested before
     * double here, which matters only when both fields are set. Longs keep their low 32 bits, and
     * floating values are rounded half away from zero and clamped to the int range.
     */
    static void intArrayCopy(Array1D srcArray,
                             int srcPos,
                             int[] destArray,
                             int destPos,
                             int length)
    {
        if (srcArray.intArray != null) {
            System.arraycopy(srcArray.intArray, srcPos, destArray, destPos, length);
        } else if (srcArray.floatArray != null) {
            for (int i = 0; i < length; i++) {
                float val = srcArray.floatArray[i + srcPos] < 0.0f ?
                                       -0.5f : 0.5f;
                destArray[i + destPos] = (int)(srcArray.floatArray[i + srcPos] + val);
            }
        } else if (srcArray.shortArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.shortArray[i + srcPos];
            }
        } else if (srcArray.byteArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = srcArray.byteArray[i + srcPos];
            }
        } else if (srcArray.longArray != null) {
            for (int i = 0; i < length; i++) {
                destArray[i + destPos] = (int)srcArray.longArray[i + srcPos];
            }
        } else if (srcArray.doubleArray != null) {
            for (int i = 0; i < length; i++) {
                float val = srcArray.doubleArray[i + srcPos] < 0 ? -0.5f : 0.5f;
                // -1.5 becomes -2.0 and then -2; 2147483647.9 becomes 2147483648.4, which the cast
                // clamps to 2147483647.
                destArray[i + destPos] = (int)(srcArray.doubleArray[i + srcPos] + val);
            }
        }
    }

    /**
     * Creates a new, empty file in the directory from Global.getTempPath. Its name is loggingName,
     * a hyphen, the current time in milliseconds, characters generated by File.createTempFile, and
     * SUFFIX. The prefix always has at least the three characters createTempFile requires, because
     * the hyphen and the millisecond count alone are longer. If creation fails for any reason, the
     * method returns null, so callers must check the result.
     */
    public static File createTmpFile(final String loggingName)
    {
        // The directory is not created here. If it does not exist, createTempFile throws
        // IOException and the method returns null.
        File dir = new File(Global.getTempPath());
        File f = null;
        try {
            try {
                // createTempFile adds its own generated characters and creates the file only if
                // that name is not already taken. The timestamp alone would not keep two calls in
                // the same millisecond apart.
                f = File.createTempFile(loggingName + "-" + System.currentTimeMillis(), SUFFIX, dir);
            } catch (IOException ex) {
                // The failure is only printed to standard error; f stays null, and null is what
                // the caller gets.
                ex.printStackTrace();
            }
            return f;
        } catch (Throwable th) {
            // Any other Throwable raised while creating the file also lands here; f was never
            // assigned, so null is returned.
            return f;
        }
    }
    
    /**
     * 根据深度起始点、和深度终点和步长 确定采样点的个数
     */
    public static int getSampleCount(double sdep, double edep, double rlev) {
        // 加0.5的原因是四舍五入
        return (int)((edep - sdep)/rlev + 1.5D);
    }
    
    /**
     * Allocates a zero-filled Array1D of the given length, with the element type set by
     * cifDataType: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double. For example, code 5 and
     * length 100 build the wrapper from a new float[100]. A negative length throws
     * NegativeArraySizeException from the allocation.
     */
    static Array1D createArray1D(final byte cifDataType, final int length) {
        Array1D resultArray = null;
        switch (cifDataType) {
        case 1:
            resultArray = new Array1D(new byte[length]);
            break;
        case 2:
            resultArray = new Array1D(new short[length]);
            break;
        case 3:
            resultArray = new Array1D(new int[length]);
            break;
        case 4:
            resultArray = new Array1D(new long[length]);
            break;
        case 5:
            resultArray  = new Array1D(new float[length]);
            break;
        case 6:
            resultArray  = new Array1D(new double[length]);
            break;
        default:
            // Any code outside 1 to 6 throws here with no message, so callers cannot tell which
            // code was rejected.
            throw new IllegalArgumentException();
        }
        return resultArray;
    }
    
    /**
     * Allocates a zero-filled rectangular Array2D for the same type codes as createArray1D. The
     * parameters come as timeSampleCount then length, but the array is built as
     * [length][timeSampleCount]. That matches the row-then-sample indexing of the 2D copy methods:
     * code 3 with timeSampleCount 8 and length 100 gives int[100][8].
     */
    public static Array2D createArray2D(final byte cifDataType, final int timeSampleCount, final int length) {
        Array2D resultArray = null;
        switch (cifDataType) {
            case 1:
                resultArray = new Array2D(new byte[length][timeSampleCount]);
                break;
            case 2:
                resultArray = new Array2D(new short[length][timeSampleCount]);
                break;
            case 3:
                resultArray = new Array2D(new int[length][timeSampleCount]);
                break;
            case 4:
                resultArray = new Array2D(new long[length][timeSampleCount]);
                break;
            case 5:
                resultArray = new Array2D(new float[length][timeSampleCount]);
                break;
            case 6:
                resultArray = new Array2D(new double[length][timeSampleCount]);
                break;
            default:
                // Unknown type codes fail here in the same way as in createArray1D.
                throw new IllegalArgumentException();
        }
        return resultArray;
    }
}
