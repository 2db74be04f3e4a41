/*
 * Holds one fixed-size block of primitive samples and moves it between memory and a temporary
 * file. The block's byte size comes either from a curve-type code via size or directly from the
 * caller, and the data-type code decides which one of six arrays malloc allocates.
 * loadTmpFileToMemory reads the block at offset segmentId times byteSize into that array, and
 * flushMemoryToTmpFile writes it back to the same offset when it is marked modified. release drops
 * the array and resets the id, so a flush needs an id other than -1 first.
 */
package cif.dataengine.bufferedpool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ResourceBundle;

public final class DataSegment {
    
    /**
     * 数据分为6个片区,每一个片区对于不同的数据类型
     */
    public byte[] byteBuffer = null;
    /**
     * malloc allocates only the array that matches dataType; the other five stay null, and release
     * nulls all six.
     */
    public short[] shortBuffer = null;
    public int[] intBuffer = null;
    public long[] longBuffer = null;
    public float[] floatBuffer = null;
    public double[] doubleBuffer = null;
    
    /**
     * 段数据是否已经被加载如内存
     */
    public boolean inMemory = false;
    
    /**
     * 段持有的数据是否被修改,如果被修改需要新写入文件中
     */
    public boolean modify = false;
    
    /**
     * segmentId在临时文件中数据片区的位置
     */
    public int segmentId = -1;
    
    /**
     * 数据类型
     */
    protected byte dataType;
    
    /**
     * 预定义的数据段大小
     */
    protected int byteSize;
    
    /**
     * 对数据段进行读写的指针
     */
    public int pointer = 0;
    
    /**
     * Number of elements in the allocated array, which is byteSize divided by the element width:
     * 40960 bytes give 10240 ints or 5120 doubles.
     */
    public int sampleInSegment;
    
    /**
     * size throws IllegalArgumentException for a curve type other than 0x01 to 0x03, so malloc is
     * never reached.
     */
    public DataSegment(byte dataType, byte curveType) {
        this.dataType = dataType;
        byteSize = size(curveType);
        malloc(dataType);
    }

    /**
     * The size is not checked: if the element width does not divide it, the remainder is lost. For
     * example, 4097 bytes of shorts give 2048 elements, and the last byte is ignored on load and
     * written as zero.
     */
    public DataSegment(byte dataType, int size) {
        this.dataType = dataType;
        byteSize = size;
        malloc(dataType);
    }
    
    /**
     * 根据数据类型开始开辟空间
     * @param dataType 
     */
    private void malloc(byte dataType) {
        // The codes map as 0x01 byte, 0x02 short, 0x03 int, 0x04 long, 0x05 float and 0x06 double,
        // with the shift dividing by 1, 2, 4 or 8 bytes per element. Any other code allocates
        // nothing and leaves sampleInSegment unchanged.
        switch (dataType) {
            case 0x01:
                sampleInSegment = byteSize;
                byteBuffer = new byte[sampleInSegment];
                break;
            case 0x02:
                sampleInSegment = byteSize >> 1;
                shortBuffer = new short[sampleInSegment];
                break;
            case 0x03:
                sampleInSegment = byteSize >> 2;
                intBuffer = new int[sampleInSegment];
                break;
            case 0x04:
                sampleInSegment = byteSize >> 3;
                longBuffer = new long[sampleInSegment];
                break;
            case 0x05:
                sampleInSegment = byteSize >> 2;
                floatBuffer = new float[sampleInSegment];
                break;
            case 0x06:
                sampleInSegment = byteSize >> 3;
                doubleBuffer = new double[sampleInSegment];
                break;
            default:
                break;
        }
    }
    
    /**
     * 释放这个内存块
     */
    public void release(){
        // After release a flush throws IllegalStateException because segmentId is -1, while a
        // later load allocates a fresh array.
        this.inMemory = false;
        this.modify = false;
        this.segmentId =-1;
        this.pointer = 0;
        this.byteBuffer = null;
        this.intBuffer = null;
        this.shortBuffer = null;
        this.floatBuffer = null;
        this.doubleBuffer = null;
        this.longBuffer = null;
    }
    
    /**
     * 将ByteBuffer数据转化为目标Buffer中
     * @param segmentBuffer
     */
    private void putByteBufferToSegment(ByteBuffer segmentBuffer) {
        // The typed views start at the buffer's current position, which flip has set to 0, and
        // decode in the buffer's default big-endian order.
        switch (dataType) {
            case 0x01:
                segmentBuffer.get(byteBuffer);
                break;

            case 0x02:
                segmentBuffer.asShortBuffer().get(shortBuffer);
                break;

            case 0x03:
                segmentBuffer.asIntBuffer().get(intBuffer);
                break;

            case 0x04:
                segmentBuffer.asLongBuffer().get(longBuffer);
                break;

            case 0x05:
                segmentBuffer.asFloatBuffer().get(floatBuffer);
                break;

            case 0x06:
                segmentBuffer.asDoubleBuffer().get(doubleBuffer);
                break;
        }
    }

    /**
     * 代表加载数据块从临时文件至内存,segmentId是数据块在临时文件中的ID号
     * @param segmentId
     * @param file 临时文件路径
     */
    public void loadTmpFileToMemory(int segmentId, File file) {

        // segmentId is set before any I/O, so it stays assigned even if the read below fails.
        this.segmentId = segmentId;
        // release() drops the array, so each load reads into a new one.
        malloc(dataType);

        RandomAccessFile randomTempFile = null;
        FileChannel channel = null;
        try {
            randomTempFile = new RandomAccessFile(file, "rw");
            channel = randomTempFile.getChannel();

            ByteBuffer segmentBuffer = ByteBuffer.allocate(byteSize);

            // A long, so blocks past 2 GB (ids above 52428 with 40960-byte blocks) land right.
            long startPosOfTemFile = (long) segmentId * byteSize;

            channel.position(startPosOfTemFile);
            channel.read(segmentBuffer);
            // flip sets the limit to the bytes just read and the position to 0, so the copy below
            // starts at the block's first byte.
            segmentBuffer.flip();
            
            //Buffer 数据转移至目标数组中
            putByteBufferToSegment(segmentBuffer);
            // Only a block that was read counts as loaded. A loaded block always counts as
            // modified, so the next flush writes it back, and pointer is set to the end of the
            // block. After an IOException none of these is set, so no flush overwrites the file.
            inMemory = true;
            modify = true;
            pointer =sampleInSegment;
            
        } catch (FileNotFoundException ex) {
            // Errors are printed and swallowed, so the method returns normally whether or not the
            // block was read.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ex) {
                }
            }
            if (randomTempFile != null) {
                try {
                    randomTempFile.close();
                } catch (IOException ex) {
                }
            }
        }
    }
    
    /**
     * 将目标数组中的内容转化为ByteBuffer数据
     * @param segmentBuffer
     */
    private void putArrayToByteBuffer(ByteBuffer segmentBuffer) {
        // The byte case advances the buffer's position to byteSize, while the typed views leave it
        // at 0. The rewind before the write resets it, so the whole block is sent either way.
        switch (dataType) {
            case 0x01:
                segmentBuffer.put(byteBuffer);
                break;

            case 0x02:
                segmentBuffer.asShortBuffer().put(shortBuffer);
                break;

            case 0x03:
                segmentBuffer.asIntBuffer().put(intBuffer);
                break;

            case 0x04:
                segmentBuffer.asLongBuffer().put(longBuffer);
                break;

            case 0x05:
                segmentBuffer.asFloatBuffer().put(floatBuffer);
                break;

            case 0x06:
                segmentBuffer.asDoubleBuffer().put(doubleBuffer);
                break;
        }

    }

    /**
     * 代表内存中的数据块内容写入临时文件中,segmentId为临时文件中的数据快的ID号
     * 
     * @param file 临时文件路径
     * @return segmentId代表在临时文件中的Id号
     */
    public int flushMemoryToTmpFile(File file) {

        // -1 means no block position was ever assigned or release has cleared it, so there is no
        // offset to write to.
        if (segmentId == -1) {
            throw new IllegalStateException();
        }
        // An unmodified block is not written, only marked out of memory; its array is kept rather
        // than released.
        if (!modify) {
            inMemory = false;
            return segmentId;
        }
        RandomAccessFile randomTempFile = null;
        FileChannel channel = null;
        try {
            randomTempFile = new RandomAccessFile(file, "rw");
            channel = randomTempFile.getChannel();

            ByteBuffer segmentBuffer = ByteBuffer.allocate(byteSize);
            
            putArrayToByteBuffer(segmentBuffer);
            
            // This is the same offset as the load: segmentId 3 with 40960-byte blocks starts at
            // byte 122880.
            long startPosOfTemFile = (long) segmentId * byteSize;

            channel.position(startPosOfTemFile);
            segmentBuffer.rewind();
            channel.write(segmentBuffer);
            // Only a written block stops counting as modified; after an IOException it keeps its
            // changes and stays in memory.
            inMemory = false;
            modify = false;
        
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ex) {
                }
            }
            if (randomTempFile != null) {
                try {
                    randomTempFile.close();
                } catch (IOException ex) {
                }
            }
        }

        // The id is returned whether or not the write succeeded, so a failed write cannot be
        // detected from it.
        return segmentId;
    }

    /**
     * 访问不同曲线数据类型返回的默认缓存空间大小
     * @param curveType
     * @return 缓存块大小
     */
    public static int size(byte curveType) {
        // Curve type 0x01 gives 4096-byte blocks, and 0x02 and 0x03 both give 40960; any other
        // code throws with a message taken from the cif/dataengine/Bundle resource bundle.
        switch (curveType) {
            case 0x01:
                return 4096;
            case 0x02:
                return 4096 * 10;
            case 0x03:
                return 4096 * 10;
            default:
                throw new IllegalArgumentException(ResourceBundle.getBundle("cif/dataengine/Bundle").getString("DataSement.Eception.error1"));
        }
    }
    
}
