package cif.dataengine.io;

import cif.dataengine.io.reference.DepthsReference;
import cif.dataengine.io.reference.ReferredData;

/**
 * the abstract class for the 3D logging data
 *
 */
public abstract class LogCurve3D extends LogCurve {

    /**
     * start depth when data is read
     */
    private double readDataStartDepth;
    /**
     * end depth when data is read
     */
    private double readDataEndDepth;
    /**
     * data count that will be read
     */
    private int readCount;

    /**
     * Creates a curve of logging type 3. LogCurve1D and LogCurve2D set 1 and 2, so this value is
     * what tells the three kinds apart.
     */
    public LogCurve3D(LogCategory category, String curveName) {
        super(category, curveName);
        // This is assigned only after the superclass constructor returns, so code running inside
        // that constructor still sees the earlier value of loggingType.
        this.loggingType = 3;
    }

    /**
     * Convenience form that reads every array at the curve's own sampling step, taken from
     * getDepthLevel().
     */
    @Override
    public int readDataWithReference(DepthsReference reference, double startDepth, double endDepth,
                                     ReferredData referredData, ReadMode mode) {
        return this.readDataWithReference(reference, startDepth, endDepth, this.getDepthLevel(), referredData, mode);
    }

    /**
     * read the Data of a single array with reference depths
     *
     * @param reference          reference object
     * @param measuredStartDepth measure start depth
     * @param measuredEndDepth   measure end depth
     * @param arrayIndex         index of the array
     * @param referredData       referred data read
     * @param mode               reading data mode
     * @return state code
     */
    public int readDataWithReference(DepthsReference reference, double measuredStartDepth, double measuredEndDepth,
                                     int arrayIndex, ReferredData referredData, ReadMode mode) {
        // Same default step, but for a single array. The extra int arrayIndex selects the
        // seven-argument readDataWithReference, which fills 2D buffers instead of 3D ones.
        return this.readDataWithReference(reference, measuredStartDepth, measuredEndDepth, this.getDepthLevel(), arrayIndex, referredData, mode);
    }

    /**
     * read the Data with reference depths
     *
     * @param reference          reference object
     * @param measuredStartDepth measure start depth
     * @param measuredEndDepth   measure end depth
     * @param depthLevel         depth sampling level
     * @param referredData       referred data read
     * @param mode               reading data mode
     * @return state code
     */
    public int readData(DepthsReference reference, double measuredStartDepth, double measuredEndDepth,
                        double depthLevel, ReferredData referredData, ReadMode mode) {
        // Reads all arrays at once. Start depth, sample count and depthsArrayForRef are kept on
        // this object and replaced by every call, including the single-array form, so overlapping
        // reads on one instance share them. The depths arriving here are measured depths.
        readDataStartDepth = measuredStartDepth;
        // This count sizes the referred data, the depth array and the typed read below.
        readCount = getDepthSampleCount(measuredStartDepth, measuredEndDepth, depthLevel);
        // Initialised with the depth sample count, this curve's array count and its time sample
        // count, matching the 3D arrays taken below. Initialisation must come before the reference
        // array is filled and before those arrays are fetched.
        referredData.init(readCount, this.getArrayNum(), this.getTimeSampleCount());
        depthsArrayForRef = getDepthsArrayForReference(readDataStartDepth, readCount, depthLevel);
        // Without a reference, referredData.reference becomes the same array object as
        // depthsArrayForRef, not a copy. With a reference, the measured depths are mapped into the
        // array referredData already holds.
        if (reference == null) {
            referredData.reference = depthsArrayForRef;
        } else {
            reference.getReferenceDepthsToDepthsArray(depthsArrayForRef, referredData.reference);
        }
        // Data type codes map to element types: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double.
        // Each case takes the matching 3D array from referredData.dataArray.
        switch (referredData.getDataType()) {
            case 1:
                // The whole-curve read goes through readDataWithoutBuffer, while the single-array
                // read below goes through readData. Because depthLevel is a double, the overload
                // taking depthLevel is chosen over the four-argument one.
                return this.readDataWithoutBuffer(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getByteArray3D(), mode);
            case 2:
                return this.readDataWithoutBuffer(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getShortArray3D(), mode);
            case 3:
                return this.readDataWithoutBuffer(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getIntArray3D(), mode);
            case 4:
                return this.readDataWithoutBuffer(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getLongArray3D(), mode);
            case 5:
                return this.readDataWithoutBuffer(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getFloatArray3D(), mode);
            case 6:
                return this.readDataWithoutBuffer(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getDoubleArray3D(), mode);
            // Any other code returns -1 without reading samples. By then referredData has already
            // been initialised and its reference depths filled.
            default:
                return -1;
        }
    }

    /**
     * read the Data of a single array with reference depths
     *
     * @param reference          reference object
     * @param measuredStartDepth measure start depth
     * @param measuredEndDepth   measure end depth
     * @param arrayIndex         index of the array
     * @param referredData       referred data read
     * @param mode               reading data mode
     * @return state code
     */
    public int readData(DepthsReference reference, double measuredStartDepth, double measuredEndDepth,
                        double depthLevel, int arrayIndex, ReferredData referredData, ReadMode mode) {
        // Reads one array, chosen by arrayIndex. It writes the same instance fields as the
        // whole-curve read, and the depths arriving here are measured depths.
        readDataStartDepth = measuredStartDepth;
        readCount = getDepthSampleCount(measuredStartDepth, measuredEndDepth, depthLevel);
        // Only the depth and time sample counts are passed, as in LogCurve2D, because a single
        // array is read into 2D buffers. The array count plays no part here.
        referredData.init(readCount, this.getTimeSampleCount());
        depthsArrayForRef = getDepthsArrayForReference(readDataStartDepth, readCount, depthLevel);
        // Without a reference, referredData.reference becomes the same array object as
        // depthsArrayForRef. Otherwise the measured depths are mapped into the array referredData
        // holds.
        if (reference == null) {
            referredData.reference = depthsArrayForRef;
        } else {
            reference.getReferenceDepthsToDepthsArray(depthsArrayForRef, referredData.reference);
        }
        // Same type codes as the whole-curve read, but each case takes a 2D array from
        // referredData.dataArray.
        switch (referredData.getDataType()) {
            case 1:
                // The arguments (double, double, int, int, data) match only the (startDepth,
                // depthLevel, count, arrayIndex, data) overload. An int in the second place would
                // make the call match the overload taking startDepthIndex, with the remaining ints
                // shifting meaning.
                return this.readData(readDataStartDepth, depthLevel, readCount, arrayIndex, referredData.dataArray.getByteArray2D(), mode);
            case 2:
                return this.readData(readDataStartDepth, depthLevel, readCount, arrayIndex, referredData.dataArray.getShortArray2D(), mode);
            case 3:
                return this.readData(readDataStartDepth, depthLevel, readCount, arrayIndex, referredData.dataArray.getIntArray2D(), mode);
            case 4:
                return this.readData(readDataStartDepth, depthLevel, readCount, arrayIndex, referredData.dataArray.getLongArray2D(), mode);
            case 5:
                return this.readData(readDataStartDepth, depthLevel, readCount, arrayIndex, referredData.dataArray.getFloatArray2D(), mode);
            case 6:
                return this.readData(readDataStartDepth, depthLevel, readCount, arrayIndex, referredData.dataArray.getDoubleArray2D(), mode);
            // Any other code returns -1 without reading samples. By then referredData has already
            // been initialised and its reference depths filled.
            default:
                return -1;
        }

    }

    /**
     * Entry point for whole-curve reads whose start and end depths are given in reference depths.
     */
    @Override
    public int readDataWithReference(DepthsReference reference, double measuredStartDepth, double measuredEndDepth,
                                     double depthLevel, ReferredData referredData, ReadMode mode) {
        // With a reference, the depths given are mapped to measured depths here. With null they
        // are used unchanged. readData does not map its depth arguments, so callers holding
        // reference depths must come through this method.
        if (reference != null) {
            measuredStartDepth = reference.getMeasuredDepth(measuredStartDepth);
            measuredEndDepth = reference.getMeasuredDepth(measuredEndDepth);
        }
        return this.readData(reference, measuredStartDepth, measuredEndDepth, depthLevel, referredData, mode);
    }

    /**
     * read the Data of a single array with reference depths
     *
     * @param reference          reference object
     * @param measuredStartDepth measure start depth
     * @param measuredEndDepth   measure end depth
     * @param depthLevel         depth sampling level
     * @param arrayIndex         index of the array
     * @param referredData       referred data read
     * @param mode               reading data mode
     * @return state code
     */
    public int readDataWithReference(DepthsReference reference, double measuredStartDepth, double measuredEndDepth,
                                     double depthLevel, int arrayIndex, ReferredData referredData, ReadMode mode) {
        // The same mapping as the whole-curve form, applied before the single-array readData. That
        // method likewise expects measured depths.
        if (reference != null) {
            measuredStartDepth = reference.getMeasuredDepth(measuredStartDepth);
            measuredEndDepth = reference.getMeasuredDepth(measuredEndDepth);
        }
        return this.readData(reference, measuredStartDepth, measuredEndDepth, depthLevel, arrayIndex, referredData, mode);
    }

    /**
     * get x minimum value
     *
     * @return x minimum value
     */
    public double getXMin() {
        // When the curve has no logging properties, -99999.0 is returned in place of a value.
        // Callers must check for it before using the result as a bound.
        LoggingProperties pros = this.getLoggingProperties();
        if (pros == null) {
            return -99999.0;
        }
        return pros.getXMin();
    }

    /**
     * get x maximum value
     *
     * @return x maximum value
     */
    public double getXMax() {
        // When the curve has no logging properties, -99999.0 is returned in place of a value.
        LoggingProperties pros = this.getLoggingProperties();
        if (pros == null) {
            return -99999.0;
        }
        return pros.getXMax();
    }

    /**
     * get the x level 1D image
     *
     * @return x level 1D image
     */
    public double getXLevel() {
        // When the curve has no logging properties, -99999.0 is returned. Using it unchecked as a
        // step would give a negative spacing.
        LoggingProperties pros = this.getLoggingProperties();
        if (pros == null) {
            return -99999.0;
        }
        return pros.getXLevel();
    }

    /**
     * get the sample count x 3D image
     *
     * @return get the sample count x 3D image
     */
    public int getXCount() {
        // When the curve has no logging properties, -99999 is returned. The result is negative, so
        // it must be checked before it is used as an array length or loop bound; Java throws
        // NegativeArraySizeException for a negative length.
        LoggingProperties pros = this.getLoggingProperties();
        if (pros == null) {
            return -99999;
        }
        return pros.getXCount();
    }

    /**
     * get the x unit
     *
     * @return get the x unit
     */
    public String getXUnit() {
        // When the curve has no logging properties, an empty string is returned, never null from
        // this branch.
        LoggingProperties pros = this.getLoggingProperties();
        if (pros == null) {
            return "";
        }
        return pros.getXUnit();
    }

    /**
     * get y minimum value
     *
     * @return y minimum value
     */
    public double getYMin() {
        // When the curve has no logging properties, -99999.0 is returned in place of a value.
        // Callers must check for it before using the result as a bound.
        LoggingProperties pros = this.getLoggingProperties();
        if (pros == null) {
            return -99999.0;
        }
        return pros.getYMin();
    }

    /**
     * get y maximum value
     *
     * @return y maximum value
     */
    public double getYMax() {
        // When the curve has no logging properties, -99999.0 is returned in place of a value.
        LoggingProperties pros = this.getLoggingProperties();
        if (pros == null) {
            return -99999.0;
        }
        return pros.getYMax();
    }

    /**
     * get the y level 1D image
     *
     * @return y level 1D image
     */
    public double getYLevel() {
        // When the curve has no logging properties, -99999.0 is returned. Using it unchecked as a
        // step would give a negative spacing.
        LoggingProperties pros = this.getLoggingProperties();
        if (pros == null) {
            return -99999.0;
        }
        return pros.getYLevel();
    }

    /**
     * get the sample count y 3D image
     *
     * @return get the sample count y 3D image
     */
    public int getYCount() {
        // When the curve has no logging properties, -99999 is returned. The result is negative, so
        // it must be checked before it is used as an array length or loop bound.
        LoggingProperties pros = this.getLoggingProperties();
        if (pros == null) {
            return -99999;
        }
        return pros.getYCount();
    }

    /**
     * get the y unit
     *
     * @return get the y unit
     */
    public String getYUnit() {
        // When the curve has no logging properties, an empty string is returned, never null from
        // this branch.
        LoggingProperties pros = this.getLoggingProperties();
        if (pros == null) {
            return "";
        }
        return pros.getYUnit();
    }

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex      the index of the array
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, int arrayIndex, byte[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex      the index of the array
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, int arrayIndex, short[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex      the index of the array
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, int arrayIndex, int[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex      the index of the array
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, int arrayIndex, long[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex      the index of the array
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, int arrayIndex, float[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex      the index of the array
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, int arrayIndex, double[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, int arrayIndex, byte[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, int arrayIndex, short[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, int arrayIndex, int[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, int arrayIndex, long[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, int arrayIndex, float[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, int arrayIndex, double[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      the number of the samples to be read
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, int arrayIndex, byte[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      the number of the samples to be read
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, int arrayIndex, short[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      the number of the samples to be read
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, int arrayIndex, int[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      the number of the samples to be read
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, int arrayIndex, long[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      the number of the samples to be read
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, int arrayIndex, float[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      the number of the samples to be read
     * @param arrayIndex the index of the array
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, int arrayIndex, double[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex     the index of the array
     * @param data           data array
     * @param mode           read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count, int arrayIndex,
                                 byte[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex     the index of the array
     * @param data           data array
     * @param mode           read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count, int arrayIndex,
                                 short[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex     the index of the array
     * @param data           data array
     * @param mode           read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count, int arrayIndex,
                                 int[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex     the index of the array
     * @param data           data array
     * @param mode           read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count, int arrayIndex,
                                 long[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex     the index of the array
     * @param data           data array
     * @param mode           read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count, int arrayIndex,
                                 float[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param arrayIndex     the index of the array
     * @param data           data array
     * @param mode           read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count, int arrayIndex,
                                 double[][] data, ReadMode mode);

    /**
     * write the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data           data array
     * @param mode           write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int startDepthIndex, int count, byte[][] data, WriteMode mode);

    /**
     * write the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data           data array
     * @param mode           write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int startDepthIndex, int count, short[][] data, WriteMode mode);

    /**
     * write the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data           data array
     * @param mode           write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int startDepthIndex, int count, int[][] data, WriteMode mode);

    /**
     * write the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data           data array
     * @param mode           write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int startDepthIndex, int count, long[][] data, WriteMode mode);

    /**
     * write the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data           data array
     * @param mode           write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int startDepthIndex, int count, float[][] data, WriteMode mode);

    /**
     * write the data array
     *
     * @param startDepth     start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data           data array
     * @param mode           write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int startDepthIndex, int count, double[][] data, WriteMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, int count, byte[][][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, int count, short[][][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, int count, int[][][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, int count, long[][][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, int count, float[][][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, int count, double[][][] data, ReadMode mode);

    /**
     * read the data array without buffering data in memory
     *
     * @param startDepth the start depth to be read
     * @param count      the number of the samples to be read
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, double depthLevel, int count, byte[][][] data, ReadMode mode);

    /**
     * read the data array without buffering data in memory
     *
     * @param startDepth the start depth to be read
     * @param count      the number of the samples to be read
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, double depthLevel, int count, short[][][] data, ReadMode mode);

    /**
     * read the data array without buffering data in memory
     *
     * @param startDepth the start depth to be read
     * @param count      the number of the samples to be read
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, double depthLevel, int count, int[][][] data, ReadMode mode);

    /**
     * read the data array without buffering data in memory
     *
     * @param startDepth the start depth to be read
     * @param count      the number of the samples to be read
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, double depthLevel, int count, long[][][] data, ReadMode mode);

    /**
     * read the data array without buffering data in memory
     *
     * @param startDepth the start depth to be read
     * @param count      the number of the samples to be read
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, double depthLevel, int count, float[][][] data, ReadMode mode);

    /**
     * read the data array without buffering data in memory
     *
     * @param startDepth the start depth to be read
     * @param count      the number of the samples to be read
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readDataWithoutBuffer(double startDepth, double depthLevel, int count, double[][][] data, ReadMode mode);

    /**
     * write the data array without buffering data in memory
     *
     * @param startDepth start depth to be written
     * @param count      the number of the samples to be written
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeDataWithoutBuffer(double startDepth, int count, byte[][][] data, WriteMode mode);

    /**
     * write the data array without buffering data in memory
     *
     * @param startDepth start depth to be written
     * @param count      the number of the samples to be written
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeDataWithoutBuffer(double startDepth, int count, short[][][] data, WriteMode mode);

    /**
     * write the data array without buffering data in memory
     *
     * @param startDepth start depth to be written
     * @param count      the number of the samples to be written
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeDataWithoutBuffer(double startDepth, int count, int[][][] data, WriteMode mode);

    /**
     * write the data array without buffering data in memory
     *
     * @param startDepth start depth to be written
     * @param count      the number of the samples to be written
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeDataWithoutBuffer(double startDepth, int count, long[][][] data, WriteMode mode);

    /**
     * write the data array without buffering data in memory
     *
     * @param startDepth start depth to be written
     * @param count      the number of the samples to be written
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeDataWithoutBuffer(double startDepth, int count, float[][][] data, WriteMode mode);

    /**
     * write the data array without buffering data in memory
     *
     * @param startDepth start depth to be written
     * @param count      the number of the samples to be written
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeDataWithoutBuffer(double startDepth, int count, double[][][] data, WriteMode mode);

}
