/*
 * Holds a one-dimensional double array of depths; the first init allocates it, and later calls
 * resize it.
 */
package cif.dataengine.io.reference;

public class DepthsArray extends DataArray {
	
	public void init(int size)
	{
		if(hasInitialized())
		{
			setSize(size);
		}
		else
		{
			init(1, 1, size, (byte) 6);
			_dimension = 1;
		}
	}
	
	public double[] getDepths()
	{
		return getDoubleArray1D();
	}

}
