/*
 * Resamples depth-indexed curve data from a read grid, given by start depth, depth step and sample
 * count, onto a destination grid with its own start and step. There are methods for 1D values, 2D
 * rows of timeSampleNum samples, and 3D rows of arrayNum by timeSampleNum cells. Each destination
 * slot's depth is mapped back to read indices. Slots within 0.00001 of the read range get a value
 * picked by ReadMode.interpolationMode: nearest sample, linear blend, or angular blend that wraps
 * between startAngle and endAngle. Slots outside the range get the destination's null value. The
 * source element type is the first non-null typed array, checked in the order float, short, byte,
 * int, double, long. Everything is static and keeps no state between calls.
 */
package cif.dataengine.bufferedpool;

import cif.dataengine.io.ReadMode;

public final class InterpolatedAlgorithm {
	/**
	 * Always throws, so the class cannot be instantiated even through reflection; all members are
	 * used statically.
	 */
	private InterpolatedAlgorithm() {
		throw new IllegalStateException();
	}

	/**
	 * Fills destination row i with timeSampleNum samples taken at depth destStartDepth + i *
	 * destDepthLevel and returns how many rows fell inside the read depth range; rows outside it
	 * are nulled and not counted.
	 */
	public static int interpolate2D(double readStartDepth, double readDepthLevel,
			Array2D readArray, int readDataCount, double destStartDepth,
			double destDepthLevel, Array2D destArray, int destDataCount, int timeSampleNum, ReadMode readMode) {
		// startIndex is always 0, so every destination slot from 0 to destDataCount - 1 is
		// visited and either written or set null.
		int startIndex = 0;
		int realCount = 0;
		// Depth of the last read sample; the separate readDataCount test in the range check
		// guarantees an empty source is never indexed, whatever the step.
		double readEndep = readStartDepth + readDepthLevel * (readDataCount - 1);
		for (int i = startIndex; i < destDataCount; i++) {
			// Depth is derived from i each time rather than accumulated, so rounding error does
			// not build up across slots.
			double currentDepth = destStartDepth + i * destDepthLevel;
			// The 0.00001 tolerance lets a destination depth that misses the first or last read
			// depth only by floating-point error still count as in range.
			if ((currentDepth >= (readStartDepth - 0.00001))
					&& (currentDepth <= (readEndep + 0.00001))
					&& (readDataCount != 0)) {
				switch (readMode.interpolationMode) {
				case ReadMode.INTERPOLATION_NEARBY: // 最近点取值
					// Rounds to the nearest read sample by adding half a step before truncating:
					// with readStartDepth 100, step 0.5 and depth 100.2, (0.2 + 0.25) / 0.5 = 0.9
					// gives index 0, while depth 100.3 gives 1.1, index 1.
					int readIndex = (int) ((currentDepth - readStartDepth + readDepthLevel / 2.0) / readDepthLevel);
					// The source type is the first non-null typed array in the order float, short,
					// byte, int, double, long; if none is set, the row is left unwritten but is
					// still counted below.
					if (readArray.floatArray != null) {
						for (int j = 0; j < timeSampleNum; j++) {
							destArray.putValue(i, j,
									readArray.floatArray[readIndex][j]);
						}
					} else if (readArray.shortArray != null) {
						for (int j = 0; j < timeSampleNum; j++) {
							destArray.putValue(i, j,
									readArray.shortArray[readIndex][j]);
						}
					} else if (readArray.byteArray != null) {
						for (int j = 0; j < timeSampleNum; j++) {
							destArray.putValue(i, j,
									readArray.byteArray[readIndex][j]);
						}
					} else if (readArray.intArray != null) {
						for (int j = 0; j < timeSampleNum; j++) {
							destArray.putValue(i, j,
									readArray.intArray[readIndex][j]);
						}
					} else if (readArray.doubleArray != null) {
						for (int j = 0; j < timeSampleNum; j++) {
							destArray.putValue(i, j,
									readArray.doubleArray[readIndex][j]);
						}
					} else if (readArray.longArray != null) {
						for (int j = 0; j < timeSampleNum; j++) {
							destArray.putValue(i, j,
									readArray.longArray[readIndex][j]);
						}
					}

					break;
				case ReadMode.INTERPOLATION_LINEAR: // 线性插值
					// Lower neighbour index: the floor of the fractional position, nudged by
					// 0.00001 so that a depth meant to lie on a sample, such as 100.49999999 with
					// start 100 and step 0.5, maps to index 1 rather than 0.
					int index1 = (int) ((currentDepth - readStartDepth + 0.00001) / readDepthLevel);
					// At the last sample there is no upper neighbour, so both indices coincide and
					// the blend below reduces to that sample's value.
					int index2 = (index1 >= (readDataCount - 1)) ? index1
							: index1 + 1;
					if (readArray.floatArray != null) {
						for (int j = 0; j < timeSampleNum; j++) {
							// Linear blend written from the upper sample backwards: value2 -
							// (depth2 - depth) * (value2 - value1) / step. With start 100, step
							// 0.5, depth 100.2, value1 10 and value2 20: 20 - 0.3 * 10 / 0.5 = 14,
							// which is 40% of the way from value1.
							double data = readArray.floatArray[index2][j]
									- ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.floatArray[index2][j] - readArray.floatArray[index1][j]))
									/ readDepthLevel;
							destArray.putValue(i, j, data);
						}
					} else if (readArray.shortArray != null) {

						for (int j = 0; j < timeSampleNum; j++) {
							double data = readArray.shortArray[index2][j]
									- ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.shortArray[index2][j] - readArray.shortArray[index1][j]))
									/ readDepthLevel;
							destArray.putValue(i, j, data);
						}

					} else if (readArray.byteArray != null) {

						for (int j = 0; j < timeSampleNum; j++) {
							double data = readArray.byteArray[index2][j]
									- ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.byteArray[index2][j] - readArray.byteArray[index1][j]))
									/ readDepthLevel;
							destArray.putValue(i, j, data);
						}

					} else if (readArray.intArray != null) {

						for (int j = 0; j < timeSampleNum; j++) {
							double data = readArray.intArray[index2][j]
									- ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.intArray[index2][j] - readArray.intArray[index1][j]))
									/ readDepthLevel;
							destArray.putValue(i, j, data);
						}

					} else if (readArray.doubleArray != null) {

						for (int j = 0; j < timeSampleNum; j++) {
							double data = readArray.doubleArray[index2][j]
									- ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.doubleArray[index2][j] - readArray.doubleArray[index1][j]))
									/ readDepthLevel;
							destArray.putValue(i, j, data);
						}

					} else if (readArray.longArray != null) {

						for (int j = 0; j < timeSampleNum; j++) {
							double data = readArray.longArray[index2][j]
									- ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.longArray[index2][j] - readArray.longArray[index1][j]))
									/ readDepthLevel;
							destArray.putValue(i, j, data);
						}
					}
					break;
				case ReadMode.INTERPOLATION_REWIND: // 角度线性插值
					index1 = (int) ((currentDepth - readStartDepth + 0.00001) / readDepthLevel);
					index2 = (index1 >= (readDataCount - 1)) ? index1
							: index1 + 1;
					if (readArray.floatArray != null) {
						for (int j = 0; j < timeSampleNum; j++) {
							// The angular period T is the width endAngle - startAngle taken from
							// ReadMode; it is recomputed per sample but does not change within a
							// call.
							double threshold = readMode.endAngle
									- readMode.startAngle;
							// Shortest signed difference between the two angles, in [-T/2, T/2):
							// adding 1.5 T keeps the dividend non-negative for differences above
							// -1.5 T, since Java's % keeps the dividend's sign. With T 360, value1
							// 350 and value2 10: (-340 + 180 + 360) % 360 - 180 = 20, so the blend
							// crosses the wrap instead of going back by 340.
							double ad = (((readArray.floatArray[index2][j]
									- readArray.floatArray[index1][j])
									+ (threshold / 2.0) + threshold) % threshold)
									- (threshold / 2.0);
							// Fraction of a step from the lower sample to the destination depth: 0
							// at index1, approaching 1 just before index2.
							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							// Adds that share of the shortest difference to the lower angle and
							// wraps by T; continuing the example with fraction 0.5: (360 + 350 +
							// 10) % 360 = 0.
							double angle = (threshold
									+ readArray.floatArray[index1][j] + ad * dd)
									% threshold;
							// The modulo leaves results in [0, T); anything above endAngle moves
							// down one period, so with startAngle -180 and endAngle 180 a raw 185
							// becomes -175, giving results in (-180, 180].
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, j, angle);
						}

					} else if (readArray.shortArray != null) {

						for (int j = 0; j < timeSampleNum; j++) {
							double threshold = readMode.endAngle
									- readMode.startAngle;
							double ad = (((readArray.shortArray[index2][j]
									- readArray.shortArray[index1][j])
									+ (threshold / 2.0) + threshold) % threshold)
									- (threshold / 2.0);
							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							double angle = (threshold
									+ readArray.shortArray[index1][j] + ad * dd)
									% threshold;
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, j, angle);
						}

					} else if (readArray.byteArray != null) {

						for (int j = 0; j < timeSampleNum; j++) {
							double threshold = readMode.endAngle
									- readMode.startAngle;
							double ad = (((readArray.byteArray[index2][j]
									- readArray.byteArray[index1][j])
									+ (threshold / 2.0) + threshold) % threshold)
									- (threshold / 2.0);
							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							double angle = (threshold
									+ readArray.byteArray[index1][j] + ad * dd)
									% threshold;
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, j, angle);
						}

					} else if (readArray.intArray != null) {

						for (int j = 0; j < timeSampleNum; j++) {
							double threshold = readMode.endAngle
									- readMode.startAngle;
							double ad = (((readArray.intArray[index2][j]
									- readArray.intArray[index1][j])
									+ (threshold / 2.0) + threshold) % threshold)
									- (threshold / 2.0);
							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							double angle = (threshold
									+ readArray.intArray[index1][j] + ad * dd)
									% threshold;
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, j, angle);
						}

					} else if (readArray.doubleArray != null) {

						for (int j = 0; j < timeSampleNum; j++) {
							double threshold = readMode.endAngle
									- readMode.startAngle;
							double ad = (((readArray.doubleArray[index2][j]
									- readArray.doubleArray[index1][j])
									+ (threshold / 2.0) + threshold) % threshold)
									- (threshold / 2.0);
							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							double angle = (threshold
									+ readArray.doubleArray[index1][j] + ad * dd)
									% threshold;
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, j, angle);
						}

					} else if (readArray.longArray != null) {

						for (int j = 0; j < timeSampleNum; j++) {
							double threshold = readMode.endAngle
									- readMode.startAngle;
							double ad = (((readArray.longArray[index2][j]
									- readArray.longArray[index1][j])
									+ (threshold / 2.0) + threshold) % threshold)
									- (threshold / 2.0);
							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							double angle = (threshold
									+ readArray.longArray[index1][j] + ad * dd)
									% threshold;
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, j, angle);
						}

					}
					break;
				default:
					// An unknown interpolation mode fails only when some destination slot is in
					// range; if every slot is out of range the method returns without throwing.
					throw new IllegalArgumentException();
				}
				// Counted once per in-range row, whichever mode and type branch ran.
				realCount++;
			}else{
				// Slots outside the read range, and every slot when the source is empty, get the
				// destination's null value built with readArray passed in.
				destArray.putNullValue(i, readArray);
			}
		}
		// The number of in-range rows, which can be less than destDataCount.
		return realCount;
	}

	/**
	 * 读取数据曲线插值方法
	 * <p>
	 * 根据读取模式返回对应的实际数据,数据内容并不是确定精度的
	 * </p>
	 * 
	 * @return 目标数据点数
	 */
	public static int interpolate1D(double readStartDepth,
			double readDepthLevel, Array1D readArray, int readDataCount,
			double destStartDepth, double destDepthLevel, Array1D destArray,
			int destDataCount, ReadMode readMode) {
		// Same depth mapping as interpolate2D but on single values; here the linear and angular
		// modes also null a slot when either neighbour holds its type's null marker.
		int startIndex = 0;
		int realCount = 0;
		double readEnDepth = readStartDepth + readDepthLevel
				* (readDataCount - 1);
		double currentDepth = 0;
		for (int i = startIndex; i < destDataCount; i++) {
			currentDepth = (destStartDepth + i * destDepthLevel);
			// Negated form of the 2D range test: a depth more than 0.00001 outside the read range,
			// or a source with no samples, yields a null slot.
			if (!(currentDepth >= (readStartDepth - 0.00001)) || !(currentDepth <= (readEnDepth + 0.00001)) || (readDataCount==0)) {
				// 超出范围或数据没有深度点位的
				destArray.putNullValue(i);
			}else{
				// Nearest-sample index, rounded by adding half a step; it is computed for every
				// mode but only the nearby branch reads it.
				int readIndex = (int) ((currentDepth - readStartDepth + readDepthLevel / 2.0) / readDepthLevel);
				switch (readMode.interpolationMode) {
				case ReadMode.INTERPOLATION_NEARBY: // 最近点取值
					// Copying the chosen read element into slot i, including any type conversion,
					// is left to BufferedCurveUtils.putArray1DValue.
					BufferedCurveUtils.putArray1DValue(destArray, readArray, i,
							readIndex);
					break;
				case ReadMode.INTERPOLATION_LINEAR: // 线性插值
					int index1 = (int) ((currentDepth - readStartDepth + 0.00001) / readDepthLevel);
					int index2 = (index1 >= (readDataCount - 1)) ? index1
							: index1 + 1;
					if (readArray.floatArray != null) {
						// Null markers compared per type: -99999 for float, int, double and long,
						// -32767 for short, -128 for byte. A match within 0.00001 on either
						// neighbour nulls the slot, so a gap is never blended into valid data.
						if (Math.abs(readArray.floatArray[index2]
								- -99999.0F) < 0.00001
								|| Math.abs(readArray.floatArray[index1]
										- -99999.0F) < 0.00001) {
							destArray.putNullValue(i);
						} else {
							double data = readArray.floatArray[index2]
									- ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.floatArray[index2] - readArray.floatArray[index1]))
									/ readDepthLevel;
							destArray.putValue(i, data);
						}

					} else if (readArray.shortArray != null) {
						// 短整型 需要判断是否有null值
						if (Math.abs(readArray.shortArray[index2]
								- -32767) < 0.00001
								|| Math.abs(readArray.shortArray[index1]
										- -32767) < 0.00001) {
							destArray.putNullValue(i);
						} else {
							// Written as value2 + (depth2 - depth) * (value1 - value2) / step,
							// which is algebraically the same as the subtracting form used for
							// float, byte and int.
							double data = readArray.shortArray[index2]
									+ ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.shortArray[index1] - readArray.shortArray[index2]))
									/ readDepthLevel;
							destArray.putValue(i, data);
						}

					} else if (readArray.byteArray != null) {
						// 字节型 有null值时置空
						if (Math.abs(readArray.byteArray[index2]
								- -128) < 0.00001
								|| Math.abs(readArray.byteArray[index1]
										- -128) < 0.00001) {
							destArray.putNullValue(i);
						} else {
							double data = readArray.byteArray[index2]
									- ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.byteArray[index2] - readArray.byteArray[index1]))
									/ readDepthLevel;
							destArray.putValue(i, data);
						}

					} else if (readArray.intArray != null) {
						if (Math.abs(readArray.intArray[index2]
								- -99999) < 0.00001
								|| Math.abs(readArray.intArray[index1]
										- -99999) < 0.00001) {
							destArray.putNullValue(i);
						} else {
							double data = readArray.intArray[index2]
									- ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.intArray[index2] - readArray.intArray[index1]))
									/ readDepthLevel;
							destArray.putValue(i, data);
						}

					} else if (readArray.doubleArray != null) {
						if (Math.abs(readArray.doubleArray[index2]
								- -99999.0) < 0.00001
								|| Math.abs(readArray.doubleArray[index1]
										- -99999.0) < 0.00001) {
							destArray.putNullValue(i);
						} else {
							double data = readArray.doubleArray[index2]
									+ ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.doubleArray[index1] - readArray.doubleArray[index2]))
									/ readDepthLevel;
							destArray.putValue(i, data);
						}

					} else if (readArray.longArray != null) {
						if (Math.abs(readArray.longArray[index2]
								- -99999L) < 0.00001
								|| Math.abs(readArray.longArray[index1]
										- -99999L) < 0.00001) {
							destArray.putNullValue(i);
						} else {
							double data = readArray.longArray[index2]
									+ ((readStartDepth + index2
											* readDepthLevel - currentDepth)
											* (readArray.longArray[index1] - readArray.longArray[index2]))
									/ readDepthLevel;
							destArray.putValue(i, data);
						}

					}
					break;
				case ReadMode.INTERPOLATION_REWIND: // 角度线性插值
					index1 = (int) ((currentDepth - readStartDepth + 0.00001) / readDepthLevel);
					index2 = (index1 >= (readDataCount - 1)) ? index1
							: index1 + 1;
					if (readArray.floatArray != null) {
						if ((Math.abs(readArray.floatArray[index2]
								- -99999.0F) < 0.00001)
								|| (Math.abs(readArray.floatArray[index1]
										- -99999.0F) < 0.00001)) {
							destArray.putNullValue(i);
						} else {
							// 将angle值向左对齐
							double threshold = readMode.endAngle
									- readMode.startAngle;
							// Same shortest signed difference as in interpolate2D, reached only
							// when neither neighbour is a null marker.
							double ad = (((readArray.floatArray[index2]
									- readArray.floatArray[index1])
									+ (threshold / 2) + threshold) % threshold)
									- (threshold / 2);

							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							// 开始算angle值
							double angle = (threshold
									+ readArray.floatArray[index1] + ad * dd)
									% threshold;
							// Values above endAngle are shifted down by one period T, as in
							// interpolate2D, so the written angle stays within the configured
							// window.
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, angle);
						}
					} else if (readArray.shortArray != null) {
						// 短整型 需要判断是否有null值
						if ((Math.abs(readArray.shortArray[index2]
								- -32767) < 0.00001)
								|| (Math
										.abs(readArray.shortArray[index1]
												- -32767) < 0.00001)) {
							destArray.putNullValue(i);
						} else {
							// 将angle值向左对齐
							double threshold = readMode.endAngle
									- readMode.startAngle;
							double diff = (readArray.shortArray[index2]
									- readArray.shortArray[index1]);
							double ad;
							ad = ((diff + (threshold / 2.0) + threshold) % threshold)
									- (threshold / 2.0);
							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							// 开始算angle值
							double angle = (threshold
									+ readArray.shortArray[index1] + ad * dd)
									% threshold;
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, angle);
						}

					} else if (readArray.byteArray != null) {
						// 字节型 有null值时置空
						if ((Math.abs(readArray.byteArray[index2]
								- -128) < 0.00001)
								|| (Math
										.abs(readArray.byteArray[index1]
												- -128) < 0.00001)) {
							destArray.putNullValue(i);
						} else {
							// 将angle值向左对齐
							double threshold = readMode.endAngle
									- readMode.startAngle;
							double diff = (readArray.byteArray[index2] - readArray.byteArray[index1]);
							double ad;
							ad = ((diff + (threshold / 2.0) + threshold) % threshold)
									- (threshold / 2.0);
							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							// 开始算angle值
							double angle = (threshold
									+ readArray.byteArray[index1] + ad * dd)
									% threshold;
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, angle);
						}

					} else if (readArray.intArray != null) {
						if ((Math.abs(readArray.intArray[index2]
								- -99999) < 0.00001)
								|| (Math
										.abs(readArray.intArray[index1]
												- -99999) < 0.00001)) {
							destArray.putNullValue(i);
						} else {
							// 将angle值向左对齐
							double threshold = readMode.endAngle
									- readMode.startAngle;
							double diff = (readArray.intArray[index2] - readArray.intArray[index1]);
							double ad;
							ad = ((diff + (threshold / 2.0) + threshold) % threshold)
									- (threshold / 2.0);
							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							// 开始算angle值
							double angle = (threshold
									+ readArray.intArray[index1] + ad * dd)
									% threshold;
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, angle);
						}

					} else if (readArray.doubleArray != null) {
						if ((Math.abs(readArray.doubleArray[index2]
								- -99999.0) < 0.00001)
								|| (Math
										.abs(readArray.doubleArray[index1]
												- -99999.0) < 0.00001)) {
							destArray.putNullValue(i);
						} else {
							// 将angle值向左对齐
							double threshold = readMode.endAngle
									- readMode.startAngle;
							double diff = (readArray.doubleArray[index2] - readArray.doubleArray[index1]);
							double ad;
							ad = ((diff + (threshold / 2.0) + threshold) % threshold)
									- (threshold / 2.0);
							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							// 开始算angle值
							double angle = (threshold
									+ readArray.doubleArray[index1] + ad
									* dd)
									% threshold;
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, angle);
						}

					} else if (readArray.longArray != null) {
						if ((Math.abs(readArray.longArray[index2]
								- -99999L) < 0.00001)
								|| (Math
										.abs(readArray.longArray[index1]
												- -99999L) < 0.00001)) {
							destArray.putNullValue(i);
						} else {
							// 将angle值向左对齐
							double threshold = readMode.endAngle
									- readMode.startAngle;
							double diff = (readArray.longArray[index2] - readArray.longArray[index1]);
							double ad;
							ad = ((diff + (threshold / 2.0) + threshold) % threshold)
									- (threshold / 2.0);
							double dd = (currentDepth - readStartDepth - index1
									* readDepthLevel)
									/ readDepthLevel;
							// 开始算angle值
							double angle = (threshold
									+ readArray.longArray[index1] + ad * dd)
									% threshold;
							angle = (angle > readMode.endAngle) ? (angle - threshold)
									: angle;
							destArray.putValue(i, angle);
						}

					}
					break;

				default:
					throw new IllegalArgumentException();
				}
				realCount++;
			}
		}

		// Returns destDataCount, the number of slots visited whether filled or nulled, not the
		// in-range count that interpolate2D and interpolate3D return.
		return destDataCount;
	}

	/**
	 * Resamples 3D data row by row, copying or blending all arrayNum by timeSampleNum cells of
	 * each depth row; returns the in-range row count as interpolate2D does.
	 */
	public static int interpolate3D(double readStartDepth,
			double readDepthLevel, Array3D readArray, int readDataCount,
			double destStartDepth, double destDepthLevel, Array3D destArray,
			int destDataCount, int arrayNum, int timeSampleNum, ReadMode readMode) {
		int startIndex = 0;
		int realCount = 0;
		double readEndep = readStartDepth + readDepthLevel * (readDataCount - 1);
		for (int i = startIndex; i < destDataCount; i++) {
			double currentDepth = destStartDepth + i * destDepthLevel;
			// Out-of-range test written as in interpolate1D, with the null row built by passing
			// readArray as interpolate2D does.
			if (!(currentDepth >= (readStartDepth - 0.00001)) || !(currentDepth <= (readEndep + 0.00001)) || (readDataCount == 0)) {
				destArray.putNullValue(i, readArray);
			}else {
				switch (readMode.interpolationMode) {
				case ReadMode.INTERPOLATION_NEARBY: // 最近点取值
					// One nearest index per depth row, shared by every cell of that row.
					int readIndex = (int) ((currentDepth - readStartDepth + readDepthLevel / 2.0) / readDepthLevel);
					if (readArray.floatArray != null) {
						// j runs over arrayNum and k over timeSampleNum; both must fit the read
						// and destination row shapes, or Java array indexing throws.
						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								destArray.putValue(i, j, k,
										readArray.floatArray[readIndex][j][k]);
							}
						}

					} else if (readArray.shortArray != null) {
						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								destArray.putValue(i, j, k,
										readArray.shortArray[readIndex][j][k]);
							}
						}

					} else if (readArray.byteArray != null) {
						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								destArray.putValue(i, j, k,
										readArray.byteArray[readIndex][j][k]);
							}
						}

					} else if (readArray.intArray != null) {
						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								destArray.putValue(i, j, k,
										readArray.intArray[readIndex][j][k]);
							}
						}

					} else if (readArray.doubleArray != null) {
						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								destArray.putValue(i, j, k,readArray.doubleArray[readIndex][j][k]);
							}
						}

					} else if (readArray.longArray != null) {
						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								destArray.putValue(i, j, k,readArray.longArray[readIndex][j][k]);
							}
						}
					}

					break;
				case ReadMode.INTERPOLATION_LINEAR: // 线性插值
					int index1 = (int) ((currentDepth - readStartDepth + 0.00001) / readDepthLevel);
					// Clamped at the last read sample so the blend falls back to that sample's
					// value.
					int index2 = (index1 >= (readDataCount - 1)) ? index1 : index1 + 1;
					if (readArray.floatArray != null) {
						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								// Same backward linear blend as interpolate2D, applied cell by
								// cell; no null-marker check is made here.
								double data = readArray.floatArray[index2][j][k]
										- ((readStartDepth + index2
										* readDepthLevel - currentDepth)
										* (readArray.floatArray[index2][j][k] - readArray.floatArray[index1][j][k]))
										/ readDepthLevel;
								destArray.putValue(i, j, k, data);
							}
						}

					} else if (readArray.shortArray != null) {

						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								double data = readArray.shortArray[index2][j][k]
										- ((readStartDepth + index2
										* readDepthLevel - currentDepth)
										* (readArray.shortArray[index2][j][k] - readArray.shortArray[index1][j][k]))
										/ readDepthLevel;
								destArray.putValue(i, j, k, data);
							}
						}

					} else if (readArray.byteArray != null) {

						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								double data = readArray.byteArray[index2][j][k]
										- ((readStartDepth + index2
										* readDepthLevel - currentDepth)
										* (readArray.byteArray[index2][j][k] - readArray.byteArray[index1][j][k]))
										/ readDepthLevel;
								destArray.putValue(i, j, k, data);
							}
						}

					} else if (readArray.intArray != null) {

						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								double data = readArray.intArray[index2][j][k]
										- ((readStartDepth + index2
										* readDepthLevel - currentDepth)
										* (readArray.intArray[index2][j][k] - readArray.intArray[index1][j][k]))
										/ readDepthLevel;
								destArray.putValue(i, j, k, data);
							}
						}

					} else if (readArray.doubleArray != null) {

						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								double data = readArray.doubleArray[index2][j][k]
										- ((readStartDepth + index2
										* readDepthLevel - currentDepth)
										* (readArray.doubleArray[index2][j][k] - readArray.doubleArray[index1][j][k]))
										/ readDepthLevel;
								destArray.putValue(i, j, k, data);
							}
						}

					} else if (readArray.longArray != null) {

						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								double data = readArray.longArray[index2][j][k]
										- ((readStartDepth + index2
										* readDepthLevel - currentDepth)
										* (readArray.longArray[index2][j][k] - readArray.longArray[index1][j][k]))
										/ readDepthLevel;
								destArray.putValue(i, j, k, data);
							}
						}
					}
					break;
				case ReadMode.INTERPOLATION_REWIND: // 角度线性插值
					index1 = (int) ((currentDepth - readStartDepth + 0.00001) / readDepthLevel);
					index2 = (index1 >= (readDataCount - 1)) ? index1 : index1 + 1;
					if (readArray.floatArray != null) {
						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								double threshold = readMode.endAngle - readMode.startAngle;
								// Shortest signed difference per cell, kept in [-T/2, T/2) for
								// differences above -1.5 T.
								double ad = (((readArray.floatArray[index2][j][k] - readArray.floatArray[index1][j][k]) + (threshold / 2.0) + threshold) % threshold) - (threshold / 2.0);
								double dd = (currentDepth - readStartDepth - index1 * readDepthLevel) / readDepthLevel;
								// The lower angle plus the fraction dd of the difference, wrapped
								// into [0, T) and then shifted below endAngle on the next line.
								double angle = (threshold + readArray.floatArray[index1][j][k] + ad * dd) % threshold;
								angle = (angle > readMode.endAngle) ? (angle - threshold) : angle;
								destArray.putValue(i, j, k, angle);
							}
						}
					} else if (readArray.shortArray != null) {

						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								double threshold = readMode.endAngle - readMode.startAngle;
								double ad = (((readArray.shortArray[index2][j][k] - readArray.shortArray[index1][j][k]) + (threshold / 2.0) + threshold) % threshold) - (threshold / 2.0);
								double dd = (currentDepth - readStartDepth - index1 * readDepthLevel) / readDepthLevel;
								double angle = (threshold + readArray.shortArray[index1][j][k] + ad * dd) % threshold;
								angle = (angle > readMode.endAngle) ? (angle - threshold) : angle;
								destArray.putValue(i, j, k, angle);
							}
						}

					} else if (readArray.byteArray != null) {

						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								double threshold = readMode.endAngle - readMode.startAngle;
								double ad = (((readArray.byteArray[index2][j][k] - readArray.byteArray[index1][j][k]) + (threshold / 2.0) + threshold) % threshold) - (threshold / 2.0);
								double dd = (currentDepth - readStartDepth - index1 * readDepthLevel) / readDepthLevel;
								double angle = (threshold + readArray.byteArray[index1][j][k] + ad * dd) % threshold;
								angle = (angle > readMode.endAngle) ? (angle - threshold) : angle;
								destArray.putValue(i, j, k, angle);
							}
						}

					} else if (readArray.intArray != null) {

						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								double threshold = readMode.endAngle - readMode.startAngle;
								double ad = (((readArray.intArray[index2][j][k] - readArray.intArray[index1][j][k]) + (threshold / 2.0) + threshold) % threshold) - (threshold / 2.0);
								double dd = (currentDepth - readStartDepth - index1 * readDepthLevel) / readDepthLevel;
								double angle = (threshold + readArray.intArray[index1][j][k] + ad * dd) % threshold;
								angle = (angle > readMode.endAngle) ? (angle - threshold) : angle;
								destArray.putValue(i, j, k, angle);
							}
						}

					} else if (readArray.doubleArray != null) {

						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								double threshold = readMode.endAngle - readMode.startAngle;
								double ad = (((readArray.doubleArray[index2][j][k] - readArray.doubleArray[index1][j][k]) + (threshold / 2.0) + threshold) % threshold) - (threshold / 2.0);
								double dd = (currentDepth - readStartDepth - index1 * readDepthLevel) / readDepthLevel;
								double angle = (threshold + readArray.doubleArray[index1][j][k] + ad * dd) % threshold;
								angle = (angle > readMode.endAngle) ? (angle - threshold) : angle;
								destArray.putValue(i, j, k, angle);
							}
						}

					} else if (readArray.longArray != null) {

						for (int j = 0; j < arrayNum; j++) {
							for (int k = 0; k < timeSampleNum; k++) {
								double threshold = readMode.endAngle - readMode.startAngle;
								double ad = (((readArray.longArray[index2][j][k] - readArray.longArray[index1][j][k]) + (threshold / 2.0) + threshold) % threshold) - (threshold / 2.0);
								double dd = (currentDepth - readStartDepth - index1 * readDepthLevel) / readDepthLevel;
								double angle = (threshold + readArray.longArray[index1][j][k] + ad * dd) % threshold;
								angle = (angle > readMode.endAngle) ? (angle - threshold) : angle;
								destArray.putValue(i, j, k, angle);
							}
						}

					}
					break;

				default:
					// As in the other methods, an unknown mode throws only once an in-range row is
					// reached.
					throw new IllegalArgumentException();
				}
				realCount++;
			}
		}
		// Counts only in-range rows; nulled rows are excluded.
		return realCount;
	}
}
