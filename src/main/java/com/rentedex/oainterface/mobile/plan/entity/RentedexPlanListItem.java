package com.rentedex.oainterface.mobile.plan.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

/**
 * 代表计划的列表中所使用的内容。
 *
 */
public class RentedexPlanListItem extends RentedexListItem
{
	/**
	 * 日计划
	 */
	public static final int C_iPlanType_Day	= 0;
	/**
	 * 周计划。
	 */
	public static final int C_iPlanType_Week	= 1;
	/**
	 * 月计划
	 */
	public static final int C_iPlanType_Month	= 2;
	/**
	 * 任意计划。
	 */
	public static final int C_iPlanType_Arbitrary		= 3;

	/**
	 * 未执行。
	 */		
	public static final int C_iPlanState_Unrun		= 0;
	/**
	 * 执行中。
	 */		
	public static final int C_iPlanState_Runniing		= 1;
	/**
	 * 已完成。
	 */		
	public static final int C_iPlanState_Done	= 2;
	/**
	 *  延期。
	 */		
	public static final int C_iPlanState_PutOff	= 3;
	/**
	 * 取消。
	 */		
	public static final int C_iPlanState_Cancel = 4;



	private long id;

	private String title;
	/**
	 * Start and end times are strings passed through unparsed. Nothing checks that start precedes
	 * end.
	 */
	private String startTime;
	private String endTime;
	/** 已完成率 **/
	private String completedRate;
	/**
	 * No constants describe summstate's values. It is carried as an int under the key "summstate".
	 */
	private int summstate ;
	/**
	 * 计划状态。0表示"未执行"，1表示"执行中"，2表示"已完成"，3表示"延期"，4表示'取消'
	 */
	private int state;
	/**
	 * 计划类型。参见 C_iPlanType_* 常量。
	 */
	private int type;
	/**
	 * 此计划的所有者。
	 */
	private RentedexPerson owner;

	/**
	 * getClass() gives the runtime class, so RentedexPlan instances built through this constructor
	 * carry RentedexPlan's name.
	 */
	public RentedexPlanListItem()
	{
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	public int getSummstate() {
		return summstate;
	}

	public void setSummstate(int summstate) {
		this.summstate = summstate;
	}

	/**
	 * fId。
	 */
	public long getId()
	{
		return id;
	}

	/**
	 * fId。
	 * @param id
	 */
	public void setId(long id)
	{
		this.id = id;
	}

	/**
	 * 标题。
	 * @return
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * 标题。
	 * @param title
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * 起始时间。
	 * @return
	 */
	public String getStartTime()
	{
		return startTime;
	}

	/**
	 * 起始时间。
	 * @param startTime
	 */
	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	/**
	 * 结束时间。
	 * @return
	 */
	public String getEndTime()
	{
		return endTime;
	}

	/**
	 * 结束时间。
	 * @param endTime
	 */
	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	/**
	 * 已完成率。
	 * @return
	 */
	public String getCompletedRate()
	{
		return completedRate;
	}

	/**
	 * 已完成率。
	 * @param completedRate
	 */
	public void setCompletedRate(String completedRate)
	{
		// Stored as text, not a number, so no rounding or range is applied here.
		this.completedRate = completedRate;
	}

	/**
	 * 计划状态。参见 C_iPlanState_* 常量。
	 * @return
	 */
	public int getState()
	{
		return state;
	}

	/**
	 * 计划状态。参见 C_iPlanState_* 常量。
	 * @param state
	 */
	public void setState(int state)
	{
		// Accepts any int. Values outside the C_iPlanState_* range of 0 to 4 are not rejected.
		this.state = state;
	}

	/**
	 * 计划类型。参见 C_iPlanType_* 常量。
	 * @return
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * 计划类型。参见 C_iPlanType_* 常量。
	 * @param type
	 */
	public void setType(int type)
	{
		// Accepts any int. Only 0 to 3 match a C_iPlanType_* constant.
		this.type = type;
	}
	
	/**
	 * 此计划的所有者。
	 * @return
	 */
	public RentedexPerson getOwner()
	{
		return owner;
	}

	/**
	 * 此计划的所有者。
	 * @param owner
	 */
	public void setOwner(RentedexPerson owner)
	{
		this.owner = owner;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		// RentedexListItem fields load before these, and RentedexPlan adds its own after this returns,
		// so all three levels keep one order.
		super.loadFromPropertyList_currentVersion(pl);

		id = pl.getLong("id");
		title = pl.getString("title");
		startTime = pl.getString("startTime");
		endTime = pl.getString("endTime");
		completedRate = pl.getString("completedRate");
		state = pl.getInt("state");
		type = pl.getInt("type");
		owner = pl.getEntityData("owner",RentedexPerson.class);
		// summstate is read last, matching its last position in save.
		summstate = pl.getInt("summstate");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(pl);

		pl.setLong("id",id);
		pl.setString("title",title);
		pl.setString("startTime",startTime);
		pl.setString("endTime",endTime);
		pl.setString("completedRate",completedRate);
		pl.setInt("state",state);
		pl.setInt("type",type);
		pl.setEntityData("owner",owner);
		pl.setInt("summstate", summstate);
	}
}
