/*
 * Shows eight quiz classes as pages of a ViewPager and reopens the last page the user viewed.
 * setupViewPager, run from onCreateView, installs the adapter and stores each selected page index
 * under "selected_quiz_class" through AGHelper; onResume reads that value back and moves the pager
 * there if it is below the page count. The pager sits in a static field so the static
 * goToNextLesson and goToPrevLesson can step it without an instance.
 */
package com.dorsarex.learnteluguquickly.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsarex.learnteluguquickly.AGHelper;
import com.dorsarex.learnteluguquickly.AGQuizClassFragment;
import com.dorsarex.learnteluguquickly.R;
import com.dorsarex.learnteluguquickly.SmartFragmentStatePagerAdapter;

public class QuizFragment extends Fragment{

    View view;

    /**
     * Shared by every instance and reassigned on each view creation and resume, so it points at
     * the pager of the most recently resumed fragment.
     */
    static ViewPager vpPager;

    private SmartFragmentStatePagerAdapter adapterViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quiz, container, false);

        setupViewPager();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-fetched so the static field points at this instance's pager before the lesson buttons
        // use it.
        vpPager = (ViewPager)view.findViewById(R.id.quizClassPager);
        MyPagerAdapter adapter = (MyPagerAdapter) vpPager.getAdapter();

        // set last viewed pager on resuming Activity
        final int last_viewed_class = AGHelper.getInt(getActivity(), "selected_quiz_class", 0);

        // Keeps a stale stored index from being applied: a stored 9 with 8 pages leaves the pager
        // where it is.
        if(last_viewed_class < adapter.getCount()){
            vpPager.setCurrentItem(last_viewed_class);
        }
    }

    void setupViewPager(){

        vpPager = (ViewPager)view.findViewById(R.id.quizClassPager);

        vpPager.setClipToPadding(false);
        vpPager.setPageMargin(12);

        adapterViewPager = new MyPagerAdapter(getChildFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Saved on every page change, which is what onResume restores.
                AGHelper.setInt(getActivity(), "selected_quiz_class", position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static void goToNextLesson(View v){
        Log.d("CategoryFragment", "Go to next pager");
        // ViewPager clamps the index, so on the last page this leaves the pager where it is.
        vpPager.setCurrentItem(vpPager.getCurrentItem()+1);
    }

    public static void goToPrevLesson(View v){
        Log.d("CategoryFragment", "Go to prev pager");
        vpPager.setCurrentItem(vpPager.getCurrentItem()-1);
    }

    public static class MyPagerAdapter extends SmartFragmentStatePagerAdapter {
        private static int NUM_ITEMS = 8;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {

            // Pages 0 to 7 become classes 1 to 8 labelled "#1" to "#8".
            return AGQuizClassFragment.newInstance(position+1, "#" + (position+1));

        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 97% of the pager width, so the edge of the next page stays visible.
            return (0.97f);
        }

    }

}
