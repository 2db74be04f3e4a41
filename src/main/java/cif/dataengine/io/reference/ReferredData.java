/*
 * Pairs a value array with a depth array whose length follows the values' first dimension. The
 * first init call fixes rank 1, 2 or 3 and creates both arrays; later calls keep that rank and
 * only resize the first dimension. They throw a RuntimeException, with its message from the
 * resource bundle, if the inner lengths differ. setSize keeps both arrays in step and throws when
 * they do not exist yet.
 */
package cif.dataengine.io.reference;

import java.util.ResourceBundle;

public class ReferredData {

	public DepthsArray reference;
	public DataArray dataArray;
	private int dimension = 1;

	/**
	 * Type code handed to every DataArray this object creates; 5 unless the constructor gives
	 * another.
	 */
	private byte dataType = 5;

	public ReferredData(byte dataType) {
		this.dataType = dataType;
	}

	public void init(int size) {
		if ((reference == null) || (dataArray == null)) {
			dataArray = new DataArray(size, dataType);
			reference = new DepthsArray();
			reference.init(size);

			dimension = 1;
		} else {
			setSize(size);
		}
	}

	public void init(int dim1, int dim2) {
		if ((reference == null) || (dataArray == null)) {
			dataArray = new DataArray(dim1, dim2, dataType);
			reference = new DepthsArray();
			reference.init(dim1);

			dimension = 2;
		} else {
			if ((dim2 != dataArray.getDimension2())) {
				throw new RuntimeException(ResourceBundle.getBundle(
						"cif/dataengine/io/reference/Bundle").getString(
						"ReferredData.initError"));
			} else {
				setSize(dim1);
			}
		}
	}

	public void init(int dim1, int dim2, int dim3) {
		if ((reference == null) || (dataArray == null)) {
			dataArray = new DataArray(dim1, dim2, dim3, dataType);
			reference = new DepthsArray();
			reference.init(dim1);

			dimension = 3;
		} else {
			if ((dim2 != dataArray.getDimension2())
					|| (dim3 != dataArray.getDimension3())) {
				throw new RuntimeException(ResourceBundle.getBundle(
						"cif/dataengine/io/reference/Bundle").getString(
						"ReferredData.initError"));
			}

			setSize(dim1);
		}
	}

	public int getDimension() {
		return dimension;
	}

	public byte getDataType() {
		return dataType;
	}

	public void setSize(int size) {
		if ((reference != null) && (dataArray != null)) {
			dataArray.setSize(size);
			// The depth array already exists here, so this init call resizes it rather than
			// allocating it.
			reference.init(size);
		} else {
			throw new RuntimeException(
					ResourceBundle
							.getBundle("cif/dataengine/io/reference/Bundle")
							.getString("ReferredData.setSizeError"));
		}
	}
}
