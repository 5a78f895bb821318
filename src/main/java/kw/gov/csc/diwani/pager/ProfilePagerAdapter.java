package kw.gov.csc.diwani.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kw.gov.csc.diwani.fragments.ProfileFinancialFragment;
import kw.gov.csc.diwani.fragments.ProfileJobFragment;
import kw.gov.csc.diwani.fragments.ProfilePersonalFragment;

/**
 * The pages of ProfileFragment, in the order of its tabs: financial 0, job 1, personal 2.
 */
public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public ProfilePagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ProfileFinancialFragment();
            case 1:
                return new ProfileJobFragment();
            default:
                return new ProfilePersonalFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
