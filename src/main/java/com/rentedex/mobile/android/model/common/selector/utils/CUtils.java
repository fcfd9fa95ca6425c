/*
 * Static helpers that read selector settings from a Context. When the Context is a
 * SelectorActivity each getter casts it and returns that activity's value; otherwise it returns a
 * fixed default such as 0, true, false, 111, null, an empty string or a new empty MListNode. The
 * nested SuggestTion class tracks which of three first-use tutorial hints the current login has
 * seen. It keeps one string under key "user" in the private "selector" SharedPreferences, and
 * every hint check that returns true rewrites that string.
 */
package com.rentedex.mobile.android.model.common.selector.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.selector.Entity.FenZhiEntity;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;

public class CUtils
{
	/** 是否刚从下级部门返回（此时首行部门也显示进入箭头） */
	public static boolean isCurrDepReturn = false;

	/**
	 * Returns true for any Context that is not a SelectorActivity, and for a SelectorActivity only
	 * when its type is 7.
	 */
	public static boolean getIsContact(Context context)
	{
		if (SelectorActivity.class.isInstance(context))
		{
			if (getType(context) != 7)
				return false;
		}
		return true;
	}
	/**
	 * Does nothing when the Context is not a SelectorActivity.
	 */
	public static void setNodeCount(Context context,int count)
	{
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			activity.setCurrentNodeCount(count);
		}
	}
	public static int getNodeCount(Context context)
	{
		int count=0;
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			count= activity.getCurrentNodeCount();
		}
		return count;
	}
	/**
	 * Compares the current node count with the limit; for example, count 3 with limit 3 gives
	 * false and count 2 gives true. A non-selector Context can always select.
	 */
	public static boolean isCanSelectNode(Context context)
	{
		boolean isCan=true;
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			if(activity.getCurrentNodeCount()>=activity.getSLimit())//单选 个数 or 多选个数时候不可以继续选择
			{
				isCan=false;
			}
		}
		return isCan;
	}
	public static int getSLimit(Context context)
	{
		// 111 is what a non-selector Context gets, and it is also what the hint checks compare
		// with 1.
		int count=111;
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			count= activity.getSLimit();
		}
		return count;
	}
	public static int getSendType(Context context)
	{
		int count=0;
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			count= activity.getSSendType();
		}
		return count;
	}
	public static int getType(Context context)
	{
		int count=0;
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			count= activity.getSType();
		}
		return count;
	}
	public static boolean isLbs(Context context)
	{
		boolean flag=false;
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			flag=activity.isLbs();
		}
		return flag;
	}
	/**
	 * Falls back to a new empty MListNode, so the result is never null even when the activity's
	 * list is null.
	 */
	public static MListNode getInitNodes(Context context)
	{
		MListNode nodes=new MListNode();
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			if(activity.getInitNodes()!=null)
			{
				nodes=activity.getInitNodes();
			}
		}
		return nodes;
	}
	public static MListNode getOtherList4Task(Context context)
	{
		MListNode nodes=new MListNode();
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			if(activity.otherNodeFromTask()!=null)
			{
				nodes=activity.otherNodeFromTask();
			}
		}
		return  nodes;
	}
	/**
	 * Falls back to an empty string when the Context is not a selector or the activity's title is
	 * null.
	 */
	public static String getSTitle(Context context)
	{
		String title="";
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			if(activity.getSTitle()!=null)
			{
				title=activity.getSTitle();
			}
		}
		return  title;
	}
	
	public static boolean isCanSelectCompany(Context context) {
		boolean is=true;
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			is=activity.IsCanSelectCompant();
		}
		return is;
	}
	public static boolean isSureForNull(Context context) {
		boolean is=true;
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			is=activity.isSureForNull();
		}
		return is;
	}
	
	/**
	 * Returns an int, not a boolean; a non-selector Context gives 0.
	 */
	public static int isFromEdoc(Context context) {
		int is=0;
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			is=activity.isFromEdoc();
		}
		return is;
	}
	/**
	 * May return null, either for a non-selector Context or when the activity itself returns null.
	 */
	public static FenZhiEntity getBranchNodes(Context context)
	{
		FenZhiEntity e=null;
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			e=activity.getBranchNodes();
		}
		return e;
	}
	
	
	public static View getSelectorView(Context context)
	{
		View selectorView=null;
		if (SelectorActivity.class.isInstance(context))
		{
			SelectorActivity activity = (SelectorActivity) context;
			selectorView= activity.getSelectorView();
		}
		return selectorView;
	}
	
	/**
	 * 单击提醒新手使用教程
	 */
	public static boolean isFisrtOne(Context context)
	{
		// Delegates to SuggestTion; a true result also writes to SharedPreferences, so the call is
		// not a pure query.
		return SuggestTion.isFirstOne(context);
	}
	public static boolean isFirstTwo(Context context)
	{
		return SuggestTion.isFirstTwo(context);
	}
	
	public static boolean isFirstThird(Context context)
	{
		return SuggestTion.isFirstThird(context);
	}
	
	static class SuggestTion
	{
		private static SharedPreferences getSharedPreferencesss(Context text)
		{
			return text.getSharedPreferences("selector", Context.MODE_PRIVATE);
		}
		private static SharedPreferences.Editor getEditor(Context context)
		{
			return getSharedPreferencesss(context).edit();
		}
		
		/**
		 * Casts the Context to BaseActivity and its Application to M1ApplicationContext, so any
		 * other Context throws ClassCastException, and a null current member throws
		 * NullPointerException.
		 */
		private static String getMember(Context context)
		{
			BaseActivity activity =(BaseActivity)context;
			M1ApplicationContext ma=(M1ApplicationContext) activity.getApplication();
			MOrgMember me=ma.getCurrMember();
			return me.getLoginName();
		}
		
		/**
		 * True only when the stored string is exactly the login followed by "#true#true#true"; for
		 * example, login "u1" needs "u1#true#true#true".
		 */
		private static boolean isHasUesr(Context text)
		{
			String user=getSharedPreferencesss(text).getString("user", "");
			if((getMember(text)+"#true#true#true").equals(user))
			{
				return true;
			}
			return false;
		}
		
		/**
		 * 单击提醒新手使用教程
		 */
		public static boolean isFirstOne(Context context)
		{
			boolean isOne=true;
			if(isHasUesr(context))
			{
				isOne= false;
			}
			else
			{
				// Hints one and two are skipped when the limit is 1 or the type is 8 or 9; hint
				// three has no such check.
				if(CUtils.getSLimit(context)==1 || CUtils.getType(context)==9|| CUtils.getType(context)==8)
				{
					isOne= false;
				}
				else
				{
					// getContent gives "" when nothing is stored for this login, so the hint is
					// shown.
					if(!getContent(context,1).equals("true"))
					{
						// Marks step one as seen and writes steps two and three as false.
						putContent(context, "#true#false#false");
						isOne= true;
					}
					else
					{
						isOne= false;
					}
				}
			}
			return isOne;
		}
		public static boolean isFirstTwo(Context context)
		{
			boolean isOne=true;
			if(isHasUesr(context))
			{
				isOne= false;
			}
			else
			{
				if(CUtils.getSLimit(context)==1 || CUtils.getType(context)==9|| CUtils.getType(context)==8)
				{
					isOne= false;
				}
				else
				{
					if(!getContent(context,2).equals("true"))
					{
						// Marks steps one and two as seen and writes step three as false.
						putContent(context, "#true#true#false");
						isOne= true;
					}
					else
					{
						isOne= false;
					}
				}
			}
			return isOne;
		}
		public static boolean isFirstThird(Context context)
		{
			// Starts false, unlike hints one and two, so a user who has seen all hints gets false.
			boolean isOne=false;
			if(!isHasUesr(context))
			{
				if(!getContent(context,3).equals("true"))
				{
					// After this write isHasUesr becomes true, so all three hints stay hidden for
					// this login.
					putContent(context, "#true#true#true");
					isOne= true;
				}
				else
				{
					isOne= false;
				}
			}
			return isOne;
		}
		
		
		
		/**
		 * Index 0 of the split is the login and indexes 1 to 3 are the step flags; for example,
		 * "u1#true#false#false" with i=2 gives "false".
		 */
		private static String getContent(Context context,int i)
		{
			String user=getSharedPreferencesss(context).getString("user", "");
			if(user.equals(""))
			{
				return "";
			}
			else
			{
				// A string saved under a different login yields "", so that login starts the hints
				// again.
				if(user.startsWith(getMember(context)+"#"))//防止切换账号造成切换前后不同的账号展现新手使用教程。
				{
					return user.split("#")[i];
				}
				else return "";
			}

		}
		/**
		 * Uses a single key, so writing for one login replaces any other login's entry; commit
		 * writes synchronously.
		 */
		private static void putContent(Context context,String c)
		{
			SharedPreferences.Editor e = getEditor(context);
			e.putString("user", getMember(context)+c);
			e.commit();
		}
	}
}
