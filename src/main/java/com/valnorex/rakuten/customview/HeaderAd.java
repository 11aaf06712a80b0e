/*
 * Shows a banner list as an auto-advancing ViewPager with a circle indicator. After construction,
 * setInitData must receive the globals, the banners and the owning category fragment; it builds an
 * Adapter_Banner and starts a Handler loop on message 500 that moves one page forward after 3.5 s
 * and then every 5 s, wrapping to the first page. Attaching to and detaching from the window
 * restart and cancel that loop. Each page waits until the fragment's game_list is laid out before
 * sizing itself, and a tap either enters a game through the fragment or opens the banner URL in
 * Activity_Web.
 */
package com.valnorex.rakuten.customview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valnorex.rakuten.Activity_Web;
import com.valnorex.rakuten.JsonParse.BannerList;
import com.valnorex.rakuten.JsonParse.MachineInfo;
import com.valnorex.rakuten.JsonParse.ServiceList;
import com.valnorex.rakuten.R;
import com.valnorex.rakuten.fragment.Fragment_Game_CategoryList;
import com.valnorex.rakuten.global.Globals;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 카테고리 화면의 상단에 위치하는 배너용 뷰
 */

public class HeaderAd extends RelativeLayout {

    private Context context;
    private Globals globals;
    private ViewPager ad_pager;
    private CirclePageIndicator ad_pager_indicator;
    private Adapter_Banner adapterAd;
    /**
     * Gives pages game_list for sizing, the activity for image loading and the game data for taps;
     * it is set in setInitData before the adapter exists.
     */
    private Fragment_Game_CategoryList fragment;

    /**
     * Width in pixels appended to banner image URLs, taken from the first page that reports a
     * non-zero width and reused for every later page.
     */
    private int image_width = 0;

    public HeaderAd(@NonNull Context context) {
        this(context, null);
    }

    public HeaderAd(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderAd(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates header_ad attached to this layout, so the pager and indicator are looked up
        // among its children.
        setInitLayout(context);
    }

    private void setInitLayout(Context _context) {
        context = _context;
        View view = LayoutInflater.from(context).inflate(R.layout.header_ad, this, true);
        ad_pager = view.findViewById(R.id.ad_pager);
        ad_pager_indicator = view.findViewById(R.id.ad_pager_indicator);
    }

    /*+*************************************************************************
     * Setup
     */
    public void setInitData(Globals supportIn, ArrayList<BannerList> superAdItemList_supportIn, Fragment_Game_CategoryList fragmentIn) {
        fragment = fragmentIn;
        globals = supportIn;
        // Cancels a pending advance from an earlier call, so repeated setup never leaves two
        // timers queued.
        handler.removeMessages(500);

        // A null or empty list hides the whole header and returns before any timer is scheduled.
        if (superAdItemList_supportIn == null || superAdItemList_supportIn.size() == 0) {
            setVisibility(GONE);
            return;
        }

        adapterAd = new Adapter_Banner(superAdItemList_supportIn);
        ad_pager.setAdapter(adapterAd);
        // Page gap is 10 scaled by the density from globals, e.g. density 3.0 gives a 30 px gap.
        ad_pager.setPageMargin((int) (10 * supportIn.methods.getDensity()));

        // Dots appear only with two or more banners; a single banner shows none.
        ad_pager_indicator.setVisibility((adapterAd.getCount() > 1) ? VISIBLE : GONE);
        ad_pager_indicator.setViewPager(ad_pager);
        ad_pager_indicator.bringToFront();

        if (adapterAd.getCount() > 0) {
            setVisibility(VISIBLE);
        }

        // The first advance comes after 3.5 s; handleMessage then re-posts every 5 s.
        handler.sendEmptyMessageDelayed(500, 3500);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop that onDetachedFromWindow cancelled; removing first keeps only one
        // message pending.
        if (adapterAd != null && adapterAd.getCount() > 0) {
            handler.removeMessages(500);
            handler.sendEmptyMessageDelayed(500, 3500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(500);
        super.onDetachedFromWindow();
    }


    /*+*************************************************************************
     * Handler
     */
    private Handler handler = new Handler() {
        // Advances a page and then re-posts itself, so the loop keeps running until
        // removeMessages(500) is called.
        public void handleMessage(Message msg) {
            if (msg.what == 500) {
                showNextPage();
                handler.sendEmptyMessageDelayed(500, 5000);
            }
        }
    };

    public void showNextPage() {
        // A zero count would make the modulo below divide by zero, so the pager goes to page 0
        // instead.
        if (adapterAd.getCount() == 0) {
            ad_pager.setCurrentItem(0, true);
        } else {
            // Wraps around, e.g. with 3 banners page 2 goes to (2 + 1) % 3 = 0.
            ad_pager.setCurrentItem((ad_pager.getCurrentItem() + 1) % adapterAd.getCount(), true);
        }
    }


    /*+*************************************************************************
     * Adapter
     */
    private class Adapter_Banner extends PagerAdapter {
        /**
         * Captured once in the constructor, so later changes to the list do not change getCount.
         */
        private int bannerCount;
        private ArrayList<BannerList> bannerArr;

        public Adapter_Banner(ArrayList<BannerList> _bannerArr) {
            bannerArr = _bannerArr;
            bannerCount = _bannerArr.size();
        }

        @Override
        public int getCount() {
            return bannerCount;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            final BannerList bannerItem = bannerArr.get(position);

            final ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_header_ad_imageview, null);
            // Sizing runs after game_list is laid out; by then addView below has given imageView
            // the ViewPager's layout params that this code changes.
            fragment.game_list.post(() -> {
                int screenWidth = fragment.game_list.getWidth();
                int screenHeight = fragment.game_list.getHeight();
                // Height-to-width ratio of the banner art, e.g. 300 / 1000 = 0.3 makes a 1080 px
                // wide list show a 324 px tall banner in portrait.
                Double ratio = (double) globals.contents.banner_height / (double) globals.contents.banner_width;
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                // In landscape only the width is set, to the list's height; in portrait the width
                // matches the list and the height follows the ratio.
                if (screenWidth > screenHeight) { //Landscape
                    layoutParams.width = (int) fragment.game_list.getHeight();
                } else { //Portrait
                    layoutParams.width = (int) fragment.game_list.getWidth();
                    layoutParams.height = (int) (fragment.game_list.getWidth() * ratio);
                }
                imageView.setLayoutParams(layoutParams);

                //Size Resize Process
                if (!bannerItem.img_url.contains("w=")) {
                    if (image_width == 0) {
                        // getWidth is still 0 if the view has not been measured; then nothing is
                        // appended and a later page tries again.
                        image_width = imageView.getWidth();
                    }
                    if (image_width > 0) {
                        bannerItem.img_url += "&w=" + image_width;
                    }
                    Log.d("Armiwa", "Banner URL :: " + bannerItem.img_url);
                }

                ((Fragment_Game_CategoryList) fragment).activity.displayImage(imageView, bannerItem.img_url);
            });

            // The position tag lets the click handler find the banner of the tapped page.
            imageView.setTag(R.string.bannerview_tag, position);
            imageView.setOnClickListener(imvBannerView -> {
                Log.d("Armiwa", "getBannerTag :: " + imvBannerView.getTag(R.string.bannerview_tag));
                int getBannerTag = (int) imvBannerView.getTag(R.string.bannerview_tag);
                BannerList bannerObj = bannerArr.get(getBannerTag);
                String url = bannerObj.banner_url;
                String title = bannerObj.banner_title;

                // With no banner_url the banner leads to a game, entered only when product_idx is
                // positive and both bundle and machine info for service_code exist; otherwise the
                // tap does nothing.
                if (TextUtils.isEmpty(url)) {
                    if (bannerObj.product_idx > 0) {
                        ServiceList gameBundleObj = fragment.getGameCategoryDataStruct().getGameBundle(bannerObj.service_code);
                        MachineInfo machineIObj = fragment.getGameCategoryDataStruct().getGameInfo(bannerObj.service_code);

                        if (gameBundleObj != null && machineIObj != null) {
                            fragment.enterGame(gameBundleObj, machineIObj);
                        }
                    }

                } else {
                    // A missing title becomes the literal "title", passed as both title arguments.
                    if (TextUtils.isEmpty(title)) title = "title";

                    String webUrl = Activity_Web.createWebViewURL(context, url);
                    Intent intent = Activity_Web.createCallIntent(context, webUrl, title, title);
                    context.startActivity(intent);
                }

            });

            ((ViewPager) container).addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;//Recreate pages on data change
        }
    }

}
