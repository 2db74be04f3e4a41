/*
 * Implementers expose one read-only flag and provide no setter.
 */
package cif.dataengine.cachedio;

/**
 * 该接口表明由缓冲类生成的测井子类对象是否表示全新的曲线
 */
public interface NewCurveSupport {
    boolean isNewCurve();
}
