/*
 * A RentedexPerson extended with one integer, relationship, that records how this person relates
 * to the user through the C_iAssociatePerson_* codes 1 to 4. On load and on save the base class
 * first handles the person fields, then the relationship is read or written under the key
 * relationship.
 */
package com.rentedex.oainterface.mobile.organization.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

/**
 * 代表和用户相关的一个人。
 *
 */
public class RentedexAssociatePerson extends RentedexPerson
{

	/**
	 * 领导（上级）；
	 */
	public static final int				C_iAssociatePerson_Leader					= 1;
	/**
	 * 下属；
	 */
	public static final int				C_iAssociatePerson_Subordinate			= 2;
	/**
	 * 同事；
	 */
	public static final int				C_iAssociatePerson_Colleagues				= 3;
	/**
	 * 助理；
	 */
	public static final int				C_iAssociatePerson_Assistant				= 4;
	
	private int relationship;

	/**
	 * Sets the type name to the runtime class name and the version to 1. relationship starts at 0,
	 * which matches none of the four codes until it is set or loaded.
	 */
	public RentedexAssociatePerson()
	{
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	/**
	 * 此人与用户的关系。1表示领导（上级），2表示下属，3表示同事，4表示助理。
	 * @return
	 */
	public int getRelationship()
	{
		return relationship;
	}

	/**
	 * 此人与用户的关系。1表示领导（上级），2表示下属，3表示同事，4表示助理。
	 * @param relationship
	 */
	public void setRelationship(int relationship)
	{
		this.relationship = relationship;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion(pl);
		
		// Read after the base RentedexPerson fields. The key must match the one written in
		// saveToPropertyList_currentVersion.
		relationship = pl.getInt("relationship");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(pl);
		
		pl.setInt("relationship", relationship);
	}
	
}
