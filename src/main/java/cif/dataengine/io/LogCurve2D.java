package cif.dataengine.io;

import cif.dataengine.io.reference.DepthsReference;
import cif.dataengine.io.reference.ReferredData;

/**
 * the abstract class for the 2D logging data
 *
 */
public abstract class LogCurve2D extends LogCurve {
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
     * Creates a curve of logging type 2. LogCurve1D and LogCurve3D set 1 and 3, so this value is
     * what tells the three kinds apart.
     */
    public LogCurve2D(LogCategory category, String curveName) {
        super(category, curveName);
        // This is assigned only after the superclass constructor returns, so code running inside
        // that constructor still sees the earlier value of loggingType.
        this.loggingType = 2;
    }


    /**
     * Convenience form that reads at the curve's own sampling step, taken from getDepthLevel().
     */
    @Override
    public int readDataWithReference(DepthsReference reference, double startDepth, double endDepth,
                                     ReferredData referredData, ReadMode mode) {
        return this.readDataWithReference(reference, startDepth, endDepth, this.getDepthLevel(), referredData, mode);
    }

    /**
     * Entry point for reads whose start and end depths are given in reference depths.
     */
    @Override
    public int readDataWithReference(DepthsReference reference, double measuredStartDepth, double measuredEndDepth,
                                     double depthLevel, ReferredData referredData, ReadMode mode) {
        // With a reference, the depths given are mapped to measured depths here. With null they
        // are used unchanged as measured depths. readData does not map its depth arguments, so
        // callers that hold reference depths must come through this method.
        if (reference != null) {
            measuredStartDepth = reference.getMeasuredDepth(measuredStartDepth);
            measuredEndDepth = reference.getMeasuredDepth(measuredEndDepth);
        }
        return this.readData(reference, measuredStartDepth, measuredEndDepth, depthLevel, referredData, mode);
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
        // Start depth, sample count and depthsArrayForRef are kept on this object and replaced by
        // every call, so overlapping reads on one instance share them. The depths arriving here
        // are measured depths.
        readDataStartDepth = measuredStartDepth;
        // This count sizes the referred data, the depth array and the typed read below.
        readCount = getDepthSampleCount(measuredStartDepth, measuredEndDepth, depthLevel);
        // Unlike the 1D form, init also receives this curve's time sample count, so the 2D buffers
        // fetched below are prepared with both sizes. Initialisation must come before the
        // reference array is filled and before those buffers are taken.
        referredData.init(readCount, this.getTimeSampleCount());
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
        // Each case takes the matching 2D array from referredData.dataArray.
        switch (referredData.getDataType()) {
            case 1:
                // depthLevel is a double, so this resolves to the (startDepth, depthLevel, count,
                // data) overload and not to the one taking an int startDepthIndex. An int in the
                // second place would silently select the index overload.
                return this.readData(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getByteArray2D(), mode);
            case 2:
                return this.readData(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getShortArray2D(), mode);
            case 3:
                return this.readData(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getIntArray2D(), mode);
            case 4:
                return this.readData(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getLongArray2D(), mode);
            case 5:
                return this.readData(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getFloatArray2D(), mode);
            case 6:
                return this.readData(readDataStartDepth, depthLevel, readCount, referredData.dataArray.getDoubleArray2D(), mode);
            // Any other code returns -1 without reading samples. By then referredData has already
            // been initialised and its reference depths filled.
            default:
                return -1;
        }
    }

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, byte[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, short[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, int[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, long[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, float[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth      start depth
     * @param startDepthIndex index of the start depth
     * @param count           data count
     * @param data            data array
     * @param mode            read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int startDepthIndex, int count, double[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, byte[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, short[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, int[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, long[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, float[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, int count, double[][] data, ReadMode mode);


    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, byte[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, short[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, int[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, long[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, float[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      read count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int count, double[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count,
                                 byte[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count,
                                 short[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count,
                                 int[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count,
                                 long[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count,
                                 float[][] data, ReadMode mode);

    /**
     * read the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       read data mode
     * @return state code
     */
    public abstract int readData(double startDepth, double depthLevel, int startDepthIndex, int count,
                                 double[][] data, ReadMode mode);

    /**
     * write the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int count, byte[][] data, WriteMode mode);

    /**
     * write the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int count, short[][] data, WriteMode mode);

    /**
     * write the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int count, int[][] data, WriteMode mode);

    /**
     * write the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int count, long[][] data, WriteMode mode);

    /**
     * write the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int count, float[][] data, WriteMode mode);

    /**
     * write the data array
     *
     * @param startDepth start depth
     * @param count      data count
     * @param data       data array
     * @param mode       write mode
     * @return state code
     */
    public abstract int writeData(double startDepth, int count, double[][] data, WriteMode mode);

}
