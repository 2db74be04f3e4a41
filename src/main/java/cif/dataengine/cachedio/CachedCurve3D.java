/*
 * Caches a multi-array, multi-time-sample log curve in memory segments, backed by a temporary file
 * for modified segments and by the source curve for everything else. Every readData overload
 * funnels into readData2D. It turns a depth into a sample index, clips the range to the curve, and
 * either copies samples directly or reads the bracketing samples and interpolates them to the
 * requested depth level. readData2DFromSegment then finds each segment in segmentMap or in
 * tmpFile, or loads it through helper. Writes run writeData2D, writeData2DToSegment,
 * writeData2DToMemory and mark segments modified, so removeAllBuffer spills them to tmpFile.
 * Property and depth edits only change the cif fields and set flags; flush copies changed data
 * back into the source category.
 */
package cif.dataengine.cachedio;

import cif.base.Global;
import cif.dataengine.IDataFormat;
import cif.dataengine.bufferedpool.Array2D;
import cif.dataengine.bufferedpool.BufferedCurveHelper;
import cif.dataengine.bufferedpool.BufferedCurveUtils;
import cif.dataengine.bufferedpool.DataSegment;
import cif.dataengine.bufferedpool.InterpolatedAlgorithm;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve3D;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.LoggingPropertiesEX;
import cif.dataengine.io.ReadMode;
import cif.dataengine.io.WriteMode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Cached view of a Curve3D. Sample data is split into segments of about segmentSize bytes,
 * numbered array by array, so segments 0..n-1 belong to array 0, n..2n-1 to array 1, and so on.
 * Only a few segments are held in segmentMap at a time. Modified segments are spilled to tmpFile when
 * evicted, and any other segment is read again from the source curve through helper.
 */
public class CachedCurve3D extends LogCurve3D implements PropertyChangedSupport, DepthChangedSupport, DataChangedSupport, NameChangedSupport, NewCurveSupport {

    /**
     * Name at construction; isNameChanged compares it case-insensitively with the current name, so
     * rename makes that true until setOriginalName is called.
     */
    private String orgName;
    // cif中的参数部分
    private String cifDepthUnit;// 曲线的深度单位
    private String cifCurveUnit;// 曲线的单位
    private double cifLeftScale;// 曲线的刻度线表示的数值
    private double cifRightScale;// 用于描述曲线刻度的浮点数
    private double cifStartDepth;// 曲线所到的有效深度
    private double cifEndDepth;// 曲线所到的井底深度
    private double cifDepthLevel;// 是相邻两个采样点之间的深度间隔
    private int cifArrayNum;// 表示有多少组数据
    private byte cifDataType;// 表示数据的类型，依次为byte、short、int、long、float、double
    private byte cifCurveType;// 曲线的维数，分为两种：一维是普通的曲线；二维的曲线又叫成像曲线，比如电成像曲线、声波成像曲线
    
    /**
     * Set by the private fire methods and cleared by the setters or clearChangedFlags; flush
     * clears only dataChanged.
     */
    private boolean propertiesChanged;
    private boolean dataChanged;
    private boolean depthChanged;
    /**
     * 将一根曲线的数据进行分段 每段在内存中的大小 数据一段一段地被保存到临时文件中。
     */
    private int segmentSize = 40 * 1024; // 一段的大小，40K
    /**
     * Each depth sample holds this many values, so every position inside a segment buffer is a
     * sample index multiplied by this number.
     */
    private int cifTimeSampleNum;// 代表时间域有多少个采样
    private double cifTimeSampleLevel;// 相邻两个时间域采样点的间隔，单位为秒
    private String cifTimeSampleUnit;// 时间域采样的单位，一般取为秒
    private double cifTimeSampleStartTime;// 时间域采样的起始时间大小
    /**
     * Held segments keyed by global segment id (array index times segments per array, plus the
     * segment index within the array). malloc empties the map once it holds three entries and
     * callers add one after it, so it never holds more than three.
     */
    private TreeMap<Integer, DataSegment> segmentMap = new TreeMap<Integer, DataSegment>();
    /**
     * Ids whose current content lives in tmpFile. It is searched and removed by value, so each
     * lookup scans the list. For a new curve the constructor lists every id, so first access loads
     * the pre-written blocks instead of reading the source.
     */
    private LinkedList<Integer> segmentInTmpFile = new LinkedList<Integer>();
    /**
     * Not a least-recently-used limit: reaching this count makes malloc evict every held segment
     * at once.
     */
    private static final int BUFFERED_BLOCK_COUNT = 3;
    /**
     * Reads samples from the source curve into segments; built in reset from dataFormat and the
     * current properties.
     */
    private BufferedCurveHelper helper;
    private IDataFormat dataFormat;
    /**
     * Spill file created per curve name in the constructor; loaded segments and flushed ones share
     * it through the segment id.
     */
    private final File tmpFile;
    
    /**
     * Worked example: if a value takes 4 bytes and cifTimeSampleNum is 100, a depth sample is 400
     * bytes, so 40960 / 400 gives 102 samples per segment. A sample wider than segmentSize still
     * gets 1.
     */
    private int sampleNumberInSegment;// 每个段包含样本的个数
    /**
     * Segments per array multiplied by cifArrayNum; dividing it by cifArrayNum gives the per-array
     * count used for segment offsets.
     */
    private int dataSegmentCount;
    private LoggingProperties properties;

    public CachedCurve3D(LogCategory category, Curve3D curve3D) {
        super(category, curve3D.getCurveName());
        // init must run before reset, because reset builds BufferedCurveHelper from the dataFormat
        // that init fetches.
        init();
        orgName = curve3D.getCurveName();
        properties = new LoggingProperties();

        //为真实曲线分配id
        int id = category.getLoggingID(curve3D.getCurveName());
        // loggingName and loggingType come from the superclass constructor; a negative id from the
        // category is replaced by 1.
        properties.init(loggingName, loggingType, id < 0 ? 1 : id, 1);
        properties.initLoggingPropertiesFrom(curve3D);
        // reset copies the properties into the cif fields, which initDataSegmentBuffer and
        // fillTmpFile below depend on, so this order matters.
        reset(properties);

        tmpFile = BufferedCurveUtils.createTmpFile(properties.getLoggingName());
        initDataSegmentBuffer();

        // With a negative id the temporary file is first filled with empty blocks of segmentSize
        // bytes, one per block counted by CacheHelper, and every segment id is then listed in
        // segmentInTmpFile. Reads then come from that file rather than from the source.
        if (id < 0) {
            try (RandomAccessFile file = new RandomAccessFile(tmpFile, "rw")) {
                CacheHelper.writeEmptyBlocks(file.getChannel(), 0, 
                        CacheHelper.computeCifBlockNum(this), 40960);
            } catch (IOException ex) {
                // An IOException is only logged; construction goes on and fillTmpFile still lists
                // the ids.
                Logger.getLogger(CachedCurve3D.class.getName()).log(Level.SEVERE, null, ex);
            }
            fillTmpFile();
        }
    }

    /**
     * Recomputes samples per segment exactly like initDataSegmentBuffer, but with cifDataType.
     * Example: 1000 depth samples at 102 per segment give ceil(9.8) = 10 ids. With curve type 3
     * and 4 arrays that becomes 40 ids, 0 to 39. For any other type only ids 0 to 9 are listed.
     */
    private void fillTmpFile() {
        int sampleByteSize = Global.sizeof(cifDataType) * cifTimeSampleNum;
        sampleNumberInSegment = segmentSize / sampleByteSize;
        if (sampleNumberInSegment < 1) {
            sampleNumberInSegment = 1;
        }
        int segmentCount = (int) Math.ceil((double) getDepthSampleCount() / sampleNumberInSegment);
        if (cifCurveType == 3) {
            segmentCount *= cifArrayNum;
        }
        for (int i = 0; i < segmentCount; i++) {
            segmentInTmpFile.add(i);
        }
    }

    /**
     * The cast throws ClassCastException unless the category passed to the constructor is a
     * CachedCategory.
     */
    private void init() {
        LogCategory logCategory = ((CachedCategory) category).getCategory();
        dataFormat = logCategory.getDataFormat();
    }

    /**
     * Overwrites every cif field from the given properties, so any unit, scale or depth edit made
     * earlier is replaced. The helper is built and then reset with the same properties.
     */
    private void reset(LoggingProperties properties) {
        helper = new BufferedCurveHelper(dataFormat, properties);
        this.properties = properties;
        cifDepthUnit = properties.getDepthUnit();
        cifCurveUnit = properties.getCurveUnit();
        cifLeftScale = properties.getLeftScale();
        cifRightScale = properties.getRightScale();
        cifStartDepth = properties.getStartDepth();
        cifEndDepth = properties.getEndDepth();

        cifDataType = properties.getDataType();
        cifCurveType = properties.getLoggingType();

        cifDepthLevel = properties.getDepthLevel();
        cifArrayNum = properties.getArrayNum();

        cifTimeSampleNum = properties.getTimeSampleNum();
        cifTimeSampleLevel = properties.getTimeSampleLevel();
        cifTimeSampleUnit = properties.getTimeSampleUnit();
        cifTimeSampleStartTime = properties.getTimeSampleStartTime();
        helper.reset(properties);
    }

    /**
     * 申请内存
     */
    void malloc() {
        // Callers run this just before inserting a new segment, so eviction never removes the
        // segment about to be used.
        if (segmentMap.size() >= BUFFERED_BLOCK_COUNT) {
            removeAllBuffer();
        }
    }

    /**
     * Drops held segments from segmentMap. Modified ones are written to tmpFile first, and unmodified
     * ones are discarded and read again from the source when needed.
     */
    void removeAllBuffer() {
        // Evicts in ascending id order via firstKey until the map is empty.
        int segmentID = -1;
        DataSegment s = null;
        while (!segmentMap.isEmpty()) {
            segmentID = segmentMap.firstKey();
            s = segmentMap.get(segmentID);
            if (s.modify) {
                // Fills the unread tail from the source before spilling, so the file copy is a
                // whole segment even if only its start was written. The id is then listed so the
                // next access loads it from tmpFile.
                reloadData(s);
                s.flushMemoryToTmpFile(tmpFile);
                segmentInTmpFile.addLast(s.segmentId);
            }
            segmentMap.remove(segmentID);
            // Removed from the map before release, so no later lookup can reach the released
            // buffers.
            s.release();
        }
    }

    /**
     * 将一根曲线的数据文件进行分段
     */
    void initDataSegmentBuffer() {
        // cifTimeSampleNum of 0 makes sampleByteSize 0 and the division below throws
        // ArithmeticException.
        int sampleByteSize = Global.sizeof(getDataType()) * cifTimeSampleNum;

        sampleNumberInSegment = segmentSize / sampleByteSize;

        if (sampleNumberInSegment < 1) {
            sampleNumberInSegment = 1;
        }
        int sampleCount = getDepthSampleCount();// 采样点的个数

        // The ceiling is taken per array and then multiplied: 1000 samples at 102 per segment with
        // 4 arrays gives ceil(9.8) * 4 = 40.
        dataSegmentCount = (int) Math.ceil((double) sampleCount / sampleNumberInSegment) * cifArrayNum;// 总分段数
    }

    /**
     * 对指定段进行读取
     *
     * @param s 表示数据段
     */
    private void reloadData(DataSegment s) {
        // Turns a global segment id back into a sample index within its own array. With 100
        // samples per segment, 40 segments and 4 arrays, segmentsPerArray is 10. Segment 23 then gives
        // arrayIndex 2 and sample index 2300 - 2000 = 300.
        int writeSampleIndex = s.segmentId * sampleNumberInSegment;
        // Work is done only while the segment is partly filled. The read starts at s.pointer, so
        // values already written in the filled prefix are kept. Afterwards pointer marks the
        // segment full. A negative index leaves the segment unchanged.
        int count = sampleNumberInSegment * cifTimeSampleNum;
        if (s.pointer < count) {
            int segmentsPerArray = dataSegmentCount / cifArrayNum;
            int arrayIndex = s.segmentId / segmentsPerArray;
            writeSampleIndex -= arrayIndex * segmentsPerArray * sampleNumberInSegment;

            if (writeSampleIndex < 0) {
                return;
            }
            helper.readData2DOr3D(writeSampleIndex, s.pointer, sampleNumberInSegment, arrayIndex, s);
            s.pointer = count;
        }
    }

    /**
     * A negative arrayIndex passes the guard; an index at or beyond cifArrayNum returns -1. A
     * level equal to the curve level within 0.00001 takes the direct-copy path; any other level
     * reads raw samples and interpolates them.
     */
    private int readData2D(double depth, double lev, int arrayIndex, int dataCount, Array2D array, ReadMode mode) {
        // 先判断arrayIndex=0,对于3维曲线,arrayIndex>=0;对于2维曲线arrayIndex=-1
        if (arrayIndex >= 0 && arrayIndex >= cifArrayNum) {
            return -1;
        }
        if (Math.abs(lev - cifDepthLevel) < 0.00001) {
            // Direct path example: start depth 1000, level 0.125, depth 1000.5, dataCount 8.
            // endDepth is 1001.375, and tryToReadCount is (0.875 / 0.125 + 1.5) truncated, which
            // is 8.
            double endDepth = depth + cifDepthLevel * (dataCount - 1);
            if (endDepth > cifEndDepth) {
                endDepth = cifEndDepth;
            }
            // tryToReadCount是实际要读的个数
            int tryToReadCount = getSampleCount(depth, endDepth, cifDepthLevel);
            int sampleIndex;
            if (depth >= cifStartDepth) {
                // The cast truncates toward zero, so adding 0.5 for positive and subtracting 0.5
                // for negative offsets rounds to the nearest sample either way. For example, -2.6
                // becomes -3.1 and then -3.
                sampleIndex = (int) ((depth - cifStartDepth) / cifDepthLevel + 0.5);
            } else {
                sampleIndex = (int) ((depth - cifStartDepth) / cifDepthLevel - 0.5);
            }
            int offset = 0;
            // 要读的个数为负数
            if (sampleIndex + tryToReadCount - 1 < 0) {
                return 0;
            } else if (sampleIndex < 0) {
                offset = -sampleIndex;
                sampleIndex = 0;
            }
            // 实际读的个数可能大于采样点的个数，造成数组越界错误
            int sampleCount = getDepthSampleCount();
            int samplesLeft = sampleCount - sampleIndex;

            // A start at or past the last sample reads nothing and leaves the buffer untouched.
            if (samplesLeft <= 0) {//当读取的开始索引大于等于总点数时
                return 0;
            }

            int readDataCount = tryToReadCount - offset;
            if (samplesLeft < readDataCount) {
                readDataCount = samplesLeft;
            }

            // When fewer rows than requested are available, the whole output is first set to the
            // null value. Leading rows skipped by offset and trailing rows past the bottom then
            // stay null, while real rows overwrite the rest.
            if (readDataCount < dataCount) {// 说明要读的数据已到井底
                array.putNullValue(0, dataCount);
            }
            readData2DFromSegment(sampleIndex, arrayIndex, readDataCount, offset, array);
            // Returns the rows actually copied, not counting leading null rows.
            return readDataCount;
        } else {
            int sampleIndex;
            if (depth >= cifStartDepth) {
                // Here the nudge is tiny, so the index truncates to the source sample at or just
                // above the requested depth, which is the upper bracket for interpolation.
                sampleIndex = (int) ((depth - cifStartDepth) / cifDepthLevel + 0.000005);
            } else {
                sampleIndex = (int) ((depth - cifStartDepth) / cifDepthLevel - 0.000005);
            }
            // One extra curve level and the +1 below make the read also cover the sample beyond
            // the last requested depth. Example: start 1000, level 0.125, depth 1000.3, lev 0.1,
            // count 5. sampleIndex is 2, readEndep is 1000.825, and tryToReadCount is 5 + 1 = 6,
            // so samples 1000.25 to 1000.875 bracket 1000.3 to 1000.7.
            double readEndep = depth + lev * (dataCount - 1) + cifDepthLevel;
            if (readEndep > cifEndDepth) {
                readEndep = cifEndDepth;
            }
            // tryToReadCount是实际要读的个数
            int tryToReadCount = getSampleCount(depth, readEndep, cifDepthLevel) + 1;
            int startIndex = 0;
            // 要读的个数为负数
            if (sampleIndex + tryToReadCount - 1 < 0) {
                return 0;
            } else if (sampleIndex < 0) {
                startIndex = -sampleIndex;
                sampleIndex = 0;
            }
            // 实际读的个数可能大于采样点的个数，造成数组越界错误
            double readStartDepth = cifStartDepth + sampleIndex * cifDepthLevel;
            int samplesLeft = getDepthSampleCount() - sampleIndex;
            if (samplesLeft <= 0) {//当读取的开始索引大于等于总点数时
                return 0;
            }
            int readDataCount = tryToReadCount - startIndex;
            if (samplesLeft < readDataCount) {
                readDataCount = samplesLeft;
            }
            // The raw rows go into a temporary array at offset 0, since its first row is
            // readStartDepth itself.
            Array2D readArray = cif.dataengine.bufferedpool.BufferedCurveUtils.createArray2D(getDataType(), cifTimeSampleNum, readDataCount);
            readData2DFromSegment(sampleIndex, arrayIndex, readDataCount, 0, readArray);
            // A null mode is replaced by a default ReadMode before interpolation.
            if (mode == null) {
                mode = new ReadMode();
            }
            // The count returned is whatever InterpolatedAlgorithm produced into the caller's
            // array, not readDataCount.
            int returnCount = InterpolatedAlgorithm.interpolate2D(readStartDepth, cifDepthLevel, readArray, readDataCount,
                    depth, lev, array, dataCount, cifTimeSampleNum, mode);
            readArray.clear();
            readArray = null;
            return returnCount;
        }
    }

    public int getSampleCount(double sdep, double edep, double rlev) {
        // Inclusive count with rounding: +1 counts both ends and +0.5 rounds. Example: 1000 to
        // 1001 at 0.125 gives 8 + 1.5 = 9.5, truncated to 9 samples.
        return (int) ((edep - sdep) / rlev + 1.5);//实际需要读的个数
    }

    private int readData2DFromSegment(int sampleIndex, int arrayIndex, int dataCount, int offset, Array2D array2D) {
        // i is the segment index within one array, and the map key is i + segmentOffset. Example
        // with 100 samples per segment, sampleIndex 250 and dataCount 200: segments 2 to 4 hold
        // 50, 100 and 50 samples, and outBufferIndex advances by each.
        int startSegment = sampleIndex / sampleNumberInSegment;//开始段位置
        int endSegment = (sampleIndex + dataCount - 1) / sampleNumberInSegment;//结束段位置
        int outBufferIndex = 0;
        int segmentOffset = 0;

        if (arrayIndex > 0) {
            // Evaluated as (arrayIndex * dataSegmentCount) / cifArrayNum, which equals arrayIndex
            // times segments per array because dataSegmentCount is a multiple of cifArrayNum. An
            // arrayIndex of -1 or 0 keeps the offset at 0.
            segmentOffset = arrayIndex * dataSegmentCount / cifArrayNum;
        }
        for (int i = startSegment; i <= endSegment; i++) {
            int startLocInSegment = 0;
            int endLocInSegment = sampleNumberInSegment - 1;
            if (i == startSegment) {
                startLocInSegment = sampleIndex % sampleNumberInSegment;
            }
            if (i == endSegment) {
                endLocInSegment = (sampleIndex + dataCount - 1) % sampleNumberInSegment;
            }
            int usedCount = endLocInSegment - startLocInSegment + 1;
            if (segmentMap.containsKey(i + segmentOffset)) {//该段在内存中
                DataSegment s = segmentMap.get(i + segmentOffset);
                int pointer = s.pointer;
                // A held but partly filled segment is completed from its pointer onward only when
                // the last needed position is not yet filled.
                if (endLocInSegment * cifTimeSampleNum >= pointer) {
                    helper.readData2DOr3D(i * sampleNumberInSegment, s.pointer, sampleNumberInSegment, arrayIndex, s);
                    s.pointer = sampleNumberInSegment * cifTimeSampleNum;
                }
                readData2DFromMemory(i + segmentOffset, startLocInSegment, array2D, outBufferIndex + offset, usedCount);
            } else if (segmentInTmpFile.contains(i + segmentOffset)) {
                //段位于临时文件中，就要将要读的数据从临时文件读到内存中
                malloc();
                DataSegment s = new DataSegment(getDataType(), getLoggingType());//临时申请了空间
                s.segmentId = i + segmentOffset;
                segmentMap.put(i + segmentOffset, s);
                loadFromTempFile(i + segmentOffset, i + segmentOffset);
                readData2DFromMemory(i + segmentOffset, startLocInSegment, array2D, outBufferIndex + offset, usedCount);
            } else {
                // A segment seen nowhere is read whole from the source through the four-argument
                // helper overload and marked full.
                malloc();
                DataSegment s = new DataSegment(cifDataType, cifCurveType);
                s.segmentId = i + segmentOffset;
                segmentMap.put(i + segmentOffset, s);
                helper.readData2DOr3D(i * sampleNumberInSegment, sampleNumberInSegment, arrayIndex, s);
                s.inMemory = true;
                s.pointer = sampleNumberInSegment * cifTimeSampleNum;
                readData2DFromMemory(i + segmentOffset, startLocInSegment, array2D, outBufferIndex + offset, usedCount);
            }
            // Later segments continue writing where this one stopped in the destination.
            outBufferIndex += usedCount;
        }
        return dataCount;
    }

    /**
     * Every caller passes the same id twice; the first argument is used for the file load and the
     * list removal, the second finds the segment in the map.
     */
    private void loadFromTempFile(int idxInSegment, int segmentNum) {
        segmentMap.get(segmentNum).loadTmpFileToMemory(idxInSegment, tmpFile);
        // Boxing makes this call LinkedList.remove(Object), removing the id by value; a plain int
        // would call remove(int) and drop the element at that position instead.
        segmentInTmpFile.remove(new Integer(idxInSegment));
    }

    /**
     * 从内存读数据到缓冲区
     *
     * @param segmentIndex 表示段编号
     * @param srcPos	   表示段内的偏移
     * @param destArray    表示缓冲区
     * @param dstPos	   表示缓冲区偏移
     * @param length       表示要读出的长度
     */
    private void readData2DFromMemory(int segmentIndex, int srcPos, Array2D destArray, int dstPos, int length) {
        // Segment buffers are flat and sample-major, so sample srcPos starts at srcPos *
        // cifTimeSampleNum. With srcPos 3 and 8 time samples the copy starts at 24. Type codes 1
        // to 6 select the buffer. A destination with a matching typed array gets row copies;
        // otherwise values go through putValue one by one. Any other code throws
        // IllegalArgumentException.
        int segmentPos = srcPos * cifTimeSampleNum;
        DataSegment s = segmentMap.get(segmentIndex);
        switch (cifDataType) {
            case 1:
                if (destArray.byteArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(s.byteBuffer, segmentPos, destArray.byteArray[dstPos + j], 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(dstPos + i, j, s.byteBuffer[j + segmentPos]);
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 2:
                if (destArray.shortArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(s.shortBuffer, segmentPos, destArray.shortArray[dstPos + j], 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(dstPos + i, j, s.shortBuffer[j + segmentPos]);
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 3:
                if (destArray.intArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(s.intBuffer, segmentPos, destArray.intArray[dstPos + j], 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(dstPos + i, j, s.intBuffer[j + segmentPos]);
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 4:
                if (destArray.longArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(s.longBuffer, segmentPos, destArray.longArray[dstPos + j], 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(dstPos + i, j, s.longBuffer[j + segmentPos]);
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 5:
                if (destArray.floatArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(s.floatBuffer, segmentPos, destArray.floatArray[dstPos + j], 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(dstPos + i, j, s.floatBuffer[j + segmentPos]);
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 6:
                if (destArray.doubleArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(s.doubleBuffer, segmentPos, destArray.doubleArray[dstPos + j], 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(dstPos + i, j, s.doubleBuffer[j + segmentPos]);
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, int arrayIndex, byte[][] buffer, ReadMode mode) {
        // Moves the start up by upwardCount curve levels and reads one row for the start depth
        // plus both counts. Example: start 1000, level 0.125, up 2, down 3 gives 999.75 and 6
        // rows.
        double newDepth = startDepth - upwardCount * cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, int arrayIndex, short[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, int arrayIndex, int[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, int arrayIndex, long[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, int arrayIndex, float[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, int arrayIndex, double[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, int arrayIndex, byte[][] buffer, ReadMode mode) {
        // Same window but in the caller's level, so readData2D interpolates unless depthLevel
        // equals the curve level.
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData2D(newDepth, depthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, int arrayIndex, short[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData2D(newDepth, depthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, int arrayIndex, int[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData2D(newDepth, depthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, int arrayIndex, long[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData2D(newDepth, depthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, int arrayIndex, float[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData2D(newDepth, depthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, int arrayIndex, double[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData2D(newDepth, depthLevel, arrayIndex, upwardCount + downWardCount + 1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int dataCount, int arrayIndex, byte[][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readData(double startDepth, int dataCount, int arrayIndex, short[][] buffer, ReadMode mode) {
        // Reads forward from startDepth at the curve's own level, so the direct-copy path is
        // taken.
        return readData2D(startDepth, cifDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int dataCount, int arrayIndex, int[][] buffer, ReadMode mode) {
        return readData2D(startDepth, cifDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int dataCount, int arrayIndex, long[][] buffer, ReadMode mode) {
        return readData2D(startDepth, cifDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int dataCount, int arrayIndex, float[][] buffer, ReadMode mode) {
        return readData2D(startDepth, cifDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int dataCount, int arrayIndex, double[][] buffer, ReadMode mode) {
        return readData2D(startDepth, cifDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
    }
    
    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, int arrayIndex, byte[][] buffer, ReadMode mode) {
        // Reads forward at the caller's level, interpolating when it differs from the curve level.
        return readData2D(startDepth, depthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, int arrayIndex, short[][] buffer, ReadMode mode) {
        return readData2D(startDepth, depthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, int arrayIndex, int[][] buffer, ReadMode mode) {
        return readData2D(startDepth, depthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, int arrayIndex, long[][] buffer, ReadMode mode) {
        return readData2D(startDepth, depthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, int arrayIndex, float[][] buffer, ReadMode mode) {
        return readData2D(startDepth, depthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, int arrayIndex, double[][] buffer, ReadMode mode) {
        return readData2D(startDepth, depthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    /**
     * 写数据
     *
     * @param depth      表示写入数据时的起始深度
     * @param arrayIndex 表示组号
     * @param dataCount  表示写入数据条数
     * @param array2D    表示写入的数据
     */
    private int writeData2D(double depth, int arrayIndex, int dataCount, Array2D array2D, WriteMode mode) {
        // 先判断arrayIndex=0,对于3维曲线,arrayIndex>=0;对于2维曲线arrayIndex=-1
        if (arrayIndex >= 0 && arrayIndex >= cifArrayNum) {
            // Out-of-range arrays, a start past the last sample, and a range wholly above the
            // first sample all return -1 before the data-changed flag is set.
            return -1;
        }
        // startIndex,表示缓冲区开始写的位置
        // 缓冲区从startIndex到endIndex
        int startIndex = 0;
        int endIndex = 0;
        int wCount = 0;
        int curSampleNo;
        if (depth >= cifStartDepth) {
            curSampleNo = (int) ((depth - cifStartDepth) / cifDepthLevel + 0.5);
        } else {
            curSampleNo = (int) ((depth - cifStartDepth) / cifDepthLevel - 0.5);
        }
        int sampleCount = getDepthSampleCount();
        if (curSampleNo >= sampleCount || curSampleNo + dataCount <= 0) {
            return -1;
        }
        fireDataChanged();

        // Depths above the curve skip the first buffer rows: curSampleNo -3 with 10 rows writes
        // buffer rows 3 to 9 into samples 0 to 6.
        if (curSampleNo < 0) {// 表示深度过小引起的
            startIndex = -curSampleNo;
            curSampleNo = 0;
        }

        int samplesLeft = sampleCount - curSampleNo;
        // Clips at the bottom. Example: 1000 samples, curSampleNo 995, 10 rows and startIndex 0
        // give samplesLeft 5, endIndex 4 and wCount 5.
        endIndex = Math.min(samplesLeft + startIndex, dataCount) - 1;
        wCount = endIndex - startIndex + 1;
        // Type codes 1 to 6 all take the same call; any other code skips the write.
        switch (cifDataType) {
            case 1:
                writeData2DToSegment(curSampleNo, arrayIndex, wCount, startIndex, array2D);
                break;
            case 2:
                writeData2DToSegment(curSampleNo, arrayIndex, wCount, startIndex, array2D);
                break;
            case 3:
                writeData2DToSegment(curSampleNo, arrayIndex, wCount, startIndex, array2D);
                break;
            case 4:
                writeData2DToSegment(curSampleNo, arrayIndex, wCount, startIndex, array2D);
                break;
            case 5:
                writeData2DToSegment(curSampleNo, arrayIndex, wCount, startIndex, array2D);
                break;
            case 6:
                writeData2DToSegment(curSampleNo, arrayIndex, wCount, startIndex, array2D);
                break;
            default:
                break;
        }
        return wCount;
    }
    
    /**
     * 写数据过程涉及不同段
     *
     * @param sampleIndex 表示样点在某道某组数据中的索引号，数据是按照段号、组号顺序存放
     * @param arrayIndex  表示组号
     * @param dataCount   表示要写数据的个数
     * @param offset      表示缓冲区偏移
     * @param array2D     表示数据
     * @return the number of samples written
     */
    private int writeData2DToSegment(int sampleIndex, int arrayIndex, int dataCount, int offset, Array2D array2D) {
         // A zero count returns at once, before any segment is created or marked modified.
         if (dataCount == 0) {
            return 0;
        }
        int startSegment = sampleIndex / sampleNumberInSegment;//开始段位置
        int endSegment = (sampleIndex + dataCount - 1) / sampleNumberInSegment;//结束段位置
        int outBufferIndex = 0;//buffer中的偏移量
        int segmentOffset = 0;//数据段的偏移量

        if (arrayIndex > 0) {
            segmentOffset = arrayIndex * dataSegmentCount / cifArrayNum;
        }
        for (int i = startSegment; i <= endSegment; i++) {
            int startLocInSegment = 0;//读段位置
            int endLocInSegment = sampleNumberInSegment - 1;//读段位置[s,e]
            if (i == startSegment) {
                startLocInSegment = sampleIndex % sampleNumberInSegment;
            }
            if (i == endSegment) {
                endLocInSegment = (sampleIndex + dataCount - 1) % sampleNumberInSegment;
            }

            int usedCount = endLocInSegment - startLocInSegment + 1;
            if (segmentMap.containsKey(i + segmentOffset)) {//该段在内存中
                DataSegment s = segmentMap.get(i + segmentOffset);
                int pointer = s.pointer;
                int count = sampleNumberInSegment * cifTimeSampleNum;
                // The segment is only partly loaded. A write that continues exactly at pointer can
                // extend it without reading. Any other position needs the rest of the segment, from
                // pointer on, read from the source first, so the unwritten samples around the write
                // are correct and the filled prefix keeps its values.
                if (pointer < count) {

                    // Example: with 8 time samples and pointer 16, a write starting at sample 2
                    // (position 16) extends the prefix directly, while one starting at sample 5
                    // first reads samples 2 onward from the source.
                    if (startLocInSegment * cifTimeSampleNum != pointer) {
                        helper.readData2DOr3D(i * sampleNumberInSegment, s.pointer, sampleNumberInSegment, arrayIndex, s);
                        s.pointer = sampleNumberInSegment * cifTimeSampleNum;
                    }
                }
                writeData2DToMemory(i + segmentOffset, startLocInSegment, array2D, outBufferIndex + offset, usedCount);
            } else if (segmentInTmpFile.contains(i + segmentOffset)) {

                malloc();
                DataSegment s = new DataSegment(getDataType(), getLoggingType());//临时申请了空间
                s.segmentId = i + segmentOffset;
                segmentMap.put(i + segmentOffset, s);
                // A write covering the whole segment needs none of the old file contents, so only
                // the id is dropped. A partial write first loads the segment from tmpFile so
                // untouched samples keep their spilled values.
                if (endLocInSegment - startLocInSegment + 1 != sampleNumberInSegment) {
                    loadFromTempFile(i + segmentOffset, i + segmentOffset);
                } else {
                    segmentInTmpFile.remove(new Integer(i + segmentOffset));
                }

                writeData2DToMemory(i + segmentOffset, startLocInSegment, array2D, outBufferIndex + offset, usedCount);
            } else {
                malloc();
                DataSegment s = new DataSegment(cifDataType, cifCurveType);
                s.segmentId = i + segmentOffset;
                segmentMap.put(i + segmentOffset, s);
                // The fresh segment is read whole from the source unless the write covers it
                // entirely or starts at its pointer. In those cases the write extends the filled
                // prefix, and reloadData or a later read fills the rest.
                if (endLocInSegment - startLocInSegment + 1 != sampleNumberInSegment && startLocInSegment * cifTimeSampleNum != s.pointer) {//说明该段虽然在内存中，但内容未被读过或读到待写地方
                    helper.readData2DOr3D(i * sampleNumberInSegment, sampleNumberInSegment, arrayIndex, s);
                    s.pointer = sampleNumberInSegment * cifTimeSampleNum;
                }

                writeData2DToMemory(i + segmentOffset, startLocInSegment, array2D, outBufferIndex + offset, usedCount);
            }
            outBufferIndex += usedCount;
        }
        return dataCount;
    }
    
    /**
     * 写数据到内存过程
     */
    private void writeData2DToMemory(int segmentIndex, int startLocInSegment, Array2D array2D, int outBufferIndex, int length) {
        // Mirrors readData2DFromMemory with the copy reversed. When the source lacks a typed array
        // of the curve's type, rows come from the matching get method of Array2D. Unknown type
        // codes copy nothing but still mark the segment.
        int segmentPos = startLocInSegment * cifTimeSampleNum;
        DataSegment s = segmentMap.get(segmentIndex);
        switch (cifDataType) {
            case 1:
                if (array2D.byteArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(array2D.byteArray[outBufferIndex + j], 0, s.byteBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    byte[][] values = array2D.getByteArray();
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(values[outBufferIndex + j], 0, s.byteBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 2:
                if (array2D.shortArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(array2D.shortArray[outBufferIndex + j], 0, s.shortBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    short[][] values = array2D.getShortArray();
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(values[outBufferIndex + j], 0, s.shortBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 3:
                if (array2D.intArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(array2D.intArray[outBufferIndex + j], 0, s.intBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    int[][] values = array2D.getIntArray();
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(values[outBufferIndex + j], 0, s.intBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 4:
                if (array2D.longArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(array2D.longArray[outBufferIndex + j], 0, s.longBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    long[][] values = array2D.getLongArray();
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(values[outBufferIndex + j], 0, s.longBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 5:
                if (array2D.floatArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(array2D.floatArray[outBufferIndex + j], 0, s.floatBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    float[][] values = array2D.getFloatArray();
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(values[outBufferIndex + j], 0, s.floatBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 6:
                if (array2D.doubleArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(array2D.doubleArray[outBufferIndex + j], 0, s.doubleBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    double[][] values = array2D.getDoubleArray();
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(values[outBufferIndex + j], 0, s.doubleBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            default:
                break;
        }
        // modify makes removeAllBuffer spill the segment to tmpFile instead of dropping it.
        s.modify = true;
        s.inMemory = true;
        // pointer grows only while the segment is not full. This assumes the write continued at
        // the pointer, which the callers arrange by filling the rest of the segment otherwise.
        if (s.pointer < cifTimeSampleNum * sampleNumberInSegment) {
            s.pointer += length * cifTimeSampleNum;
        }
    }

    @Override
    public int writeData(double startDepth, int arrayIndex, int dataCount, byte[][] buffer, WriteMode mode) {
        // Wraps the buffer in Array2D and writes at the curve's own level starting at startDepth.
        return writeData2D(startDepth, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int writeData(double startDepth, int arrayIndex, int dataCount, short[][] buffer, WriteMode mode) {
        return writeData2D(startDepth, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int writeData(double startDepth, int arrayIndex, int dataCount, int[][] buffer, WriteMode mode) {
        return writeData2D(startDepth, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int writeData(double startDepth, int arrayIndex, int dataCount, long[][] buffer, WriteMode mode) {
        return writeData2D(startDepth, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int writeData(double startDepth, int arrayIndex, int dataCount, float[][] buffer, WriteMode mode) {
        return writeData2D(startDepth, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int writeData(double startDepth, int arrayIndex, int dataCount, double[][] buffer, WriteMode mode) {
        return writeData2D(startDepth, arrayIndex, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int writeDataWithoutBuffer(double startDepth, int dataCount, byte[][][] buffer, WriteMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int writeDataWithoutBuffer(double startDepth, int dataCount, short[][][] buffer, WriteMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int writeDataWithoutBuffer(double startDepth, int dataCount, int[][][] buffer, WriteMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int writeDataWithoutBuffer(double startDepth, int dataCount, long[][][] buffer, WriteMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int writeDataWithoutBuffer(double startDepth, int dataCount, float[][][] buffer, WriteMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int writeDataWithoutBuffer(double startDepth, int dataCount, double[][][] buffer, WriteMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void disposeCachedData() {
    }

    @Override
    public void flush() {
        // As in CachedCurve2D: an existing curve's changed data is copied, array by array, into
        // the source category's curve of the current name.
        if (isDataChanged() && !isNewCurve()) {
            // Chunks hold one segment's worth of samples. Example: 1000 samples at 102 per chunk
            // give starts 0, 102 to 918, and the last chunk reads 82. readData with a null mode
            // and the curve level copies directly, and its count limits each write.
            int count = Math.max(1, segmentSize / (Global.sizeof(cifDataType) * cifTimeSampleNum));
            // Looks the target up by the current name in the wrapped category, so the data goes to
            // the curve carrying this name.
            LogCurve3D curve = (LogCurve3D) ((CachedCategory) category).getCategory().getLogging(getName());
            float[][] result = new float[count][cifTimeSampleNum];
            for (int k = 0; k < cifArrayNum; k++) {
                for (int i = 0; i < getDepthSampleCount(); i += count) {
                    int readCount = readData(cifStartDepth + i * cifDepthLevel, count, k, result, null);
                    curve.writeData(cifStartDepth + i * cifDepthLevel, k, readCount, result, null);
                }
            }
            // Only dataChanged is cleared; property and depth flags stay set.
            curve.flush();
            setDataChanged(false);
        }
    }

    @Override
    public void removeBufferedTarget() {

    }

    @Override
    public LoggingPropertiesEX getLoggingPropertiesEX() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLoggingPropertiesEX(LoggingPropertiesEX loggingPropertiesEX) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * 修改测井曲线的单位名
     *
     * @param newCurveUnit 新的单位
     */
    @Override
    public boolean changeCurveUnit(String newCurveUnit) {
        // Changes only the cached unit and the flag; getLoggingProperties returns the new unit
        // after this call.
        cifCurveUnit = newCurveUnit;
        firePropertyChanged();
        return true;
    }

    /**
     * 表示曲线的上下平移
     *
     * @param offset 具体的偏移量
     */
    @Override
    public int shiftDepth(double offset) {
        // Sample data stays as is, so every sample now maps to a depth moved by offset. The method
        // always returns 0.
        cifStartDepth += offset;
        cifEndDepth += offset;
        fireDepthChanged();
        return 0;
    }

    /**
     * 表示修改曲线的深度范围
     *
     * @param newStartDepth 修改后的起始深度
     * @param newEndDepth 修改后的终止深度
     */
    @Override
    public int changeDepthRange(double newStartDepth, double newEndDepth, boolean preserved) {
        // preserved true throws. Otherwise only the bounds change, and clearing segmentInTmpFile
        // means spilled segments are no longer found there. Their next access reads from the
        // source through helper.
        if (preserved) {
            throw new IllegalArgumentException("Not supported preserved data yet");
        } else {
            cifStartDepth = newStartDepth;
            cifEndDepth = newEndDepth;
            segmentInTmpFile.clear();
        }
        fireDepthChanged();
        fireDataChanged();
        return 0;
    }

    /**
     * 表示修改测井曲线左右刻度尺的数值
     *
     * @param leftScale 刻度尺左边数值
     */
    @Override
    public int setLeftScale(double leftScale) {
        cifLeftScale = leftScale;
        firePropertyChanged();
        return 0;
    }

    @Override
    public int setRightScale(double rightScale) {
        cifRightScale = rightScale;
        firePropertyChanged();
        return 0;
    }

    /**
     * 表示读取测井曲线的属性
     *
     * @return 测井曲线属性
     */
    @Override
    public LoggingProperties getLoggingProperties() {
        // Rebuilds the same properties object from the cif fields on each call, so every caller
        // shares it and sees later edits after the next call.
        if (properties == null) {
            properties = new LoggingProperties();
        }
        properties.initCif(cifArrayNum, cifTimeSampleNum, cifRightScale, cifLeftScale, cifDataType,
                cifStartDepth, cifEndDepth, cifDepthLevel, cifCurveUnit, cifDepthUnit,
                cifTimeSampleLevel, cifTimeSampleUnit, cifTimeSampleStartTime);
        return properties;
    }
    
    /**
     * 修改曲线的名字
     *
     * @param newLoggingName 新的名字
     * @return 是否修改成功
     */
    @Override
    public boolean rename(String newLoggingName) {
        // Rejects null, empty, or the current name ignoring case. orgName is kept, so
        // isNameChanged then reports true.
        if (newLoggingName == null || "".equals(newLoggingName)
                || getName().equalsIgnoreCase(newLoggingName)) {
            return false;
        }
        loggingName = validString(newLoggingName, 31);
        return true;
    }
    
    /**
     * Names over maxCharNum characters keep the first maxCharNum - 1 characters plus a tilde, so a
     * 40-character name with limit 31 becomes 30 characters and "~", 31 in total.
     */
    private String validString(String str, int maxCharNum) {
        String validStr = str;
        if (str == null) {
            return validStr;
        }
        if (str.length() > maxCharNum) {
            validStr = str.substring(0, maxCharNum - 1) + "~";
        }
        return validStr;
    }

    @Override
    public int getLoggingID() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void setPropertiesChanged(boolean changed) {
        this.propertiesChanged = changed;
    }

    public void setDepthChanged(boolean changed) {
        this.depthChanged = changed;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    public boolean isNameChanged() {
        // Case-insensitive, matching the check in rename, so a change in case alone does not
        // count.
        return !orgName.equalsIgnoreCase(getName());
    }

    public String getOriginalName() {
        return orgName;
    }

    public void setOriginalName(String orgName) {
        this.orgName = orgName;
    }

    public boolean isPropertiesChanged() {
        return propertiesChanged;
    }
    
    public boolean isDepthChanged() {
        return depthChanged;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }
    
    private void firePropertyChanged() {
        this.propertiesChanged = true;
    }

    private void fireDataChanged() {
        this.dataChanged = true;
    }

    private void fireDepthChanged() {
        this.depthChanged = true;
    }
    
    /**
     * Resets all three flags at once, unlike flush, which clears only dataChanged.
     */
    public void clearChangedFlags() {
        this.propertiesChanged = false;
        this.depthChanged = false;
        this.dataChanged = false;
    }

    public boolean isNewCurve() {
        // Delegates to the category; a null or non-cached category gives false.
        if (category != null && category instanceof CachedCategory) {
            CachedCategory cachedCategory = (CachedCategory) category;
            return cachedCategory.isNewCurve(this);
        }
        return false;
    }
    
    @Override
    public boolean changeCurveTimeParameter(double newStartTime, double newTimeLevel) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, int dataCount, byte[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, int dataCount, short[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, int dataCount, int[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, int dataCount, long[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, int dataCount, float[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, int dataCount, double[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, double lev, int dataCount, byte[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, double lev, int dataCount, short[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, double lev, int dataCount, int[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, double lev, int dataCount, long[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, double lev, int dataCount, float[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readDataWithoutBuffer(double startDepth, double lev, int dataCount, double[][][] buffer, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
