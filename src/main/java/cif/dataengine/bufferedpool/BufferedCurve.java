/*
 * Caches the samples of one logging curve in DataSegment blocks held in segmentMap, sitting
 * between callers that read or write by depth and BufferedCurveHelper, which moves data to and
 * from the file. Each read or write turns a depth into a sample index against cifStartDepth and
 * cifDepthLevel, clips the range to the curve, then walks the segments that range covers, loading
 * a segment from the file when it is absent or only partly filled. Reads at a level other than the
 * curve's own read native samples into a temporary array and resample them through
 * InterpolatedAlgorithm. Buffered writes only change cached segments and set their modify flag;
 * flush writes those back and empties the cache, and malloc calls flush once blockCount segments
 * are held. The geometry set by reset must be in place before any read or write, and the
 * WithoutBuffer methods skip segmentMap and call helper directly.
 */
package cif.dataengine.bufferedpool;

import cif.base.Global;
import cif.dataengine.IDataFormat;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.ReadMode;
import cif.dataengine.io.WriteMode;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class BufferedCurve {
	/**
	 * Keyed by segment number. For curve type 3 the key of segment i of array a is a times the
	 * segments per array plus i, so each array owns a contiguous run of keys; the type 1 and type
	 * 2 paths use i alone.
	 */
	private     ConcurrentMap<Integer, DataSegment> segmentMap = new ConcurrentHashMap<Integer, DataSegment>();
	/**
	 * Compared with segmentMap.size() in malloc. initDataSegmentBuffer replaces it with
	 * dataSegmentCount for a type 1 curve when dataFormat is not null, so such a curve is never
	 * flushed just to make room.
	 */
	private 	int blockCount = 3; 	//内存中存放的数据块的个数
	
	/**
	 * The properties last passed to reset; isEqual compares their logging name, and
	 * getLoggingProperties hands them out.
	 */
	private        LoggingProperties   loggingProperties;
	private        BufferedCurveHelper helper;
	private        IDataFormat         dataFormat;
	
	/**
	 * Geometry copied from loggingProperties in reset. cifCurveType 1, 2 or 3 selects one value
	 * per sample, a row of cifTimeSampleNum values per sample, or cifArrayNum such rows per
	 * sample; cifDataType 1 to 6 selects which typed buffer of a segment or array is used.
	 */
	private byte   cifCurveType;
	private byte   cifDataType;
	private double cifStartDepth;
	private double cifEndDepth;
	private double cifDepthLevel;
	
	/**
	 * cifTimeSampleNum is forced to 1 for type 1 and read from loggingProperties for types 2 and
	 * 3. cifArrayNum is assigned only for type 3. cifSampleCount is the number of samples from
	 * cifStartDepth to cifEndDepth with both ends counted.
	 */
	private int cifTimeSampleNum;
	private int cifArrayNum;
	private int cifSampleCount;
	
	/**
	 * sampleNumberInSegment is the number of samples one segment holds and dataSegmentCount the
	 * number of segment keys, across all arrays for type 3. segmentSize starts at 40960, but
	 * initDataSegmentBuffer assigns it on both of its branches, and it is divided by a per-sample
	 * byte size there, so it is treated as a byte count.
	 */
	private int    sampleNumberInSegment;
	private int    dataSegmentCount;
	private int    segmentSize = 40960;
	
	/**
	 * Stands in for a null ReadMode in the interpolating reads.
	 */
	private ReadMode defaultMode = new ReadMode();
	
	/**
	 * helper is built before reset runs because reset calls helper.reset; the same
	 * loggingProperties therefore reach helper twice, once in its constructor and once through
	 * reset, which also derives every geometry field.
	 */
	public BufferedCurve(IDataFormat dataFormat, LoggingProperties loggingProperties) {
		this.dataFormat = dataFormat;
		helper = new BufferedCurveHelper(dataFormat, loggingProperties);
		
		reset(loggingProperties);
	}
	
	/**
	 * Reloads the curve geometry from loggingProperties and resizes the segments. segmentMap is not
	 * touched, so segments cached under the previous layout remain until flushed or discarded.
	 */
	public void reset(LoggingProperties loggingProperties) {
		this.loggingProperties = loggingProperties;
		helper.reset(loggingProperties);
		
		cifCurveType  = loggingProperties.getLoggingType();
		cifStartDepth = loggingProperties.getStartDepth();
		cifEndDepth   = loggingProperties.getEndDepth();
		cifDepthLevel = loggingProperties.getDepthLevel();
		cifDataType   = loggingProperties.getDataType();
		// Both end depths are counted: 1000 to 1010 at a level of 0.125 gives (int)(80 + 1.5) = 81
		// samples.
		cifSampleCount = getSampleCount(cifStartDepth, cifEndDepth, cifDepthLevel);
		
		// Only types 1 to 3 set the row sizes. Any other type keeps the values left by the
		// previous reset, and types 1 and 2 leave cifArrayNum unchanged.
		switch (cifCurveType) {
		case 1:
			cifTimeSampleNum = 1;
			break;
		case 2:
			cifTimeSampleNum = loggingProperties.getTimeSampleNum();
			break;
		case 3:
			cifTimeSampleNum = loggingProperties.getTimeSampleNum();
			cifArrayNum = loggingProperties.getArrayNum();
			break;
		}
		
		// Must run last, since it reads cifCurveType, cifDataType, cifSampleCount and the row
		// sizes assigned just above.
		initDataSegmentBuffer();
	}
	
	/**
	 * Derives segmentSize, sampleNumberInSegment and dataSegmentCount from the current geometry.
	 * With a dataFormat, a type 1 curve gets one segment sized for the whole curve, so when the
	 * curve has samples sampleNumberInSegment equals cifSampleCount, dataSegmentCount is 1 and
	 * blockCount becomes 1. Every other curve takes DataSegment.size for its type.
	 */
	void initDataSegmentBuffer() {
		if (dataFormat != null && cifCurveType == 1) {
			segmentSize = cifSampleCount * Global.sizeof(cifDataType) * cifTimeSampleNum;
		} else {
			segmentSize = DataSegment.size(cifCurveType);
		}
		// Bytes in one row of cifTimeSampleNum values; for example a 4096-byte segment and 16-byte
		// rows give 256 samples per segment.
		int sampleByteSize = Global.sizeof(cifDataType) * cifTimeSampleNum; //每个采样点的数据大小
		sampleNumberInSegment = segmentSize / sampleByteSize;
		// When one row is larger than a segment, sampleNumberInSegment is 0 and the method stops
		// here, before it would divide by it, leaving dataSegmentCount and blockCount as they
		// were. readData2DFromSegment and writeData2DToSegment test for this case and go to helper
		// directly.
		if (sampleNumberInSegment < 1) {
			return;
		}
		// Ceiling division counts a partly filled last segment: 1000 samples at 256 per segment
		// give 3.9, rounded up to 4.
		dataSegmentCount =  (int) Math.ceil((double)cifSampleCount/sampleNumberInSegment) ; //每一个阵列需多少个缓存块
		
		if (dataFormat != null && cifCurveType == 1) {
			blockCount = dataSegmentCount;
		} else if (cifCurveType == 3) {
			// Every array of a type 3 curve needs its own run of segments, so the count is
			// multiplied by cifArrayNum; flush and the segment methods divide it back to get
			// segments per array. With 4 segments per array and 5 arrays the keys run from 0 to
			// 19.
			dataSegmentCount *= cifArrayNum;
		}
	}

	/**
	 * Adding 1 counts both ends and the extra 0.5 rounds the quotient to nearest before the int
	 * cast truncates, so a quotient of 79.9999 caused by rounding error still yields 81. A range
	 * shorter than half a step gives 1.
	 */
	public int getSampleCount(double sdep, double edep, double rlev) {
		return (int)((edep-sdep) / rlev + 1.5);
	}
	
	LoggingProperties getLoggingProperties() {
		return loggingProperties;
	}
	
	//缓存放数据到文件
	public void flush() {
		// Writes every modified segment back to the file, then drops all segments from segmentMap,
		// modified or not. This is the only eviction, so after a flush every read goes to the file
		// again. A segment only partly filled by sequential writes first has the rest of its range
		// read from the file, so writing the whole segment back does not put unfilled slots over
		// data already stored there.
		Collection<DataSegment> c = null;
		// Curve types other than 1, 2 and 3 write nothing here, but segmentMap is still cleared at
		// the end.
		switch (cifCurveType) {
		case 1:
			c = segmentMap.values();
			for (DataSegment s : c) {
				if (s.modify) {
					s.modify = false;
					// For type 1, pointer counts the samples loaded or written from the start of
					// the segment, and the segment's first sample in the file is segmentId times
					// sampleNumberInSegment.
					if (s.pointer < sampleNumberInSegment) {
						helper.readData1D(s.segmentId*sampleNumberInSegment, s.pointer, sampleNumberInSegment, s);
						s.pointer = sampleNumberInSegment;
					}
					helper.writeData1D(s.segmentId*sampleNumberInSegment, sampleNumberInSegment, s);
				}
			}
			break;
		case 2:
			// For types 2 and 3 pointer counts values rather than samples, so a full segment is
			// sampleNumberInSegment times cifTimeSampleNum, for example 256 samples of 8 values
			// give 2048.
			int count = sampleNumberInSegment*cifTimeSampleNum;
			c = segmentMap.values();
			for (DataSegment s : c) {
				if (s.modify) {
					s.modify = false;
					if (s.pointer < count) {
						// -1 is the array index the public 2D methods use for a curve without
						// arrays.
						helper.readData2DOr3D(s.segmentId*sampleNumberInSegment, s.pointer, sampleNumberInSegment, -1, s);
						s.pointer = count;
					}
					helper.writeData2D(s.segmentId*sampleNumberInSegment, sampleNumberInSegment, s);
				}
			}		
			break;
		case 3:
			// Integer division undoes the multiplication by cifArrayNum in initDataSegmentBuffer
			// and gives the segments per array.
			int segmentsPerArray = (dataSegmentCount/cifArrayNum);
			count = sampleNumberInSegment*cifTimeSampleNum;
			c = segmentMap.values();
			for (DataSegment s : c) {
				if (s.modify) {
					// Example: with 4 segments per array, key 9
					// gives arrayIndex 2 and writeSampleIndex 1*sampleNumberInSegment, the second
					// segment of array 2.
					int arrayIndex = s.segmentId / segmentsPerArray;
					int writeSampleIndex = (s.segmentId - arrayIndex * segmentsPerArray) * sampleNumberInSegment;
					
					// A negative start index returns from flush at once, so later modified
					// segments are not written and segmentMap is not cleared.
					if (writeSampleIndex < 0) {
						return;
					}
					
					if (s.pointer < count) {
						// For type 3 the array index and the sample index within that array, not
						// the map key, locate the tail to read and the block to write.
						helper.readData2DOr3D(writeSampleIndex, s.pointer, sampleNumberInSegment, arrayIndex, s);
						s.pointer = count;
					}
					helper.writeData3D(writeSampleIndex, sampleNumberInSegment, arrayIndex, s);
					s.modify = false;
				}
			}		
			break;
		}
		// Clean segments are dropped too, so after a flush any range is loaded from the file again
		// on its next read.
		segmentMap.clear();
	}
	
	/**
	 * Called before every new segment is added. Once blockCount segments are cached, the whole
	 * cache is flushed rather than a single segment evicted. The new segment must therefore be put
	 * into segmentMap only after this call, or the flush would drop it.
	 */
	void malloc() {
		// The test is >= so a full cache is emptied before a new segment arrives: with blockCount
		// 3 and three segments held, asking for a fourth first flushes all three.
		if (segmentMap.size() >= blockCount) {
			flush();
		}
	}
	
	private void saveMemorySegment(DataSegment s) {
		if (s == null) {
			return;
		}
		int writeSampleIndex = s.segmentId * sampleNumberInSegment;

		switch (cifCurveType) {
		case 1:
			if(s.inMemory && s.modify) {				
				if (s.pointer < sampleNumberInSegment) {
					helper.readData1D(writeSampleIndex, s.pointer, sampleNumberInSegment, s);
					s.pointer = sampleNumberInSegment;
				}
	            helper.writeData1D(writeSampleIndex, sampleNumberInSegment, s);
	            s.modify = false;
	        }
			break;
		case 2:
			if(s.inMemory && s.modify) {
				int count = sampleNumberInSegment * cifTimeSampleNum;
			
				if (s.pointer < count) {
					helper.readData2DOr3D(writeSampleIndex, s.pointer, sampleNumberInSegment, -1, s);
					s.pointer = count;
				}
	            helper.writeData2D(writeSampleIndex, sampleNumberInSegment, s);				
	            s.modify = false;
	        }
			break;
		case 3:
			if(s.inMemory && s.modify){
				int segmentsPerArray = (dataSegmentCount/cifArrayNum);
				int arrayIndex = s.segmentId / segmentsPerArray;
				writeSampleIndex -= arrayIndex * segmentsPerArray * sampleNumberInSegment;
				if (writeSampleIndex < 0) {						
					return;
				}
				int count = sampleNumberInSegment * cifTimeSampleNum;
				
				if (s.pointer < count) {
					helper.readData2DOr3D(writeSampleIndex, s.pointer, sampleNumberInSegment, arrayIndex, s);
					s.pointer = count;
				}
	            helper.writeData3D(writeSampleIndex, sampleNumberInSegment, arrayIndex, s);
				s.modify = false;
			}
			break;
		}
	}

	/**
	 * Drops every cached segment without writing it, so changes not yet flushed are lost and the
	 * next access reads the file.
	 */
	public void discardAllBuffer() {
		segmentMap.clear();
	}

	private boolean isEqual(LoggingProperties lProp) {
		// Logging names that differ only in letter case count as equal.
		return loggingProperties.getLoggingName().equalsIgnoreCase(lProp.getLoggingName());
	}
	
	boolean isEqual(IDataFormat dataFormat, LoggingProperties lProp) {
		// dataFormat is compared by reference, so a separate IDataFormat instance never matches
		// even if it describes the same data.
		return (this.dataFormat == dataFormat) && isEqual(lProp);
	}

	/**
	 * Fills dataCount output values starting at depth and spaced by lev, returning how many were
	 * placed, or 0 when the request misses the curve. A lev within 1e-5 of the curve level copies
	 * samples straight out of the segments; any other lev reads native samples into a temporary
	 * array and interpolates them.
	 */
	private int readData1D(double depth, double lev, int dataCount, Array1D array, ReadMode mode){
		if (Math.abs(lev - cifDepthLevel) < 1.0e-5) {
			// End depth of the request, clipped to the curve end so tryToReadCount never counts
			// samples past it.
			double endDepth = depth + cifDepthLevel * (dataCount-1);
			if (endDepth > cifEndDepth) {
				endDepth = cifEndDepth;
			}
			//要读出来的曲线最多有多少个点
			int tryToReadCount = getSampleCount(depth, endDepth, cifDepthLevel);
			int sampleIndex;
			
			// Rounds to the nearest sample with halves going away from the start: the +0.5 and
			// -0.5 pair with the cast's truncation toward zero, so 2.5 steps become 3 and -2.5
			// steps become -3.
			if (depth >= cifStartDepth) {
				sampleIndex = (int)((depth - cifStartDepth)/cifDepthLevel + 0.5);
			}else {
				sampleIndex = (int)((depth - cifStartDepth)/cifDepthLevel - 0.5);
			}
			
			// offset is the number of leading output slots above the curve start. With start 1000,
			// level 0.125, depth 999.75 and dataCount 10 the code gets sampleIndex -2,
			// tryToReadCount 10 and offset 2, and reads 8 samples into slots 2 to 9.
			int offset = 0;
			// The whole request lies above the curve start: nothing is read and the output array
			// is left untouched.
			if (sampleIndex + tryToReadCount - 1 < 0)	return 0;		
			if (sampleIndex < 0) {
				offset = -sampleIndex;
				sampleIndex = 0;
			}

			// Samples from sampleIndex to the curve end; zero or fewer means the request starts
			// past the last sample.
			int samplesToEnd = cifSampleCount - sampleIndex;
			if (samplesToEnd <= 0) {		
				return 0;
			}
			int readDataCount = tryToReadCount - offset;
			//取要读点数和曲线总点数两者最小值
			readDataCount = (samplesToEnd < readDataCount ? samplesToEnd : readDataCount);
			
			// A short read first fills all dataCount slots with the null value, so slots above the
			// start or past the end hold null rather than whatever the caller's array held before.
			if (readDataCount < dataCount) {
				array.putNullValue(0, dataCount);
			}
			
			readData1DFromSegment(sampleIndex, readDataCount, offset, array);
			
			// This is the number of samples copied, which can be smaller than dataCount.
			return readDataCount;
		}

		// Interpolated path. The end is pushed one native level past the last output depth and the
		// count below gets one more, so a native sample lies beyond the last output point for the
		// interpolator to use.
		double endDepth = depth + lev*(dataCount-1) + cifDepthLevel;
		
		if (endDepth > cifEndDepth) {
			endDepth = cifEndDepth;
		}
		int tryToReadCount = getSampleCount(depth, endDepth, cifDepthLevel) + 1;
		int sampleIndex;
		
		// Here the index is truncated rather than rounded, so for depths below the start the first
		// sample read is the one at or shallower than depth; the 0.000005 keeps a depth lying on a
		// sample from dropping to the previous index through rounding error.
		if (depth >= cifStartDepth) {
			sampleIndex = (int)((depth - cifStartDepth)/cifDepthLevel + 0.000005);
		}else{
			sampleIndex = (int)((depth - cifStartDepth)/cifDepthLevel - 0.000005);
		}
		
		// offset only shortens readDataCount on this path; the native read always begins at slot 0
		// of readArray, and the interpolator aligns the output by depth.
		int offset = 0;
		if (sampleIndex + tryToReadCount -1 < 0)	return 0;
		if (sampleIndex < 0) {
			offset = -sampleIndex;
			sampleIndex = 0;
		}
		
		// Depth of the first native sample read, which the interpolator uses to place readArray on
		// the depth axis.
		double readStartDepth = cifStartDepth + sampleIndex * cifDepthLevel ;

		int samplesToEnd = cifSampleCount - sampleIndex;
		if(samplesToEnd <= 0)		return 0;
		int readDataCount = tryToReadCount - offset;
		readDataCount = (samplesToEnd < readDataCount ? samplesToEnd : readDataCount);
		
		// Temporary buffer in the curve's own type, sized for the native samples only.
		Array1D readArray = BufferedCurveUtils.createArray1D(cifDataType, readDataCount);
		
		readData1DFromSegment(sampleIndex, readDataCount, 0, readArray);
		if (mode == null) {
			mode = defaultMode;
		}
		// The interpolator's count is returned, not readDataCount, because the output points are
		// spaced by lev rather than by the curve level.
		int returnCount = InterpolatedAlgorithm.interpolate1D(readStartDepth, cifDepthLevel, readArray, readDataCount, depth, 
				lev, array, dataCount , mode);
		readArray.clear();
		readArray = null;
		
		return returnCount;
	}

	/**
	 * Same flow as the private readData1D, working on rows of cifTimeSampleNum values. arrayIndex
	 * -1 selects a curve without arrays; 0 or more selects one array of a type 3 curve, and an
	 * index of cifArrayNum or higher returns -1 before anything is read.
	 */
	private int readData2D(double depth, double lev, int arrayIndex, int dataCount, Array2D array, ReadMode mode){
		if (arrayIndex >= 0 && arrayIndex >= cifArrayNum) {
			return -1;
		}
		
		if (Math.abs(lev - cifDepthLevel) < 1.0e-5) {
			double endDepth = depth + cifDepthLevel * (dataCount-1);
			if (endDepth > cifEndDepth) {
				endDepth = cifEndDepth;
			}
			//要读出来的曲线最多有多少个点
			int tryToReadCount = getSampleCount(depth, endDepth, cifDepthLevel);
			int sampleIndex;
			
			if (depth >= cifStartDepth) {
				sampleIndex = (int)((depth - cifStartDepth)/cifDepthLevel + 0.5);
			}else {
				sampleIndex = (int)((depth - cifStartDepth)/cifDepthLevel - 0.5);
			}
			
			int offset = 0;
			if (sampleIndex + tryToReadCount - 1 < 0)	return 0;		
			if (sampleIndex < 0) {
				offset = -sampleIndex;
				sampleIndex = 0;
			}
			
			int samplesToEnd = cifSampleCount - sampleIndex;
			if (samplesToEnd <= 0) {
				
				return 0;
			}
			int readDataCount = tryToReadCount - offset;
			//取要读点数和曲线总点数两者最小值
			readDataCount = (samplesToEnd < readDataCount ? samplesToEnd : readDataCount);
			
			// Null-filling covers the rows above the start and past the end, which the segment
			// copy below does not touch.
			if (readDataCount < dataCount) {
				array.putNullValue(0, dataCount);
			}
			
			readData2DFromSegment(sampleIndex, arrayIndex, readDataCount, offset, array);
			
			return readDataCount;
		}
		// The interpolated path mirrors readData1D: a truncated start index, an end pushed one
		// native level further, one extra sample, and a temporary Array2D of cifTimeSampleNum
		// values per row.
		int sampleIndex;
		
		if (depth >= cifStartDepth) {
			sampleIndex = (int)((depth - cifStartDepth)/cifDepthLevel + 0.000005);
		}else{
			sampleIndex = (int)((depth - cifStartDepth)/cifDepthLevel - 0.000005);
		}
		
		double readEndep = depth + lev*(dataCount-1) + cifDepthLevel;
		
		if (readEndep > cifEndDepth) {
			readEndep = cifEndDepth;
		}
		
		int tryToReadCount = getSampleCount(depth, readEndep, cifDepthLevel) + 1;
	
		int startIndex = 0;
		
		if (sampleIndex + tryToReadCount - 1 < 0) {
			return 0;
		}
		
		if (sampleIndex < 0) {
			startIndex = -sampleIndex;
			sampleIndex = 0;
		}

		double readStartDepth = cifStartDepth + sampleIndex * cifDepthLevel ;

		int samplesToEnd = cifSampleCount - sampleIndex;
	
		if(samplesToEnd <= 0)	{
			return 0;
		}
	
		int readDataCount = tryToReadCount - startIndex;
		
		readDataCount = (samplesToEnd < readDataCount ? samplesToEnd : readDataCount);
		Array2D readArray = BufferedCurveUtils.createArray2D(cifDataType, cifTimeSampleNum, readDataCount);
		
		readData2DFromSegment(sampleIndex, arrayIndex, readDataCount, 0, readArray);
		if (mode == null) {
			mode = defaultMode;
		}
		// cifTimeSampleNum is passed as the row width so the interpolator knows how many values
		// each row carries.
		int returnCount = InterpolatedAlgorithm.interpolate2D(readStartDepth, cifDepthLevel, readArray, 
				readDataCount, depth, lev, array, dataCount, cifTimeSampleNum, mode);
		readArray.clear();
		readArray = null;
		
		return returnCount;
	}
	
	/**
	 * Copies dataCount rows from sampleIndex of one array, or of a curve without arrays, into
	 * array2D from row offset on, loading or completing segments as it goes, and returns
	 * dataCount.
	 */
	private int readData2DFromSegment(int sampleIndex, int arrayIndex, int dataCount, int offset, Array2D array2D) {
		// When no sample fits in a segment, data is read by depth directly through helper,
		// bypassing segmentMap.
		if (sampleNumberInSegment < 1) {
			if (arrayIndex < 0) {
				// rowsFrom lets helper fill the caller's rows from offset on; on this path the
				// start is handed over as a depth, not a sample index.
				return helper.readData2D(cifStartDepth + sampleIndex * cifDepthLevel, dataCount, rowsFrom(array2D, offset, dataCount));
			} else {
				return helper.readData3D(cifStartDepth + sampleIndex * cifDepthLevel, dataCount, arrayIndex, rowsFrom(array2D, offset, dataCount));
			}
			
		}
		
		// Example: with 256 samples per segment, sampleIndex 500 and dataCount 100 cover segments
		// 1 and 2, taking rows 244 to 255 of segment 1 (12 rows) and rows 0 to 87 of segment 2 (88
		// rows), 100 in all.
		int startSegment = sampleIndex / sampleNumberInSegment;
		int endSegment = (sampleIndex + dataCount - 1) / sampleNumberInSegment;
		int outBufferIndex = 0;
		int segmentOffset = 0;
		// Moves the key into the run owned by this array. arrayIndex times dataSegmentCount is
		// formed before the division by cifArrayNum, and the division is exact because
		// dataSegmentCount was multiplied by cifArrayNum; indexes 0 and -1 keep offset 0.
		if (arrayIndex > 0) {
			segmentOffset = arrayIndex * dataSegmentCount / cifArrayNum;
		}
		for (int i = startSegment; i <= endSegment; i++) {
			int startLocInSegment = 0; //该块中用到连续数据点其实位置索引
			int endLocInSegment  = sampleNumberInSegment-1;//该块中用到连续数据点其经位置索引
			
			if(i == startSegment)
				startLocInSegment = sampleIndex % sampleNumberInSegment; //第一块中从中间开始
			
			if(i == endSegment) 
				endLocInSegment = (sampleIndex + dataCount - 1) % sampleNumberInSegment; //最后一块中到中间结束
			
			int usedCount = endLocInSegment - startLocInSegment + 1;
			if (segmentMap.containsKey(i + segmentOffset)) {
				DataSegment s = segmentMap.get(i + segmentOffset);
				int pointer = s.pointer; //该块中读过的数据点数
				// pointer counts values, so the first value of the last wanted row sits at
				// endLocInSegment times cifTimeSampleNum; when that is not yet loaded, the tail
				// from pointer on is read from the file and the segment is marked full.
				if (endLocInSegment * cifTimeSampleNum >= pointer) {
					// helper gets the sample index within the array, i times
					// sampleNumberInSegment, not the offset map key.
					helper.readData2DOr3D(i*sampleNumberInSegment, s.pointer, sampleNumberInSegment, arrayIndex, s);
					s.pointer = sampleNumberInSegment * cifTimeSampleNum;
				}
				readData2DFromMemory(i + segmentOffset, startLocInSegment, array2D, outBufferIndex + offset, usedCount);
			} else {
				// malloc may flush and empty segmentMap, so the new segment is put only after it
				// returns.
				malloc();
				DataSegment s = new DataSegment(cifDataType, segmentSize);
				s.segmentId = i + segmentOffset;
				segmentMap.put(i + segmentOffset, s);

				// A new segment is filled completely from the file before any row is copied out,
				// which is why its pointer can be set to full.
				helper.readData2DOr3D(i * sampleNumberInSegment, sampleNumberInSegment, arrayIndex, s);
				s.inMemory = true;
				s.pointer = sampleNumberInSegment * cifTimeSampleNum;
				readData2DFromMemory(i + segmentOffset, startLocInSegment, array2D, outBufferIndex +offset, usedCount);
			}
			// outBufferIndex counts rows already copied, so each segment's rows follow the
			// previous segment's rows in array2D.
			outBufferIndex += usedCount;
		}
		
		return dataCount;
	}

	/**
	 * 1D counterpart keyed by plain segment numbers, with pointer counted in samples.
	 * sampleNumberInSegment must be at least 1 here because it is used as a divisor with no guard.
	 */
	private int readData1DFromSegment(int sampleIndex, int dataCount, int offset, Array1D array1D){
		int startSegment = sampleIndex / sampleNumberInSegment;
		int endSegment = (sampleIndex + dataCount - 1) / sampleNumberInSegment;
		int outBufferIndex = 0;
		for (int i = startSegment; i <= endSegment; i++) {
			int startLocInSegment = 0; //该块中用到连续数据点其实位置索引
			int endLocInSegment  = sampleNumberInSegment-1;//该块中用到连续数据点其经位置索引
			
			if(i == startSegment)
				startLocInSegment = sampleIndex % sampleNumberInSegment; //第一块中从中间开始
			
			if(i == endSegment) 
				endLocInSegment = (sampleIndex + dataCount - 1) % sampleNumberInSegment; //最后一块中到中间结束
			
			int usedCount = endLocInSegment - startLocInSegment + 1;

			// A cached segment is used as is when its last wanted sample lies below pointer;
			// otherwise its tail is read from the file first.
			if (segmentMap.containsKey(i)) {
				DataSegment s = segmentMap.get(i);
				int pointer = s.pointer; //该块中读过的数据点数
				if (endLocInSegment >= pointer) {
					helper.readData1D(i * sampleNumberInSegment, s.pointer, sampleNumberInSegment, s);
					s.pointer = sampleNumberInSegment;
				}
				readData1DFromMemory(i, startLocInSegment, array1D, outBufferIndex + offset, usedCount);
			} else {
				malloc();
				DataSegment s = new DataSegment(cifDataType, segmentSize);
				s.segmentId = i;
				segmentMap.put(i, s);
				// A segment not yet cached is read from the file in full, starting at sample i
				// times sampleNumberInSegment.
				helper.readData1D(i * sampleNumberInSegment, sampleNumberInSegment, s);

				readData1DFromMemory(i, startLocInSegment, array1D, outBufferIndex + offset, usedCount);
			}
			outBufferIndex += usedCount;
		}
		
		return dataCount;
	}
	
	/**
	 * Copies length rows of cached segment segmentIndex, starting at row srcPos, into destArray
	 * from row dstPos. A destination of the curve's own type gets each row by System.arraycopy;
	 * any other destination goes value by value through putValue. A cifDataType outside 1 to 6
	 * throws IllegalArgumentException.
	 */
	private void readData2DFromMemory(int segmentIndex, int srcPos, Array2D destArray, int dstPos, int length) {
		int j, i;
		// Rows lie back to back in the segment, so row srcPos begins at value srcPos times
		// cifTimeSampleNum.
		int segmentPos = srcPos * cifTimeSampleNum;
		DataSegment s = segmentMap.get(segmentIndex);
		switch (cifDataType) {
		case 1:
			if (destArray.byteArray != null) {
				for (j=0; j< length; j++) {
					// Copies as many values as the destination row holds, so rows must be no
					// longer than cifTimeSampleNum. segmentPos still advances by cifTimeSampleNum per
					// sample.
					System.arraycopy(s.byteBuffer, segmentPos, 
							destArray.byteArray[dstPos+j], 0, destArray.byteArray[dstPos+j].length);
					segmentPos += cifTimeSampleNum;
				}
			} else {
				// Destination of another type: exactly cifTimeSampleNum values per row are passed
				// one at a time to putValue.
				for (i=0;i<length;i++) {
					for (j=0;j<cifTimeSampleNum;j++) {
						destArray.putValue(dstPos+i, j, s.byteBuffer[j+segmentPos]);
					}
					segmentPos += cifTimeSampleNum;
				}
			}
			break;
		case 2:
			if (destArray.shortArray != null) {
				for (j=0; j< length; j++) {
					System.arraycopy(s.shortBuffer, segmentPos, 
							destArray.shortArray[dstPos+j], 0, destArray.shortArray[dstPos+j].length);
					segmentPos += cifTimeSampleNum;
				}
			} else {
				for (i=0;i<length;i++) {
					for (j=0;j<cifTimeSampleNum;j++) {
						destArray.putValue(dstPos+i, j, s.shortBuffer[j+segmentPos]);
					}
					segmentPos += cifTimeSampleNum;
				}
			}
			break;
		case 3:
			if (destArray.intArray != null) {
				for (j=0; j< length; j++) {
					System.arraycopy(s.intBuffer, segmentPos, 
						destArray.intArray[dstPos+j], 0, destArray.intArray[dstPos+j].length);
					segmentPos += cifTimeSampleNum;
				}
			} else {
				for (i=0;i<length;i++) {
					for (j=0;j<cifTimeSampleNum;j++) {
						destArray.putValue(dstPos+i, j, s.intBuffer[j+segmentPos]);
					}
					segmentPos += cifTimeSampleNum;
				}
			}
			break;
		case 4:
			if (destArray.longArray != null) {
				for (j=0; j< length; j++) {
					System.arraycopy(s.longBuffer, segmentPos, 
							destArray.longArray[dstPos+j], 0, destArray.longArray[dstPos+j].length);
					segmentPos += cifTimeSampleNum;
				}
			} else {
				for (i=0;i<length;i++){
					for (j=0;j<cifTimeSampleNum;j++) {
						destArray.putValue(dstPos+i, j, s.longBuffer[j+segmentPos]);
					}
					segmentPos += cifTimeSampleNum;
				}
			}
			break;
		case 5:
			if (destArray.floatArray != null) {
				for (j=0; j< length; j++) {
					System.arraycopy(s.floatBuffer, segmentPos, 
						destArray.floatArray[dstPos+j], 0, destArray.floatArray[dstPos+j].length);
					segmentPos += cifTimeSampleNum;
				}		
			} else {
				for (i=0;i<length;i++) {
					for (j=0;j<cifTimeSampleNum;j++) {
						destArray.putValue(dstPos+i, j, s.floatBuffer[j+segmentPos]);
					}
					segmentPos += cifTimeSampleNum;
				}
			}
			break;
		case 6:
			if (destArray.doubleArray != null) {
				for (j=0; j< length; j++) {
					System.arraycopy(s.doubleBuffer, segmentPos, 
						destArray.doubleArray[dstPos+j], 0, destArray.doubleArray[dstPos+j].length);
					segmentPos += cifTimeSampleNum;
				}
			} else {
				for (i=0;i<length;i++) {
					for (j=0;j<cifTimeSampleNum;j++) {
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

	/**
	 * segmentIndex is the segment key in segmentMap, not a position within the segment. srcPos is the
	 * position in the segment and dstPos the position in destArray.
	 */
	private void readData1DFromMemory(int segmentIndex, int srcPos, Array1D destArray, int dstPos, int length) {
		// The segment must already be in segmentMap; both callers put or find it there before
		// copying.
		DataSegment s = segmentMap.get(segmentIndex);
		switch (cifDataType) {
		case 1:
			if (destArray.byteArray != null) {
				System.arraycopy(s.byteBuffer, srcPos, 
					destArray.byteArray, dstPos, length);
			} else {
				// A destination of another type receives the values one at a time through
				// putValue.
				for (int i = 0; i<length; i++) {
					destArray.putValue(dstPos + i, s.byteBuffer[srcPos + i]);
				}
			}
			break;
		case 2:
			if (destArray.shortArray != null) {
				System.arraycopy(s.shortBuffer, srcPos, 
					destArray.shortArray, dstPos, length);
			} else {
				for (int i = 0; i<length; i++) {
					destArray.putValue(dstPos + i, s.shortBuffer[srcPos + i]);
				}
			}
			break;
		case 3:
			if (destArray.intArray != null) {
				System.arraycopy(s.intBuffer, srcPos, 
					destArray.intArray, dstPos, length);
			} else {
				for (int i = 0; i<length; i++) {
					destArray.putValue(dstPos + i, s.intBuffer[srcPos + i]);
				}
			}
			break;
		case 4:
			if (destArray.longArray != null) {
				System.arraycopy(s.longBuffer, srcPos, 
					destArray.longArray, dstPos, length);
			} else {
				for (int i = 0; i<length; i++) {
					destArray.putValue(dstPos + i, s.longBuffer[srcPos + i]);
				}
			}
			break;
		case 5:
			if (destArray.floatArray != null) {
				System.arraycopy(s.floatBuffer, srcPos, 
					destArray.floatArray, dstPos, length);
			} else {
				for (int i = 0; i<length; i++) {
					destArray.putValue(dstPos + i, s.floatBuffer[srcPos + i]);
				}
			}
			break;
		case 6:
			if (destArray.doubleArray != null) {
				System.arraycopy(s.doubleBuffer, srcPos, 
					destArray.doubleArray, dstPos, length);
			} else {
				for (int i = 0; i<length; i++) {
					destArray.putValue(dstPos + i, s.doubleBuffer[srcPos + i]);
				}
			}
			break;
		default:
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Copies dataCount rows of array2D, starting at row offset, into the segments of one array, or
	 * of a curve without arrays, from sampleIndex on, and returns dataCount. The data reaches the
	 * file only when the segments are flushed, except on the direct path below.
	 */
	private int writeData2DToSegment(int sampleIndex,  int arrayIndex, int dataCount, int offset, Array2D array2D){
		// A zero count returns at once, before any segment is looked up, created or marked
		// modified.
		if (dataCount == 0) {
			return 0;
		}
		
		// No sample fits in a segment, so rows go straight to helper with the start given as a
		// depth; writeData3D takes arrayIndex before the count, unlike helper.readData3D.
		if (sampleNumberInSegment < 1) {
			if (arrayIndex < 0) {
				return helper.writeData2D(cifStartDepth + sampleIndex * cifDepthLevel, dataCount, rowsFrom(array2D, offset, dataCount));
			}
			return helper.writeData3D(cifStartDepth + sampleIndex * cifDepthLevel, arrayIndex, dataCount, rowsFrom(array2D, offset, dataCount));
		}
		
		int startSegment = sampleIndex / sampleNumberInSegment;
		int endSegment = (sampleIndex + dataCount - 1) / sampleNumberInSegment;
		int outBufferIndex = 0;
		int segmentOffset = 0;
		if (arrayIndex > 0) {
			segmentOffset = arrayIndex * dataSegmentCount / cifArrayNum;
		}
		for (int i = startSegment; i <= endSegment; i++) {
			int startLocInSegment = 0; //该块中用到连续数据点其实位置索引
			int endLocInSegment  = sampleNumberInSegment-1;//该块中用到连续数据点其经位置索引
			
			if(i == startSegment)
				startLocInSegment = sampleIndex % sampleNumberInSegment; //第一块中从中间开始
			
			if(i == endSegment) 
				endLocInSegment = (sampleIndex + dataCount - 1) % sampleNumberInSegment; //最后一块中到中间结束
			
			int usedCount = endLocInSegment - startLocInSegment + 1;
			
			if (segmentMap.containsKey(i + segmentOffset)) {		
				DataSegment s = segmentMap.get(i + segmentOffset);

			    int pointer = s.pointer; //该块中读过的数据点数
			    int count = sampleNumberInSegment * cifTimeSampleNum;

			    // A write starting exactly at pointer extends the loaded prefix and needs no read.
			    // Any other start in a partly loaded segment reads the tail first and marks the
			    // segment full, because writeData2DToMemory advances pointer as though the new
			    // rows were appended there. With 4 values per row and pointer 40, a write from row
			    // 10 skips the read and one from row 5 does not.
			    if (pointer < count && startLocInSegment * cifTimeSampleNum != pointer) {
			    	helper.readData2DOr3D(i * sampleNumberInSegment, pointer, sampleNumberInSegment, arrayIndex, s);
			    	s.pointer = count;
			    }
			    writeData2DToMemory(i + segmentOffset, startLocInSegment, array2D, outBufferIndex + offset, usedCount);
			} else {
				malloc();
				DataSegment s = new DataSegment(cifDataType, segmentSize);
				s.segmentId = i + segmentOffset;
				segmentMap.put(i + segmentOffset, s);
				
				// For a new segment the read is skipped when the write fills the whole segment, or
				// when it starts where the new segment's pointer stands, so the written rows
				// become its loaded prefix and flush reads the rest before writing back.
				if ((endLocInSegment - startLocInSegment + 1) != sampleNumberInSegment 
						&& startLocInSegment * cifTimeSampleNum != s.pointer) {
					//buffer 中的位置不是最开始，而要写的点也不够一个segment的点，说明需要先读一次
					helper.readData2DOr3D(i * sampleNumberInSegment, s.pointer, sampleNumberInSegment, arrayIndex, s);
					s.pointer = sampleNumberInSegment * cifTimeSampleNum;
				}
		
				writeData2DToMemory(i + segmentOffset, startLocInSegment, array2D, outBufferIndex + offset, usedCount);
			}
			outBufferIndex += usedCount;
		}
		
		return dataCount;
	}
	
	/**
	 * Rows offset to offset+count-1 of array, sharing the row arrays, so a reader or writer that
	 * starts at row 0 reaches the caller's rows from offset on.
	 */
	private static Array2D rowsFrom(Array2D array, int offset, int count) {
		if (array.byteArray != null) return new Array2D(Arrays.copyOfRange(array.byteArray, offset, offset + count));
		if (array.shortArray != null) return new Array2D(Arrays.copyOfRange(array.shortArray, offset, offset + count));
		if (array.intArray != null) return new Array2D(Arrays.copyOfRange(array.intArray, offset, offset + count));
		if (array.longArray != null) return new Array2D(Arrays.copyOfRange(array.longArray, offset, offset + count));
		if (array.floatArray != null) return new Array2D(Arrays.copyOfRange(array.floatArray, offset, offset + count));
		// Falls back to doubleArray when none of the other typed arrays is set.
		return new Array2D(Arrays.copyOfRange(array.doubleArray, offset, offset + count));
	}

	/**
	 * 1D counterpart keyed by plain segment numbers with pointer counted in samples; like
	 * readData1DFromSegment it needs sampleNumberInSegment of at least 1.
	 */
	private int writeData1DToSegment(int sampleIndex, int dataCount, int offset, Array1D array1D) {
		if (dataCount == 0) {
			return 0;
		}
		int startSegment = sampleIndex / sampleNumberInSegment;
		int endSegment = (sampleIndex + dataCount - 1) / sampleNumberInSegment;
		int outBufferIndex = 0;
		for (int i = startSegment; i <= endSegment; i++) {
			int startLocInSegment = 0; //该块中用到连续数据点其实位置索引
			int endLocInSegment  = sampleNumberInSegment-1;//该块中用到连续数据点其经位置索引
			
			if(i == startSegment)
				startLocInSegment = sampleIndex % sampleNumberInSegment; //第一块中从中间开始
			
			if(i == endSegment) 
				endLocInSegment = (sampleIndex + dataCount - 1) % sampleNumberInSegment; //最后一块中到中间结束
			
			int usedCount = endLocInSegment - startLocInSegment + 1;

			if (segmentMap.containsKey(i)) {
				DataSegment s = segmentMap.get(i);
				int pointer = s.pointer; //该块中读过的数据点数
				// Same append rule as the 2D write: a write starting at pointer needs no read, any
				// other start loads the tail first.
				if (pointer < sampleNumberInSegment && startLocInSegment != pointer) {
					helper.readData1D(i * sampleNumberInSegment, pointer, sampleNumberInSegment, s);
					s.pointer = sampleNumberInSegment;
				}
				writeToMemory(i, outBufferIndex + offset, startLocInSegment, usedCount, array1D);
			} else {
				malloc();
				DataSegment s = new DataSegment(cifDataType, segmentSize);
				s.segmentId = i;
				segmentMap.put(i, s);
				if ((endLocInSegment - startLocInSegment + 1) != sampleNumberInSegment 
						&& startLocInSegment != s.pointer) {
					// A new segment whose write is partial and does not start at its pointer is
					// read whole from the file, then the new values overwrite part of it.
					helper.readData1D(i * sampleNumberInSegment, sampleNumberInSegment, s);
					s.pointer = sampleNumberInSegment;
				}
				writeToMemory(i, outBufferIndex + offset, startLocInSegment, usedCount, array1D);
			}
			outBufferIndex += usedCount;
		}
		
		return dataCount;
	}

	/**
	 * Writes length rows of array2D, from row outBufferIndex, into segment segmentIndex from row
	 * startLocInSegment, converting to cifDataType with Java casts, which truncate fractions
	 * toward zero and narrow wider integers to their low bits. It then marks the segment modified
	 * and in memory.
	 */
	private void writeData2DToMemory(int segmentIndex, int startLocInSegment, Array2D array2D, int outBufferIndex, int length) {
		int i, j;
		int segmentPos = startLocInSegment * cifTimeSampleNum;
		DataSegment s = segmentMap.get(segmentIndex);
		switch (cifDataType) {
		case 1:
			if (array2D.byteArray != null) {
				for (j = 0; j < length; j++){
					// Same-type rows are copied with System.arraycopy, cifTimeSampleNum values
					// from each, so every source row must hold at least that many.
					System.arraycopy(array2D.byteArray[outBufferIndex+j], 0, s.byteBuffer, segmentPos, cifTimeSampleNum);
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.shortArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.byteBuffer[segmentPos + j] = (byte) array2D.shortArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.floatArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.byteBuffer[segmentPos + j] = (byte) array2D.floatArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.intArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.byteBuffer[segmentPos + j] = (byte) array2D.intArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.doubleArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.byteBuffer[segmentPos + j] = (byte) array2D.doubleArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.longArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.byteBuffer[segmentPos + j] = (byte) array2D.longArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			}
			break;
		case 2:
			if (array2D.shortArray != null) {
				for (j = 0; j < length; j++){
					System.arraycopy(array2D.shortArray[outBufferIndex+j], 0, s.shortBuffer, segmentPos, cifTimeSampleNum);
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.floatArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.shortBuffer[segmentPos + j] = (short) array2D.floatArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.byteArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.shortBuffer[segmentPos + j] = array2D.byteArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.intArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.shortBuffer[segmentPos + j] = (short) array2D.intArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.doubleArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.shortBuffer[segmentPos + j] = (short) array2D.doubleArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.longArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.shortBuffer[segmentPos + j] = (short) array2D.longArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			}
			break;
		case 3:
			if (array2D.intArray != null) {
				for (j = 0; j < length; j++){
					System.arraycopy(array2D.intArray[outBufferIndex+j], 0, s.intBuffer, segmentPos, cifTimeSampleNum);
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.shortArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.intBuffer[segmentPos + j] = array2D.shortArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.byteArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.intBuffer[segmentPos + j] = array2D.byteArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.doubleArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.intBuffer[segmentPos + j] = (int) array2D.doubleArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.floatArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.intBuffer[segmentPos + j] = (int) array2D.floatArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.longArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.intBuffer[segmentPos + j] = (int) array2D.longArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			}
			break;
		case 4:
			if (array2D.longArray != null) {
				for (j = 0; j < length; j++){
					System.arraycopy(array2D.longArray[outBufferIndex+j], 0, s.longBuffer, segmentPos, cifTimeSampleNum);
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.byteArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.longBuffer[segmentPos + j] =  array2D.byteArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.floatArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.longBuffer[segmentPos + j] =  (long) array2D.floatArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.intArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.longBuffer[segmentPos + j] =  array2D.intArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.shortArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.longBuffer[segmentPos + j] =  array2D.shortArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.doubleArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.longBuffer[segmentPos + j] = (long) array2D.doubleArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			}
			break;
		case 5:
			if (array2D.floatArray != null) {
				for (j = 0; j < length; j++){
					System.arraycopy(array2D.floatArray[outBufferIndex+j], 0, s.floatBuffer, segmentPos, cifTimeSampleNum);
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.byteArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.floatBuffer[segmentPos + j] =  array2D.byteArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.doubleArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.floatBuffer[segmentPos + j] = (float) array2D.doubleArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.intArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.floatBuffer[segmentPos + j] = array2D.intArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.shortArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.floatBuffer[segmentPos + j] = array2D.shortArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.longArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.floatBuffer[segmentPos + j] = array2D.longArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			}
			break;
		case 6:
			if (array2D.doubleArray != null) {
				for (j = 0; j < length; j++){
					System.arraycopy(array2D.doubleArray[outBufferIndex+j], 0, s.doubleBuffer, segmentPos, cifTimeSampleNum);
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.byteArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.doubleBuffer[segmentPos + j] = array2D.byteArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.floatArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.doubleBuffer[segmentPos + j] = array2D.floatArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.intArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.doubleBuffer[segmentPos + j] = array2D.intArray[i+outBufferIndex][j];
					}
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.shortArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.doubleBuffer[segmentPos + j] = array2D.shortArray[i+outBufferIndex][j];
					}					
					segmentPos += cifTimeSampleNum;
				}
			} else if (array2D.longArray != null) {
				for (i = 0; i < length; i++) {
					for (j = 0; j < cifTimeSampleNum; j++){
						s.doubleBuffer[segmentPos + j] = array2D.longArray[i+outBufferIndex][j];
					}					
					segmentPos += cifTimeSampleNum;
				}
			}
			break;
		}
		// modify is what makes flush write this segment back to the file.
		s.modify = true;
		s.inMemory = true;
		
		// Advances pointer as though the rows were appended at it: with 4 values per row, pointer
		// 40 and 10 rows it becomes 80. Once pointer reaches a full segment it is left alone.
		if(s.pointer < cifTimeSampleNum * sampleNumberInSegment){
			s.pointer += length * cifTimeSampleNum;
		}
	}
	
	/**
	 * This is the 1D counterpart. srcPos indexes srcArray, dstPos indexes the segment, and
	 * segmentIndex is the segment key. Conversions are Java casts, and an unknown cifDataType
	 * throws IllegalArgumentException.
	 */
	private void writeToMemory(int segmentIndex, int srcPos, int dstPos, int length, Array1D srcArray) {
		// The segment must already be in segmentMap; writeData1DToSegment puts or finds it there
		// before calling.
		DataSegment s = segmentMap.get(segmentIndex);
		
		switch (cifDataType) {
		case 1:
			if (srcArray.byteArray != null) {
				System.arraycopy(srcArray.byteArray, srcPos, 
					s.byteBuffer, dstPos, length);
			} else if (srcArray.doubleArray != null) {
				for (int i = 0; i < length; i++) {
					s.byteBuffer[i + dstPos] = (byte)srcArray.doubleArray[i + srcPos];
				}
			} else if (srcArray.floatArray != null) {
				for (int i = 0; i < length; i++) {
					s.byteBuffer[i + dstPos] = (byte)srcArray.floatArray[i + srcPos];
				}
			} else if (srcArray.intArray != null) {
				for (int i = 0; i < length; i++) {
					s.byteBuffer[i + dstPos] = (byte)srcArray.intArray[i + srcPos];
				}
			} else if (srcArray.shortArray != null) {
				for (int i = 0; i < length; i++) {
					s.byteBuffer[i + dstPos] = (byte)srcArray.shortArray[i + srcPos];
				}
			} else if (srcArray.longArray != null) {
				for (int i = 0; i < length; i++) {
					s.byteBuffer[i + dstPos] = (byte) srcArray.longArray[i + srcPos];
				}
			}
			break;
		case 2:
			if (srcArray.shortArray != null) {
				System.arraycopy(srcArray.shortArray, srcPos, 
					s.shortBuffer, dstPos, length);
			} else if (srcArray.doubleArray != null) {
				for (int i = 0; i < length; i++) {
					s.shortBuffer[i + dstPos] = (short)srcArray.doubleArray[i + srcPos];
				}
			} else if (srcArray.byteArray != null) {
				for (int i = 0; i < length; i++) {
					s.shortBuffer[i + dstPos] = srcArray.byteArray[i + srcPos];
				}
			} else if (srcArray.intArray != null) {
				for (int i = 0; i < length; i++) {
					s.shortBuffer[i + dstPos] = (short)srcArray.intArray[i + srcPos];
				}
			} else if (srcArray.floatArray != null) {
				for (int i = 0; i < length; i++) {
					s.shortBuffer[i + dstPos] = (short)srcArray.floatArray[i + srcPos];
				}
			} else if (srcArray.longArray != null) {
				for (int i = 0; i < length; i++) {
					s.shortBuffer[i + dstPos] = (short)srcArray.longArray[i + srcPos];
				}
			}
			break;
		case 3:
			if (srcArray.intArray != null) {
				System.arraycopy(srcArray.intArray, srcPos, 
					s.intBuffer, dstPos, length);
			} else if (srcArray.doubleArray != null) {
				for (int i = 0; i < length; i++) {
					s.intBuffer[i + dstPos] = (int)srcArray.doubleArray[i + srcPos];
				}
			} else if (srcArray.byteArray != null) {
				for (int i = 0; i < length; i++) {
					s.intBuffer[i + dstPos] = srcArray.byteArray[i + srcPos];
				}
			} else if (srcArray.floatArray != null) {
				for (int i = 0; i < length; i++) {
					s.intBuffer[i + dstPos] = (int)srcArray.floatArray[i + srcPos];
				}
			} else if (srcArray.shortArray != null) {
				for (int i = 0; i < length; i++) {
					s.intBuffer[i + dstPos] = srcArray.shortArray[i + srcPos];
				}
			} else if (srcArray.longArray != null) {
				for (int i = 0; i < length; i++) {
					s.intBuffer[i + dstPos] = (int)srcArray.longArray[i + srcPos];
				}
			}
			break;
		case 4:
			if (srcArray.longArray != null) {
				System.arraycopy(srcArray.longArray, srcPos, 
					s.longBuffer, dstPos, length);
			} else if (srcArray.doubleArray != null) {
				for (int i = 0; i < length; i++) {
					s.longBuffer[i + dstPos] = (long)srcArray.doubleArray[i + srcPos];
				}
			} else if (srcArray.byteArray != null) {
				for (int i = 0; i < length; i++) {
					s.longBuffer[i + dstPos] = srcArray.byteArray[i + srcPos];
				}
			} else if (srcArray.intArray != null) {
				for (int i = 0; i < length; i++) {
					s.longBuffer[i + dstPos] = srcArray.intArray[i + srcPos];
				}
			} else if (srcArray.shortArray != null) {
				for (int i = 0; i < length; i++) {
					s.longBuffer[i + dstPos] = srcArray.shortArray[i + srcPos];
				}			
			} else if (srcArray.floatArray != null) {
				for (int i = 0; i < length; i++) {
					s.longBuffer[i + dstPos] = (long)srcArray.floatArray[i + srcPos];
				}
			}
			break;
		case 5:
			if (srcArray.floatArray != null) {
				System.arraycopy(srcArray.floatArray, srcPos, 
					s.floatBuffer, dstPos, length); 
			} else if (srcArray.doubleArray != null) {
				for (int i = 0; i < length; i++) {
					s.floatBuffer[i + dstPos] = (float)srcArray.doubleArray[i + srcPos];
				}
			} else if (srcArray.byteArray != null) {
				for (int i = 0; i < length; i++) {
					s.floatBuffer[i + dstPos] = srcArray.byteArray[i + srcPos];
				}
			} else if (srcArray.intArray != null) {
				for (int i = 0; i < length; i++) {
					s.floatBuffer[i + dstPos] = srcArray.intArray[i + srcPos];
				}
			} else if (srcArray.shortArray != null) {
				for (int i = 0; i < length; i++) {
					s.floatBuffer[i + dstPos] = srcArray.shortArray[i + srcPos];
				}
			} else if (srcArray.longArray != null) {
				for (int i = 0; i < length; i++) {
					s.floatBuffer[i + dstPos] = srcArray.longArray[i + srcPos];
				}
			}
			break;
		case 6:
			if (srcArray.doubleArray != null) {
				System.arraycopy(srcArray.doubleArray, srcPos, 
					s.doubleBuffer, dstPos, length);
			} else if (srcArray.floatArray != null) {
				for (int i = 0; i < length; i++) {
					s.doubleBuffer[i + dstPos] = srcArray.floatArray[i + srcPos];
				}
			} else if (srcArray.byteArray != null) {
				for (int i = 0; i < length; i++) {
					s.doubleBuffer[i + dstPos] = srcArray.byteArray[i + srcPos];
				}
			} else if (srcArray.intArray != null) {
				for (int i = 0; i < length; i++) {
					s.doubleBuffer[i + dstPos] = srcArray.intArray[i + srcPos];
				}
			} else if (srcArray.shortArray != null) {
				for (int i = 0; i < length; i++) {
					s.doubleBuffer[i + dstPos] = srcArray.shortArray[i + srcPos];
				}
			} else if (srcArray.longArray != null) {
				for (int i = 0; i < length; i++) {
					s.doubleBuffer[i + dstPos] = srcArray.longArray[i + srcPos];
				}
			}
			break;
		default:
			throw new IllegalArgumentException();
		}
		s.modify = true;
		s.inMemory = true;
		
		// Pointer moves by the number of samples written, for example from 100 to 150 after 50
		// samples, and stops moving once it reaches sampleNumberInSegment.
		if(s.pointer < sampleNumberInSegment){
			s.pointer += length;
		}
	}
	
	/**
	 * Reads dataCount whole samples, all arrays and all time samples, starting at the sample
	 * nearest to depth. It reads from the file and does not consult segmentMap, so values held only in
	 * modified cached segments are not included. Returns -1 when depth lies past the curve end or
	 * the whole range lies above its start. Otherwise it returns dataCount even if fewer samples
	 * existed. mode is not used.
	 */
	public int readData3DWithoutBuffer(double depth, int dataCount, Array3D array3D, ReadMode mode) {
		int startIndex  = 0;
		int endIndex    = 0;
		int wCount = 0;
		int curSampleNo = 0;
		
		if (depth >= cifStartDepth) {
			// Nearest sample, rounded the same way as in the buffered reads.
			curSampleNo = (int)((depth - cifStartDepth) / cifDepthLevel + 0.5);
		}else{
			curSampleNo = (int)((depth - cifStartDepth) / cifDepthLevel - 0.5);
		}
		
		// Returns -1 when the start is past the last sample or when even the last requested sample
		// lies above the curve start.
		if(curSampleNo >= cifSampleCount || curSampleNo + dataCount <= 0)
			return -1;
		
		// startIndex counts the leading output samples that lie above the curve start.
		if(curSampleNo < 0){
			startIndex = -curSampleNo;
			curSampleNo = 0;		
		}
		
		int samplesToEnd = cifSampleCount - curSampleNo;
		
		// Example: curSampleNo -3 becomes startIndex 3 and sample 0; with 100 samples to the end
		// and dataCount 10, endIndex is min(103, 10) - 1 = 9 and wCount is 7, read into output
		// samples 3 to 9.
		endIndex = (samplesToEnd + startIndex < dataCount ? samplesToEnd + startIndex : dataCount) - 1;
		wCount = endIndex - startIndex + 1;
		
		switch(cifDataType) {	
		case 1:
			// With no leading gap and a destination of the curve's own type, helper fills the
			// caller's array directly; otherwise a temporary buffer is read and copied out value
			// by value through putValue.
			if (startIndex == 0 && array3D.byteArray != null) {
				helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, array3D.byteArray);
				break;
			}
			byte[][][] byteBuffer = new byte[wCount][cifArrayNum][cifTimeSampleNum];
			helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, byteBuffer);
			if (startIndex > 0) {
				// Output samples above the curve start get the null value before the copied
				// samples follow them.
				array3D.putNullValue(0, startIndex);
			}
			for (int i = 0; i < byteBuffer.length; i++) {
				for (int j = 0; j < cifArrayNum; j++) {
					for (int k = 0; k < cifTimeSampleNum; k++) {
						array3D.putValue(i+startIndex, j, k, byteBuffer[i][j][k]);
					}
				}
			}
			byteBuffer = null;
			break;
		case 2:
			if (startIndex == 0 && array3D.shortArray != null) {
				helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, array3D.shortArray);
				break;
			}
			short[][][] shortBuffer = new short[wCount][cifArrayNum][cifTimeSampleNum];
			helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, shortBuffer);
			if (startIndex > 0) {
				array3D.putNullValue(0, startIndex);
			}
			for (int i = 0; i < shortBuffer.length; i++) {
				for (int j = 0; j < cifArrayNum; j++) {
					for (int k = 0; k < cifTimeSampleNum; k++) {
						array3D.putValue(i+startIndex, j, k, shortBuffer[i][j][k]);
					}
				}
			}
			shortBuffer = null;
			break;
		case 3:
			if (startIndex == 0 && array3D.intArray != null) {
				helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, array3D.intArray);
				break;
			}
			int[][][] intBuffer = new int[wCount][cifArrayNum][cifTimeSampleNum];
			helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, intBuffer);
			if (startIndex > 0) {
				array3D.putNullValue(0, startIndex);
			}
			for (int i = 0; i < intBuffer.length; i++) {
				for (int j = 0; j < cifArrayNum; j++) {
					for (int k = 0; k < cifTimeSampleNum; k++) {
						array3D.putValue(i+startIndex, j, k, intBuffer[i][j][k]);
					}
				}
			}
			intBuffer = null;
			break;
		case 5:
			if (startIndex == 0 && array3D.floatArray != null) {
				helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, array3D.floatArray);
			} else {
				float[][][] floatBuffer = new float[wCount][cifArrayNum][cifTimeSampleNum];
				helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, floatBuffer);
				if (startIndex > 0) {
					array3D.putNullValue(0, startIndex);
				}
				for (int i = 0; i < floatBuffer.length; i++) {
					for (int j = 0; j < cifArrayNum; j++) {
						for (int k = 0; k < cifTimeSampleNum; k++) {
							array3D.putValue(i+startIndex, j, k, floatBuffer[i][j][k]);
						}
					}
				}
				floatBuffer = null;
			}
			break;
		case 4:
			if (startIndex == 0 && array3D.longArray != null) {
				helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, array3D.longArray);
			} else {
				long[][][] longBuffer= new long[wCount][cifArrayNum][cifTimeSampleNum];
				helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, longBuffer);
				if (startIndex > 0) {
					array3D.putNullValue(0, startIndex);
				}
				for (int i = 0; i < longBuffer.length; i++) {
					for (int j = 0; j < cifArrayNum; j++) {
						for (int k = 0; k < cifTimeSampleNum; k++) {
							array3D.putValue(i+startIndex, j, k, longBuffer[i][j][k]);
						}
					}
				}
				longBuffer = null;
			}
			break;
		case 6:
			if(startIndex == 0 && array3D.doubleArray != null) {
				helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, array3D.doubleArray);
			} else {
				double[][][] doubleBuffer = new double[wCount][cifArrayNum][cifTimeSampleNum];
				helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, doubleBuffer);
				if (startIndex > 0) {
					array3D.putNullValue(0, startIndex);
				}
				for (int i = 0; i < doubleBuffer.length; i++) {
					for (int j = 0; j < cifArrayNum; j++) {
						for (int k = 0; k < cifTimeSampleNum; k++) {
							array3D.putValue(i+startIndex, j, k, doubleBuffer[i][j][k]);
						}
					}
				}
				doubleBuffer = null;
			}
			break;
		}
			
		return dataCount;
	}
	
	/**
	 * Interpolating variant, read from the file without segmentMap. Native samples are read from the one
	 * at or above depth and resampled at lev. Returns 0 when the range lies outside the curve,
	 * otherwise dataCount whatever the interpolator produced.
	 */
	public int readData3DWithoutBuffer(double depth, double lev, int dataCount, Array3D array3D, ReadMode mode) {
		int startIndex = 0;
		int curSampleNo;
		
		if (depth >= cifStartDepth) {
			curSampleNo = (int)((depth - cifStartDepth)/cifDepthLevel + 0.000005);
		}else{
			curSampleNo = (int)((depth - cifStartDepth)/cifDepthLevel - 0.000005);
		}
		
		// The end is pushed one native level further and the count gets one more, as in the
		// buffered interpolating reads, so a native sample lies beyond the last output depth.
		double readEndep = depth + lev * (dataCount - 1) + cifDepthLevel;	
		
		if(readEndep > cifEndDepth)	readEndep = cifEndDepth;
		
		int tryToReadCount = getSampleCount(depth, readEndep, cifDepthLevel) + 1;
		
		// Whole request above the curve start: returns 0 and leaves array3D untouched.
		if (curSampleNo + tryToReadCount - 1 < 0) {
			return 0;
		}
		
		if (curSampleNo < 0) {
			startIndex = -curSampleNo;
			curSampleNo = 0;
		}

		int samplesToEnd = cifSampleCount - curSampleNo;
		if(samplesToEnd <= 0)	return 0;
		int readDataCount = tryToReadCount - startIndex;
		readDataCount = (samplesToEnd < readDataCount ? samplesToEnd : readDataCount);
		
		// Depth of curSampleNo, the first native sample read, which places the temporary buffer on
		// the depth axis.
		double readStartDepth = cifStartDepth + curSampleNo * cifDepthLevel ;
		
		switch(cifDataType) {
		case 1:
			// Each case reads readDataCount native samples of every array into a buffer of the
			// curve's own type and resamples them into array3D at spacing lev.
			byte[][][] byteBuffer = new byte[readDataCount][cifArrayNum][cifTimeSampleNum];
			helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, readDataCount, byteBuffer);
			if (mode == null) {
				mode = defaultMode;
			}
			InterpolatedAlgorithm.interpolate3D(readStartDepth, cifDepthLevel, 
					new Array3D(byteBuffer), readDataCount, depth, lev, array3D, dataCount, cifArrayNum, cifTimeSampleNum, mode);
			byteBuffer = null;
			break;
		case 2:
			short[][][] shortBuffer = new short[readDataCount][cifArrayNum][cifTimeSampleNum];
			helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, readDataCount, shortBuffer);
			if (mode == null) {
				mode = defaultMode;
			}
			InterpolatedAlgorithm.interpolate3D(readStartDepth, cifDepthLevel, 
					new Array3D(shortBuffer), readDataCount, depth, lev, array3D, dataCount, cifArrayNum, cifTimeSampleNum, mode);
			shortBuffer = null;
			break;
		case 3:
			int[][][] intBuffer = new int[readDataCount][cifArrayNum][cifTimeSampleNum];
			helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, readDataCount, intBuffer);
			if (mode == null) {
				mode = defaultMode;
			}
			InterpolatedAlgorithm.interpolate3D(readStartDepth, cifDepthLevel, 
					new Array3D(intBuffer), readDataCount, depth, lev, array3D, 
					dataCount, cifArrayNum, cifTimeSampleNum, mode);
			intBuffer = null;
			break;
		case 4:
			long[][][] longBuffer = new long[readDataCount][cifArrayNum][cifTimeSampleNum];
			helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, readDataCount, longBuffer);
			if (mode == null) {
				mode = defaultMode;
			}
			InterpolatedAlgorithm.interpolate3D(readStartDepth, cifDepthLevel, 
					new Array3D(longBuffer), readDataCount, depth, lev, array3D, dataCount, cifArrayNum, 
					cifTimeSampleNum, mode);
			longBuffer = null;
			break;
		case 5:
			float[][][] floatBuffer = new float[readDataCount][cifArrayNum][cifTimeSampleNum];
			helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, readDataCount, floatBuffer);
			if (mode == null) {
				mode = defaultMode;
			}
			InterpolatedAlgorithm.interpolate3D(readStartDepth, cifDepthLevel, 
					new Array3D(floatBuffer), readDataCount, depth, lev, array3D, dataCount, 
					cifArrayNum, cifTimeSampleNum, mode);
			floatBuffer = null;
			break;
		case 6:
			double[][][] doubleBuffer = new double[readDataCount][cifArrayNum][cifTimeSampleNum];
			helper.readData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, readDataCount, doubleBuffer);
			if (mode == null) {
				mode = defaultMode;
			}
			InterpolatedAlgorithm.interpolate3D(readStartDepth, cifDepthLevel, 
					new Array3D(doubleBuffer), readDataCount, depth, lev, array3D, 
					dataCount, cifArrayNum, cifTimeSampleNum, mode);
			doubleBuffer = null;
			break;
		}
		
		return dataCount;
	}
	
	/**
	 * Writes whole samples, starting at the sample nearest to depth, straight to the file.
	 * Segments in segmentMap are neither updated nor dropped. Returns -1 when no sample falls on the
	 * curve, otherwise dataCount.
	 */
	private int writeData3DWithoutBuffer(double depth, int dataCount, Array3D array3D, WriteMode mode) {
		int startIndex = 0;
		int endIndex   = 0;
		int wCount = 0;
		int curSampleNo = 0;
		
		if (depth >= cifStartDepth) {
			curSampleNo = (int)((depth - cifStartDepth) / cifDepthLevel + 0.5);
		}else{
			curSampleNo = (int)((depth - cifStartDepth) / cifDepthLevel - 0.5);
		}
			
		// Rejects a start past the last sample or a request lying wholly above the curve start.
		if(curSampleNo >= cifSampleCount || curSampleNo + dataCount <= 0)	return -1;
		
		if(curSampleNo < 0){
			startIndex = -curSampleNo;
			curSampleNo = 0;
		}
		
		int samplesToEnd = cifSampleCount - curSampleNo;
		// Same clipping as readData3DWithoutBuffer: wCount covers the part of the request, from
		// startIndex on, that falls on the curve.
		endIndex = (samplesToEnd + startIndex < dataCount ? samplesToEnd + startIndex : dataCount) - 1;
		wCount = endIndex - startIndex + 1;
		
		switch(cifDataType) {
		case 1:
			// Each case copies wCount samples into a buffer of the curve's own type, with
			// startIndex as the source start, and then writes that buffer at curSampleNo.
			byte[][][] byteBuffer = new byte[wCount][cifArrayNum][cifTimeSampleNum];
			BufferedCurveUtils.byteArray3DCopy(array3D, startIndex, byteBuffer, wCount, cifTimeSampleNum, 
					cifArrayNum);
			helper.writeData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, byteBuffer);
			byteBuffer = null;
			break;
		case 2:
			short[][][] shortBuffer = new short[wCount][cifArrayNum][cifTimeSampleNum];
			BufferedCurveUtils.shortArray3DCopy(array3D, startIndex, shortBuffer, wCount, cifTimeSampleNum,
					cifArrayNum);
			helper.writeData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, shortBuffer);
			shortBuffer = null;
			break;
		case 3:
			int[][][] intBuffer    = new int[wCount][cifArrayNum][cifTimeSampleNum];
			BufferedCurveUtils.intArray3DCopy(array3D, startIndex, intBuffer, wCount, cifTimeSampleNum,
					cifArrayNum);
			helper.writeData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, intBuffer);
			intBuffer = null;
			break;
		case 4:
			long[][][] longBuffer    = new long[wCount][cifArrayNum][cifTimeSampleNum];
			BufferedCurveUtils.longArray3DCopy(array3D, startIndex, longBuffer, wCount, 
					cifTimeSampleNum, cifArrayNum);
			helper.writeData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, longBuffer);
			longBuffer = null;
			break;
		case 5:
			float[][][] floatBuffer = new float[wCount][cifArrayNum][cifTimeSampleNum];
			BufferedCurveUtils.floatArray3DCopy(array3D, startIndex, floatBuffer, wCount, 
					cifTimeSampleNum, cifArrayNum);
			helper.writeData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, floatBuffer);
			floatBuffer = null;
			break;
		case 6:
			double[][][] doubleBuffer = new double[wCount][cifArrayNum][cifTimeSampleNum];
			BufferedCurveUtils.doubleArray3DCopy(array3D, startIndex, doubleBuffer, wCount, 
					cifTimeSampleNum, cifArrayNum);
			helper.writeData3D(curSampleNo, cifArrayNum, cifTimeSampleNum, wCount, doubleBuffer);
			doubleBuffer = null;
			break;
		}
		
		return dataCount;
	}
	
	/**
	 * Maps depth to the nearest sample, clips the request to the curve and passes it to
	 * writeData2DToSegment. Returns -1 for an array index at or past cifArrayNum or a request off
	 * the curve, otherwise wCount.
	 */
	private int writeData2D(double depth, int arrayIndex, int dataCount, Array2D array2D, WriteMode mode) {
		if (arrayIndex >= 0 && arrayIndex >= cifArrayNum) {
			return -1;
		}
		int offset = 0;
		int wCount = 0;
		int curSampleNo;
		
		if (depth >= cifStartDepth) {
			curSampleNo = (int)((depth - cifStartDepth) / cifDepthLevel + 0.5);
		}else{
			curSampleNo = (int)((depth - cifStartDepth) / cifDepthLevel - 0.5);
		}
		if(curSampleNo >= cifSampleCount || curSampleNo + dataCount <= 0)	return -1;
		
		// Rows above the curve start are skipped through offset and taken off dataCount: a start 2
		// samples above it with dataCount 10 gives offset 2, dataCount 8 and sample 0 as the first
		// target.
		if(curSampleNo < 0){
			offset = -curSampleNo;
			curSampleNo = 0;
			dataCount -= offset;
		}
		
		int samplesToEnd = cifSampleCount - curSampleNo;
		// wCount also stops at the curve end, so with 5 samples left a request of 8 writes 5.
		wCount = Math.min(samplesToEnd, dataCount);
		
		// Data types 1 to 6 all call the same method; any other type writes nothing yet still
		// returns wCount.
		switch(cifDataType){
		case 1:
			writeData2DToSegment(curSampleNo, arrayIndex, wCount, offset, array2D);
			break;
		case 2:
			writeData2DToSegment(curSampleNo, arrayIndex, wCount, offset, array2D);
			break;
		case 3:
			writeData2DToSegment(curSampleNo, arrayIndex, wCount, offset, array2D);
			break;
		case 4:
			writeData2DToSegment(curSampleNo, arrayIndex, wCount, offset, array2D);
			break;
		case 5:
			writeData2DToSegment(curSampleNo, arrayIndex, wCount, offset, array2D);
			break;
		case 6:
			writeData2DToSegment(curSampleNo, arrayIndex, wCount, offset, array2D);
			break;
		}
		
		return wCount;
	}
	
	/**
	 * 1D version of the clipping in writeData2D, returning -1 off the curve and otherwise the
	 * number of samples placed into segments.
	 */
	private int writeData1D(double depth, int dataCount, Array1D array1D, WriteMode mode) {
		int idx, offset = 0;
		int wCount = 0;

		if (depth >= cifStartDepth) {
			idx = (int) ((depth - cifStartDepth) / cifDepthLevel + 0.5);
		} else {
			idx = (int) ((depth - cifStartDepth) / cifDepthLevel - 0.5);
		}
		if (idx >= cifSampleCount || idx + dataCount <= 0) {
			return -1;
		}
		if (idx < 0) {
			offset = -idx;
			idx = 0;
			dataCount -= offset;
		}
		int samplesToEnd = cifSampleCount - idx;
		wCount = Math.min(samplesToEnd, dataCount);

		switch (cifDataType) {
		case 1:
			writeData1DToSegment(idx, wCount, offset, array1D);
			break;
		case 2:
			writeData1DToSegment(idx, wCount, offset, array1D);
			break;
		case 3:
			writeData1DToSegment(idx, wCount, offset, array1D);
			break;
		case 4:
			writeData1DToSegment(idx, wCount, offset, array1D);
			break;
		case 5:
			writeData1DToSegment(idx, wCount, offset, array1D);
			break;
		case 6:
			writeData1DToSegment(idx, wCount, offset, array1D);
			break;
		}	
		
		return wCount;
	}
	
	/**
	 * Reads at readDepthLevel, copying when it matches the curve level and interpolating
	 * otherwise; the return value is the count of values placed.
	 */
	public int readData1D(double depth, double readDepthLevel, int dataCount,
			byte[] buffer,  ReadMode mode) {
		return readData1D(depth, readDepthLevel, dataCount, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, double readDepthLevel, int dataCount,
			short[] buffer,  ReadMode mode) {
		return readData1D(depth, readDepthLevel, dataCount, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, double readDepthLevel, int dataCount,
			int[] buffer, ReadMode mode) {
		return readData1D(depth, readDepthLevel, dataCount, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, double readDepthLevel, int dataCount,
			long[] buffer, ReadMode mode) {
		return readData1D(depth, readDepthLevel, dataCount, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, double readDepthLevel, int dataCount,
			float[] buffer, ReadMode mode) {
		return readData1D(depth, readDepthLevel, dataCount, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, double readDepthLevel, int dataCount,
			double[] buffer, ReadMode mode) {
		return readData1D(depth, readDepthLevel, dataCount, new Array1D(buffer), mode);
	}
	
	/**
	 * These overloads read at the curve's own level, so they take the copying path and never
	 * interpolate.
	 */
	public int readData1D(double depth,  int dataCount, byte[] buffer,  ReadMode mode) {
		return readData1D(depth, cifDepthLevel, dataCount, new Array1D(buffer), mode);
	}

	public int readData1D(double depth,  int dataCount, short[] buffer,  ReadMode mode) {
		return readData1D(depth, cifDepthLevel, dataCount, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, int dataCount, int[] buffer, ReadMode mode) {
		return readData1D(depth, cifDepthLevel, dataCount, new Array1D(buffer), mode);
	}

	public int readData1D(double depth,  int dataCount, long[] buffer, ReadMode mode) {
		return readData1D(depth, cifDepthLevel, dataCount, new Array1D(buffer), mode);
	}

	public int readData1D(double depth,  int dataCount, float[] buffer, ReadMode mode) {
		return readData1D(depth, cifDepthLevel, dataCount, new Array1D(buffer), mode);
	}

	public int readData1D(double depth,  int dataCount, double[] buffer, ReadMode mode) {
		return readData1D(depth, cifDepthLevel, dataCount, new Array1D(buffer), mode);
	}
	
	/**
	 * Reads a window around depth: it starts upwardCount steps shallower and reads upwardCount +
	 * downwardCount + 1 values, so depth itself lands at index upwardCount. With depth 1000, level
	 * 0.125 and 4 up and 4 down, 9 values are read from 999.5.
	 */
	public int readData1D(double depth, double readDepthLevel, int upwardCount, int downwardCount, 
			byte[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, readDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, double readDepthLevel, int upwardCount, int downwardCount, 
			short[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, readDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, double readDepthLevel, int upwardCount, int downwardCount, 
			int[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, readDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, double readDepthLevel, int upwardCount, int downwardCount, 
			long[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, readDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, double readDepthLevel, int upwardCount, int downwardCount, 
			float[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, readDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, double readDepthLevel, int upwardCount, int downwardCount, 
			double[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, readDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}
	
	/**
	 * Same window, but stepped at the curve's own level.
	 */
	public int readData1D(double depth, int upwardCount, int downwardCount, byte[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, cifDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, int upwardCount, int downwardCount,short[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, cifDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, int upwardCount, int downwardCount, int[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, cifDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, int upwardCount, int downwardCount,long[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, cifDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, int upwardCount, int downwardCount,float[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, cifDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}

	public int readData1D(double depth, int upwardCount, int downwardCount,double[] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData1D(newDepth, cifDepthLevel, upwardCount + downwardCount + 1, new Array1D(buffer), mode);
	}
	
	/**
	 * 2D reads pass arrayIndex -1, the value the private readData2D takes as a curve without
	 * arrays.
	 */
	public int readData2D(double depth, double readDepthLevel, int dataCount, byte[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, double readDepthLevel, int dataCount, short[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, double readDepthLevel, int dataCount, int[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, double readDepthLevel, int dataCount, long[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, double readDepthLevel, int dataCount,  float[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, double readDepthLevel, int dataCount, double[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}
	
	/**
	 * Curve-level 2D reads, which copy rows without interpolating.
	 */
	public int readData2D(double depth, int dataCount, byte[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, int dataCount, short[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, int dataCount, int[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, int dataCount, long[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, int dataCount,  float[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}

	public int readData2D(double depth,  int dataCount, double[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, -1, dataCount, new Array2D(buffer), mode);
	}
	
	/**
	 * 2D window around depth: upwardCount rows above it, downwardCount below and depth at row
	 * upwardCount.
	 */
	public int readData2D(double depth, double readDepthLevel, int upwardCount, int downwardCount, byte[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, double readDepthLevel, int upwardCount, int downwardCount, short[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, double readDepthLevel, int upwardCount, int downwardCount, int[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, double readDepthLevel, int upwardCount, int downwardCount, long[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, double readDepthLevel, int upwardCount, int downwardCount, float[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, double readDepthLevel, int upwardCount, int downwardCount, double[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}
	
	/**
	 * Same 2D window at the curve's own level.
	 */
	public int readData2D(double depth, int upwardCount, int downwardCount, byte[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, int upwardCount, int downwardCount, short[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, int upwardCount, int downwardCount, int[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, int upwardCount, int downwardCount, long[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, int upwardCount, int downwardCount, float[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData2D(double depth, int upwardCount, int downwardCount, double[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, -1, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	/**
	 * Reads one array of a type 3 curve through readData2D; arrayIndex must be below cifArrayNum
	 * or -1 is returned.
	 */
	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int dataCount,  
			byte[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int dataCount,  
			short[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int dataCount,  
			int[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int dataCount,  
			long[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int dataCount,  
			float[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int dataCount,  
			double[][] buffer, ReadMode mode) {
		return readData2D(depth, readDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}
	
	/**
	 * Single-array reads at the curve's own level.
	 */
	public int readData3D(double depth, int arrayIndex, int dataCount,  
			byte[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, int arrayIndex, int dataCount,  
			short[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, int arrayIndex, int dataCount,  
			int[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, int arrayIndex, int dataCount,  
			long[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, int arrayIndex, int dataCount,  
			float[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, int arrayIndex, int dataCount,  
			double[][] buffer, ReadMode mode) {
		return readData2D(depth, cifDepthLevel, arrayIndex, dataCount, new Array2D(buffer), mode);
	}
	
	/**
	 * Single-array window around depth, with depth landing at row upwardCount.
	 */
	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int upwardCount, int downwardCount, 
			byte[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int upwardCount, int downwardCount, 
			short[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int upwardCount, int downwardCount, 
			int[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int upwardCount, int downwardCount, 
			long[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int upwardCount, int downwardCount, 
			float[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, double readDepthLevel, int arrayIndex, int upwardCount, int downwardCount, 
			double[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * readDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, readDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}
	
	/**
	 * Single-array window stepped at the curve's own level.
	 */
	public int readData3D(double depth, int arrayIndex, int upwardCount, int downwardCount, 
			byte[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, int arrayIndex, int upwardCount, int downwardCount, 
			short[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, int arrayIndex, int upwardCount, int downwardCount, 
			int[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, int arrayIndex, int upwardCount, int downwardCount, 
			long[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, int arrayIndex, int upwardCount, int downwardCount, 
			float[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}

	public int readData3D(double depth, int arrayIndex, int upwardCount, int downwardCount, 
			double[][] buffer, ReadMode mode) {
		double newDepth = depth - upwardCount * cifDepthLevel; //从深度均为readDepthLevel 中，找到要读的开始深度
		return readData2D(newDepth, cifDepthLevel, arrayIndex, upwardCount + downwardCount + 1, new Array2D(buffer), mode);
	}
	
	/**
	 * Buffered writes. Data stays in segmentMap until a flush, which also happens when the cache fills.
	 */
	public int writeData1D(double depth, int dataCount, byte[] buffer, WriteMode mode) {
		return writeData1D(depth, dataCount, new Array1D(buffer), mode);
	}

	public int writeData1D(double depth, int dataCount, short[] buffer, WriteMode mode) {
		return writeData1D(depth, dataCount, new Array1D(buffer), mode);
	}

	public int writeData1D(double depth, int dataCount, int[] buffer, WriteMode mode) {
		return writeData1D(depth, dataCount, new Array1D(buffer), mode);
	}

	public int writeData1D(double depth, int dataCount, long[] buffer, WriteMode mode) {
		return writeData1D(depth, dataCount, new Array1D(buffer), mode);
	}

	public int writeData1D(double depth, int dataCount, float[] buffer, WriteMode mode) {
		return writeData1D(depth, dataCount, new Array1D(buffer), mode);
	}

	public int writeData1D(double depth, int dataCount, double[] buffer, WriteMode mode) {
		return writeData1D(depth, dataCount, new Array1D(buffer), mode);
	}
	
	/**
	 * 2D writes use arrayIndex -1 and return the rows placed into segments, or -1 when the request
	 * is off the curve.
	 */
	public int writeData2D(double depth, int dataCount, byte[][] buffer, WriteMode mode) {
		return writeData2D(depth, -1, dataCount, new Array2D(buffer), mode);
	}

	public int writeData2D(double depth, int dataCount, short[][] buffer, WriteMode mode) {
		return writeData2D(depth, -1, dataCount, new Array2D(buffer), mode);
	}

	public int writeData2D(double depth, int dataCount, int[][] buffer, WriteMode mode) {
		return writeData2D(depth, -1, dataCount, new Array2D(buffer), mode);
	}

	public int writeData2D(double depth, int dataCount, long[][] buffer, WriteMode mode) {
		return writeData2D(depth, -1, dataCount, new Array2D(buffer), mode);
	}

	public int writeData2D(double depth, int dataCount, float[][] buffer, WriteMode mode) {
		return writeData2D(depth, -1, dataCount, new Array2D(buffer), mode);
	}

	public int writeData2D(double depth, int dataCount, double[][] buffer, WriteMode mode) {
		return writeData2D(depth, -1, dataCount, new Array2D(buffer), mode);
	}
	
	/**
	 * Writes one array of a type 3 curve into that array's own run of segment keys; an index at or
	 * past cifArrayNum returns -1.
	 */
	public int writeData3D(double depth, int arrayIndex, int dataCount,  
			byte[][] buffer, WriteMode mode) {
		return writeData2D(depth, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int writeData3D(double depth, int arrayIndex, int dataCount,  
			short[][] buffer, WriteMode mode) {
		return writeData2D(depth, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int writeData3D(double depth, int arrayIndex, int dataCount,  
			int[][] buffer, WriteMode mode) {
		return writeData2D(depth, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int writeData3D(double depth, int arrayIndex, int dataCount,  
			long[][] buffer, WriteMode mode) {
		return writeData2D(depth, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int writeData3D(double depth, int arrayIndex, int dataCount,  
			float[][] buffer, WriteMode mode) {
		return writeData2D(depth, arrayIndex, dataCount, new Array2D(buffer), mode);
	}

	public int writeData3D(double depth, int arrayIndex, int dataCount,  
			double[][] buffer, WriteMode mode) {
		return writeData2D(depth, arrayIndex, dataCount, new Array2D(buffer), mode);
	}
	
	/**
	 * Writes all arrays at once straight to the file, bypassing segmentMap.
	 */
	public int writeData3DWithoutBuffer(double depth, int dataCount, byte[][][] buffer, WriteMode mode) {
		return writeData3DWithoutBuffer(depth, dataCount, new Array3D(buffer), mode);
	}

	public int writeData3DWithoutBuffer(double depth, int dataCount, short[][][] buffer, WriteMode mode) {
		return writeData3DWithoutBuffer(depth, dataCount, new Array3D(buffer), mode);
	}

	public int writeData3DWithoutBuffer(double depth, int dataCount, int[][][] buffer, WriteMode mode) {
		return writeData3DWithoutBuffer(depth, dataCount, new Array3D(buffer), mode);
	}

	public int writeData3DWithoutBuffer(double depth, int dataCount, long[][][] buffer, WriteMode mode) {
		return writeData3DWithoutBuffer(depth, dataCount, new Array3D(buffer), mode);
	}

	public int writeData3DWithoutBuffer(double depth, int dataCount, float[][][] buffer, WriteMode mode) {
		return writeData3DWithoutBuffer(depth, dataCount, new Array3D(buffer), mode);
	}

	public int writeData3DWithoutBuffer(double depth, int dataCount, double[][][] buffer, WriteMode mode) {
		return writeData3DWithoutBuffer(depth, dataCount, new Array3D(buffer), mode);
	}	
}
