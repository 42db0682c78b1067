/*
 * Feeds a view pager from two parallel lists, fragments for the pages and titles for the tabs,
 * both filled through the add methods. Titles line up with pages by index only when every fragment
 * is added with a title.
 */
package app.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TitledPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();


    public TitledPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles at all, every page gets an empty title.
        if (titles.size() > 0) return titles.get(position);
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void addFragmentWithTitle(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void clear() {
        titles.clear();
        fragments.clear();
    }

    /**
     * Returns the first page whose title matches, or -1 if none does.
     */
    public int indexOfTitle(String title) {
        for (int position = 0; position < titles.size(); position++) {
            if (titles.get(position).equals(title)) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages on notifyDataSetChanged,
        // so new contents show after clear and re-adding.
        return POSITION_NONE;
    }
}
