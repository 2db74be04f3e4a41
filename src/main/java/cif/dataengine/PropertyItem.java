package cif.dataengine;

/**
 * 描述属性项的类型。
 *
 */
public class PropertyItem {

	/**
	 * 属性名称，对象内部表示。
	 */
	public String name;

	/**
	 * 属性名称。
	 */
	public String nameCN;

	/**
	 * 属性值，对象内部表示。
	 */
	public String value;

	/**
	 * 属性类型。
	 */
	public byte type;

	/**
	 * 分组名称。
	 */
	public String[] groups;

	/**
	 * 构造器。
	 *
	 * @param name 属性英文名称。
	 * @param nameCN 属性中文名称。
	 * @param type 属性类型。
	 * @param value 属性值，字符串形式。
	 */
	public PropertyItem(String name, String nameCN, byte type, String value) {
		// This constructor leaves groups null, so readers of groups must handle null.
		this.name = name;
		this.nameCN = nameCN;
		this.type = type;
		this.value = value;
		this.groups = null;
	}

	/**
	 * 构造器。
	 *
	 * @param name 属性英文名称。
	 * @param nameCN 属性中文名称。
	 * @param type 属性类型。
	 * @param value 属性值，字符串形式。
	 * @param groups 属性分组。
	 */
	public PropertyItem(String name, String nameCN, byte type, String value, String[] groups) {
		this.name = name;
		this.nameCN = nameCN;
		this.type = type;
		this.value = value;
		// The groups array is kept by reference, so later changes by the caller show here.
		this.groups = groups;
	}

}
