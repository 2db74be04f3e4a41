/*
 * Caches a two-dimensional log curve, a row of time samples for each depth sample, in fixed-size
 * segments so that reads and writes only ever hold a few blocks of the source curve. Each read or
 * write turns a depth into a sample index and splits the index range across segments. Each segment
 * is then taken from segmentMap, loaded from the temp file listed in segmentInTmpFile, or read
 * from the source through the helper. Before a new segment enters memory, malloc releases every
 * buffered segment once three are held, and modified ones are written to the temp file first.
 * Unit, scale, depth and rename calls only change the cif fields, the name and the change flags.
 * When data changed and the curve is not new, flush copies the cached rows back to the wrapped
 * category's curve.
 */
package cif.dataengine.cachedio;

import cif.base.Global;
import cif.dataengine.IDataFormat;
import cif.dataengine.bufferedpool.Array2D;
import cif.dataengine.bufferedpool.BufferedCurveHelper;
import cif.dataengine.bufferedpool.BufferedCurveUtils;
import cif.dataengine.bufferedpool.DataSegment;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve2D;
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
 * Segments are addressed by number: the first depth sample index divided by sampleNumberInSegment.
 * They are filled lazily: a DataSegment's pointer counts the elements already valid from its
 * start, and rows beyond it are read from the source only when needed.
 */
public class CachedCurve2D extends LogCurve2D implements PropertyChangedSupport,DepthChangedSupport,DataChangedSupport,NameChangedSupport,NewCurveSupport{

    /**
     * Name at construction or as set by setOriginalName; isNameChanged compares it, ignoring case,
     * with the current name.
     */
    private String orgName;
    //以下和loggingProperties中属性相同
    private String cifDepthUnit;
    private String cifCurveUnit;
    private double cifLeftScale;
    private double cifRightScale;
    private double cifStartDepth;
    private double cifEndDepth;
    private double cifDepthLevel;
    private byte cifDataType;
    /**
     * Set by firePropertyChanged, fireDataChanged and fireDepthChanged; they are reset only
     * through the setters, clearChangedFlags, and flush, which clears dataChanged after copying.
     */
    private boolean propertiesChanged;
    private boolean dataChanged;
    private boolean depthChanged;
    /**
     * Target byte size of one segment; rows per segment are this divided by the bytes of one row,
     * but never fewer than one.
     */
    private int segmentSize=40960; // 40KB
    /**
     * Values in one depth row; element offsets inside a segment buffer are the row index times
     * this.
     */
    private int cifTimeSampleNum;
    /**
     * Segments held in memory, keyed by segment number. Every put in this class follows a malloc
     * call, so the map never holds more than BUFFERED_BLOCK_COUNT entries.
     */
    private TreeMap<Integer, DataSegment> segmentMap = new TreeMap<Integer, DataSegment>();
    /**
     * Segment numbers whose current data lives in the temp file. A number leaves the list when its
     * segment is loaded back or wholly overwritten, and it returns when a modified segment is
     * flushed.
     */
    private LinkedList<Integer> segmentInTmpFile = new LinkedList<Integer>();
    /**
     * Limit checked by malloc: once this many segments are in memory, all of them are released
     * before another is added.
     */
    private static final int BUFFERED_BLOCK_COUNT=3;
    private BufferedCurveHelper helper;
    private IDataFormat dataFormat;
    /**
     * Backing file for flushed segments, created from the curve name during construction.
     */
    private final File tmpFile;
    /**
     * Depth rows per segment. Example: with segmentSize 40960, 100 time samples and a 4-byte type,
     * a row takes 400 bytes, so a segment holds 40960/400 = 102 rows after truncation.
     */
    private int sampleNumberInSegment;

    public CachedCurve2D(LogCategory category,Curve2D curve2D) {
        super(category,curve2D.getCurveName());
        // init must run before reset, because reset builds the helper from dataFormat, and init is
        // what sets it.
        init();
        orgName  = loggingName= curve2D.getCurveName();
        loggingProperties = new LoggingProperties();
        // A negative ID means the category has no entry for this name; the curve is then treated
        // as new, stored under ID 1, and gets the temp-file setup at the end.
        int id = category.getLoggingID(curve2D.getCurveName());
        // The found ID, or 1, goes into fresh properties, which then take every attribute of the
        // source curve before reset copies them into the cif fields.
        loggingProperties.init(loggingName, loggingType, id < 0 ? 1 : id, 1);
        loggingProperties.initLoggingPropertiesFrom(curve2D);
        reset(loggingProperties);
        // The temp file exists before any segment can be flushed, because removeAllBuffer and
        // loadFromTempFile both use it.
        tmpFile = BufferedCurveUtils.createTmpFile(loggingProperties.getLoggingName());
        initSegment();
        if (id < 0 ) {//是新建曲线在临时文件中分配空间
            try (RandomAccessFile file = new RandomAccessFile(tmpFile, "rw")) {
                // Reserves empty blocks in the temp file, their number given by computeCifBlockNum
                // for this curve and each sized by segmentSize.
                CacheHelper.writeEmptyBlocks(file.getChannel(), 0, CacheHelper.computeCifBlockNum(this), segmentSize);
            } catch (IOException ex) {
                // A failure is only logged; construction still goes on to list the segments as
                // stored in the temp file.
                Logger.getLogger(CachedCurve2D.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Listing every segment as stored in the temp file makes reads and partial writes load
            // it from there rather than from the source curve.
            fillTmpFile();
        }
    }


    /**
     * Recomputes rows per segment from the cif fields and lists segment numbers 0 to count-1.
     * Example: 1000 depth samples at 40 rows per segment give ceil(25.0) = 25 segments, while 1001
     * samples give 26, the last holding one row.
     */
    private void fillTmpFile(){
        int sampleByteSize=Global.sizeof(cifDataType)*cifTimeSampleNum;
        sampleNumberInSegment=segmentSize/sampleByteSize;
        // A row wider than segmentSize would give zero rows, and every later division by
        // sampleNumberInSegment would then fail.
        if(sampleNumberInSegment<1){
            sampleNumberInSegment=1;
        }
        int segmentCount =(int)Math.ceil((double)getDepthSampleCount()/sampleNumberInSegment);
        for (int i = 0; i < segmentCount; i++) {
             segmentInTmpFile.add(i);
        }
    }

    /**
     * Casts the inherited category to CachedCategory, so the constructor needs one, and takes the
     * data format from the LogCategory it wraps.
     */
    private void init(){
        LogCategory logCategory=((CachedCategory)category).getCategory();
        dataFormat=logCategory.getDataFormat();
    }

     /**
     * 初始化分块的size
     */
    private void initSegment() {
        // Same division as fillTmpFile, but it uses getDataType and getTimeSampleCount instead of
        // the cif fields.
        int sampleByteSize=Global.sizeof(getDataType())*getTimeSampleCount();
        sampleNumberInSegment=segmentSize/sampleByteSize;
        // One row per segment at minimum, for the same reason as in fillTmpFile.
        if(sampleNumberInSegment<1){
            sampleNumberInSegment=1;
        }
    }

    private void reset(LoggingProperties loggingProperties) {
        // A new helper on each reset binds the data format and these properties for every later
        // source read; it is reset with the same properties once the cif fields are copied.
        this.helper = new BufferedCurveHelper(dataFormat, loggingProperties);
        this.loggingProperties = loggingProperties;
        this.cifDepthUnit = loggingProperties.getDepthUnit();
        this.cifCurveUnit = loggingProperties.getCurveUnit();
        this.cifLeftScale = loggingProperties.getLeftScale();
        this.cifRightScale = loggingProperties.getRightScale();
        this.cifStartDepth = loggingProperties.getStartDepth();
        this.cifEndDepth = loggingProperties.getEndDepth();
        this.cifDepthLevel = loggingProperties.getDepthLevel();
        this.cifTimeSampleNum = loggingProperties.getTimeSampleNum();
        this.cifDataType = loggingProperties.getDataType();
        helper.reset(loggingProperties);
    }

     /**
     * 将分块中尚未读取的数据从源曲线补齐
     * @param s
     */
    private void reloadData(DataSegment s){
        // The first depth sample of the segment and the element count of a full segment.
        int writeSampleIndex=s.segmentId*sampleNumberInSegment;
        int count=sampleNumberInSegment*getTimeSampleCount();
        // pointer counts filled elements from the segment start. Example: 40 rows of 8 values need
        // 320 elements; a pointer of 96 means rows 0 to 11 are valid, so the helper reads the rest
        // starting at sample segmentId*40, and the segment is marked full.
        if(s.pointer<count){
            helper.readData2DOr3D(writeSampleIndex, s.pointer,sampleNumberInSegment, -1, s);
            s.pointer=count;
        }
    }
    /**
     * Frees the buffered segments when the buffer limit is reached.
     */
     void malloc(){
        // Flushing is all-or-nothing: when a fourth distinct segment is needed, all three buffered
        // ones are released, not only the oldest.
        if(segmentMap.size()>=BUFFERED_BLOCK_COUNT){
            removeAllBuffer();
        }
    }
     
     /**
     * 删除所有缓冲区,并将修改过的分块刷到临时文件上
     */
    void removeAllBuffer() {
        int segmentID=-1;
        DataSegment s=null;
        // Segments leave in ascending key order. A modified one is first completed from the source
        // so that its temp-file image holds every row, then written and listed; an unmodified one
        // is only released, so its next access finds it neither in memory nor in the list and
        // reads it from the source.
        while (!segmentMap.isEmpty()) {
            segmentID=segmentMap.firstKey();
            s=segmentMap.get(segmentID);
            if(s.modify){
                reloadData(s);
                s.flushMemoryToTmpFile(tmpFile);
                segmentInTmpFile.addLast(s.segmentId);
            }
            segmentMap.remove(segmentID);
            // release comes after removal from the map, so no lookup can reach a released segment.
            s.release();
        }
    }


    /**
     * Returns how many rows got curve data. When lev matches the curve level within 0.00001, rows
     * are copied straight from segments; otherwise the covering samples are read into a temporary
     * array and resampled by interpolate2D.
     */
    private int readData2D(double depth, double lev, int dataCount, Array2D buf2d, ReadMode mode) {
        //READ-1.检查深度范围的合法性, 获取读取数据起点深度覆盖的样点段落编号，和读取样点数
        if(Math.abs(lev - getDepthLevel())<0.00001){ //无内插读取
            // The end depth is clamped to the curve end, so tryToReadCount never goes past the
            // last sample. Adding 1.5 before truncating rounds the level count and adds one for
            // the first row.
            double enDep = depth + getDepthLevel() * (dataCount-1);
            if(enDep > getEndDepth())
                enDep = getEndDepth();
            int tryToReadCount = (int)((enDep - depth)/cifDepthLevel + 1.5);
            // Rounds to the nearest sample on both sides of the start: the cast truncates toward
            // zero, so negative values subtract 0.5 instead of adding it.
            int sampleIndex;
            if(depth >= getStartDepth())
                sampleIndex = (int)((depth - getStartDepth())/getDepthLevel() + 0.5);
            else
                sampleIndex = (int)((depth - getStartDepth())/getDepthLevel() - 0.5);   
            int offset = 0;
            // A range ending above the first sample returns 0 without touching the buffer.
            if(sampleIndex + tryToReadCount - 1 < 0)
                return 0; //no data to read
            else if(sampleIndex < 0){
                // Example: start 1000, level 0.125, depth 999.75, dataCount 10 gives enDep
                // 1000.875, tryToReadCount 10 and sampleIndex -2. Then offset is 2 and dataCount
                // 8, and readDataCount is 8, so rows 0 and 1 stay null and rows 2 to 9 get samples
                // 0 to 7.
                offset = - sampleIndex;
                sampleIndex = 0;
                dataCount -= offset;
            }
            // A start at or past the last sample returns 0; otherwise samplesLeft caps the read at
            // the curve end.
            int samplesLeft = getDepthSampleCount() - sampleIndex;
            if(samplesLeft <= 0)
                return 0; //no data
            int readDataCount = tryToReadCount - offset;
            if(samplesLeft < readDataCount)
                readDataCount = samplesLeft;
            // When the curve cannot supply every requested row, the whole buffer (dataCount plus
            // the offset rows above the start) is pre-filled with null values before the real
            // rows are copied over it.
            if(offset > 0 || readDataCount < dataCount)
                buf2d.putNullValue(0, dataCount + offset);
            // offset shifts where rows land in buf2d, so the first sample read goes to row offset.
            readData2DFromSegment(sampleIndex, readDataCount, offset, buf2d);
            return readDataCount;
        }else{//有内插读取，读取能包含此深度范围的所有样点数据，然后进行线性内插
            int sampleIndex;
            // Here the start index is truncated with a tiny tolerance, not rounded, so the first
            // sample read sits at or before the requested depth and the first output row has a
            // neighbour on each side.
            if(depth >= cifStartDepth)
                sampleIndex = (int)((depth - cifStartDepth)/cifDepthLevel + 0.000005);
            else
                sampleIndex = (int)((depth - cifStartDepth)/cifDepthLevel - 0.000005);
            // One extra curve level past the last output depth is read, so the last output row
            // still has a following sample. tryToReadCount then adds one more row on top of the
            // rounded count.
            double readEndep = depth + lev * (dataCount - 1) + cifDepthLevel;
            if(readEndep > cifEndDepth)
                readEndep = cifEndDepth;
            // Example: start 1000, level 0.5, depth 1000.2, lev 0.2, 5 rows gives sampleIndex 0,
            // readEndep 1001.5 and tryToReadCount 5, so samples at 1000 to 1002 cover output
            // depths 1000.2 to 1001.0.
            int tryToReadCount = (int)((readEndep - depth)/cifDepthLevel + 1.5) + 1;
            int startIndex=0;
            if(sampleIndex + tryToReadCount - 1 < 0)
                return 0; //no data to read
            else if(sampleIndex < 0){
                // Samples above the curve are counted in startIndex and taken off readDataCount.
                // readStartDepth becomes the curve start, so interpolate2D nulls any output rows
                // above it.
                startIndex = - sampleIndex;
                sampleIndex = 0;
            }
            double readStartDepth = cifStartDepth + sampleIndex*cifDepthLevel;
            int samplesLeft = getDepthSampleCount() - sampleIndex;
            if(samplesLeft <= 0)
                return 0; //no data
            int readDataCount = tryToReadCount - startIndex;
            if(samplesLeft < readDataCount)
                readDataCount = samplesLeft;
            // The temporary array has the curve's own type and exactly readDataCount rows; it is
            // cleared once interpolation is done.
            Array2D readArray = BufferedCurveUtils.createArray2D(getDataType(), getTimeSampleCount(), readDataCount);
            readData2DFromSegment(sampleIndex, readDataCount, 0, readArray);
            // A null mode falls back to nearest-sample resampling.
            byte interpolationMode=(mode==null?ReadMode.INTERPOLATION_NEARBY:mode.interpolationMode);
            // The count returned is the number of output rows inside the read range, not the
            // number of samples read.
            int returnCount = interpolate2D(
                    readStartDepth, depth, lev, readArray, buf2d, readDataCount, dataCount, interpolationMode);
            readArray.clear();
            readArray = null;
            return returnCount;
        }
       
    }

    /**
     * Each output row i, at depth + i*resampLev, becomes null when it lies outside the read range,
     * allowing 0.00001 of tolerance. Otherwise it gets the nearest sample or a linear blend of the
     * samples around it. The first non-null typed array of srcArray, tried as float, short, byte,
     * int, double, then long, supplies the values.
     */
    private int interpolate2D(double readStartDepth, double depth, double resampLev,
            Array2D srcArray, Array2D destArray,
            int readDataCount, int dataCount, byte interpolationMode) {
        int realCount = 0;
        double readEndep = readStartDepth + cifDepthLevel*(readDataCount-1) ;
        for (int i = 0; i < dataCount; i++) {
            double currentDepth = depth + i * resampLev; // 需要重采样的深度
            if (currentDepth < readStartDepth - 0.00001 ||
                    currentDepth > readEndep + 0.00001 ||
                    readDataCount == 0) {
                destArray.putNullValue(i, srcArray);
                continue;
            }
            realCount++;
            switch (interpolationMode) {
                case ReadMode.INTERPOLATION_NEARBY: // 不内插，取最近的样点
                    // Nearest sample by rounding: half a level is added before truncation.
                    // Example: start 1000, level 0.5, depth 1000.3 gives (0.3+0.25)/0.5 = 1.1, so
                    // index 1, the sample at 1000.5.
                    int readIndex = (int) ((currentDepth - readStartDepth + cifDepthLevel / 2) / cifDepthLevel);
                    if (srcArray.floatArray != null) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(i, j, srcArray.floatArray[readIndex][j]);
                        }
                    }else if(srcArray.shortArray!=null){
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(i, j, srcArray.shortArray[readIndex][j]);
                        }
                    }else if(srcArray.byteArray!=null){
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(i, j, srcArray.byteArray[readIndex][j]);
                        }
                    }else if(srcArray.intArray!=null){
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(i, j, srcArray.intArray[readIndex][j]);
                        }
                    }else if(srcArray.doubleArray!=null){
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(i, j, srcArray.doubleArray[readIndex][j]);
                        }
                    }else if(srcArray.longArray!=null){
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            destArray.putValue(i, j, srcArray.longArray[readIndex][j]);
                        }
                    }
                    break;
                case ReadMode.INTERPOLATION_LINEAR: // 线性内插
                    // index1 is the sample at or before the depth. At the last read sample index2
                    // equals index1, and the blend below then returns that sample unchanged.
                    int index1 = (int) ((currentDepth - readStartDepth + 0.00001) / cifDepthLevel);
                    int index2;
                    if (index1 >= readDataCount - 1) {
                        index2 = index1;
                    } else {
                        index2 = index1 + 1;
                    }
                    if (srcArray.floatArray != null) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            // The blend works back from the later sample: v2 - (d2 - d)*(v2 -
                            // v1)/level. Example: 10 at 1000 and 20 at 1000.5, depth 1000.2, gives
                            // 20 - 0.3*10/0.5 = 14. The integer types truncate the result in the
                            // cast.
                            float data = (float) (srcArray.floatArray[index2][j] -
                                    ((readStartDepth + index2 * cifDepthLevel) - currentDepth) *
                                    (srcArray.floatArray[index2][j] - srcArray.floatArray[index1][j]) / cifDepthLevel);
                            destArray.putValue(i, j, data);
                        }
                    }else if(srcArray.shortArray!=null){
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            short data = (short) (srcArray.shortArray[index2][j] -
                                    ((readStartDepth + index2 * cifDepthLevel) - currentDepth) *
                                    (srcArray.shortArray[index2][j] - srcArray.shortArray[index1][j]) / cifDepthLevel);
                            destArray.putValue(i, j, data);
                        }
                    }else if(srcArray.byteArray!=null){
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            byte data = (byte) (srcArray.byteArray[index2][j] -
                                    ((readStartDepth + index2 * cifDepthLevel) - currentDepth) *
                                    (srcArray.byteArray[index2][j] - srcArray.byteArray[index1][j]) / cifDepthLevel);
                            destArray.putValue(i, j, data);
                        }
                    }else if(srcArray.intArray!=null){
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            int data = (int) (srcArray.intArray[index2][j] -
                                    ((readStartDepth + index2 * cifDepthLevel) - currentDepth) *
                                    (srcArray.intArray[index2][j] - srcArray.intArray[index1][j]) / cifDepthLevel);
                            destArray.putValue(i, j, data);
                        }
                    }else if(srcArray.doubleArray!=null){
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            double data =  srcArray.doubleArray[index2][j] -
                                    ((readStartDepth + index2 * cifDepthLevel) - currentDepth) *
                                    (srcArray.doubleArray[index2][j] - srcArray.doubleArray[index1][j]) / cifDepthLevel;
                            destArray.putValue(i, j, data);
                        }
                    }else if(srcArray.longArray!=null){
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            long data = (long) (srcArray.longArray[index2][j] -
                                    ((readStartDepth + index2 * cifDepthLevel) - currentDepth) *
                                    (srcArray.longArray[index2][j] - srcArray.longArray[index1][j]) / cifDepthLevel);
                            destArray.putValue(i, j, data);
                        }
                    }
                    break;
                // Any other mode still counts the row in realCount but writes nothing into it.
                default:
                    break;
            }
        }
        return realCount;
    }
 
   /**
     * 从临时文件中读取分块
     * @param idxInSegment 分块在临时文件中的索引
     * @param segmentNum 内存中的分块编号
     */
    private void loadFromTempFile(int idxInSegment, int segmentNum){
        // Loads the segment's image from the temp file into a DataSegment that is already in segmentMap,
        // then drops its number from segmentInTmpFile so the memory copy becomes the only live
        // one. Callers pass the segment number for both arguments.
        segmentMap.get(segmentNum).loadTmpFileToMemory(idxInSegment,tmpFile);
        // The Integer object makes LinkedList.remove take the value, not treat the number as a
        // list position.
        segmentInTmpFile.remove(new Integer(idxInSegment));
    }

    /**
     * Copies samples sampleIndex to sampleIndex+dataCount-1 into array2D from row offset on, one
     * segment piece at a time. Example: 40 rows per segment, sampleIndex 35, dataCount 10: segment
     * 0 gives rows 35-39 to output rows 0-4, and segment 1 gives rows 0-4 to output rows 5-9. It
     * returns dataCount.
     */
    private int readData2DFromSegment(int sampleIndex,int dataCount,int offset,Array2D array2D){
        int startSegment = sampleIndex/sampleNumberInSegment;
        int endSegment = (sampleIndex+dataCount-1)/sampleNumberInSegment;
        int outBufferIndex = 0;
        // segmentOffset stays 0, so map keys and list entries equal segment numbers.
        int segmentOffset=0;
        for(int i = startSegment;i<=endSegment;i++){
            int startLocInSegment = 0;
            int endLocInSegment = sampleNumberInSegment-1;
            if(i == startSegment){
                startLocInSegment = sampleIndex%sampleNumberInSegment;
            }
            if(i == endSegment){
                endLocInSegment = (sampleIndex+dataCount-1)%sampleNumberInSegment;
            }
            int usedCount = endLocInSegment-startLocInSegment+1;
            if(segmentMap.containsKey(i+segmentOffset)){//分块还未施放内存
                DataSegment s= segmentMap.get(i+segmentOffset);
                int pointer=s.pointer;
                // If the last needed row starts at or past the pointer, the segment is completed
                // from the source before copying. Example with 8 time samples: a pointer of 96
                // covers rows 0 to 11, so a read ending at row 12, element 96, triggers the load.
                if(endLocInSegment*getTimeSampleCount()>=pointer){
                    helper.readData2DOr3D(i*sampleNumberInSegment,s.pointer, sampleNumberInSegment, -1, s);
                    s.pointer=sampleNumberInSegment*getTimeSampleCount();
                }
                readData2DFromMemory(i+segmentOffset,startLocInSegment,array2D,outBufferIndex+offset,usedCount);
            }else if(segmentInTmpFile.contains(i+segmentOffset)){//已经释放了内存，但是分块存储在了临时文件中可以找到
                malloc();//如果此时所有内存都被使用，那么此时会刷到tmpfile中，索引为tmpINdex，所以必须写在loadFromTempFile前面
                DataSegment s=new DataSegment(getDataType(), getLoggingType());
                s.segmentId=i+segmentOffset;
                segmentMap.put(i+segmentOffset, s);//分到新的内存空间
                loadFromTempFile(i+segmentOffset, i+segmentOffset);
                readData2DFromMemory(i+segmentOffset,startLocInSegment,array2D,outBufferIndex+offset,usedCount);
            }else{//分块不在内存中，在临时文件中也找不到
                malloc();
                DataSegment s=new DataSegment(getDataType(), getLoggingType());
                s.segmentId=i+segmentOffset;
                segmentMap.put(i+segmentOffset, s);
                // A segment found nowhere is read whole from the source; marking it full keeps
                // later reads from going back to the source for it.
                helper.readData2DOr3D(i*sampleNumberInSegment, sampleNumberInSegment, -1, s);
                s.inMemory=true;
                s.pointer=sampleNumberInSegment*getTimeSampleCount();
                readData2DFromMemory(i+segmentOffset,startLocInSegment,array2D,outBufferIndex+offset,usedCount);
            }
            outBufferIndex+=usedCount;
        }
        return dataCount;
    }

    /**
     *
     * @param segmentIndex 包含数据的所在的页索引
     * @param srcPos 在该页中数据的起始位置
     * @param destArray 接收数据的数组
     * @param dstPos 接受数据的数组起始点
     * @param length 数据的长度
     */
    private void readData2DFromMemory(int segmentIndex,int srcPos,Array2D destArray,int dstPos,int length){
        // Segment buffers are flat: row r, time sample t sits at element r*cifTimeSampleNum + t.
        int segmentPos = srcPos*cifTimeSampleNum;
        DataSegment s=segmentMap.get(segmentIndex);
        // Type codes 1 to 6 select the byte, short, int, long, float or double buffer. A
        // destination of the same element type takes each row with one System.arraycopy; any other
        // goes value by value through putValue. Other codes throw IllegalArgumentException.
        switch(getDataType()){
            case 1:
                if(destArray.byteArray != null){
                    for(int j = 0;j<length;j++){
                        System.arraycopy(s.byteBuffer, segmentPos,destArray.byteArray[dstPos+j] , 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for(int i = 0;i<length;i++){
                        for(int j = 0;j<cifTimeSampleNum;j++){
                            destArray.putValue(dstPos+i, j, s.byteBuffer[j+segmentPos]);
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 2:
                if(destArray.shortArray != null){
                    for(int j = 0;j<length;j++){
                        System.arraycopy(s.shortBuffer, segmentPos,destArray.shortArray[dstPos+j] , 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for(int i = 0;i<length;i++){
                        for(int j = 0;j<cifTimeSampleNum;j++){
                            destArray.putValue(dstPos+i, j, s.shortBuffer[j+segmentPos]);
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 3:
                if(destArray.intArray != null){
                    for(int j = 0;j<length;j++){
                        System.arraycopy(s.intBuffer, segmentPos,destArray.intArray[dstPos+j] , 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for(int i = 0;i<length;i++){
                        for(int j = 0;j<cifTimeSampleNum;j++){
                            destArray.putValue(dstPos+i, j, s.intBuffer[j+segmentPos]);
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 4:
                if(destArray.longArray != null){
                    for(int j = 0;j<length;j++){
                        System.arraycopy(s.longBuffer, segmentPos,destArray.longArray[dstPos+j] , 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for(int i = 0;i<length;i++){
                        for(int j = 0;j<cifTimeSampleNum;j++){
                            destArray.putValue(dstPos+i, j, s.longBuffer[j+segmentPos]);
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 5:
                if(destArray.floatArray != null){
                    for(int j = 0;j<length;j++){
                        System.arraycopy(s.floatBuffer, segmentPos,destArray.floatArray[dstPos+j] , 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for(int i = 0;i<length;i++){
                        for(int j = 0;j<cifTimeSampleNum;j++){
                            destArray.putValue(dstPos+i, j, s.floatBuffer[j+segmentPos]);
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            case 6:
                if(destArray.doubleArray != null){
                    for(int j = 0;j<length;j++){
                        System.arraycopy(s.doubleBuffer, segmentPos,destArray.doubleArray[dstPos+j] , 0, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else {
                    for(int i = 0;i<length;i++){
                        for(int j = 0;j<getTimeSampleCount();j++){
                            destArray.putValue(dstPos+i, j, s.doubleBuffer[j+segmentPos]);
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
    public int readData(double startDepth, int upwardCount, int downWardCount, byte[][] buffer, ReadMode mode) {
        // Reads upwardCount rows above startDepth, the row at startDepth and downWardCount rows
        // below it. Example: startDepth 1000, level 0.125, 2 up and 3 down start at 999.75 and
        // read 6 rows.
        double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, short[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, int[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, long[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, float[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, double[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, cifDepthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, byte[][] buffer, ReadMode mode) {
         // The move above startDepth uses the curve level cifDepthLevel, while depthLevel sets the
         // spacing of the rows returned; a depthLevel that differs from the curve level sends
         // readData2D down its interpolating path.
         double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, depthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, short[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, depthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, int[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, depthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, long[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, depthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, float[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, depthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, double[][] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount*cifDepthLevel;
        return readData2D(newDepth, depthLevel, upwardCount+downWardCount+1, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int dataCount, byte[][] buffer, ReadMode mode) {
        // Passing the curve's own level selects readData2D's direct copy path, so no interpolation
        // happens.
        return readData2D(startDepth,cifDepthLevel,dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int dataCount, short[][] buffer, ReadMode mode) {
        return readData2D(startDepth,cifDepthLevel,dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int dataCount, int[][] buffer, ReadMode mode) {
        return readData2D(startDepth,cifDepthLevel,dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int dataCount, long[][] buffer, ReadMode mode) {
        return readData2D(startDepth,cifDepthLevel,dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int dataCount, float[][] buffer, ReadMode mode) {
        return readData2D(startDepth,cifDepthLevel,dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, int dataCount, double[][] buffer, ReadMode mode) {
        return readData2D(startDepth,cifDepthLevel,dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, byte[][] buffer, ReadMode mode) {
        // A depthLevel differing from the curve level by 0.00001 or more is resampled using the
        // mode's interpolation, nearest sample when mode is null.
        return readData2D(startDepth, depthLevel, dataCount , new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, short[][] buffer, ReadMode mode) {
        return readData2D(startDepth, depthLevel, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, int[][] buffer, ReadMode mode) {
        return readData2D(startDepth, depthLevel, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, long[][] buffer, ReadMode mode) {
        return readData2D(startDepth, depthLevel, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, float[][] buffer, ReadMode mode) {
        return readData2D(startDepth, depthLevel, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, double[][] buffer, ReadMode mode) {
        return readData2D(startDepth, depthLevel, dataCount, new Array2D(buffer), mode);
    }

    /**
     *
     * @param sampleIndex 样点开始的样点索引
     * @param dataCount 写入数据的长度
     * @param offset 写入数据源的起始点
     * @param array2D 输入的数据源
     * @return 返回dataCount,如果dataCount为0则返回0
     */
    private int writeData2DToSegment(int sampleIndex,int dataCount,int offset,Array2D array2D){
        // Zero rows return before any segment is touched or flushed.
        if(dataCount==0)return 0;
        int startSegment = sampleIndex/sampleNumberInSegment;
        // Same split as readData2DFromSegment: each segment receives usedCount rows from
        // startLocInSegment on, taken from input row outBufferIndex+offset.
        int endSegment = (sampleIndex+dataCount-1)/sampleNumberInSegment;
        int outBufferIndex = 0;
        int segmentOffset = 0;
        for(int i = startSegment;i<=endSegment;i++){
            int startLocInSegment = 0;
            int endLocInSegment = sampleNumberInSegment-1;
            if(i == startSegment){
                startLocInSegment = sampleIndex%sampleNumberInSegment;
            }
            if(i == endSegment){
                endLocInSegment = (sampleIndex+dataCount-1)%sampleNumberInSegment;
            }
            int usedCount = endLocInSegment-startLocInSegment+1;
            if(segmentMap.containsKey(i+segmentOffset)){
                //如果该块在内存中
                DataSegment s=segmentMap.get(i+segmentOffset);
                int pointer=s.pointer;
                int count=sampleNumberInSegment*cifTimeSampleNum;
                if(pointer<count){
                    // A write that starts exactly at the fill pointer simply extends the filled
                    // prefix. A write starting elsewhere would leave unread source values between
                    // the pointer and the write, so the rest of the segment, from the pointer on,
                    // is loaded from the source first; the filled prefix keeps its values.
                    if(startLocInSegment*cifTimeSampleNum!=pointer){
                        //如果缓冲区还没有读取整块的内容，并且起始point不等于指针，说明中间需要修改一些数据也需要读取源数据来替换
                        helper.readData2DOr3D(i*sampleNumberInSegment,s.pointer,sampleNumberInSegment, -1, s);
                        s.pointer=count;
                    }
                }
                writeData2DToMemory(i+segmentOffset, startLocInSegment , array2D , outBufferIndex+offset, usedCount);
            }else if(segmentInTmpFile.contains(i+segmentOffset)){
                //如果该块已经刷到了临时文件
                malloc();//如果此时所有内存都被使用，那么此时会刷到tmpfile中，索引为tmpINdex，所以必须写在loadFromTempFile前面
                DataSegment s=new DataSegment(getDataType(), getLoggingType());
                s.segmentId=i+segmentOffset;
                segmentMap.put(i+segmentOffset, s);
                // A partial write needs the rest of the segment from its temp-file image. A write
                // covering every row overwrites it all, so the image is skipped and the number is
                // only removed from the list, which leaves memory as the sole copy.
                if(endLocInSegment-startLocInSegment+1 != sampleNumberInSegment){
                    //如果不是整块的block则从临时文件中读取
                    loadFromTempFile(i+segmentOffset, i+segmentOffset);
                }else
                    segmentInTmpFile.remove(new Integer(i+segmentOffset));
                writeData2DToMemory(i+segmentOffset, startLocInSegment , array2D, outBufferIndex+offset, usedCount);
            }else{
                malloc();
                DataSegment s=new DataSegment(getDataType(), getLoggingType());
                s.segmentId=i+segmentOffset;
                segmentMap.put(i+segmentOffset, s);
                if(endLocInSegment-startLocInSegment+1 != sampleNumberInSegment){
                    // For a new segment, a partial write that does not start at the fill pointer
                    // first reads the whole segment from the source. A write starting there only
                    // extends the filled prefix, and the remaining rows are fetched later when the
                    // segment is read or flushed.
                    if(startLocInSegment*cifTimeSampleNum!=s.pointer){
                        helper.readData2DOr3D(i*sampleNumberInSegment, sampleNumberInSegment, -1, s);
                        s.pointer=sampleNumberInSegment*cifTimeSampleNum;
                    }
                }
                writeData2DToMemory(i+segmentOffset, startLocInSegment, array2D, outBufferIndex+offset, usedCount);
            }
            outBufferIndex += usedCount;
        }
        return dataCount;
    }

    /**
     * 将array2D中的数据写入缓存中
     */
    private void writeData2DToMemory(int segmentIndex, int startLocInSegment, Array2D array2D, int outBufferIndex, int length) {
        // outBufferIndex表示数据在输入的array2D中开始的地位置
        int segmentPos = startLocInSegment * cifTimeSampleNum;
        // Element offset of the first written row; each row moves it on by cifTimeSampleNum.
        DataSegment s = segmentMap.get(segmentIndex);
        // The curve's type code picks the segment buffer. The input's first non-null typed array,
        // in a per-case order, is copied directly when its type matches and cast value by value
        // otherwise. Narrowing casts truncate or wrap: 3.7 becomes 3 in an int curve, and 300
        // becomes 44 in a byte curve.
        switch (cifDataType) {
            case 1:
                if (array2D.byteArray != null) {
                    for (int j = 0; j < length; j++) {
                        System.arraycopy(array2D.byteArray[outBufferIndex + j], 0, s.byteBuffer, segmentPos, cifTimeSampleNum);
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.shortArray != null) { // data type is short
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.byteBuffer[segmentPos + j] = (byte) array2D.shortArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.floatArray != null) { // data type is float
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.byteBuffer[segmentPos + j] = (byte) array2D.floatArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.intArray != null) { // data type is int
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.byteBuffer[segmentPos + j] = (byte) array2D.intArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.doubleArray != null) { // data type is double
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.byteBuffer[segmentPos + j] = (byte) array2D.doubleArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.longArray != null) { // data type is long
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.byteBuffer[segmentPos + j] = (byte) array2D.longArray[i + outBufferIndex][j];
                        }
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
                } else if (array2D.floatArray != null) { // data type is float
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.shortBuffer[segmentPos + j] = (short) array2D.floatArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.byteArray != null) { // data type is byte
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.shortBuffer[segmentPos + j] = array2D.byteArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.intArray != null) { // data type is int
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.shortBuffer[segmentPos + j] = (short) array2D.intArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.doubleArray != null) { // data type is double
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.shortBuffer[segmentPos + j] = (short) array2D.doubleArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.longArray != null) { // data type is long
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.shortBuffer[segmentPos + j] = (short) array2D.longArray[i + outBufferIndex][j];
                        }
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
                } else if (array2D.shortArray != null) { // data type is short
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.intBuffer[segmentPos + j] = array2D.shortArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.byteArray != null) { // data type is byte
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.intBuffer[segmentPos + j] = array2D.byteArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.doubleArray != null) { // data type is double
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.intBuffer[segmentPos + j] = (int) array2D.doubleArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.floatArray != null) { // data type is float
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.intBuffer[segmentPos + j] = (int) array2D.floatArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.longArray != null) { // data type is long
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.intBuffer[segmentPos + j] = (int) array2D.longArray[i + outBufferIndex][j];
                        }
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
                } else if (array2D.byteArray != null) { // data type is byte
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.longBuffer[segmentPos + j] = array2D.byteArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.floatArray != null) { // data type is float
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.longBuffer[segmentPos + j] = (long) array2D.floatArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.intArray != null) { // data type is int
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.longBuffer[segmentPos + j] = array2D.intArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.shortArray != null) { // data type is short
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.longBuffer[segmentPos + j] = array2D.shortArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.doubleArray != null) { // data type is double
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.longBuffer[segmentPos + j] = (long) array2D.doubleArray[i + outBufferIndex][j];
                        }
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
                } else if (array2D.byteArray != null) { // data type is byte
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.floatBuffer[segmentPos + j] = array2D.byteArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.doubleArray != null) { // data type is double
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.floatBuffer[segmentPos + j] = (float) array2D.doubleArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.intArray != null) { // data type is int
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.floatBuffer[segmentPos + j] = array2D.intArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.shortArray != null) { // data type is short
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.floatBuffer[segmentPos + j] = array2D.shortArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.longArray != null) { // data type is long
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.floatBuffer[segmentPos + j] = array2D.longArray[i + outBufferIndex][j];
                        }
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
                } else if (array2D.byteArray != null) { // data type is byte
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.doubleBuffer[segmentPos + j] = array2D.byteArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.floatArray != null) { // data type is float
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.doubleBuffer[segmentPos + j] = array2D.floatArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.intArray != null) { // data type is int
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.doubleBuffer[segmentPos + j] = array2D.intArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.shortArray != null) { // data type is short
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.doubleBuffer[segmentPos + j] = array2D.shortArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                } else if (array2D.longArray != null) { // data type is long
                    for (int i = 0; i < length; i++) {
                        for (int j = 0; j < cifTimeSampleNum; j++) {
                            s.doubleBuffer[segmentPos + j] = array2D.longArray[i + outBufferIndex][j];
                        }
                        segmentPos += cifTimeSampleNum;
                    }
                }
                break;
            default:
        }
        // A modified segment is completed and written to the temp file by removeAllBuffer instead
        // of only being released.
        s.modify = true;
        s.inMemory = true; 
        // Where the segment was incomplete, writeData2DToSegment has either filled it from the
        // source or begun the write at the pointer, so adding the written elements extends the
        // valid prefix. A full segment's pointer stays as it is.
        if(s.pointer < cifTimeSampleNum * sampleNumberInSegment)
            s.pointer += length * cifTimeSampleNum;
    }
    

    /**
     *
     * @param depth 要写入的深度。
     * @param dataCount 要写入的样点数。
     * @param array2D 要写入的数据。
     * @param mode 写入模式
     * @return 如果写成功，返回写入的样点数,如果写的范围完全不在曲线深度范围内,则返回-1
     */
    private int writeData2D(double depth, int dataCount, Array2D array2D, WriteMode mode) {
        int offset = 0;
        int wCount = 0;
        //检查depth在物理测井频带中的位置是否超出有效范围.
        int curSampleNo;
        // Rounds to the nearest sample on both sides of the start, as readData2D does on its
        // direct path.
        if(depth >= cifStartDepth)
            curSampleNo = (int)( (depth - cifStartDepth) / cifDepthLevel + 0.5);
        else
            curSampleNo = (int)( (depth - cifStartDepth) / cifDepthLevel - 0.5);
        int allSampleCount=getDepthSampleCount();
        // -1 comes back only when the whole range misses the curve: it starts at or past the last
        // sample, or it ends before the first.
        if (curSampleNo >= allSampleCount || curSampleNo + dataCount <= 0) {
            return -1;//不在有效范围内
        }

        // The flag is set as soon as the range overlaps the curve, before any row is written;
        // flush depends on it to copy the data back.
        fireDataChanged();
        if (curSampleNo < 0) {
            // Example: start 1000, level 0.5, 100 samples, depth 999 with 5 rows gives curSampleNo
            // -2. Then offset is 2 and 3 rows are written, input rows 2-4 going to samples 0-2.
            offset = -curSampleNo;
            curSampleNo = 0;
            dataCount -= offset;
        }
        int samplesLeft = allSampleCount - curSampleNo;
        wCount = samplesLeft < dataCount ? samplesLeft : dataCount;
        // All six type codes take the same path, since conversion happens in writeData2DToMemory.
        // Any other code skips the write and returns the clipped count.
        switch (getDataType()) {
            case 1:
                wCount=writeData2DToSegment(curSampleNo, wCount, offset, array2D);
                break;
            case 2:
                wCount=writeData2DToSegment(curSampleNo, wCount, offset, array2D);
                break;
            case 3:
                wCount=writeData2DToSegment(curSampleNo, wCount, offset, array2D);
                break;
            case 4:
                wCount=writeData2DToSegment(curSampleNo, wCount, offset, array2D);
                break;
            case 5:
                wCount=writeData2DToSegment(curSampleNo, wCount, offset, array2D);
                break;
            case 6:
                wCount=writeData2DToSegment(curSampleNo, wCount, offset, array2D);
                break;
            default:
        }
        return wCount;
    }

    @Override
    public int writeData(double startDepth, int dataCount, byte[][] buffer, WriteMode mode) {
        // mode is passed on, but writeData2D does not read it; the input's element type is
        // converted per value to the curve's type.
        return writeData2D(startDepth, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int writeData(double startDepth, int dataCount, short[][] buffer, WriteMode mode) {
        return writeData2D(startDepth, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int writeData(double startDepth, int dataCount, int[][] buffer, WriteMode mode) {
        return writeData2D(startDepth, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int writeData(double startDepth, int dataCount, long[][] buffer, WriteMode mode) {
        return writeData2D(startDepth, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int writeData(double startDepth, int dataCount, float[][] buffer, WriteMode mode) {
        return writeData2D(startDepth, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public int writeData(double startDepth, int dataCount, double[][] buffer, WriteMode mode) {
        return writeData2D(startDepth, dataCount, new Array2D(buffer), mode);
    }

    @Override
    public void disposeCachedData(){
    }

    @Override
    public void flush(){
        // New curves are skipped; only an existing curve with dataChanged set copies its rows to
        // the wrapped category's curve.
        if(isDataChanged()&&!isNewCurve()){
            int sampleCount=getDepthSampleCount();
            int timeSample=getTimeSampleCount();
            // The chunk size is computed like the rows per segment, so each pass starts on a
            // segment boundary.
            int count=segmentSize/(Global.sizeof(getDataType())*timeSample);
            if(count<1)
                count=1;
            // The target is the source category's curve, looked up by the current name, which
            // after rename may differ from orgName.
            LogCurve2D curve=(LogCurve2D)((CachedCategory)category).getCategory().getLogging(getName());
            // A float buffer is used whatever the curve type, so every value passes through float
            // on the way.
            float[][] result=new float[count][timeSample];
            for (int i=0;i<sampleCount;i+=count){
                // Reading through this object merges in-memory segments, temp-file blocks and
                // source rows, and segments may be flushed while the loop runs. Example: 1000
                // samples at 40 rows per chunk take 25 passes, i = 0, 40, ..., 960; with 1001
                // samples a 26th pass returns a readCount of 1.
                int readCount=readData(cifStartDepth+i*cifDepthLevel, count, result, null);
                curve.writeData(cifStartDepth+i*cifDepthLevel, readCount, result, null);
            }
            // The target is flushed and the flag cleared only after every chunk is written.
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

    @Override
    public boolean changeCurveUnit(String newCurveUnit) {
        // Only the cif field and propertiesChanged change; loggingProperties gets the unit when
        // getLoggingProperties rebuilds it.
        cifCurveUnit=newCurveUnit;
        firePropertyChanged();
        return true;
    }

    @Override
    public int shiftDepth(double offset) {
        // Both ends move by offset while cached segments keep their sample numbers, so each
        // sample's data now answers at its shifted depth. Example: an offset of 2 moves a sample
        // from 1000 to 1002.
        cifStartDepth+=offset;
        cifEndDepth+=offset;
        fireDepthChanged();
        return 0;
    }

    @Override
    public int changeDepthRange(double newStartDepth, double newEndDepth, boolean preserved) {
        // Asking to keep the data across the range change throws IllegalArgumentException before
        // anything is changed.
        if(preserved){
            throw new IllegalArgumentException("Not supported preserved data yet");
            //todo changeDepthRange
        }else{
            cifStartDepth = newStartDepth;
            cifEndDepth = newEndDepth;
            // Every cached segment and temp-file listing is dropped without being written, so
            // later reads fetch each segment again from the source.
            segmentMap.clear();
            segmentInTmpFile.clear();
        }
        // Both the depth and the data flags are set, so a later flush of an existing curve copies
        // rows over the new range.
        fireDepthChanged();
        fireDataChanged();
        return 0;
    }

    @Override
    public int setLeftScale(double leftScale) {
        // Like the other scale and unit setters, this only updates the cif field and sets
        // propertiesChanged; it returns 0.
        cifLeftScale=leftScale;
        firePropertyChanged();
        return 0;
    }

    @Override
    public int setRightScale(double rightScale) {
        cifRightScale=rightScale;
        firePropertyChanged();
        return 0;
    }

    @Override
    public LoggingProperties getLoggingProperties() {
        // Created on demand if no properties exist yet.
        if(loggingProperties==null){
            loggingProperties = new LoggingProperties();
        }
        // Rebuilt from the cif fields on each call with ID -1, keeping the time-sample level, unit
        // and start time already stored.
        loggingProperties.initCif(-1, cifTimeSampleNum, cifRightScale, cifLeftScale, cifDataType, cifStartDepth,
                cifEndDepth, cifDepthLevel,cifCurveUnit, cifDepthUnit, loggingProperties.getTimeSampleLevel(),
                loggingProperties.getTimeSampleUnit(), loggingProperties.getTimeSampleStartTime());
        return loggingProperties;
    }

    @Override
    public boolean rename(String newLoggingName) {
        // Refuses null, empty, or a name equal to the current one ignoring case. The accepted name
        // is stored cut to 31 characters, and no change flag is set.
        if (newLoggingName == null || newLoggingName.isEmpty() || getName().equalsIgnoreCase(newLoggingName)) {
            return false;
        }
        loggingName = this.validString(newLoggingName, 31);
        return true;
    }

    private String validString(String str, int maxCharNum) {
        String validStr = str;
        if (str == null) {
            return validStr;
        }
        // Example: a 40-character name becomes its first 30 characters plus '~', 31 in total;
        // names of 31 characters or fewer pass unchanged.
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

    public void setDepthChanged(boolean changed){
        this.depthChanged=changed;
    }

    public void setDataChanged(boolean dataChanged){
        this.dataChanged=dataChanged;
    }

    public boolean isNameChanged() {
        // Compared ignoring case, matching rename, which treats a case-only change as no rename.
        return !orgName.equalsIgnoreCase(getName());
    }

    public String getOriginalName(){
        return orgName;
    }

    public void setOriginalName(String orgName){
        // Setting this to the current name makes isNameChanged false.
        this.orgName=orgName;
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

    private void firePropertyChanged(){
        propertiesChanged=true;
    }

    private void fireDataChanged(){
        this.dataChanged=true;
    }

    private void fireDepthChanged(){
        this.depthChanged=true;
    }

    public void clearChangedFlags(){
        // Clears all three flags together, whereas flush clears only dataChanged.
        propertiesChanged=false;
        depthChanged=false;
        dataChanged=false;
    }


    public boolean isNewCurve() {
        // With no category, or a category of another type, the curve counts as existing, so flush
        // will write it back.
        if(category!=null&&category instanceof CachedCategory){
            CachedCategory cachedCategory=(CachedCategory)category;
            return cachedCategory.isNewCurve(this);
        }
        return false;
    }

    @Override
    public boolean changeCurveTimeParameter(double newStartTime, double newTimeLevel) {
        if(loggingProperties==null){
            loggingProperties = new LoggingProperties();
        }
        // Rewrites loggingProperties directly with the new time level and start time, without
        // setting any change flag. getLoggingProperties keeps these values, since it reads them
        // back from the stored properties.
        loggingProperties.initCif(-1, cifTimeSampleNum, cifRightScale, cifLeftScale, cifDataType, cifStartDepth, cifEndDepth,
                cifDepthLevel,cifCurveUnit, cifDepthUnit, newTimeLevel,loggingProperties.getTimeSampleUnit(), newStartTime);
        return true;
    }

}
