/*
 * Supplies three tab fragments, Pending, Approved and Denied, each built with its own copy of a
 * string list and the loggedUser string. Page titles come only from addFragment, which must have
 * added a title for a position before getPageTitle asks for it. getItem builds its own fragments
 * rather than returning those passed to addFragment.
 */
package com.calvodex.sdp.msp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvodex.sdp.msp.activity.Approved;
import com.calvodex.sdp.msp.activity.Denied;
import com.calvodex.sdp.msp.activity.Pending;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends FragmentPagerAdapter  {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    /**
     * Matches the three cases in getItem; any other position returns null.
     */
    int count = 3;
    private ArrayList<String> pL = new ArrayList<>();
    private ArrayList<String> dL = new ArrayList<>();
    private ArrayList<String> aL = new ArrayList<>();
    private String email;

    /**
     * Lists are copied element by element, so later changes to the caller's lists do not reach the
     * fragments.
     */
    public PageAdapter(FragmentManager fm, ArrayList<String> pList, ArrayList<String> aList, ArrayList<String> dList, String loggedUser) {
        super(fm);
        email = loggedUser;
        for (int i = 0; i < pList.size(); i++) {
            pL.add(pList.get(i));
        }
        for (int i = 0; i < aList.size(); i++) {
            aL.add(aList.get(i));
        }
        for (int i = 0; i < dList.size(); i++) {
            dL.add(dList.get(i));
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Pending(pL,email);
            case 1:
                return new Approved(aL,email);
            case 2:
                return new Denied(dL,email);
        }
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException if fewer than position plus one titles were added.
        return mFragmentTitleList.get(position);
    }
}
