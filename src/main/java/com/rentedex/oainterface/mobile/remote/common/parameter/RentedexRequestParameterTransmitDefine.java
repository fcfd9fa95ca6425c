/*
 * Stores transfer rules as two index-aligned string lists, each entry of the form
 * id@parameterName, and serializes only those lists. On the first lookup after a change it parses
 * each pair into a prvTransmitDefine and groups the rules into transmitHash by target id.
 * getDefine can then return every rule that feeds a given call. addDefine and loading both drop
 * the grouped table to force a rebuild. Example: addDefine with ids A and B and names x and y
 * stores A@x and B@y. getDefine of B then yields one rule with fromId A, from-name x and to-name
 * y.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 参数传递定制内容：记录请求之间的参数传递定义，由 fromId@fromParameterName 传递到 toId@toParameterName。
 */
public class RentedexRequestParameterTransmitDefine extends DataPojo_Base {

	public RentedexRequestParameterTransmitDefine() {
		fTypeName = getClass().getName();
		fVersion = 1;

		// The lists are read pairwise by index, so each entry in fromName has its target at the
		// same index in toName.
		fromName = new ArrayList<String>();
		toName = new ArrayList<String>();
	}

	public interface ITransmitDefine {
		public String getFromId();

		public String getFromParameterName();

		public String getToParameterName();

	}

	private class prvTransmitDefine implements ITransmitDefine {
		private String fromId;
		private String fromParameter;

		public prvTransmitDefine(String aFrom, String aTo) {
			// Each side is split at "@" by utils.splitNameValue, with the name part taken as the
			// id and the value part as the parameter name.
			utils.OutNameValueObj ftemp = utils.splitNameValue(aFrom, "@");
			fromId = ftemp.getName();
			fromParameter = ftemp.getValue();

			ftemp = utils.splitNameValue(aTo, "@");
			toId = ftemp.getName();
			toParameter = ftemp.getValue();
		}

		@Override
		public String getFromParameterName() {
			return fromParameter;
		}

		@Override
		public String getFromId() {
			return fromId;
		}

		@Override
		public String getToParameterName() {
			return toParameter;
		}

		private String toId;
		private String toParameter;

		/**
		 * toId is used only by collatingDefine, as the grouping key; it is not part of
		 * ITransmitDefine.
		 */
		public String getToId() {
			return toId;
		}
	}

	/**
	 * key: toId, value: 传递到该toId的定义列表
	 */
	private HashMap<String, ArrayList<ITransmitDefine>> transmitHash;

	private ArrayList<String> fromName;
	private ArrayList<String> toName;

	public final void addDefine(String aFromId, String aToId, String aFromParameterName, String aToParameterNamer) {
		// Rules are stored as joined strings, so ids and names are parsed back only when the table
		// is rebuilt.
		fromName.add(aFromId + "@" + aFromParameterName);
		toName.add(aToId + "@" + aToParameterNamer);

		// 当进行新定义引入，先清理映射表。在第一次使用时一次性初始化。
		transmitHash = null;
	}

	/**
	 * Builds the table only while it is null, so repeated getDefine calls between changes reuse
	 * it.
	 */
	private void collatingDefine() {
		if (transmitHash == null) {
			transmitHash = new HashMap<String, ArrayList<ITransmitDefine>>();
			if (fromName != null) {
				for (int i = 0; i < fromName.size(); i++) {
					prvTransmitDefine item = new prvTransmitDefine(fromName.get(i), toName.get(i));
					String fToId = item.getToId();
					ArrayList<ITransmitDefine> fToInfo = transmitHash.get(fToId);
					if (fToInfo == null) {
						fToInfo = new ArrayList<ITransmitDefine>();
						transmitHash.put(fToId, fToInfo);
					}
					// Rules for one target are appended in definition order, so getDefine returns
					// them in the order they were added.
					fToInfo.add(item);
				}
			}
		}
	}

	public final ITransmitDefine[] getDefine(String aToId) {
		collatingDefine();
		ITransmitDefine[] result;
		ArrayList<ITransmitDefine> ftemp = transmitHash.get(aToId);
		// When no rule targets this id, the result is null rather than an empty array, so callers
		// must test for null.
		if (ftemp == null) {
			result = null;
		} else {
			result = new ITransmitDefine[ftemp.size()];
			ftemp.toArray(result);
		}
		return result;
	}

	private static final String C_sPropertyName_FromName = "fromName";
	private static final String C_sPropertyName_ToName = "toName";

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		utils.loadStringArray(C_sPropertyName_FromName, fromName, aObj);
		utils.loadStringArray(C_sPropertyName_ToName, toName, aObj);

		// Dropped so that the next getDefine regroups the rules from the loaded lists.
		transmitHash = null;
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		utils.saveStringArray(C_sPropertyName_FromName, fromName, aObj);
		utils.saveStringArray(C_sPropertyName_ToName, toName, aObj);
	}

}
