package app.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitledPagerAdapterTest {

    @Test
    public void pagesKeepTheirTitlesAndAClearedAdapterDropsEveryPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(android.R.id.content + 1);
        activity.setContentView(pager);
        TitledPagerAdapter adapter = new TitledPagerAdapter(activity.getSupportFragmentManager());
        Fragment first = new Fragment();
        adapter.addFragmentWithTitle(first, "1");
        adapter.addFragmentWithTitle(new Fragment(), "2");
        pager.setAdapter(adapter);

        assertEquals(2, adapter.getCount());
        assertEquals("2", adapter.getPageTitle(1));
        assertEquals(1, adapter.indexOfTitle("2"));
        assertSame(first, adapter.getItem(0));

        adapter.clear();
        adapter.notifyDataSetChanged();
        assertEquals(0, adapter.getCount());
        assertEquals(-1, adapter.indexOfTitle("2"));
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(first));
    }
}
