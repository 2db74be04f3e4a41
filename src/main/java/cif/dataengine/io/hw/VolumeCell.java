package cif.dataengine.io.hw;

/**
 * Eight corner vertices of one volume cell, bottom and top, with the values sampled for it.
 */
public class VolumeCell {
	public Vertex3D BSW; // Bottom South West
	public Vertex3D BSE; // Bottom South East
	public Vertex3D BNE; // Bottom North East
	public Vertex3D BNW; // Bottom North West
	public Vertex3D TSW; // Top South West
	public Vertex3D TSE; // Top South East
	public Vertex3D TNE; // Top North East
	public Vertex3D TNW; // Top North West
	public float[] values;

	public VolumeCell() {}

	/**
	 * Stores the given vertices and the values array as references, without copying them.
	 */
	public VolumeCell(Vertex3D PointBSW, Vertex3D PointBSE, Vertex3D PointBNE, Vertex3D PointBNW,
			Vertex3D PointTSW, Vertex3D PointTSE, Vertex3D PointTNE, Vertex3D PointTNW, float[] Values) {
		BSW = PointBSW;
		BSE = PointBSE;
		BNE = PointBNE;
		BNW = PointBNW;
		TSW = PointTSW;
		TSE = PointTSE;
		TNE = PointTNE;
		TNW = PointTNW;
		values = Values;
	}
}
