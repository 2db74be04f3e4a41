/*
 * Mutable holder of a progress message, minimum, maximum and current value in public fields;
 * ProgressInfo.initProgress copies them, and reset() empties the message and zeros the numbers.
 */
package cif.dataengine;

/**
 * 用于直接传递进度信息
 *
 */
public class Progress {

    /**
     * 进度条中需要显示的提示信息
     */
    public String message;

    /**
     * 进度条最小值
     */
    public int valueMinimum;
    /**
     * 进度条最大值
     */
    public int valueMaximum;

    /**
     * 进度值。
     */
    public int currentValue;


    /**
     * 重置进度信息
     */
    public void reset() {
        this.message = "";
        this.valueMinimum = 0;
        this.valueMaximum = 0;
        this.currentValue = 0;
    }
}
