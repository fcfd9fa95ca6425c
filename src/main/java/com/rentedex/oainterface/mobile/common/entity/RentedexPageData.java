/*
 * Holds one page of results, made of an element list, a total and an element class ID, and
 * converts it to and from a PropertyList. A properties resource maps integer IDs to class names,
 * and init reads it into two static maps, one for each direction, shared by all instances. On
 * load, listType is read first and then used to build each element by reflection before that
 * element loads itself. On save, the elements go out through PropertyListUtils beside total and
 * listType.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.BaseCreater;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Paged list wrapper. The element class is found through an integer ID (listType) in
 * RentedexPageObject.properties, so the elements can be rebuilt on load.
 */
public class RentedexPageData<E extends DataPojo_Base> extends DataPojo_Base {

	private List<E> list;

	/**
	 * Set on its own; nothing here ties it to list.size().
	 */
	private int total;

	/**
	 * Key into classDefine that loadListFromPropertyList uses to choose every element's class.
	 */
	private int listType;

	/**
	 * PageList的关键字
	 */
	public static final String C_sPageList_Key = "pageList";

	/** 保存Class 和 ClassID(Integer) 对应的集合 */
	private static HashMap<String, Integer> TypeDefine;

	/** 保存ClassID(Integer) 和 Class 对应的集合 */
	private static HashMap<Integer, String> classDefine;

	/**
	 * Synchronized and guarded by the null check, so once classDefine is set, later calls return
	 * at once; aOwner only supplies the class loader.
	 */
	public static synchronized void init(Object aOwner) {
		if (classDefine == null) {
			Properties fpp = new Properties();

			// The path is fixed and resolved through the class loader of aOwner's class, so the
			// resource must be visible to that loader.
			InputStream in = aOwner.getClass().getClassLoader()
					.getResourceAsStream(
							"com/rentedex/oainterface/mobile/common/entity/RentedexPageObject.properties");
			if (in == null)
				throw BaseCreater
						.createRuntimeException("RentedexPageObject.properties没有找到!");
			try {
				fpp.load(in);
				Iterator<Map.Entry<Object, Object>> itr = fpp.entrySet().iterator();
				classDefine = new HashMap<Integer, String>();
				TypeDefine = new HashMap<String, Integer>();
				while (itr.hasNext()) {
					Map.Entry<Object, Object> e = itr.next();
					// Each key must be a decimal integer and each value a fully qualified class
					// name, e.g. an entry 5=a.b.C maps 5 to a.b.C and a.b.C back to 5; a
					// non-numeric key makes parseInt throw, which is rethrown as a runtime
					// exception.
					int id = Integer.parseInt((String) e.getKey());
					String fvalue = (String) e.getValue();
					classDefine.put(id, fvalue);
					// If two IDs name the same class, TypeDefine keeps whichever one the iteration
					// reaches last, and Properties iterates in no fixed order.
					TypeDefine.put(fvalue, id);
				}
			} catch (Exception ex) {
				throw BaseCreater.createRuntimeException(ex);
			} finally {
				try {
					// Runs on success and failure alike, so the stream is closed either way.
					in.close();
				} catch (IOException ignored) {
				}
			}

		}
	}

	/**
	 * Creates the element through its no-argument constructor. An unknown ID throws, and so does a
	 * class that cannot be found, instantiated or cast to DataPojo_Base, each wrapped as a runtime
	 * exception.
	 */
	public DataPojo_Base newListInstance(int aClassID, Object aOwner) {
		init(aOwner);
		String className = classDefine.get(aClassID);
		if (className == null)
			throw BaseCreater.createRuntimeException("RentedexPageObject对象 ClassID="
					+ aClassID + " 对应的类没有找到!");
		try {
			Class<?> fclass = Class.forName(className);
			return (DataPojo_Base) fclass.newInstance();
		} catch (Exception ex) {
			throw BaseCreater.createRuntimeException(ex);
		}
	}

	/**
	 * Reverse lookup by fully qualified class name, which is what RentedexPageObject passes; it
	 * throws when the name is not a value in the resource.
	 */
	public int findClassID(String aName, Object aOwner) {
		init(aOwner);
		Integer fID = TypeDefine.get(aName);
		if (fID == null)
			throw BaseCreater.createRuntimeException("RentedexPageObject对象 Name="
					+ aName + " 对应的ClassID没有找到!");
		return fID;
	}

	/**
	 * listType starts at 0, so callers set the real ID before loading, as RentedexPageObject does.
	 */
	public RentedexPageData() {
		// Calling init here means the static maps are filled before any instance method needs
		// them.
		init(this);
		fTypeName = this.getClass().getName();
		fVersion = 1;
		listType = 0;
	}

	public List<E> getList() {
		return list;
	}

	public void setList(List<E> alist) {
		this.list = alist;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getListType() {
		return listType;
	}

	public void setListType(int aListType) {
		listType = aListType;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		// listType has to be read before the list, because loadListFromPropertyList builds every
		// element from it.
		this.total = propertyList.getInt("total");
		this.listType = propertyList.getInt("listType");
		this.list = loadListFromPropertyList(C_sPageList_Key, propertyList);
	}

	/**
	 * 从PropertyList对象中，读取数据，生成得到List对象。
	 * 
	 * @param attributeName
	 *            属性列表在PropertyList对象中的关键字
	 * @param propertyList
	 *            存储对象列表的PropertyList对象
	 * @return 配置后得到的对象列表
	 */
	private List<E> loadListFromPropertyList(String attributeName,
			PropertyList propertyList) throws OAInterfaceException {
		List<E> list = null;
		// A missing key or a null array leaves the list null rather than empty, so callers of
		// getList must allow null.
		if (propertyList.hasProperty(attributeName)) {
			PropertyList[] tempArray = propertyList.getArray(attributeName);
			if (tempArray != null) {
				list = new ArrayList<E>();
				for (PropertyList pl : tempArray) {
					DataPojo_Base base;
					try {
						// Every element comes from the same listType, so a page holds one element
						// class. Any failure here, including an unknown ID, becomes an
						// OAInterfaceException with code -1.
						base = this.newListInstance(this.listType,this);
					} catch (Exception e) {
						throw new OAInterfaceException(-1, "实例化对象错误！");
					}
					
					// Unchecked cast: the instance is known to be a DataPojo_Base, but not that it
					// is an E.
					E pojo = (E) base;
					pojo.loadFromPropertyList(pl);
					list.add(pojo);
				}
			}
		}
		return list;
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		propertyList.setInt("total", this.total);
		propertyList.setInt("listType", this.listType);
		// Written under the same pageList key that the load side reads.
		PropertyListUtils.saveListToPropertyList(C_sPageList_Key, list,
				propertyList);
	}

}
