package cif.dataengine;

/**
 * 进度信息。
 *
 */
public class ProgressInfo {

    /**
     * 进度条中需要显示的提示信息
     */
    private String message;

    /**
     * 进度条最小值
     */
    private int valueMinimum;

    /**
     * 进度条最大值
     */
    private int valueMaximum;

    /**
     * 进度值。
     */
    private int currentValue;

    /**
     * 重置进度信息
     */
    public void reset() {
        this.message = "";
        this.valueMinimum = 0;
        this.valueMaximum = 0;
        this.currentValue = 0;
    }


    /**
     * Copies the four fields as they are at call time; later changes to progress are not seen.
     * progress must not be null.
     */
    public void initProgress(Progress progress) {
        this.message = progress.message;
        this.valueMinimum = progress.valueMinimum;
        this.valueMaximum = progress.valueMaximum;
        this.currentValue = progress.currentValue;
    }

    /**
     * 设置消息
     *
     * @param message 消息属性。
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置取值范围
     *
     * @param valueMinimum 最小值。
     * @param valueMaximum 最大值。
     */
    public void setValueRange(int valueMinimum, int valueMaximum) {
        // There is no check that valueMinimum is at most valueMaximum.
        this.valueMinimum = valueMinimum;
        this.valueMaximum = valueMaximum;
    }

    /**
     * 设置取值。
     *
     * @param currentValue 当前值。
     */
    public void setValue(int currentValue) {
        // The value is stored as given and not clamped to the range set by setValueRange.
        this.currentValue = currentValue;
    }

    /**
     * 获取消息。
     *
     * @return 消息。
     */
    public String getMessage() {
        return message;
    }

    /**
     * 获取取值下限。
     *
     * @return 下限。
     */
    public int getValueMinimum() {
        return valueMinimum;
    }

    /**
     * 获取最大值。
     *
     * @return 最大值。
     */
    public int getValueMaximum() {
        return valueMaximum;
    }

    /**
     * 当前取值。
     *
     * @return 当前取值。
     */
    public int getCurrentValue() {
        return currentValue;
    }
}
