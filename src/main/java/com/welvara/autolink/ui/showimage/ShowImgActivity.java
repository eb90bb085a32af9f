/*
 * Shows a swipeable, zoomable gallery of built-in drawable pages with a current/total counter. The
 * intent extra "concierge_img" picks the set ("maintenance" or "warrenty"), and the language code
 * picks the FAR or ENG images; onCreate only reads the extra and sets the title. onStart picks the
 * images, attaches a new ImagePagerAdapter and page listener, and writes the counter. onStop drops
 * the adapter, views and images, so each start rebuilds them. The adapter reads the activity's
 * images field directly, so setTypeImage must run before the adapter is attached or notified.
 */
package com.welvara.autolink.ui.showimage;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.LocaleUtil;

public class ShowImgActivity extends BaseActivity {

    private TextView mPagerCountText;
    private int[] images;
    private String typeCategory;
    private Context mContext;

    private ViewPager mViewPager;
    private ImagePagerAdapter imagePagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 1;
        setContentView(R.layout.activity_show_img);
        // The application context is kept for the language lookup in setTypeImage and for creating
        // each page's PhotoView.
        mContext = getApplicationContext();
        typeCategory = getIntent().getStringExtra("concierge_img");
        setNaviTitle(typeCategory);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Must come first: getCount reads images, so the adapter and the counter below depend on
        // it.
        setTypeImage(typeCategory);

        mViewPager = (ShowImgViewPager) findViewById(R.id.view_pager);
        // Keeps one page on each side alive, so at most three PhotoViews exist at once.
        mViewPager.setOffscreenPageLimit(1);
        mPagerCountText = findViewById(R.id.mainternance_page_num_text);

        imagePagerAdapter = new ImagePagerAdapter();

        try {
            mViewPager.setAdapter(imagePagerAdapter);

        }catch (Exception ex){}

        // The pager view survives stop and start because the layout is set only in onCreate, so
        // without clearing, every restart would add one more listener.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                               @Override
                                               public void onPageScrollStateChanged(int state) {
                                               }

                                               @Override
                                               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                               }

                                               @Override
                                               public void onPageSelected(int position) {
                                                   // Because getItemPosition returns POSITION_NONE,
                                                   // this makes the pager rebuild every live page with
                                                   // fresh PhotoViews on each selection.
                                                   imagePagerAdapter.notifyDataSetChanged();
                                                   // position is zero-based: position 2 in the 14-page
                                                   // ENG warranty set shows "3/14".
                                                   mPagerCountText.setText(+(position + 1) + "/" + imagePagerAdapter.getCount());
                                               }
                                           }
        );
        imagePagerAdapter.notifyDataSetChanged();
        // The counter starts at the first page, e.g. "1/7" for either maintenance set.
        mPagerCountText.setText(1 + "/" + imagePagerAdapter.getCount());

    }

    /**
     * These fields are nulled in onStop and rebuilt in onStart.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Released on stop; onStart finds the views again and builds a new adapter and image
        // array.
        imagePagerAdapter = null;
        mViewPager = null;
        mPagerCountText = null;
        images = null;
    }

    private void setTypeImage(String typeCategory) {
        String currentLang = LocaleUtil.getLangCode(mContext);
        // Anything other than exactly "FAR", including null or empty, falls back to "ENG".
        if(currentLang == null || currentLang.length() <= 0 || !currentLang.equals("FAR"))
            currentLang = "ENG";


        // A category matching neither case leaves images as it is, which is null on first start or
        // after onStop, so the pager shows zero pages.
        switch (typeCategory) {
            case "maintenance":
                if (currentLang.equals("FAR")) {
                    // Both maintenance sets have seven pages.
                    images = new int[]{
                            R.drawable.maintenance_far_01,
                            R.drawable.maintenance_far_02,
                            R.drawable.maintenance_far_03,
                            R.drawable.maintenance_far_04,
                            R.drawable.maintenance_far_05,
                            R.drawable.maintenance_far_06,
                            R.drawable.maintenance_far_07,
                    };
                } else {
                    images = new int[]{
                            R.drawable.maintenance_eng_01,
                            R.drawable.maintenance_eng_02,
                            R.drawable.maintenance_eng_03,
                            R.drawable.maintenance_eng_04,
                            R.drawable.maintenance_eng_05,
                            R.drawable.maintenance_eng_06,
                            R.drawable.maintenance_eng_07,
                    };
                }
                break;
            case "warrenty":
                if (currentLang.equals("FAR")) {
                    // The warranty sets differ in length by language: 22 pages for FAR (a cover
                    // plus ea_far_00 to 20) and 14 for ENG (a cover plus ea_eng_00 to 12).
                    images = new int[]{
                            R.drawable.cover_far_00,
                            R.drawable.ea_far_00,
                            R.drawable.ea_far_01,
                            R.drawable.ea_far_02,
                            R.drawable.ea_far_03,
                            R.drawable.ea_far_04,
                            R.drawable.ea_far_05,
                            R.drawable.ea_far_06,
                            R.drawable.ea_far_07,
                            R.drawable.ea_far_08,
                            R.drawable.ea_far_09,
                            R.drawable.ea_far_10,
                            R.drawable.ea_far_11,
                            R.drawable.ea_far_12,
                            R.drawable.ea_far_13,
                            R.drawable.ea_far_14,
                            R.drawable.ea_far_15,
                            R.drawable.ea_far_16,
                            R.drawable.ea_far_17,
                            R.drawable.ea_far_18,
                            R.drawable.ea_far_19,
                            R.drawable.ea_far_20
                    };
                } else {
                    images = new int[]{
                            R.drawable.cover_eng_00,
                            R.drawable.ea_eng_00,
                            R.drawable.ea_eng_01,
                            R.drawable.ea_eng_02,
                            R.drawable.ea_eng_03,
                            R.drawable.ea_eng_04,
                            R.drawable.ea_eng_05,
                            R.drawable.ea_eng_06,
                            R.drawable.ea_eng_07,
                            R.drawable.ea_eng_08,
                            R.drawable.ea_eng_09,
                            R.drawable.ea_eng_10,
                            R.drawable.ea_eng_11,
                            R.drawable.ea_eng_12,
                    };
                }
                break;

        }
    }

    /**
     * Creates one PhotoView per page on demand and tracks the live ones in views, keyed by
     * position; each view also serves as the page's key object.
     */
    class ImagePagerAdapter extends PagerAdapter {
        SparseArray<View> views = new SparseArray<View>();

        public int getCount() {
            // Null or empty images gives zero pages, so the pager shows nothing instead of
            // indexing a missing array.
            if (images != null && images.length > 0) {
                return images.length;
            } else {
                return 0;
            }
        }

        public Object instantiateItem(ViewGroup containter, int position) {
           final PhotoView  iv = new PhotoView(mContext);
            try {
                iv.setImageResource(images[position]);
                containter.addView(iv, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            }catch (Exception e){
                System.out.println("ex-----"+e);
            }

            // Paired with the removal in destroyItem, so views holds only the pages the pager
            // currently has.
            views.put(position, iv);
            return iv;
        }

        public void destroyItem(ViewGroup containter, int position, Object object) {
            containter.removeView((View) object);
            views.remove(position);
        }

        @Override
        public void notifyDataSetChanged() {
            for (int i = 0; i < views.size(); i++) {
                int key = views.keyAt(i);
                View view = views.get(key);
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so each notifyDataSetChanged destroys and
            // re-creates the pages in place, resetting any zoom.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // The identity test works because instantiateItem returns the PhotoView itself as the
            // key.
            return v == o;
        }
    }
}
