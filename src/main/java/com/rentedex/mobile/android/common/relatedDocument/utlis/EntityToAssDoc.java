/*
 * Converts flow list items and archive list items into RentedexAssociateDocument records by
 * copying the title, create time, source IDs and creator. Each method picks a numeric document
 * state from either the caller's flow state or the archive item's type, and returns null for
 * values it does not map, so callers must check for null. Both methods are static and share no
 * state.
 */
package com.rentedex.mobile.android.common.relatedDocument.utlis;

import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexPersonForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;

public class EntityToAssDoc {

	/**
	 * Maps flow state 4 to 102, 3 to 103 and 2 to 101, so a state-3 item yields a document with
	 * state 103. The current member ID becomes the related member ID, and the send date becomes
	 * the create time.
	 */
	public static RentedexAssociateDocument flowListItemChangeToAss(
			RentedexFlowListItem flowListItems, int state) {
		RentedexAssociateDocument addDoc = new RentedexAssociateDocument();
		addDoc.setName(flowListItems.getTitle());
		switch (state) {
		case 4:
			addDoc.setState(102);
			break;
		case 3:
			addDoc.setState(103);
			break;
		case 2:
			addDoc.setState(101);
			break;
		// Any other state returns null at once, before the remaining fields are filled, so no
		// half-built document escapes.
		default:
			return null;
		}
		addDoc.setRelMemberID(flowListItems.getCurrentMemberID());
		addDoc.setCreateTime(flowListItems.getSendDate());
		// Source ID and source detail ID both take the flow item's own ID.
		addDoc.setSourceID(flowListItems.getId());
		addDoc.setSourceDetailID(flowListItems.getId());

		// The creator is copied into a new handle that carries only its ID and name; a null
		// creator would throw a NullPointerException here.
		RentedexPersonForHandle personHandle = new RentedexPersonForHandle();
		RentedexPerson person = flowListItems.getCreator();
		personHandle.setId(person.getId());
		personHandle.setName(person.getName());
		addDoc.setCreator(personHandle);
		return addDoc;
	}

	/**
	 * Maps an archive item to an associate document; the archive type decides
	 * the document state. Unsupported types yield null.
	 */
	public static RentedexAssociateDocument archiveListItemChangeToAss(RentedexArchiveListItem archItem) {
		// Unlike the flow mapping, the source ID here is the archive item's own ID, and the detail
		// ID is its source ID boxed through Long.valueOf. Fields and the creator are filled before
		// the type switch, so the creator is read even for types that end in null.
		RentedexAssociateDocument addDoc = new RentedexAssociateDocument();
		addDoc.setName(archItem.getTitle());
		addDoc.setCreateTime(archItem.getCreateTime());
		addDoc.setSourceDetailID(Long.valueOf(archItem.getSourceID()));
		addDoc.setSourceID(archItem.getId());

		RentedexPersonForHandle personHandle = new RentedexPersonForHandle();
		RentedexPerson person = archItem.getCreator();
		personHandle.setId(person.getId());
		personHandle.setName(person.getName());
		addDoc.setCreator(personHandle);

		// Only the Flow and Document types also copy the item's member ID as the related member
		// ID.
		switch (archItem.getType()) {
		case RentedexArchiveListItem.C_iArchiveType_File:
			addDoc.setState(201);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Flow:
			addDoc.setState(202);
			addDoc.setRelMemberID(archItem.getMemberID());
			break;
		case RentedexArchiveListItem.C_iArchiveType_Document:
			addDoc.setState(208);
			addDoc.setRelMemberID(archItem.getMemberID());
			break;
		case RentedexArchiveListItem.C_iArchiveType_Plan:
			addDoc.setState(209);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Conference:
			addDoc.setState(210);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Discussion:
			addDoc.setState(211);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Survey:
			addDoc.setState(212);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Bulletin:
			addDoc.setState(213);
			break;
		case RentedexArchiveListItem.C_iArchiveType_News:
			addDoc.setState(214);
			break;
		// Link archives are discarded by returning null, the same result as unknown types.
		case RentedexArchiveListItem.C_iArchiveType_Link:
			addDoc = null;
			break;
		case RentedexArchiveListItem.C_iArchiveType_Html:
			addDoc.setState(203);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Word:
			addDoc.setState(204);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Excel:
			addDoc.setState(205);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Wps:
			addDoc.setState(206);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Et:
			addDoc.setState(207);
			break;
		// SystemTemplate returns the document without assigning any state in this method.
		case RentedexArchiveListItem.C_iArchiveType_SystemTemplate:
			break;
		default:
			addDoc = null;
			break;
		}
		return addDoc;
	}
}
