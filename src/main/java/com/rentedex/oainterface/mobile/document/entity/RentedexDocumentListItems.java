/*
 * Holds a list of named groups of document list items and writes them into a PropertyList. Saving
 * writes each group's items as an array under that group's own property-list name, then writes all
 * group totals as one int array under "totals". The current-version load hook reads no keys, so
 * documentlistItems stays as it was.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;

import java.util.List;

public class RentedexDocumentListItems extends DataPojo_Base{
		private List<RentedexDocumentItemListName> documentlistItems;	
		
		public List<RentedexDocumentItemListName> getDocumentlistItems() {
			return documentlistItems;
		}

		public void setDocumentlistItems(List<RentedexDocumentItemListName> documentlistItems) {
			this.documentlistItems = documentlistItems;
		}
		
		public RentedexDocumentListItems(){
			fTypeName = getClass().getName();
			fVersion = 1;
		}
		@Override
		protected void loadFromPropertyList_currentVersion(
				PropertyList pl) throws OAInterfaceException {
			
		}
		@Override
		protected void saveToPropertyList_currentVersion(
				PropertyList pl) throws OAInterfaceException {
			if(this.documentlistItems != null){
				int iSize = this.documentlistItems.size();
				// Slot i holds the total of the group at index i, so "totals" keeps the same order
				// as the groups.
				int[] iTotals = new int[iSize];
				for(int i=0; i<iSize; i++){
					RentedexDocumentItemListName itemName = this.documentlistItems.get(i);
					iTotals[i] = itemName.getTotal();
					saveListsToPropertyList(itemName.getPropertyListName(), itemName.getDocumentListItems(), pl);
					
				}
				// Written only when the list is non-null; a null list writes neither "totals" nor
				// any group key.
				pl.setIntArray("totals", iTotals);
			}
		}
		private void saveListsToPropertyList(String sKey, List<RentedexDocumentListItem> itemList,
				PropertyList pl) throws OAInterfaceException {
			if(itemList != null && itemList.size() > 0){
				// The array is sized to the full list, but null items are skipped: with items [a,
				// null, b], slots 0 and 1 are filled and slot 2 keeps whatever
				// createPropertyListArray put there.
				PropertyList[] subpl = PojoCreater_Entity.createPropertyListArray(itemList.size());
				int iCount = 0;
				for(RentedexDocumentListItem item : itemList){
					if(item != null){
						subpl[iCount] = item.saveToPropertyList();
						iCount ++;
					}
				}
				pl.setArray(sKey, subpl);
			}else{
				// A null or empty list still writes its key, with a null array.
				pl.setArray(sKey, null);
			}
			
			
		}

}
