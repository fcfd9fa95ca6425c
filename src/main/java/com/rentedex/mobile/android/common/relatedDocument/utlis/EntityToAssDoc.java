package com.rentedex.mobile.android.common.relatedDocument.utlis;

import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexPersonForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;

public class EntityToAssDoc {

	/**
	 * Only flow states 2, 3 and 4 map to a document state (101, 103 and 102 respectively, not in
	 * order); any other state returns null before the creator is read.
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
		default:
			return null;
		}
		addDoc.setRelMemberID(flowListItems.getCurrentMemberID());
		addDoc.setCreateTime(flowListItems.getSendDate());
		addDoc.setSourceID(flowListItems.getId());
		// Source ID and source detail ID both carry the flow item ID.
		addDoc.setSourceDetailID(flowListItems.getId());

		RentedexPersonForHandle personHandle = new RentedexPersonForHandle();
		// A null creator throws NullPointerException here.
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
		RentedexAssociateDocument addDoc = new RentedexAssociateDocument();
		addDoc.setName(archItem.getTitle());
		addDoc.setCreateTime(archItem.getCreateTime());
		// IDs cross over: the archive's source ID becomes the detail ID, and its own ID becomes
		// the source ID.
		addDoc.setSourceDetailID(Long.valueOf(archItem.getSourceID()));
		addDoc.setSourceID(archItem.getId());

		RentedexPersonForHandle personHandle = new RentedexPersonForHandle();
		RentedexPerson person = archItem.getCreator();
		personHandle.setId(person.getId());
		personHandle.setName(person.getName());
		addDoc.setCreator(personHandle);

		// Only types 3 and 4 set the related member. Type 17 keeps the document with no state, and
		// type 11 and unlisted types return null.
		switch (archItem.getType()) {
		case 2:
			addDoc.setState(201);
			break;
		case 3:
			addDoc.setState(202);
			addDoc.setRelMemberID(archItem.getMemberID());
			break;
		case 4:
			addDoc.setState(208);
			addDoc.setRelMemberID(archItem.getMemberID());
			break;
		case 5:
			addDoc.setState(209);
			break;
		case 6:
			addDoc.setState(210);
			break;
		case 7:
			addDoc.setState(211);
			break;
		case 8:
			addDoc.setState(212);
			break;
		case 9:
			addDoc.setState(213);
			break;
		case 10:
			addDoc.setState(214);
			break;
		case 11:
			addDoc = null;
			break;
		case 12:
			addDoc.setState(203);
			break;
		case 13:
			addDoc.setState(204);
			break;
		case 14:
			addDoc.setState(205);
			break;
		case 15:
			addDoc.setState(206);
			break;
		case 16:
			addDoc.setState(207);
			break;
		case 17:
			break;
		default:
			addDoc = null;
			break;
		}
		return addDoc;
	}
}
