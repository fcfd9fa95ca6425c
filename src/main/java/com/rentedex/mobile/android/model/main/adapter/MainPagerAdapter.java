/*
 * Supplies a ViewPager with one page per menu entry, building a new fragment for each entry from
 * the entry's type code. The page count follows the size of the entry list. Callers fill that list
 * either by replacing it through the setter or by editing the list the getter returns.
 */
package com.rentedex.mobile.android.model.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.selector.SelectorFragment;
import com.rentedex.mobile.android.model.main.fragment.AllAppListFragment;
import com.rentedex.mobile.android.model.main.fragment.RentedexAllTodoListFragment;
import com.rentedex.mobile.android.model.main.fragment.RentedexPortalFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter
{
    private List<Entity> menuEntityList = new ArrayList<Entity>();

    public MainPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    /**
     * Returns an empty page when the position is past the list end, the entry is null, or its type
     * is none of the four codes below.
     */
    public Fragment getItem(int position)
    {
        // Declared as BaseFragment, so only the four fragment classes below can be picked; any
        // other case leaves it null and falls through to the plain Fragment at the end.
        BaseFragment fragment = null;
        if (menuEntityList.size() > 0 && position < menuEntityList.size()) 
        {
            Entity entityItem = menuEntityList.get(position);
            if (entityItem != null)
            {
                // Menu type codes: pending, portal, all applications, unit selector
                if (entityItem.getType() == 10001)
                {
                    fragment = new RentedexAllTodoListFragment();
                }
                else if (entityItem.getType() == 10002)
                {
                    fragment = new RentedexPortalFragment();
                }
                else if (entityItem.getType() == 10003)
                {
                    fragment = new AllAppListFragment();
                }
                else if (entityItem.getType() == 7)
                {
                    fragment = new SelectorFragment();
                }
            }
        }
        return fragment != null ? fragment : new Fragment();
    }

    @Override
    public int getCount()
    {
        // An empty list gives zero pages, so the pager never asks getItem for one.
        return menuEntityList.size();
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through it changes what
     * getCount and getItem see.
     */
    public List<Entity> getMenuEntityList()
    {
        return menuEntityList;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        CMPLog.i("tag", "aaaaa");
        super.destroyItem(container, position, object);
    }
    public void setMenuEntityList(List<Entity> menuEntityList)
    {
        // Keeps the caller's list itself; passing null makes the next getCount or getItem call
        // throw a NullPointerException.
        this.menuEntityList = menuEntityList;
    }
}
