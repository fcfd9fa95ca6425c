/*
 * Holds a contact's full detail on top of the person data inherited from RentedexPerson: lists of
 * phone numbers, email accounts, instant messaging accounts and postal addresses, plus a note,
 * homepage, blog and a sex type code. Both the load and the save let the parent handle its own
 * keys first, then read or write this class's fields under fixed key names. Each list goes through
 * PropertyListUtils, which is given the element class to build on load. A saved object only loads
 * back if the key strings in load and save match pairwise.
 */
package com.rentedex.oainterface.mobile.contacts.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexContactDetail_All extends RentedexPerson {

    private List<RentedexPhoneNumber> phones;

    private List<RentedexEmailAccount> emails;

    private List<RentedexInstantCommunicationAccount> imInfos;

    private List<RentedexPostalAddress> postalAddresses;

    private String note;

    private String homepage;

    private String blog;

    /**
     * A plain int with no range check here; RentedexContactDetail_Use stores its own value under
     * the same key name "sexType".
     */
    private int sexType;

    /**
     * getClass() returns the runtime class, so the name stored in fTypeName is that of the
     * concrete class even when this runs from a superclass constructor; fVersion is set to 1 with
     * it.
     */
    public RentedexContactDetail_All() {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    public List<RentedexPhoneNumber> getPhones() {
        return phones;
    }

    public void setPhones(List<RentedexPhoneNumber> phones) {
        this.phones = phones;
    }

    public List<RentedexEmailAccount> getEmails() {
        return emails;
    }

    public void setEmails(List<RentedexEmailAccount> emails) {
        this.emails = emails;
    }

    public List<RentedexInstantCommunicationAccount> getImInfos() {
        return imInfos;
    }

    public void setImInfos(List<RentedexInstantCommunicationAccount> imInfos) {
        this.imInfos = imInfos;
    }

    public List<RentedexPostalAddress> getPostalAddresses() {
        return postalAddresses;
    }

    /**
     * Sets the list that getPostalAddresses returns and that the save writes under
     * "postalAddresses".
     */
    public void setPostalAddress(List<RentedexPostalAddress> postalAddresses) {
        this.postalAddresses = postalAddresses;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    public String getBlog() {
        return blog;
    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        
        // Parent keys are read first, and this class only adds its own keys to the same list.
        super.loadFromPropertyList_currentVersion(aList);
        
        // The element class tells the helper what type to rebuild each entry as, for example
        // RentedexPhoneNumber objects for "phones".
        phones = PropertyListUtils.loadListFromPropertyList("phones", RentedexPhoneNumber.class, aList);
        emails = PropertyListUtils.loadListFromPropertyList("emails", RentedexEmailAccount.class, aList);
        imInfos = PropertyListUtils.loadListFromPropertyList("imInfos", RentedexInstantCommunicationAccount.class, aList);
        
        postalAddresses = PropertyListUtils.loadListFromPropertyList("postalAddresses", RentedexPostalAddress.class, aList);
        note = aList.getString("note");
        homepage = aList.getString("homepage");
        blog = aList.getString("blog");
        
        sexType = aList.getInt("sexType");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        
        super.saveToPropertyList_currentVersion(aList);
        
        // These key names must match the ones read in loadFromPropertyList_currentVersion, or the
        // values will not load back.
        PropertyListUtils.saveListToPropertyList("phones", phones, aList);
        PropertyListUtils.saveListToPropertyList("emails", emails, aList);
        PropertyListUtils.saveListToPropertyList("imInfos", imInfos, aList);
        PropertyListUtils.saveListToPropertyList("postalAddresses", postalAddresses, aList);
        
        aList.setString("note", note);
        aList.setString("homepage", homepage);
        aList.setString("blog", blog);
        
        aList.setInt("sexType", sexType);
    }

}
