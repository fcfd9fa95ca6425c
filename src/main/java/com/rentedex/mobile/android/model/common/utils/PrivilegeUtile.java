/*
 * Looks up a privilege resource in the tree held by the "rbac" service by following a path of
 * resource-type IDs. Each ID except the last selects the first matching node and moves into its
 * children; the last ID selects the node that is returned. null is returned whenever a step finds
 * nothing.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.app.Activity;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.base.service.RBACControlService;

import java.util.List;

public class PrivilegeUtile {


	/**
	 * 资源值检测
	 * @param context　上下文
	 * @param operID 个数可变，按照字典顺序传  operID-子资源     
	 */
	public static MPrivilegeResource checkHasOper(Activity context,int ...operID) {
		RBACControlService controlService=(RBACControlService)M1ApplicationContext.getInstance().getM1Service("rbac");
		MList<MPrivilegeResource> mlist = controlService.getPrivilegeResourceMList();
		MPrivilegeResource resoureVO =null;
		//判断当前资源是否为空
		if(mlist!=null&&mlist.getValue()!=null&&mlist.getValue().size()!=0){
			//判断请求的资源是否为空
			if(operID!=null&&operID.length!=0){
				List<MPrivilegeResource> list = mlist.getValue();
				// With a single ID, only the top level is searched, and the first item whose
				// resource type equals that ID wins.
				if(operID.length==1){
					for(MPrivilegeResource item : list){
						if(item.getResourceType()==operID[0]){
							resoureVO = item;
							break;
						}
					}
				}else{
					//全部遍历一遍
					for(int i=0;i<operID.length-1;i++){
						list=findChild(list, operID[i]);
					}
					if(list!=null&&list.size()!=0){
						for(MPrivilegeResource item : list){
							if(item.getResourceType()==operID[operID.length-1]){
								resoureVO = item;
								break;
							}
						}
					}
				}
			}
		}
		return resoureVO;
	}
	
	
	/**
	 * Returns the child list of the first item whose resource type matches. It returns null for a
	 * null list or when nothing matches, and later calls pass that null through.
	 */
	private static List<MPrivilegeResource> findChild( List<MPrivilegeResource> list,int operIDItem){
		List<MPrivilegeResource> child = null;
		if(list!=null){
			for(MPrivilegeResource resourceItem : list){
				if(resourceItem.getResourceType()==operIDItem){
					child=resourceItem.getChildMPrivilegeResource();
					break;
				}
			}
		}
		return child;
	}
}
