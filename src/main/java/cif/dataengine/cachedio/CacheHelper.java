package cif.dataengine.cachedio;

import cif.base.Global;
import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogCurve2D;
import cif.dataengine.io.LogCurve3D;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class CacheHelper {

    /**
     * Block的大小
     */
    public static final int BLOCK_SIZE = 4096;

    /**
     * 从缓存文件的第pos个块开始写blockNum个块，每个块中的字节数为blockSize，每一个字节都为0.
     *
     * @param fc - 缓存文件
     * @param pos - 要开始写的块号，从0开始
     * @param blockNum - 需要写多少个块
     * @param blockSize - 每个块的大小，即多少个字节
     */
    public static void writeEmptyBlocks(FileChannel fc, int pos, int blockNum, int blockSize) {

        try {
            // Position is in bytes, so block pos starts at pos times blockSize (a long, as it may
            // pass 2 GB); block 0 starts at offset 0.
            fc.position((long) pos * blockSize);
            ByteBuffer buffer = ByteBuffer.allocate(blockSize);

            int i;
            // Filling moves the position to blockSize. Without it the flip below would set the
            // limit to 0 and nothing would be written.
            for (i = 0; i < blockSize; i++) {
                buffer.put((byte) 0);
            }

            for (i = 0; i < blockNum; i++) {
                // Each flip rewinds the buffer after the previous write, so the same zeroed block
                // is written again, blockNum times.
                buffer.flip();
                fc.write(buffer);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 计算某条曲线在缓存文件中应该占用多少个块，如果是一维曲线则每个块为4kb，二维三维曲线每个块为40kb，
     * 计算块的数量时按单个样点最长的长度计算。
     *
     * @param curve - 曲线对象
     * @return 该曲线应该占用的块数
     */
    public static int computeCifBlockNum(LogCurve curve) {

        int num, blockSize, size, sampleNum;

        size = Global.sizeof(curve.getDataType()) * curve.getTimeSampleCount();
        blockSize = curve instanceof LogCurve1D ? BLOCK_SIZE : BLOCK_SIZE * 10;

        // Depth samples per block. With element size 4 and one time sample, 4096 / 4 = 1024, so
        // 2500 depth samples take ceil(2500 / 1024) = 3 blocks.
        sampleNum = blockSize / size;
        // A sample wider than a block still takes one.
        if (sampleNum < 1) {
            sampleNum = 1;
        }
        num = (int) Math.ceil((double) curve.getDepthSampleCount() / sampleNum);

        if (curve instanceof LogCurve3D) {
            // Every array takes the same block count, so the total is that count times the number
            // of arrays.
            num = num * ((LogCurve3D) curve).getArrayNum();
        }

        return num;
    }

    /**
     * 获取一个样点要占用的总字节数。
     */
    public static int getSamplingByteNum(LogCurve curve) {
        int num = Global.sizeof(curve.getDataType());

        if (curve instanceof LogCurve2D) {
            LogCurve2D curve2d = (LogCurve2D) curve;
            num *= curve2d.getTimeSampleCount();
        } else if (curve instanceof LogCurve3D) {
            LogCurve3D curve3d = (LogCurve3D) curve;
            // One 3D sample is element size times arrays times time samples, e.g. 4 * 8 * 256 =
            // 8192 bytes.
            num = num * curve3d.getArrayNum() * curve3d.getTimeSampleCount();
        }

        return num;
    }
}
