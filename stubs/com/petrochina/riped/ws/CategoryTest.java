/* Stand-in for the platform's web-service client (com.petrochina.riped.ws): the category record a
 * category search returns. Written from its callers in this project; as in a generated web-service
 * bean the fields are protected, so the service client (or a test in this package) fills them. */
package com.petrochina.riped.ws;

import javax.xml.datatype.XMLGregorianCalendar;

public class CategoryTest {

    protected long categoryID;
    protected String categoryName;
    protected String wellName;
    protected String wellNameCN;
    protected String logProject;
    protected int logNo;
    protected XMLGregorianCalendar wellDate;
    protected String creator;
    protected String wsName;

    public long getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getWellName() {
        return wellName;
    }

    public String getWellNameCN() {
        return wellNameCN;
    }

    public String getLogProject() {
        return logProject;
    }

    public int getLogNo() {
        return logNo;
    }

    public XMLGregorianCalendar getWellDate() {
        return wellDate;
    }

    public String getCreator() {
        return creator;
    }

    public String getWsName() {
        return wsName;
    }
}
