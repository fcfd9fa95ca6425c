/*
 * Archive list entry carrying identity, type, title, size, creator and owner persons, times,
 * folder and file counts, a permission code and an attachment flag, with accessors and a round
 * trip through PropertyList. Load and save use one key per field, with matching getter and setter
 * types. creator and owner go through the entity calls, and hasAttachments is carried as a string.
 * RentedexArchive extends this class and runs these methods before its own. The constants name
 * permission and archive type codes, but nothing shown checks that permission or type holds one of
 * them.
 */
package com.rentedex.oainterface.mobile.archive.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

//电子档案对象.
public class RentedexArchiveListItem extends DataPojo_Base
{
    /**
     * Permission codes run from 1 (UnRead) up to 4 (Edit). They are plain ints, and setPermission
     * accepts any value.
     */
    public static final int C_iPermission_Edit=4;//编辑
    public static final int C_iPermission_ReadAndDown=3;//阅读并下载
    public static final int C_iPermission_Read=2;//阅读
    public static final int C_iPermission_UnRead=1;//无权查看
    /**
     * Archive type codes 1 to 17 for the type field; each value is distinct.
     */
    public static final int C_iArchiveType_Folder=1;//文件夹
    public static final int C_iArchiveType_File=2;//文件
    public static final int C_iArchiveType_Flow=3; // 收发文
    public static final int C_iArchiveType_Document=4; // 发文
    public static final int C_iArchiveType_Plan=5; // 计划
    public static final int C_iArchiveType_Conference=6; // 会议
    public static final int C_iArchiveType_Discussion=7;//讨论
    public static final int C_iArchiveType_Survey=8; // 调查
    public static final int C_iArchiveType_Bulletin=9;//公告
    public static final int C_iArchiveType_News=10; // 新闻
    public static final int C_iArchiveType_Link=11; // 连接档
    public static final int C_iArchiveType_Html=12;  //HTML文档
    public static final int C_iArchiveType_Word=13; // WORD文档
    public static final int C_iArchiveType_Excel=14; // EXCEL/ET 文档
    public static final int C_iArchiveType_Wps=15; // WPS文档
    public static final int C_iArchiveType_Et=16; // EXCEL/ET 文档
    public static final int C_iArchiveType_SystemTemplate=17; // 系统模板
    
    private long id;                   //档案ID 
    private String sourceID;              //档案来源ID 
    private long memberID;             // 对应的档案夹ID 
    private int type;                  //档案的类型 
    private String title;              //标题 
    private long size;                 //档案的大小 
    private RentedexPerson creator;      //建档人 
    private RentedexPerson owner;        //档案的拥有者 
    private String createTime;         //建档时间 
    private String modifyTime;         //修改时间 
    private int folderNum;           //文件夹个数 
    private int fileNum;             //文件个数 
    
    private int permission;
    /**
     * Carried in the PropertyList as the string "true" or "false" rather than as a typed boolean.
     */
    private boolean hasAttachments;
    
    public boolean isHasAttachments()
    {
        return hasAttachments;
    }

    
    public void setHasAttachments(boolean hasAttachments)
    {
        this.hasAttachments = hasAttachments;
    }

    public int getPermission()
    {
        return permission;
    }

    
    public void setPermission(int permission)
    {
        this.permission = permission;
    }

    
    public RentedexArchiveListItem()
    {
        // getClass() gives the runtime class, so RentedexArchive records its own name here too.
        this.fTypeName=this.getClass().getName(); 
        this.fVersion=1;
    }
    
    
    public long getId()
    {
        return id;
    }
    public void setId(long id)
    {
        this.id = id;
    }
    public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public long getSize()
    {
        return size;
    }
    public void setSize(long size)
    {
        this.size = size;
    }
    public RentedexPerson getCreator()
    {
        return creator;
    }
    public void setCreator(RentedexPerson creator)
    {
        this.creator = creator;
    }
    public RentedexPerson getOwner()
    {
        return owner;
    }
    public void setOwner(RentedexPerson owner)
    {
        this.owner = owner;
    }
    public String getCreateTime()
    {
        return createTime;
    }
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }
    public String getModifyTime()
    {
        return modifyTime;
    }
    public void setModifyTime(String modifyTime)
    {
        this.modifyTime = modifyTime;
    }
    public String getSourceID()
    {
        return sourceID;
    }
    public void setSourceID(String sourceID)
    {
        this.sourceID = sourceID;
    }
    public long getMemberID()
    {
        return memberID;
    }
    public void setMemberID(long memberID)
    {
        this.memberID = memberID;
    }
    public int getFolderNum()
    {
        return folderNum;
    }
    public void setFolderNum(int folderNum)
    {
        this.folderNum = folderNum;
    }
    public int getFileNum()
    {
        return fileNum;
    }
    public void setFileNum(int fileNum)
    {
        this.fileNum = fileNum;
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////
   protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
   {
       // Reads the same fourteen keys, each with the same type, that
       // saveToPropertyList_currentVersion writes. RentedexArchive calls this first and then reads
       // its own keys.
       this.id=propertyList.getLong("id");
       this.sourceID=propertyList.getString("sourceID");
       this.memberID=propertyList.getLong("memberID");
       this.type=propertyList.getInt("type");
       this.title=propertyList.getString("title");
       this.size=propertyList.getLong("size");
       // creator and owner go through the entity layer as RentedexPerson objects rather than plain
       // values.
       this.creator=propertyList.getEntityData("creator", RentedexPerson.class);
       this.owner=propertyList.getEntityData("owner", RentedexPerson.class);
       this.createTime=propertyList.getString("createTime");
       this.modifyTime=propertyList.getString("modifyTime");
       // fileNum is read before folderNum, the reverse of the field order. Order does not matter
       // here because each value is fetched by its key.
       this.fileNum=propertyList.getInt("fileNum");
       this.folderNum=propertyList.getInt("folderNum");
       this.permission=propertyList.getInt("permission");
       // Boolean.valueOf gives true only for "true" in any letter case. A missing key (null) or
       // any other text gives false.
       this.hasAttachments=Boolean.valueOf(propertyList.getString("hasAttachments")).booleanValue();
  }//loadFromPropertyList_currentVersion()
 
  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  protected void saveToPropertyList_currentVersion(PropertyList propertyList)throws OAInterfaceException
  {
        propertyList.setLong("id", this.id);
        propertyList.setString("sourceID", this.sourceID);
        propertyList.setLong("memberID", this.memberID);
        propertyList.setInt("type", this.type);
        propertyList.setString("title", this.title);
        propertyList.setLong("size", this.size);
        propertyList.setEntityData("creator", this.creator);
        propertyList.setEntityData("owner", this.owner);
        propertyList.setString("createTime", this.createTime);
        propertyList.setString("modifyTime", this.modifyTime);
        propertyList.setInt("fileNum", this.fileNum);
        propertyList.setInt("folderNum", this.folderNum);
        propertyList.setInt("permission", this.permission);
        // String.valueOf writes "true" or "false", which the load side turns back into the same
        // boolean.
        propertyList.setString("hasAttachments", String.valueOf(this.hasAttachments));
  }//saveToPropertyList_currentVersion()
}
