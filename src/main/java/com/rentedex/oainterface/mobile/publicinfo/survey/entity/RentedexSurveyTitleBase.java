/*
 * Abstract survey question: id, title, description, a question-type code and a sort number, saved
 * to a PropertyList along with a title-object tag that each subclass supplies through
 * getTitleObjType. Two separate code sets live here: the tag values 1 to 4 written under
 * "titleObjType", and the titleType values 0 to 4. Load reads the five plain fields but not the
 * tag.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public abstract class RentedexSurveyTitleBase extends DataPojo_Base
{
	public static final String C_sTitleObjType = "titleObjType";
	
	public static final int C_iTitleObjType_Choice = 1;
	public static final int C_iTitleObjType_ChoiceStatistics = 2;
	public static final int C_iTitleObjType_QA = 3;
	public static final int C_iTitleObjType_QAStatistics = 4;

	//ID
	private long id;
	//标题
	private String title;
	//说明
	private String description;
	
	/**
	 * titleType codes: 0 single choice, 1 multiple choice, 2 QA, 3 choice statistics, 4 QA
	 * statistics. They differ from the titleObjType numbers; for example, QA is 2 here but 3 as a
	 * tag.
	 */
	public static final int C_iQuestionObjectType_SingleChoice = 0;//单选
	public static final int C_iQuestionObjectType_MutipleChoice = 1;//多选
	public static final int C_iQuestionObjectType_QA = 2;//问答
 	public static final int C_iQuestionObjectType_ChoiceStatistics = 3;
 	public static final int C_iQuestionObjectType_QAStatistics = 4;
	//题目类型（参考该类中的常量定义）
	private int titleType;
	//序号，用来给题目排序
	private int sort;
	
	public RentedexSurveyTitleBase()
	{
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	public long getId()
	{
		return id;
	}
	public void setId( long id )
	{
		this.id = id;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle( String title )
	{
		this.title = title;
	}
	public String getDescription()
	{
		return description;
	}
	
	public int getTitleType()
	{
		return titleType;
	}
	public void setTitleType( int titleType )
	{
		this.titleType = titleType;
	}
	public void setDescription( String description )
	{
		this.description = description;
	}
	public int getSort()
	{
		return sort;
	}
	public void setSort( int sort )
	{
		this.sort = sort;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		id = propertyList.getLong( "id" );
		title = propertyList.getString( "title" );
		description = propertyList.getString( "description" );
		titleType = propertyList.getInt( "titleType" );
		// sort orders the questions; the stored number is taken as is, with no check for gaps or
		// duplicates.
		sort = propertyList.getInt( "sort" );
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		propertyList.setLong( "id" , id );
		propertyList.setString( "title", title );
		propertyList.setString( "description" , description );
		propertyList.setInt( "titleType" , titleType );
		propertyList.setInt( "sort" , sort );
		propertyList.setInt( C_sTitleObjType , getTitleObjType() );
	}
	
	public abstract int getTitleObjType();
}
