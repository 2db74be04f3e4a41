package cif.dataengine.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 *          Project addtional resource manager
 *   the project additional resources is similar to directory tree structure
 */
public abstract class LogWellResourceManager{
    
    /**
     * The well these resources belong to, set once by the constructor. Every operation has three
     * addressing forms: a path string, a path with a type group, or a multi-level parent path
     * array with a type.
     */
    protected LogWell well = null;
    
    public LogWellResourceManager(LogWell well){
        this.well = well;
    }
    
    /**
     * read a resource
     * @param resourcePath: resource path, it is similar to file path.
     *                        for example:curve/curve1.cu1
     *                                          curve1.cu1
     * @return:A resource's InputStream 
     *             null—— can not find the resource
     */
    public abstract InputStream readResource(String resourcePath);
    
    /**
     * read a optional type resource
     * @param resourcePath: resource path it is similar to file path.
     *                        for example:curve/curve1.cu1
     *                                          curve1.cu1
     * @param type , resource type:curve,table,image and so on
     * @return :A resource's InputStream
     *            null—— can not find the resource
     */
    public abstract InputStream readResource(String resourcePath, String type);
    
    /**
     * read a special parent path's optional type resource
     * @param parentPath, a resource's parent path. it maybe a mult-level path, for example ["",curve"],["",'curve',"pk32"]
     * @param type, resource type such as , image ,table,curve
     * @return 
     *                  Null—— can not find the resource
     */
    public abstract InputStream readResource(String[] parentPath, String type);
    /**
     * write a optional type resource
     * @param resourcePath :resource path it is similar to file path.
     *                        for example:curve/curve1.cu1
     * @param type , resource type:curve,table,image and so on
     * @param stream , resource datasource buffer
     * @return:If success return true
     *           false _ could not find the source or permission denied
     * 
     */
    public abstract boolean writeResource(String resourcePath, String type, InputStream stream);
    
    /**
     * write a resource without a resource type
     * @param resourcePath:resource path it is similar to file path.
     *                        for example :/E:/B
     * @param stream :resource data source buffer
     * @return If success return true
     *          false  could not find the resource or permission denied.
     */
    public abstract boolean writeResource(String resourcePath, InputStream stream);
    
    /**
     * write a resource to special parent path 
     * @param parentPath ,a resoure'parent path,which may be a multi-level  path.for example ["",curve] ,['',"curve","pk32"]
     * @param type, resource type  such as,curve,table image may be null
     * @param stream,resource data source buffer
     * @return :if success return true
     *             false could not find your source or permission denied.
     */
    public abstract boolean writeResource(String[] parentPath,String type,InputStream stream);
    
    /**
     * get OutputStream by resource name
     * @param resourcePath resource path,which is similar to file path,for example curve/curve1.cu1;
     * @return 
     */
    public abstract OutputStream getResourceOutputStream(String resourcePath);
    
    /**
     * get OutputStream by resource name and type
     * @param resourcePath resource path,which is similar to file path,for example curve/curve1.cu1;
     * @param type resource type,such as ,image,curve,table
     * @return 
     */
    public abstract OutputStream getResourceOutputStream(String resourcePath,String type);
    
    /**
     * get OutputStream by resource full path and type
     * @param parentPath ,a resource's parent path which may be multi-level's for example ["",curve,"pk32"]
     * @param type resource type , such as ,image,curve,table
     * @return <code> OutputStream</code>
     */
    public abstract OutputStream getResourceOutputStream(String [] parentPath, String type);
    
   /**
    * delete a resource
    * @param resourcePath a resource's path which is similar to file for example:/E:/C
    * @return
    *          true delete success 
    *           false _ could not find the resource or delete fail
    */
    public abstract boolean removeResource(String resourcePath);
    
    /**
     * delete an optional type resource
     * @param resourcePath :a resource's path which is similar to file for example:/E:/C
     * @param type resource type ,such as image ,curve ,table
     * @return 
     */
    public abstract boolean removeResource(String resourcePath,String type);
    
    /**
     * delete a muti-level resource
     * @param resourcePath a muti-level resource's path for example: ["",image,"pk32"]
     * @return  true  success,
     *          false  fail 
     */
    public abstract boolean removeResource(String[] resourcePath); 
    
    /**
     * Removes a resource addressed by a multi-level path within a type group. This is the removal
     * counterpart of readResource(String[], String).
     */
    public abstract boolean removeResource(String [] resourcePath, String type);
    /**
     * super root node resource amount
     * @return 
     */
    public  abstract int getResourceCount();
    /**
     * a group's resource amount
     * @param type ,resource group type like ,image ,curve
     * @return resource amount,such as an image group include 3 images return 3
     */
    public abstract int getResourceCount(String type);
    
    /**
     * muti-level group's resource amount
     * @param parentPath a parent's path , which may be multi-level path sush as ["",image,pk32]
     * @return <code>int</code>
     */
    public abstract int getResourceCount(String [] parentPath);

    /**
     * Size of a named resource inside a type group. The unit and the value returned for a missing
     * resource are up to the subclass.
     */
    public abstract long getResourceSize(String resourceName, String type);

    /**
     * Size of a resource addressed by path alone, without a type group.
     */
    public abstract long getResourceSize(String resourceName);

    /**
     * Size of a resource addressed by a multi-level path and a type group.
     */
    public abstract long getResourceSize(String[] path, String type);


}
