package kw.gov.csc.diwani.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kw.gov.csc.diwani.fragments.AttendanceFragment;
import kw.gov.csc.diwani.fragments.ExcuseFragment;
import kw.gov.csc.diwani.fragments.LateFragment;

/**
 * The pages of AttendanceTabsFragment, in the order of its tabs: excuses, lates, attendance.
 */
public class AttendancePagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public AttendancePagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ExcuseFragment();
            case 1:
                return new LateFragment();
            default:
                return new AttendanceFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
