/*
 * Wraps a TableRecords and its TableFields as a depth-indexed table. Field 0 is always a double
 * depth column, and every public column index is shifted by one, so data column 0 is field 1. Rows
 * are kept in ascending depth order: the LogTable and TableRecords constructors sort them, and
 * addRow and modifyDepth insert at the position found by the private binary search. Depth lookups
 * and range queries treat depths within EPS as equal and widen a hit to the whole run of equal
 * depths. logTable is set only by the LogTable constructor or createDiscreteTable, and
 * getTableName, getTableType, getDataPath and flushData read it.
 */
package cif.dataengine.io;

import cif.dataengine.DataPath;

/**
 * 离散表助手类。
 * <p>要求数据初始按深度升序排列。otherwise, you may can't get what you want!</p>
 * 深度字段类型必须为Double类型。
 */
public class DiscreteTableHelper {

	/**
	 * 构造离散表助手类。
	 * @param depthUnit  深度单位
	 */
	public DiscreteTableHelper(String depthUnit){
		// Starts with a single depth field at index 0 and records built over it; logTable stays
		// null here, so createDiscreteTable must run before flushData or the table-name getters.
		this.depthUnit = depthUnit;
		tableFields = new TableFields();
		tableFields.addFiled(0, DEFAULT_DEPTH_FIELD_NAME, depthUnit, (byte) 6);
		tableRecords = new TableRecords(tableFields);
	}
	

	/**
	 * 构造离散表助手类。
	 * @param logTable  从此log表创建本类对象。
	 */
	public DiscreteTableHelper(LogTable logTable){
		this.logTable = logTable;
		tableRecords = new TableRecords();
		logTable.readTableRecords(tableRecords);		
		// Sorting is required because search and the start/end depth getters assume depths ascend
		// from row 0.
		tableRecords.sortByDepth();
		tableFields = tableRecords.getTableFields();
		// The cached unit is taken from the depth field, which setDepthUnit later compares
		// against.
		depthUnit = tableFields.getUnit(0);
	}
	
	/**
	 * 构造离散表助手类。
	 * @param tr  从此TableRecords创建本类对象。按深度进行升序排列。
	 */
	public DiscreteTableHelper(TableRecords tr){
		tableRecords = tr;
		// The caller's TableRecords object is the one stored and sorted, so the caller sees the
		// new row order.
		tableRecords.sortByDepth();
		tableFields = tableRecords.getTableFields();
		depthUnit = tableFields.getUnit(0);
	}
	
	
	/**
	 * 设置深度单位。提供深度单位灵活性。
	 * <p>目前只进行了“米”和“英尺”相互转换。</p>
	 * @param newUnit 新深度单位
	 */
	public void setDepthUnit(String newUnit){
		// Values are rescaled only for the meter/feet pair, e.g. 100 meter becomes 328.08399 feet;
		// any other unit pair, or the same unit, only relabels field 0 and leaves depths
		// unchanged.
		if(depthUnit.equals("meter")
                && newUnit.equals("feet")){
			for(int i=0; i<tableRecords.getRecordsNum(); i++){
				double dep = tableRecords.getRecordDoubleData(i, 0);
				dep = dep * 3.2808399;
				tableRecords.setRecordDoubleData(i, 0, dep);
			}
		}else{
			if(depthUnit.equals("feet")
                    && newUnit.equals("meter")){
				for(int i=0; i<tableRecords.getRecordsNum(); i++){
					double dep = tableRecords.getRecordDoubleData(i, 0);
					dep = dep/(3.2808399);
					tableRecords.setRecordDoubleData(i, 0, dep);
				}
			}
		}			
		// Both the field unit and the cached depthUnit change, so a second call compares against
		// the new unit.
		tableFields.setUnit(0, newUnit);
		depthUnit = newUnit;		
	}
	
	
	/**
	 * 取得TableRecords对象。
	 * @return TableRecords对象
	 */
	public TableRecords getTableRecords(){
		return tableRecords;
	}
	
	
	/**
	 * 取得Log表的名字。
	 * @return Log表的名称
	 */
	public String getTableName(){
		return logTable.getName();
	}
	
	/**
	 * 取得Log表的类型。
	 * @return Log表的类型
	 */
	public String getTableType(){
		return logTable.getTableTemplateFileName();
	}
	
	/**
	 * 取得Log表的数据对象路径。
	 * @return 数据对象路径
	 */
	public DataPath getDataPath(){
		return new DataPath(logTable);
	}
	
	/**
	 * 取得本离散表纵向数据列列数。
	 * <p>每个本对象内置了深度列，所以需要为总体列数减1。</p>
	 * @return  本离散表纵向数据列列数
	 */
	public int getColumnCount() {
		// A table holding only the depth field reports 0 columns.
		return tableFields.getFieldNum() - 1;
	}
	
	/**
	 * 取得本离散表纵向数据行数。
	 * @return  本离散表纵向数据行数
	 */
	public int getRowCount() {
		return tableRecords.getRecordsNum();
	}

    /**
     * Clean rows.
     */
	public void clearRows() {
		// Only records are cleared; the field layout, including data columns, stays as it was.
		tableRecords.clearAll();
	}
	
	/**
	 * 清空所有的数据列和数据行。
	 */
	public void clearAll(){
		tableFields.clearAll();
		tableRecords.clearAll();
		// The depth field is re-added with the cached unit, and each record gets a matching empty
		// slot at 0 so records and fields stay aligned.
		tableFields.addFiled(0, DEFAULT_DEPTH_FIELD_NAME, depthUnit, (byte) 6);
		tableRecords.addNullField(0);
	}


	/**
	 * 通过模板字段Column名取得列序号。
	 * @param dataColumnName 模板字段Column名
	 * @return 列序号，-1表示不存在。
	 */
	public int getColumnIndex(String dataColumnName){
		// Any field index below 1 becomes -1, so asking for the depth field name also gives -1.
		int index=tableFields.getFieldIndex(dataColumnName) - 1;
		if(index<0)
			index=-1;
		return index;
	}
	
	/**
	 * 通过列序号取得数据列Column名。
	 * @param columnIndex 列序号
	 * @return 模板字段Column名
	 */
	public String getColumnName(int columnIndex){
		// The index is checked against the data column count before it is shifted to a field
		// index.
		checkDataColumnIndex(columnIndex);
		return tableFields.getName(columnIndex+1);
	}
	
	/**
	 * 通过列序号取得数据列Unit。
	 * @param columnIndex 列序号
	 * @return 单位字符串。
	 */
	public String getColumnUnit(int columnIndex) {
		checkDataColumnIndex(columnIndex);
		return tableFields.getUnit(columnIndex+1);
	}

	/**
	 * 通过列序号取得数据列数据类型。
	 * @param columnIndex 列序号
	 * @return 数据类型。
	 */
	public byte getColumnType(int columnIndex) {
		checkDataColumnIndex(columnIndex);
		return tableFields.getDataType(columnIndex+1);
	}
	
	/**
	 * 取得深度单位。
	 * @return 深度单位字符串
	 */
	public String getDepthUnit(){
		// Reads the field's unit rather than the cached depthUnit; setDepthUnit keeps the two
		// equal.
		return tableFields.getUnit(0);
	}
	
	
	/**
	 * 取得首部深度。
	 * @return 首部深度<p> 如果数据行数为0，则返回-99999.0</p>
	 */
	public double getStartDepth(){
		// Because rows are sorted, row 0 holds the smallest depth; -99999.0 marks an empty table.
		if(tableRecords.getRecordsNum()>0)
			return tableRecords.getRecordDoubleData(0, 0);
		else
			return  -99999.0;
	}
	
	/**
	 * 取得底部深度。
	 * @return 底部深度<p> 如果数据行数为0，则返回-99999.0</p>
	 */
	public double getEndDepth(){
		int recordRow = tableRecords.getRecordsNum();
		if(recordRow>0)
			return  tableRecords.getRecordDoubleData(recordRow-1, 0);
		else
			return  -99999.0;
	}
	
	/**
	 * 取得所有数据行的深度数值。
	 * @return 所有数据行的深度数值。
	 */
	public double[] getDepths() {
		double[] depths = new double[getRowCount()];
		for (int i = 0; i < depths.length; i++) {
			depths[i] = tableRecords.getRecordDoubleData(i, 0);
		}
		return depths;
	}
	
	/**
	 * 通过数据行取得深度值。
	 * <p>特别地，行索引值从0开始。</p>
	 * @param row  数据行索引
	 * @return 深度值
	 */
	public double getDepthByRow(int row) {
		checkDataRowIndex(row);
		return tableRecords.getRecordDoubleData(row, 0);
	}
	
	/**
	 * 通过深度值取得的相等的数据行序号。
	 * @param depth  深度值
	 * @return 数据行索引。-1表示没有相等的数据行序号。
	 */	
	public int getRowByDepth(double depth) {
		int[] rows = getRowsByDepth(depth);
		// The first element of the range is the topmost row with an equal depth.
		return rows==null?-1:rows[0];
	}
	
	/**
	 * 通过深度值取得的所有相等的数据行(包含与前一个或者后一个相等)序号。 
	 * @param depth 深度值
	 * @return 数据行索引集合。null表示没有相等的数据行序号。
	 */
	public int[] getRowsByDepth(double depth) {
		IndexEx indexEx = search(depth);
		// The hit from search may be any row in a run of equal depths; e.g. depths 1,2,2,3 and
		// depth 2 give a hit at row 1, widened to {1, 2}.
		return !indexEx.isEqual?null:new int[]{searchSameUp(indexEx.index), searchSameDown(indexEx.index)};
	}

	/**
	 * 通过深度范围值取得的所有相等的数据行(包含与前一个或者后一个相等)序号。 
	 * @param startDepth 起始深度
	 * @param endDepth 终止深度
	 * @return 数据行索引集合。null表示没有相等的数据行序号。
	 * @throws IllegalArgumentException 如果startDepth大于endDepth，则抛出此异常。
	 */
	
	public int[] getRowsByDepthRange( double startDepth, double endDepth) {
		checkDepthRange(startDepth, endDepth);
		
		IndexEx indexEx1 = search(startDepth);
		IndexEx indexEx2 = search(endDepth);

		// search returns the equal row or the last row below the depth (-1 when none). Two misses
		// with the same index mean no row lies in the range; e.g. depths 1,2,3 and range 1.5–1.8
		// give index 0 for both, so null.
		if ((indexEx1.index == indexEx2.index && !indexEx1.isEqual && !indexEx2.isEqual) || (indexEx1.index > indexEx2.index))
			return null;
		
		int[] rows = new int[2];
		// A miss points at the row below startDepth, so the first row inside is one further; e.g.
		// depths 1,2,3 and range 1.5–2.5 give rows {1, 1}.
		rows[0] = indexEx1.isEqual ? indexEx1.index : (indexEx1.index + 1);
		rows[1] = indexEx2.index;
		
		rows[0] = searchSameUp(rows[0]);
		rows[1] = searchSameDown(rows[1]);

		return rows;
	}
	
	/**
	 * 在创建本对象之后，可以新增数据列。
	 * @param columnIndex 新增的数据列应该在哪个索引列之上（即为该索引列做新列）。如果为0，则做深度列的新列（即第一列数据列）。 
	 * @param name 数据列名
	 * @param unit 单位
	 * @param dataType 数据类型
	 */
	public void addColumn(int columnIndex, String name, String unit, byte dataType) {
		// Both the field list and every record get the new slot at the same position, keeping
		// field and record columns aligned.
		tableFields.addFiled(columnIndex + 1, name, unit, dataType);
		tableRecords.addNullField(columnIndex + 1);
	}		
	
	/**
	 * 修改相关列的名称、单位、数据类型。
	 * @param columnIndex 数据列索引
	 * @param name 新的数据列名。
	 * @param unit 新的数据列单位。
	 * @param dataType 新的数据列数据类型
	 */
	public void modifyColumn(int columnIndex, String name, String unit, byte dataType) {
		// Unlike the getters, no index check is done here before the shift.
		tableFields.setName(columnIndex + 1, name);
		tableFields.setUnit(columnIndex + 1, unit);
		tableFields.setDataType(columnIndex + 1, dataType);
	}	
	
	/**
	 * 修改相关列的名称、单位。<p>数据列数据类型不作修改。</p>
	 * @param columnIndex 数据列索引
	 * @param name 新的数据列名。
	 * @param unit 新的数据列单位。
	 */
	public void modifyColumn(int columnIndex, String name, String unit) {
		tableFields.setName(columnIndex + 1, name);
		tableFields.setUnit(columnIndex + 1, unit);
	}	
	
	/**
	 * 在创建本对象之后，可以新增数据列。<p>新加入的数据列缺省位于最后一个数据列之后。</p>
	 * 
	 * @see #addColumn(int, String, String, byte)
	 */
	public void addColumn(String name, String unit, byte dataType) {
		// getFieldNum() - 1 equals the current data column count, so the new column lands after
		// the last one.
		addColumn(tableFields.getFieldNum() - 1, name, unit, dataType);
	}	
	
	/**
	 * 从创建本对象之后，可以删除不必要的数据列。
	 * @param columnIndex 删除哪个数据列。
	 */
	public void removeColumn(int columnIndex) {
		tableFields.removeField(columnIndex + 1);
		tableRecords.removeField(columnIndex + 1);
	}
	
	/**
	 * 删除所有的数据列。
	 */
	public void removeAllDataColumn() {
		// Removing from the highest index down keeps every remaining index valid as columns shift
		// left.
		for (int i = getColumnCount() - 1; i >= 0; i--) {
			removeColumn(i);
		}
	}
	
	/**
	 * 删除指定数据行。
	 * @param fromRow 从该数据行开始。
	 * @param toRow 到该数据行为止。包括toRow所在的数据行被删除。
	 */
	public void removeRows(int fromRow, int toRow) {
		// Deleting from toRow downward leaves lower row indices unchanged during the loop; both
		// ends are removed.
		for (int i = toRow; i >= fromRow; i--) {
			tableRecords.deleteTableRecords(i);
		}
	}
	
	/**
	 * 删除指定深度范围内的数据行。
	 * @param startDepth  开始深度。
	 * @param endDepth    结束深度。
	 * @throws IllegalArgumentException 如果startDepth大于endDepth，则抛出此异常。
	 */
	public void removeRowsByDepthRange(double startDepth, double endDepth) {
		checkDepthRange(startDepth, endDepth);
		
		int[] rows = getRowsByDepthRange(startDepth, endDepth);
		if (rows == null)
			return;
		// Deleted downward for the same reason as in removeRows, covering the whole widened run of
		// equal depths.
		for (int i = rows[1]; i >= rows[0]; i--) {
			tableRecords.deleteTableRecords(i);
		}
	}
	
	/**
	 * 新增一条数据行，其深度为指定深度值。
	 * <p>新加入的数据行缺省位于第一个满足深度条件的数据行之后。</p>
	 * <p>另外，所有纵向数据列的数值缺省设置为“空”。</p>
	 * @param depth 深度值
	 * @return 新建数据行的序号
	 */
	public int addRow(double depth) {	
		// search gives the row just below, or an equal row, so +1 inserts after it; an empty table
		// or a depth below the first row gives 0. E.g. depths 1,2,2,3 and depth 2 hit row 1, so
		// the new row goes to 2, between the equal rows.
		int rowIndex = search(depth).index + 1;
		tableRecords.addNullRecord(rowIndex);
		tableRecords.setRecordDoubleData(rowIndex, 0, depth);
		return rowIndex;
	}		
	
	/**
	 * 取得离散表的数据。
	 * @param rowIndex 行序号
	 * @param columnIndex 列序号
	 * @return 数据
	 */
	public byte getByteAt(int rowIndex, int columnIndex){
		// Like every typed getter and setter that follows, this adds one to the column and does no
		// range check of its own.
		return tableRecords.getRecordByteData(rowIndex, columnIndex +1);
	}
	
    public short getShortAt(int rowIndex, int columnIndex) {
        return tableRecords.getRecordShortData(rowIndex, columnIndex + 1);
     }   
    
	public int getIntAt(int rowIndex, int columnIndex){
		return tableRecords.getRecordIntData(rowIndex, columnIndex+1);
	}
	
	public long getLongAt(int rowIndex, int columnIndex){
		return tableRecords.getRecordLongData(rowIndex, columnIndex+1);
	}
	
	public float getFloatAt(int rowIndex, int columnIndex){
		return tableRecords.getRecordFloatData(rowIndex, columnIndex+1);
	}
	
	
	public double getDoubleAt(int rowIndex, int columnIndex){
		return tableRecords.getRecordDoubleData(rowIndex, columnIndex+1);
	}
	
	public String getStringAt(int rowIndex, int columnIndex){
		return tableRecords.getRecordStringData(rowIndex, columnIndex+1);
	}
	
	public Object getObjectAt(int rowIndex, int columnIndex){
		return tableRecords.getRecordObjectData(rowIndex, columnIndex+1);
	}

	/**
	 * 设置离散表的数据。
	 * @param rowIndex 行序号
	 * @param columnIndex 列序号
	 * @param value 数据
	 */
	public void setByteAt(int rowIndex, int columnIndex, byte value){
		tableRecords.setRecordByteData(rowIndex, columnIndex+1, value);
	}
	
    public void setShortAt(int rowIndex, int columnIndex, short value) {
        tableRecords.setRecordShortData(rowIndex, columnIndex + 1, value);
    }
    
	public void setIntAt(int rowIndex, int columnIndex, int value){
		tableRecords.setRecordIntData(rowIndex, columnIndex+1, value);
	}
	
	public void setLongAt(int rowIndex, int columnIndex, long value){
		tableRecords.setRecordLongData(rowIndex, columnIndex+1, value);
	}
	
	public void setFloatAt(int rowIndex, int columnIndex, float value){
		tableRecords.setRecordFloatData(rowIndex, columnIndex+1, value);
	}
	
	public void setDoubleAt(int rowIndex, int columnIndex, double value){
		tableRecords.setRecordDoubleData(rowIndex, columnIndex+1, value);
	}
	
	public void setStringAt(int rowIndex, int columnIndex, String value){
		tableRecords.setRecordStringData(rowIndex, columnIndex+1, value);
	}
	
	public void setObjectAt(int rowIndex, int columnIndex, Object value){
		tableRecords.setRecordObjectData(rowIndex, columnIndex+1, value);
	}

	/**
	 * 强制地取得离散表的数据（字符串形式）。
	 * @param rowIndex 数据行序号
	 * @param columnIndex 数据列序号
	 * @param decimalNumber 小数位数
	 * @return 字符串形式的数据
	 */
	public String getStringForciblyAt(int rowIndex, int columnIndex, Integer decimalNumber){
		return tableRecords.getRecordStringDataForcibly(rowIndex, columnIndex+1, decimalNumber);
	}
	
	
	public float getFloatForciblyAt(int rowIndex, int columnIndex){
		return tableRecords.getRecordFloatDataForcibly(rowIndex, columnIndex+1);
	}

	/**
	 * 取得离散表的一行数据。
	 * @param rowIndex 行序号
	 * @return 一行数据
	 */
	public Object[] getRowValues(int rowIndex) {
		// Only data columns are copied; the depth value is left out.
		Object[] rowValues = new Object[tableFields.getFieldNum() - 1];
		for (int i = 0; i < rowValues.length; i++) {			
			rowValues[i] = tableRecords.getRecordObjectData(rowIndex, i+1);
		}
		return rowValues;
	}

	/**
	 * 设置离散表的一行数据。
	 * @param rowIndex 行序号
	 * @param rowValues 一行新数据
	 */
	public void setRowValues(int rowIndex, Object[] rowValues) {
		// Writes rowValues.length data columns starting from the first. Depth and any later columns are
		// untouched.
		for (int i = 0; i < rowValues.length; i++)
			tableRecords.setRecordObjectData(rowIndex, i+1, rowValues[i]);
	}
	
	/**
	 * 修改数据行的深度值。
	 * @param rowIndex 数据行序号
	 * @param newDepth 新的深度值
	 */
	public void modifyDepth(int rowIndex, double newDepth){
		// The values must be read before the row is deleted. Reinserting through addRow keeps rows
		// sorted, so the row's index may change.
		Object[] rowValues = getRowValues(rowIndex);
		tableRecords.deleteTableRecords(rowIndex);
		int newRow = addRow(newDepth);
		setRowValues(newRow, rowValues);
	}


	/**
	 * 收藏相关数据列的数据列表，用于各类显示以及运算目的。<p>如果数据行数大于数据列表长度，则返回数据列表长度数值的数据；<br>
	 * 反之，如果数据行数小于数据列表长度，则返回数据行数数值的数据。</p>
	 * @param columnIndex 数据列序号
	 * @param list 数据列表
	 * @return 实际有效数据数值
	 */
	public int collectColumnByteValues(int columnIndex, byte[] list){
		// E.g. 10 rows and a list of length 4 fill 4 entries and return 4; list entries past
		// validCount are left untouched.
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());

		for (int i = 0; i < validCount; i++) {
			list[i] = tableRecords.getRecordByteData(i, columnIndex + 1);
		}
		return validCount;
	}

    /**
     * 收藏相关数据列的数据列表，用于各类显示以及运算目的。<p>如果数据行数大于数据列表长度，则返回数据列表长度数值的数据；<br>
     * 反之，如果数据行数小于数据列表长度，则返回数据行数数值的数据。</p>
     * @param columnIndex 数据列序号
     * @param list 数据列表
     * @return 实际有效数据数值
     */
	public int collectColumnShortValues(int columnIndex, short[] list) {
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());

		for (int i = 0; i < validCount; i++) {
			list[i] = tableRecords.getRecordShortData(i, columnIndex + 1);
		}
		return validCount;
	}
    
	
	public int collectColumnIntValues(int columnIndex, int[] list){
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			list[i] = tableRecords.getRecordIntData(i, columnIndex+1);
		}
		return validCount;
	}
	
	public int collectColumnLongValues(int columnIndex, long[] list){
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			list[i] = tableRecords.getRecordLongData(i, columnIndex+1);
		}
		return validCount;
	}
	
	public int collectColumnFloatValues(int columnIndex, float[] list){
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			list[i] = tableRecords.getRecordFloatData(i, columnIndex+1);
		}
		return validCount;
	}
	
	public int collectColumnDoubleValues(int columnIndex, double[] list){
		int validCount =Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			list[i] = tableRecords.getRecordDoubleData(i, columnIndex+1);
		}
		return validCount;
	}
	
	public int collectColumnStringValues(int columnIndex, String[] list){
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			list[i] = tableRecords.getRecordStringData(i, columnIndex+1);
		}
		return validCount;
	}
	
	public int collectColumnObjectValues(int columnIndex, Object[] list){
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			list[i] = tableRecords.getRecordObjectData(i, columnIndex+1);
		}
		return validCount;
	}	
	

	/**
	 * 强制地收藏相关数据列的浮点数数据列表，用于各类显示以及运算目的。<p>如果数据行数大于数据列表长度，则返回数据列表长度数值的数据；<br>
	 * 反之，如果数据行数小于数据列表长度，则返回数据行数数值的数据。</p>
	 * <p>详细参见{@link cif.dataengine.io.TableRecords#getRecordFloatDataForcibly(int, int) }</p>
	 * @param columnIndex 数据列序号
	 * @param list 数据列表
	 * @return 实际有效数据数值
	 */
	public int collectColumnFloatValuesForcibly(int columnIndex, float[] list){
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			list[i] = tableRecords.getRecordFloatDataForcibly(i, columnIndex+1);
		}
		return validCount;
	}	
	
	/**
	 * 设置相关数据列的数据列表。<p>如果数据行数大于数据列表长度，则使用数据列表长度数值；<br>
	 * 反之，如果数据行数小于数据列表长度，则使用数据行数数值。</p>
	 * @param columnIndex 数据列序号
	 * @param list 数据列表
	 */
	public void setColumnByteValues(int columnIndex, byte[] list){
		// Rows beyond the list length keep their old values.
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			tableRecords.setRecordByteData(i, columnIndex+1, list[i]);
		}
	}
	
    public void setColumnShortValues(int columnIndex, short[] list) {
        int validCount = Math.min(list.length, tableRecords.getRecordsNum());

        for (int i = 0; i < validCount; i++) {
            tableRecords.setRecordShortData(i, columnIndex + 1, list[i]);
        }
    }    
    
	public void setColumnIntValues(int columnIndex, int[] list){
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			tableRecords.setRecordIntData(i, columnIndex+1, list[i]);
		}
	}
	
	public void setColumnFloatValues(int columnIndex, float[] list){
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			tableRecords.setRecordFloatData(i, columnIndex+1, list[i]);
		}
	}	
	
	public void setColumnDoubleValues(int columnIndex, double[] list){
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			tableRecords.setRecordDoubleData(i, columnIndex+1, list[i]);
		}
	}
	
	public void setColumnStringValues(int columnIndex, String[] list){
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			tableRecords.setRecordStringData(i, columnIndex+1, list[i]);
		}
	}
	
	public void setColumnObjectValues(int columnIndex, Object[] list){
		int validCount = Math.min(list.length, tableRecords.getRecordsNum());
		
		for(int i=0; i<validCount; i++){
			tableRecords.setRecordObjectData(i, columnIndex+1, list[i]);
		}
	}	



	
	/**
	 * 创建离散表，将本对象的所有信息刷新到离散表中。
	 * <p>如果已经存在相同名称的离散表，则先删除原有离散表再重新创建。</p>
	 * @param category 类别对象
	 * @param tableName 离散表名称
	 * @param tableTypeName 离散表类型名
	 * @return 创建的LogTable对象
	 */
	public LogTable createDiscreteTable(LogCategory category, String tableName, String tableTypeName){
		// An existing table with the same name is deleted first. The new table replaces logTable,
		// so later flushData calls write to it.
		if(category.getLogDiscreteTable(tableName)!=null)
			category.deleteLogging(tableName);
		logTable = category.createTable(tableName, tableTypeName, (byte) 7, tableRecords);
		return logTable;
	}
	
	/**
	 * 将当前内存中的数据刷新到对应的离散表中。
	 * <p>调用本方法之前，确保本对象已关联离散表。</p>
	 */
	public void flushData(){
		// Needs logTable to be set, either by the LogTable constructor or by createDiscreteTable.
		logTable.writeTableRecords(tableRecords);
	}
	
	
	private void checkDataColumnIndex(int columnIndex) {
		// Valid data indices run from 0 to getFieldNum() - 2.
		if (columnIndex < 0 || columnIndex >= tableFields.getFieldNum() - 1) {
			throw new IllegalArgumentException("The column index out of range:" + columnIndex);
		}
	}
	
	private void checkDataRowIndex(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= tableRecords.getRecordsNum()) {
			throw new IllegalArgumentException("The column index out of range:" + rowIndex);
		}
	}
	
	private void checkDepthRange( double startDepth, double endDepth) {		
		if (startDepth > endDepth) {
			throw new IllegalArgumentException("start depth is great than end depth!");
		}
	}
	
	/**
	 * Returns -1 for an empty table or a depth more than EPS below row 0, and the last row for a
	 * depth more than EPS above it. Otherwise it returns either a row within EPS (isEqual true) or
	 * the row just below the depth.
	 */
	private IndexEx search(double depth) {		
		int left = 0;
		int right = tableRecords.getRecordsNum() - 1;
		
		IndexEx indexEx = new IndexEx();
	
		if (right < left) {
			indexEx.index = -1;
			return indexEx;
		}
	
		// A depth within EPS of row 0 passes this test and is matched inside the loop.
		if (depth < tableRecords.getRecordDoubleData(left, 0) - EPS) {
			indexEx.index = -1;
			return indexEx;
		}
	
		if (depth > tableRecords.getRecordDoubleData(right, 0) + EPS) {
			indexEx.index = right;
			return indexEx;
		}
	
		int half;
		double halfDepth;

		while (left <= right) {
			half = (left + right) / 2;
			halfDepth = tableRecords.getRecordDoubleData(half, 0);
			if (halfDepth < depth - EPS) {
				if (right - left > 1) {
					// left moves to half rather than half + 1, so its row always stays below the
					// target and the loop narrows until right - left is 1.
					left = half;
					continue;
				} else {
					// the midpoint never reaches the right bound, so test it here
					if (Math.abs(tableRecords.getRecordDoubleData(right, 0) - depth) <= EPS) {
						indexEx.index = right;
						indexEx.isEqual = true;
					} else {
						indexEx.index = left;
					}
					break;
				}
			} else if (halfDepth > depth + EPS) {
				if (right - left > 1) {
					right = half;
					continue;
				} else {
					// Here half equals left, whose depth is below the target, so left is the row
					// just below.
					indexEx.index = left;
					break;
				}
			} else {
				indexEx.index = half;
				indexEx.isEqual = true;
				break;
			}
		}	
		
		return indexEx;
	}
	
	/**
	 * Carries the search result; isEqual defaults to false, so the early exits report a miss.
	 */
	class IndexEx {
		public int index;
		public boolean isEqual = false;
	}
	
	/**
	 * Walks upward while neighbouring depths differ by less than EPS. An index of -1 or at least
	 * the row count comes back unchanged; e.g. depths 1,2,2 from index 2 give 1.
	 */
	private int searchSameUp(int index) {		
		int idx = index;
		if (index >= tableRecords.getRecordsNum()) 
			return index;
		
		while (idx > 0) {
			if (Math.abs(tableRecords.getRecordDoubleData(idx, 0) - tableRecords.getRecordDoubleData(idx - 1, 0)) < EPS) 
				idx--;
			else
				break;			
		}
		return idx;
	}
	
	/**
	 * Walks downward over equal neighbouring depths and stops at the last row.
	 */
	private int searchSameDown(int index) {		
		int idx = index;
		int num = tableRecords.getRecordsNum() - 1;
	
		while (idx < num) {
			if (Math.abs(tableRecords.getRecordDoubleData(idx, 0) - tableRecords.getRecordDoubleData(idx + 1, 0)) < EPS) 
				idx++;
			else 
				break;			
		}
	
		return idx;
	}
	
	
	/**
	 * Stays null for helpers built from a unit or a TableRecords until createDiscreteTable is
	 * called.
	 */
	private LogTable logTable = null;
	private TableRecords tableRecords = null;
	private TableFields tableFields = null;
	
	/**
	 * Depth tolerance used by search and by the equal-run walks.
	 */
	private static final double EPS = 1.0e-6;
	
	/**
	 * 缺省情形下的深度字段名称
	 */
	public static final String DEFAULT_DEPTH_FIELD_NAME = "DEPTH";
	/**
	 * Cached copy of the depth field's unit, read by setDepthUnit and clearAll.
	 */
	private String depthUnit;
}
