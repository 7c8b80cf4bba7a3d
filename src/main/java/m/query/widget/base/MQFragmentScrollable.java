/*
 * Shows a list of fragments as swipeable pages: setFragments builds a FragmentPagerAdapter over
 * the list, installs it, keeps every page alive off screen and then selects the starting page. The
 * adapter reads fragments, counts and titles straight from the lists it was given, and a null
 * title list yields empty titles.
 */
package m.query.widget.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;

import java.util.List;

public class MQFragmentScrollable extends MQViewPage {
    /**
     * Points to the same list object the adapter reads, so both see the same fragments.
     */
    public List<Fragment> fragments;
    private MyFragmentPagerAdapter pagerAdapter;

    public MQFragmentScrollable(Context context, List<Fragment> fragmentList, List<String> titles, int defaultPage) {
        super(context);
        setFragments(fragmentList, titles, defaultPage);
    }

    public MQFragmentScrollable(Context context, List<Fragment> fragmentList, int defaultPage) {
        super(context);
        setFragments(fragmentList, defaultPage);
    }

    public MQFragmentScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragments(List<Fragment> fragmentList, List<String> titles, int defaultPage) {
        this.fragments = fragmentList;
        pagerAdapter = new MyFragmentPagerAdapter($.supportFragmentManager(), this.fragments, titles);
        setAdapter(pagerAdapter);
        // The limit equals the page count, so with 4 fragments up to 4 pages on each side stay
        // created and no fragment falls out of range while swiping.
        setOffscreenPageLimit(fragmentList.size());
        // Runs after setAdapter because the pager can only select a page once it has an adapter.
        setCurrentItem(defaultPage);
    }

    public void setFragments(List<Fragment> fragmentList, int defaultPage) {
        setFragments(fragmentList, null, defaultPage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        FragmentManager fm;
        private List<String> titles;
        private List<Fragment> fragmentList;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
            super(fm);
            this.fm = fm;
            this.titles = titles;
            this.fragmentList = fragmentList;
        }

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fm = fm;
            this.titles = null;
            this.fragmentList = fragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed in step with the fragments, so a non-null title list needs an
            // entry for every position.
            if (titles != null) return titles.get(position) ;
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
