/*
 * Holds a compact contact view on top of RentedexPerson. It has one work phone, one mobile phone
 * and one work email, each a single string rather than the lists that RentedexContactDetail_All
 * uses, plus a sex type code. Load and save first delegate to the parent, then read or write these
 * four fields under keys equal to the field names.
 */
package com.rentedex.oainterface.mobile.contacts.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

public class RentedexContactDetail_Use extends RentedexPerson {


	    private String workPhone;
	    
	    private String mobilePhone;
	    
	    private String workEmail;
	    
	    private int sexType;
	    
	    /**
	     * getClass() gives the runtime class, so fTypeName records the concrete class name;
	     * fVersion is set to 1.
	     */
	    public RentedexContactDetail_Use(){
	    	
	    	this.fTypeName = this.getClass().getName();
	        this.fVersion = 1;
	    }
	  
	   


		public String getWorkPhone() {
			return workPhone;
		}




		public void setWorkPhone(String workPhone) {
			this.workPhone = workPhone;
		}




		public String getMobilePhone() {
			return mobilePhone;
		}




		public void setMobilePhone(String mobilePhone) {
			this.mobilePhone = mobilePhone;
		}




		public String getWorkEmail() {
			return workEmail;
		}




		public void setWorkEmail(String workEmail) {
			this.workEmail = workEmail;
		}




		public int getSexType() {
			return sexType;
		}




		public void setSexType(int sexType) {
			this.sexType = sexType;
		}
	 
	    

	    @Override
	    protected void loadFromPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
	        
	        // The parent's keys come first, so this class only layers its four keys onto the same
	        // list.
	        super.loadFromPropertyList_currentVersion(aList);
	        workPhone = aList.getString("workPhone");
	  
	         mobilePhone = aList.getString("mobilePhone");
	        
	        workEmail = aList.getString("workEmail");
	        sexType = aList.getInt("sexType");
	    }

	    @Override
	    protected void saveToPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
	        
	        super.saveToPropertyList_currentVersion(aList);
	        
	        aList.setString("workPhone", workPhone);
	    
	        aList.setString("mobilePhone", mobilePhone);
	    
	        aList.setString("workEmail", workEmail);
	        // Each key written here has a matching read in loadFromPropertyList_currentVersion,
	        // which lets a saved object read back unchanged.
	        aList.setInt("sexType", sexType);
	    }


	}
