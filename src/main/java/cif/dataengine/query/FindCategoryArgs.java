/*
 * Holds the filter and sort settings of a category search as a plain bean whose getters and
 * setters do no validation. The string filters start as empty strings. The date bounds, sort field
 * and sort direction start at the Java defaults 0, 0 and false.
 */
package cif.dataengine.query;

/**
 * 类描述:   查询条件 
 */

public class FindCategoryArgs
{
    private String wsName         = ""; // 工作空间名

    private String wellName       = ""; // 井名

    private String wellCn       	= "";

    private long   dateStart;           // 起始日期

    private long   dateEnd;             // 终止日期

    private String logProject     = ""; // 测井项目名

    private String userName       = ""; // 创建人

    /**
     * A plain int code. Nothing here maps it to a field or checks its range.
     */
    private int    orderField;          // 排序字段

    /**
     * Its accessors are named getOrderStyle and setOrderStyle, not after this field.
     */
    private boolean orderAsc;            // 升序还是降序，升序：orderStyle=true，降序：orderStyle=false

    public String getWsName()
    {
        return wsName;
    }

    public void setWsName( String newName )
    {
        this.wsName = newName;
    }

    public String getWellName()
    {
        return wellName;
    }

    public void setWellName( String newName )
    {
        this.wellName = newName;
    }
    
    public String getWellCn() {
		return wellCn;
	}

	public void setWellCn(String newWellCn) {
		this.wellCn = newWellCn;
	}
    
    public long getDateStart()
    {
        return dateStart;
    }

    public void setDateStart( long logDate )
    {
        this.dateStart = logDate;
    }

    public long getDateEnd()
    {
        return dateEnd;
    }

    public void setDateEnd( long logDate )
    {
        this.dateEnd = logDate;
    }

    public String getLogProject()
    {
        return logProject;
    }

    public void setLogProject( String newName )
    {
        this.logProject = newName;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName( String newName )
    {
        this.userName = newName;
    }

    public int getOrderField()
    {
        return orderField;
    }

    public void setOrderField( int newOrder )
    {
        this.orderField = newOrder;
    }

    /**
     * Returns orderAsc: true means ascending and false means descending, so a fresh instance
     * reports descending.
     */
    public boolean getOrderStyle()
    {
        return orderAsc;
    }

    public void setOrderStyle( boolean newStyle )
    {
        this.orderAsc = newStyle;
    }
}
