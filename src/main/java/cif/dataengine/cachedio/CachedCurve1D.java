package cif.dataengine.cachedio;

import cif.dataengine.bufferedpool.Array1D;
import cif.dataengine.bufferedpool.BufferedCurveUtils;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.LoggingPropertiesEX;
import cif.dataengine.io.ReadMode;
import cif.dataengine.io.WriteMode;

import java.util.Arrays;
import java.util.ResourceBundle;

/**
 * 该类是LogCurve1D的实现，以浮点数缓存曲线数据
 *
 */
public final class CachedCurve1D extends LogCurve1D implements PropertyChangedSupport, DepthChangedSupport, DataChangedSupport, NameChangedSupport, NewCurveSupport {

    /** 后台CIF文件中的曲线名（原始名称） */
    private String orgName;
    /** 深度单位 */
    private String depthUnit;
    /** 曲线单位 */
    private String curveUnit;
    /** 左刻度值 */
    private double leftScale;
    /** 右刻度值 */
    private double rightScale;
    /** 开始深度 */
    private double startDepth;
    /** 结束深度 */
    private double endDepth;
    /** 深度采样间隔 */
    private double depthLevel;
    /** 采样点类型 */
    private byte dataType;
    /** 数据缓存 */
    private float[] buffer;
    /** 属性变化标识 */
    private boolean propertiesChanged;
    /** 数据变化标识 */
    private boolean dataChanged;
    /** 深度变化标识 */
    private boolean depthChanged;

    private LoggingProperties properties = new LoggingProperties();

    /**
     * 将<code>Curve1D</code>实例封装为内部以浮点数缓存数据的<code>CachedCurve1D</code>实例
     * @param category 曲线类别实例
     * @param info 待封装的曲线实例
     */
    public CachedCurve1D(LogCategory category, Curve1D info) {
        super(category, info.getCurveName());
        this.orgName = info.getCurveName();
        this.startDepth = info.getStartDepth();
        this.endDepth = info.getEndDepth();
        this.depthUnit = info.getDepthUnit();
        this.depthLevel = info.getDepthLevel();
        this.curveUnit = info.getCurveUnit();
        this.leftScale = info.getLeftScale();
        this.rightScale = info.getRightScale();
        this.dataType = info.getDataType();
        this.properties.initCif(-1, 1, rightScale, leftScale, dataType, startDepth, endDepth,
                depthLevel, curveUnit, depthUnit, 0, "", 0);
        this.properties.initLoggingPropertiesFrom(info);
        // Construction is not counted as a change, so all three flags start false.
        this.propertiesChanged = false;
        this.dataChanged = false;
        this.depthChanged = false;
        // The buffer is sized from the copied depth range and starts all zero. Samples of info are
        // not copied here.
        resetBuffer();
    }

    /**
     * 根据深度计算在缓存数据中的位置
     * @param depth 待计算深度
     * @return 数据在数据缓存中的位置
     */
    private int calcPos(double depth) {
        // 不能采用 (int) ((depth - startDepth) / depthLevel)的计算方法
        // 该方法会带来一个1/2个严重地球物理深度个单点深度误差
        return (int) Math.round((depth - startDepth) / depthLevel);
    }

    /** 重置采样数据缓存 */
    private void resetBuffer() {
        this.buffer = new float[getSampleCount()];
    }

    /**
     * 计算开始深度与结束深度之间的数据点总数
     * @return 数据点个数
     */
    private int getSampleCount() {
        // Rounding absorbs floating error in the ratio. For example, start 1000, end 1010 and
        // level 0.1 give 99.9999… which rounds to 100, then +1 for the inclusive end gives 101
        // samples. Plain truncation would lose one.
        return (int) Math.round((endDepth - startDepth) / depthLevel) + 1;
    }

    /** 获取数据点个数 */
    private int getSampleCount(double startDepth, double endDepth, double lev) {
        return (int) Math.round((endDepth - startDepth) / lev) + 1;
    }

    /**
     * 一维重采样
     * @param depth 起始深度
     * @param lev 重采样间隔
     * @param dataCount 采样数据的数量
     * @param result 读出数据
     * @param mode 读模式
     */
    private int readData1D(double depth, double lev, int dataCount, float[] result, ReadMode mode) {
        if (result.length <= 0) {
            return 0;
        }
        
        //没有采用插值算法的读取
        if (Math.abs(lev - this.depthLevel) < 0.00001) {
            // The fast path applies when the requested interval equals the native one within 1e-5.
            // Samples are then copied directly without interpolation. The end depth is clamped to
            // the curve end.
            double enDep = depth + (depthLevel * (dataCount - 1));//计算出了结束的深度
            if (enDep > endDepth) {
                enDep = endDepth;//非法的深度
            }

            int tryToReadCount = getSampleCount(depth, enDep, this.depthLevel);//计算应该在缓存中读到的数据
            int sampleIndex;
            if (depth >= this.startDepth) {
                // This rounds half away from zero. For depths above the start, subtracting 0.5
                // lets the truncation toward zero still round. For example, a ratio of -0.6 gives
                // -1.1 and truncates to -1.
                sampleIndex = (int) ((depth - this.startDepth) / this.depthLevel + 0.5);
            } else {
                sampleIndex = (int) ((depth - this.startDepth) / this.depthLevel - 0.5);
            }
            int offset = 0;
            // 检查结束读取位置在当前缓存内，防止完全越界
            if (sampleIndex + tryToReadCount - 1 < 0) {// 越界
                return 0;
            }

            // For a window starting above the curve, the first -sampleIndex result slots are
            // skipped. Copying then begins at buffer[0].
            if (sampleIndex < 0) {
                offset = -sampleIndex;
                sampleIndex = 0;
                dataCount = dataCount - offset;
            }

            // samplesLeft is the number of samples left from sampleIndex to the buffer end. Zero or
            // fewer means the window starts below the curve.
            int samplesLeft = getSampleCount() - sampleIndex;
            if (samplesLeft <= 0) {// 越界
                return 0;
            }

            int readDataCount = tryToReadCount - offset;
            if (samplesLeft < readDataCount) {
                readDataCount = samplesLeft;
            }

            // When fewer samples than requested are available, the whole result is first filled
            // with the -99999 missing value. The copy then overwrites the valid part.
            if (readDataCount < dataCount) {
                Arrays.fill(result, -99999);
            }
            if (offset > 0) {
                Arrays.fill(result, 0, offset, -99999);
            }
            // The return value counts copied samples, not the padded slots.
            System.arraycopy(this.buffer, sampleIndex, result, offset, readDataCount);

            return readDataCount;
        }

        // One extra native level is added so the sample just below the last requested depth is
        // read as the upper interpolation neighbour.
        double enDep = depth + (lev * (dataCount - 1)) + this.depthLevel;// 增加一个采样间隔防止越界
        if (enDep > endDepth) {
            enDep = endDepth;// 非法的深度
        }

        // The extra +1 widens the window by one more sample for the same reason. Both widenings
        // are cut back to the buffer end further down.
        int tryToReadCount = getSampleCount(depth, enDep, this.depthLevel) + 1;//计算应该在缓存中读到的数据
        int sampleIndex;

        if (depth >= this.startDepth) {
            // The interpolating path truncates with only a tiny 5E-6 nudge instead of rounding, so
            // the read window starts at or just before the requested depth and the lower neighbour
            // for interpolation is always included. For example, a ratio of 2.9999999 becomes 3
            // and 2.7 becomes 2.
            sampleIndex = (int) ((depth - this.startDepth) / this.depthLevel + 5E-6);
        } else {
            sampleIndex = (int) ((depth - this.startDepth) / this.depthLevel - 5E-6);
        }

        int offset = 0;
        // 检查结束读取位置在当前缓存内，防止完全越界
        if (sampleIndex + tryToReadCount - 1 < 0) {// 越界
            return 0;
        }

        if (sampleIndex < 0) {//只有深度小于开始深度的情况下才是如此
            offset = -sampleIndex;
            sampleIndex = 0;
        }

        // This is the depth of value[0]. It is snapped to the sample grid, so it can lie above the
        // requested depth.
        double readStartDepth = this.startDepth + sampleIndex * this.depthLevel;
        int samplesLeft = getSampleCount() - sampleIndex;
        if (samplesLeft <= 0) {// 越界
            return 0;
        }


        int readDataCount = tryToReadCount - offset;
        if (samplesLeft < readDataCount) {
            readDataCount = samplesLeft;
        }
        float[] value = new float[readDataCount];// 读出的数据保存在该数组中，value[0]对应readStartDepth

        System.arraycopy(this.buffer, sampleIndex, value, 0, readDataCount);

        // A null mode means nearest-sample reading.
        byte interpolationMode = mode == null ? ReadMode.INTERPOLATION_NEARBY : mode.interpolationMode;
        return interpolate1D(readStartDepth, depth, lev, new Array1D(value), new Array1D(result), readDataCount, dataCount, interpolationMode);
    }

    /** 一维插值算法入口 */
    private int interpolate1D(double readStartDepth, double depth, double lev, Array1D srcArray, Array1D destArray, int readDataCount, int dataCount, byte interpolationMode) {
        int realCount = 0;
        double readEnDepth = readStartDepth + this.depthLevel * (readDataCount - 1);
        double currentDepth = 0;
        for (int i = 0; i < dataCount; i++) {
            currentDepth = depth + i * lev;
            // Depths outside the samples actually read, allowing 1e-5 of tolerance, get the
            // destination's null value and are not counted.
            if (currentDepth < readStartDepth - 0.00001 || currentDepth > readEnDepth + 0.00001 || readDataCount == 0) {//超出深度范围的赋缺省值
                destArray.putNullValue(i);
                continue;
            }

            // This picks the nearest source sample by adding half a level before truncating. For
            // example, with level 0.125 and an offset of 0.07 from readStartDepth, (0.07 + 0.0625)
            // / 0.125 = 1.06 gives index 1.
            int readIndex = (int) ((currentDepth - readStartDepth + this.depthLevel / 2) / depthLevel);//这是读入数据的序列号计算公式

            switch (interpolationMode) {
                case ReadMode.INTERPOLATION_NEARBY:
                    BufferedCurveUtils.putArray1DValue(destArray, srcArray, i, readIndex);
                    break;
                case ReadMode.INTERPOLATION_LINEAR:
                    // index1 is the sample at or just above the depth. When it is the last sample
                    // read, index2 equals index1 and the value is copied unchanged, which also
                    // covers a window of one sample.
                    int index1 = (int) ((currentDepth - readStartDepth + 0.00001) / depthLevel);
                    //处理一下只读入一个数的情况
                    int index2 = index1 >= readDataCount - 1 ? index1 : index1 + 1;
                    if (srcArray.floatArray != null) {
                        // This is linear interpolation between the samples at index1 and index2:
                        // v2 - (d2 - d) * (v2 - v1) / level. For example, with v1 = 10 and v2 = 20
                        // and a depth a quarter of the way past index1, d2 - d is 0.75 level,
                        // giving 20 - 7.5 = 12.5. The short, double and long branches rearrange
                        // the signs to the same value.
                        float data = (float) (srcArray.floatArray[index2] - ((readStartDepth + index2 * depthLevel - currentDepth) * (srcArray.floatArray[index2] - srcArray.floatArray[index1])) / depthLevel);
                        destArray.putValue(i, data);
                    } else if (srcArray.shortArray != null) {
                        short data = (short) (srcArray.shortArray[index2] + ((readStartDepth + index2 * depthLevel - currentDepth) * (srcArray.shortArray[index1] - srcArray.shortArray[index2])) / depthLevel);
                        destArray.putValue(i, data);
                    } else if (srcArray.byteArray != null) {
                        byte data = (byte) (srcArray.byteArray[index2] - ((readStartDepth + index2 * depthLevel - currentDepth) * (srcArray.byteArray[index2] - srcArray.byteArray[index1])) / depthLevel);
                        destArray.putValue(i, data);
                    } else if (srcArray.intArray != null) {
                        int data = (int) (srcArray.intArray[index2] - ((readStartDepth + index2 * depthLevel - currentDepth) * (srcArray.intArray[index2] - srcArray.intArray[index1])) / depthLevel);
                        destArray.putValue(i, data);
                    } else if (srcArray.doubleArray != null) {
                        double data = srcArray.doubleArray[index2] + ((readStartDepth + index2 * depthLevel - currentDepth) * (srcArray.doubleArray[index1] - srcArray.doubleArray[index2])) / depthLevel;
                        destArray.putValue(i, data);
                    } else if (srcArray.longArray != null) {
                        long data = (long) (srcArray.longArray[index2] + ((readStartDepth + index2 * depthLevel - currentDepth) * (srcArray.longArray[index1] - srcArray.longArray[index2])) / depthLevel);
                        destArray.putValue(i, data);
                    }
                    break;
                default:
                    // Only mode 0 (nearest) and mode 1 (linear) exist. Any other value stops the
                    // read with an exception.
                    throw new IllegalStateException(ResourceBundle.getBundle("cif/dataengine/Bundle").getString("BufferedCurve.interpolate1D.error1"));
            }
            realCount++;
        }
        return realCount;
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 起始位置的深度
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, byte[] buffer, ReadMode mode) {
        // This moves the start up by upwardCount native levels and reads up + down + 1 samples.
        // For example, start 1000, up 2, down 3 and level 0.125 give a read from 999.75 for 6
        // samples. Because the native level is used, the fast path runs and the dropped mode has
        // no effect.
        double newDepth = startDepth - upwardCount * this.depthLevel;
        return readData(newDepth, upwardCount + downWardCount + 1, buffer, null);
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 起始位置的深度
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, short[] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * this.depthLevel;
        return readData(newDepth, upwardCount + downWardCount + 1, buffer, null);
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 起始位置的深度
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, int[] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * this.depthLevel;
        return readData(newDepth, upwardCount + downWardCount + 1, buffer, null);
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 起始位置的深度
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, long[] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * this.depthLevel;
        return readData(newDepth, upwardCount + downWardCount + 1, buffer, null);
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 起始位置的深度
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, float[] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * this.depthLevel;
        return readData(newDepth, upwardCount + downWardCount + 1, buffer, null);
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 起始位置的深度
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int upwardCount, int downWardCount, double[] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * this.depthLevel;
        return readData(newDepth, this.depthLevel, upwardCount + downWardCount + 1, buffer, mode);
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, byte[] buffer, ReadMode mode) {
        // The shift uses the caller's interval, not the curve's own.
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData(newDepth, depthLevel, upwardCount + downWardCount + 1, buffer, mode);
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, short[] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData(newDepth, depthLevel, upwardCount + downWardCount + 1, buffer, mode);
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, int[] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData(newDepth, depthLevel, upwardCount + downWardCount + 1, buffer, mode);
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, long[] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData(newDepth, depthLevel, upwardCount + downWardCount + 1, buffer, mode);
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, float[] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData(newDepth, depthLevel, upwardCount + downWardCount + 1, buffer, mode);
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param upwardCount 当前层向上多读取数据的条数
     * @param downWardCount 当前层向下多读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int upwardCount, int downWardCount, double[] buffer, ReadMode mode) {
        double newDepth = startDepth - upwardCount * depthLevel;
        return readData(newDepth, depthLevel, upwardCount + downWardCount + 1, buffer, mode);
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 开始位置的深度
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int dataCount, byte[] buffer, ReadMode mode) {
        return readData(startDepth, this.depthLevel, dataCount, buffer, mode);
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 开始位置的深度
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int dataCount, short[] buffer, ReadMode mode) {
        return readData(startDepth, depthLevel, dataCount, buffer, mode);
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 开始位置的深度
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int dataCount, int[] buffer, ReadMode mode) {
        return readData(startDepth, depthLevel, dataCount, buffer, mode);
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 开始位置的深度
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int dataCount, long[] buffer, ReadMode mode) {
        return readData(startDepth, depthLevel, dataCount, buffer, mode);
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 开始位置的深度
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int dataCount, float[] buffer, ReadMode mode) {
        return readData1D(startDepth, this.depthLevel, dataCount, buffer, mode);
    }

    /**
     * 缓存曲线数据读取
     * @param startDepth 开始位置的深度
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, int dataCount, double[] buffer, ReadMode mode) {
        return readData(startDepth, this.depthLevel, dataCount, buffer, mode);
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, byte[] buffer, ReadMode mode) {
        float[] floatBuffer = new float[dataCount];
        int readDataCount = readData1D(startDepth, depthLevel, dataCount, floatBuffer, mode);
        for (int i = 0; i < dataCount; i++) {
            // -99999 marks a missing sample in the float result. Because it is compared with a
            // 1e-5 tolerance, every real value of -99999 is also treated as missing.
            if (Math.abs(floatBuffer[i] - (-99999)) < 0.00001) {//缺省值
                // Missing values map to a type-specific marker: -128 for byte, -32767 for short,
                // and -99999 for int, long and double. Other values are narrowed by Java casting,
                // so floats outside the byte range wrap after truncation.
                buffer[i] = (byte) -128;
            } else {
                buffer[i] = (byte) floatBuffer[i];
            }
        }
        return readDataCount;
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, short[] buffer, ReadMode mode) {
        float[] floatBuffer = new float[dataCount];
        int readDataCount = readData1D(startDepth, depthLevel, dataCount, floatBuffer, mode);
        for (int i = 0; i < dataCount; i++) {
            if (Math.abs(floatBuffer[i] - (-99999)) < 0.00001) {
                buffer[i] = -32767;
            } else {
                buffer[i] = (short) floatBuffer[i];
            }
        }
        return readDataCount;
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, int[] buffer, ReadMode mode) {
        float[] floatBuffer = new float[dataCount];
        int readDataCount = readData1D(startDepth, depthLevel, dataCount, floatBuffer, mode);
        for (int i = 0; i < dataCount; i++) {
            if (Math.abs(floatBuffer[i] - (-99999)) < 0.00001) {
                buffer[i] = -99999;
            } else {
                buffer[i] = (int) floatBuffer[i];
            }
        }
        return readDataCount;
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, long[] buffer, ReadMode mode) {
        float[] floatBuffer = new float[dataCount];
        int readDataCount = readData1D(startDepth, depthLevel, dataCount, floatBuffer, mode);
        for (int i = 0; i < dataCount; i++) {
            if (Math.abs(floatBuffer[i] - (-99999)) < 0.00001) {
                buffer[i] = -99999;
            } else {
                buffer[i] = (long) floatBuffer[i];
            }
        }
        return readDataCount;
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, float[] buffer, ReadMode mode) {
        return readData1D(startDepth, depthLevel, dataCount, buffer, mode);
    }

    /**
     * 缓存曲线数据读取（自定义深度间隔）
     * @param startDepth 开始位置的深度
     * @param depthLevel 自定义深度间隔
     * @param dataCount 需要读取数据的条数
     * @param buffer 数据缓存
     * @param mode 曲线数据读模式
     * @return 实际读出的数据条数
     */
    @Override
    public int readData(double startDepth, double depthLevel, int dataCount, double[] buffer, ReadMode mode) {
        float[] floatBuffer = new float[dataCount];
        int readDataCount = readData1D(startDepth, depthLevel, dataCount, floatBuffer, mode);
        for (int i = 0; i < dataCount; i++) {
            if (Math.abs(floatBuffer[i] - (-99999)) < 0.00001) {
                buffer[i] = -99999;
            } else {
                buffer[i] = floatBuffer[i];
            }
        }
        return readDataCount;
    }

    /**
     * 缓存曲线数据写入
     * @param startDepth 开始位置的深度
     * @param dataCount 需要写入数据的条数
     * @param buffer 待写入数据
     * @param mode 曲线数据写模式
     * @return 实际写入的数据条数
     */
    @Override
    public int writeData(double startDepth, int dataCount, byte[] buffer, WriteMode mode) {
        return writeData1D(startDepth, dataCount, new Array1D(buffer).getFloatArray(), mode);
    }

    /**
     * 缓存曲线数据写入
     * @param startDepth 开始位置的深度
     * @param dataCount 需要写入数据的条数
     * @param buffer 待写入数据
     * @param mode 曲线数据写模式
     * @return 实际写入的数据条数
     */
    @Override
    public int writeData(double startDepth, int dataCount, short[] buffer, WriteMode mode) {
        return writeData1D(startDepth, dataCount, new Array1D(buffer).getFloatArray(), mode);
    }

    /**
     * 缓存曲线数据写入
     * @param startDepth 开始位置的深度
     * @param dataCount 需要写入数据的条数
     * @param buffer 待写入数据
     * @param mode 曲线数据写模式
     * @return 实际写入的数据条数
     */
    @Override
    public int writeData(double startDepth, int dataCount, int[] buffer, WriteMode mode) {
        return writeData1D(startDepth, dataCount, new Array1D(buffer).getFloatArray(), mode);
    }

    /**
     * 缓存曲线数据写入
     * @param startDepth 开始位置的深度
     * @param dataCount 需要写入数据的条数
     * @param buffer 待写入数据
     * @param mode 曲线数据写模式
     * @return 实际写入的数据条数
     */
    @Override
    public int writeData(double startDepth, int dataCount, long[] buffer, WriteMode mode) {
        return writeData1D(startDepth, dataCount, new Array1D(buffer).getFloatArray(), mode);
    }

    /**
     * 写入数据
     * @param depth 开始位置的深度
     * @param dataCount 需要写入数据的条数
     * @param buffer 待写入数据
     * @param mode 曲线数据写模式
     * @return 实际写入的数据条数，超出范围时返回-1
     */
    private int writeData1D(double depth, int dataCount, float[] buffer, WriteMode mode) {
        int offset = 0;
        int wCount = 0;
        int idx;
        if (depth >= this.startDepth) {
            // The start index is rounded the same way as in reads, so a write lands on the same
            // samples a read at that depth returns.
            idx = (int) ((depth - this.startDepth) / this.depthLevel + 0.5);
        } else {
            idx = (int) ((depth - this.startDepth) / this.depthLevel - 0.5);
        }

        int cifSampleCount = getDepthSampleCount();

        // The write proceeds only if it overlaps the curve. A fully outside write returns -1,
        // while reads return 0 in that case.
        if (idx < cifSampleCount && idx + dataCount > 0) {
            if (idx < 0) {
                offset = -idx;
                idx = 0;
            }

            int samplesLeft = cifSampleCount - idx;
            // For example, idx -2 with dataCount 5 gives offset 2 and idx 0. Three values from
            // buffer[2] onward are written, limited further by the samples left to the end.
            wCount = Math.min(samplesLeft, dataCount - offset);
            // This sets the data-changed flag.
            internalWriteData(buffer, offset, idx, wCount);
            return wCount;
        } else {
            return -1;
        }
    }

    /**
     * 缓存曲线数据写入
     * @param depth 开始位置的深度
     * @param dataCount 需要写入数据的条数
     * @param buffer 待写入数据
     * @param mode 曲线数据写模式
     * @return 实际写入的数据条数
     */
    @Override
    public int writeData(double depth, int dataCount, float[] buffer, WriteMode mode) {
        return writeData1D(depth, dataCount, buffer, mode);
    }

    /**
     * 缓存曲线数据写入
     * @param startDepth 开始位置的深度
     * @param dataCount 需要写入数据的条数
     * @param buffer 待写入数据
     * @param mode 曲线数据写模式
     * @return 实际写入的数据条数
     */
    @Override
    public int writeData(double startDepth, int dataCount, double[] buffer, WriteMode mode) {
        return writeData1D(startDepth, dataCount, new Array1D(buffer).getFloatArray(), mode);
    }

    /**
     * 释放缓存的数据（不支持）
     */
    @Override
    public void disposeCachedData() {
        // Cached data cannot be released from this class. Calls always throw.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * 刷入将当前的缓存数据写入后台文件，这里是一个空操作
     */
    @Override
    public void flush() {
    }

    /**
     * 从原始被包装的CURVE1D上去除对本类缓存的引用（不支持）
     */
    @Override
    public void removeBufferedTarget() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * 父类对该函数的实现
     * @return 扩展属性值
     */
    @Override
    public LoggingPropertiesEX getLoggingPropertiesEX() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * 父类对该函数的实现
     * @param loggingPropertiesEX 扩展属性值
     */
    @Override
    public void setLoggingPropertiesEX(LoggingPropertiesEX loggingPropertiesEX) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * 更改曲线单位，由于目前还没有对曲线数据的影响，只是简单的更改下名称就行了
     * @param newCurveUnit 新的曲线单位
     * @return 更改结果
     */
    @Override
    public boolean changeCurveUnit(String newCurveUnit) {
        // Only the unit label changes. Buffered samples are not converted.
        this.curveUnit = newCurveUnit;

        firePropertyChanged();

        return true;
    }

    /**
     * 深度平移而不改变数据
     * @param offset 平移的深度范围
     * @return 平移结果
     */
    @Override
    public int shiftDepth(double offset) {
        // Both ends move by the same offset, so the sample count and buffer contents are
        // unchanged. Only the depths assigned to samples shift.
        this.startDepth += offset;
        this.endDepth += offset;
        fireDepthChanged();
        return 1;
    }

    /**
     * 该函数更改深度范围
     * 如果需要保留数据，且新界限范围包含原始的界限范围，则保留原有数据，其余位置补空
     * @param newStartDepth 新开始位置的深度
     * @param newEndDepth 新结束位置的深度
     * @param preserved 数据是否保存
     * @return 更改结果
     */
    @Override
    public int changeDepthRange(double newStartDepth, double newEndDepth, boolean preserved) {
        if (!preserved) {
            this.startDepth = newStartDepth;
            this.endDepth = newEndDepth;
            // resetBuffer allocates a new zero-filled array, so all old samples are discarded.
            resetBuffer();
        } else {
            float[] backupBuffer = new float[getDepthSampleCount()];
            readData(startDepth, backupBuffer.length, backupBuffer, null);

            double oldStartDepth = this.startDepth;
            double oldEndDepth = this.endDepth;
            // The backup must be taken before the fields change. The fields must be set before
            // resetBuffer, because it sizes the new array from startDepth, endDepth and
            // depthLevel.
            this.startDepth = newStartDepth;
            this.endDepth = newEndDepth;
            resetBuffer();

            // Old data is restored only when the new range covers the old one. Otherwise the new
            // buffer stays all zero, and uncovered positions hold 0, not -99999.
            copyData(oldStartDepth, oldEndDepth, backupBuffer);
        }

        fireDepthChanged();
        fireDataChanged();

        return 1;
    }

    private void copyData(double oldStartDepth, double oldEndDepth, float[] buffer) {
        if (startDepth <= oldStartDepth && endDepth >= oldEndDepth) {
            // The backup is written back at the old start depth, so samples keep their depths in
            // the new buffer.
            writeData(oldStartDepth, getSampleCount(oldStartDepth, oldEndDepth, getDepthLevel()), buffer, null);
        }
    }

    /** 设置左刻度 */
    @Override
    public int setLeftScale(double leftScale) {
        this.leftScale = leftScale;
        firePropertyChanged();
        return 0;
    }

    /** 设置右刻度 */
    @Override
    public int setRightScale(double rightScale) {
        this.rightScale = rightScale;
        firePropertyChanged();
        return 0;
    }

    @Override
    public LoggingProperties getLoggingProperties() {
        if (properties == null) {
            properties = new LoggingProperties();
        }
        // The same shared instance is refilled from the current fields on every call. A caller
        // holding it sees its values overwritten by the next call.
        properties.init(loggingName, loggingType, 1, 1);
        properties.initCif(-1, 1, rightScale, leftScale, dataType,
                startDepth, endDepth, depthLevel,
                curveUnit, depthUnit, 0, "", 0);   // 从曲线实例里提取出默认的曲线信息


        return properties;
    }

    /**
     * 该函数用于重新命名
     */
    @Override
    public boolean rename(String newLoggingName) {
        // A null name, an empty name or the same name ignoring case is rejected with false and
        // leaves the name untouched.
        if (newLoggingName == null || "".equals(newLoggingName)
                || getName().equalsIgnoreCase(newLoggingName)) {
            return false;
        }
        // Names are limited to 31 characters.
        this.loggingName = validString(newLoggingName, 31);
        return true;
    }

    /**
     * 根据预定义的长度来限制字符串的长度，大于这个长度的字符串被截断并以"~"结尾
     * @param str 待检验的字符串
     * @param maxCharNum 定义的长度
     * @return 如果长度超过定义的长度则返回截断后的字符串，否则返回传入的字符串
     */
    private String validString(String str, int maxCharNum) {
        String validStr = str;
        if (str == null) {
            return validStr;
        }

        if (str.length() > maxCharNum) {
            // For example, with maxCharNum 31 a 40-character name keeps its first 30 characters
            // plus "~", for a total of 31.
            validStr = str.substring(0, (maxCharNum - 1)) + "~";
        }

        return validStr;
    }

    /** 父类对该函数的实现 */
    @Override
    public int getLoggingID() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * 判断数据是否发生变化的标识
     * @return 如果数据发生变化，那么返回真，否则返回假
     */
    public boolean isDataChanged() {
        return dataChanged;
    }

    /**
     * 判断深度信息是否发生变化的标识
     * @return 如果深度信息发生变化，那么返回真，否则返回假
     */
    public boolean isDepthChanged() {
        return depthChanged;
    }

    /**
     * 判断属性变化标识的函数
     * @return 如果属性发生变化，那么返回真，否则返回假
     */
    public boolean isPropertiesChanged() {
        return propertiesChanged;
    }

    /** 设置属性变化的标识 该函数只能由属性更改的函数调用 */
    private void firePropertyChanged() {
        propertiesChanged = true;
    }

    /** 设置数据变化的标识 该函数只能由数据更改的函数调用 */
    private void fireDataChanged() {
        dataChanged = true;
    }

    /** 设置深度信息变化的标识 该函数只能由深度更改的函数调用 */
    private void fireDepthChanged() {
        depthChanged = true;
    }

    /** 由外部调用，用于洗掉所有的变化标识 */
    public void clearChangedFlags() {
        // This resets all three change flags together.
        propertiesChanged = false;
        depthChanged = false;
        dataChanged = false;
    }

    /** 
     * 从缓冲中读取数据
     * @param data 读取的数据
     * @param dataPos 数据在数组中的位置
     * @param bufferPos 数据在缓存中的位置
     * @param length 读取数据的条数
     */
    private void internalReadData(double[] data, int dataPos, int bufferPos, int length) {
        for (int i = 0; i < length; i++) {
            data[i] = buffer[bufferPos++];
        }
    }

    /** 从缓冲中读取数据 */
    private void internalReadData(float[] data, int dataPos, int bufferPos, int length) {
        // Positions outside the buffer are filled with -99999 instead of failing. The bulk copy is
        // used only when the whole span is inside.
        if (bufferPos < 0 || bufferPos + length > buffer.length) {
            for (int i = 0, index = bufferPos; i < length; i++, index++) {
                if (index < 0 || index >= buffer.length) {
                    data[dataPos++] = -99999;
                } else {
                    data[dataPos++] = buffer[index];
                }
            }
        } else {
            System.arraycopy(buffer, bufferPos, data, dataPos, length);
        }
    }

    /** 
     * 向缓冲中写入数据
     * @param data 数据
     * @param dataPos 数据在数组中的位置
     * @param bufferPos 数据在缓存中的位置
     * @param length 写入数据的条数
     */
    private void internalWriteData(float[] data, int dataPos, int bufferPos, int length) {
        System.arraycopy(data, dataPos, buffer, bufferPos, length);
        // Every write through here marks the data as changed.
        fireDataChanged();
    }

    /** 向缓存中写入数据 */
    private void internalWriteData(double[] data, int dataPos, int bufferPos, int length) {
        for (int i = 0; i < length; i++) {
            buffer[bufferPos++] = (float) data[i];
        }
        fireDataChanged();
    }

    /** @return 开始深度 */
    @Override
    public double getStartDepth() {
        return startDepth;
    }

    /** @return 结束深度 */
    @Override
    public double getEndDepth() {
        return endDepth;
    }

    /** @return 左刻度 */
    @Override
    public double getLeftScale() {
        return leftScale;
    }

    /** @return 右刻度 */
    @Override
    public double getRightScale() {
        return rightScale;
    }

    /** @return 曲线单位 */
    @Override
    public String getCurveUnit() {
        return curveUnit;
    }

    /** @return 数据类型 */
    @Override
    public byte getDataType() {
        return dataType;
    }

    /** @return 深度单位 */
    @Override
    public String getDepthUnit() {
        return depthUnit;
    }

    /** @return 深度间隔 */
    @Override
    public double getDepthLevel() {
        return depthLevel;
    }

    /**
     * 设置属性变化标识
     * @param changed 属性是否变化
     */
    public void setPropertiesChanged(boolean changed) {
        this.propertiesChanged = changed;
    }

    /**
     * 设置深度变化标识
     * @param changed 深度是否变化
     */
    public void setDepthChanged(boolean changed) {
        this.depthChanged = changed;
    }

    /**
     * 设置数据是否发生变化标识
     * @param dataChanged 数据是否变化
     */
    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    @Override
    public LogCategory getCategory() {
        return super.getCategory();
    }

    /**
     * 曲线名称检测函数
     * @return 曲线名称是否发生变化
     */
    public boolean isNameChanged() {
        // The comparison ignores case. orgName must be non-null here, or equalsIgnoreCase fails.
        return !orgName.equalsIgnoreCase(getName());
    }

    /** 
     * 获取原始曲线名称
     * @return 原始的曲线名称
     */
    public String getOriginalName() {
        return orgName;
    }

    /**
     * 设置原始曲线的名字
     * @param orgName 原始曲线的名字
     */
    public void setOriginalName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * 判定当前的曲线是不是新增曲线
     * @return 当前的曲线如果是新增曲线，则返回true，否则返回false
     */
    public boolean isNewCurve() {
        // Only a CachedCategory can tell whether this curve is new. Any other or absent category
        // gives false.
        if (this.category != null && this.category instanceof CachedCategory) {
            CachedCategory cachedCategory = (CachedCategory) this.category;
            return cachedCategory.isNewCurve(this);
        }
        return false;
    }

    @Override
    public boolean changeCurveTimeParameter(double newStartTime, double newTimeLevel) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
