/*
 * Shows one tab of the prize list as a RecyclerView grid, with an optional full-width banner row
 * at position 0 and a spinner that filters items by sub-category. GameCategoryDataStruct holds the
 * tab's machine and service lists and derives the filtered list and the banner count from them. It
 * must be set through newInstance or setBundleData before onCreateView, because all view setup is
 * skipped while it is null. onCreateView runs setLayout, which builds the grid and finds the
 * views, then setInit, which attaches Adapter_GameList, pull-to-refresh and finally the spinner,
 * whose listener needs adapterGame to exist. Taps on a row go through the click listener to
 * Fragment_Game.enterGame, and updateBundleData rebinds only the visible rows whose cached status
 * no longer matches the data.
 */
package com.valnorex.rakuten.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.JsonParse.BannerList;
import com.valnorex.rakuten.JsonParse.IdValue;
import com.valnorex.rakuten.JsonParse.MachineInfo;
import com.valnorex.rakuten.JsonParse.ServiceList;
import com.valnorex.rakuten.MyApplication;
import com.valnorex.rakuten.R;
import com.valnorex.rakuten.component.StyledTextView;
import com.valnorex.rakuten.customview.HeaderAd;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.Prefs;
import com.valnorex.rakuten.helper.SocketHelper;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Game_CategoryList extends Fragment_Base {

    /**
     * Built in setLayout. updateBundleData reads its first and last visible positions, so it stays
     * null if dataStruct was null when the view was created.
     */
    public GridLayoutManager layoutManager;
    public RecyclerView game_list;
    private View baseview;
    private SwipeRefreshLayout game_refresh_layout;
    private Spinner spinner_pickup;
    /**
     * Index of the selected spinner entry. 0 is the "all" entry that setPickupSpinnerData
     * prepends.
     */
    private int pickupFilter;
    /**
     * Size of dataStruct.onFilterGameArr. getItemCount adds bannerCount to it, so it must be
     * updated each time the filtered list is replaced, or the adapter count goes out of step with
     * the list.
     */
    private int pickupItemCount;
    private GameCategoryDataStruct dataStruct;
    private Adapter_GameList adapterGame;
    private Handler parentHandler;
    private Fragment_Game parentFragment;
    private RefWatcher refWatcher;
    private VerticalSpaceItemDecoration itemDecorator;

    /**
     * The data is stored in a field rather than in the arguments Bundle. A fragment recreated by
     * the framework therefore starts with dataStruct null, which onCreateView checks for.
     * parentHandler and parentFragment come only from setBundleData.
     */
    public static Fragment_Game_CategoryList newInstance(GameCategoryDataStruct dataStruct) {
        Fragment_Game_CategoryList fragment = new Fragment_Game_CategoryList();
        fragment.dataStruct = dataStruct;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        baseview = inflater.inflate(R.layout.fragment_game_category_list, null);

        activity.addTracker("景品リスト");

        // Without data, game_list, adapterGame and game_refresh_layout all stay null. The spacing
        // is 8 times the screen density, so density 2.0 gives 16 px between cells.
        if (dataStruct != null) {
            itemDecorator = new VerticalSpaceItemDecoration(globals.methods.getDensity() * 8);
            setLayout();
            setInit();
        }
        // Registers this fragment with the LeakCanary RefWatcher held by the application.
        refWatcher = MyApplication.getRefWatcher(baseview.getContext());

        refWatcher.watch(this);
        return baseview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refWatcher != null)
            refWatcher = null;
    }

    private void setLayout() {
        Log.d("test_dev", dataStruct.name + " setLayout");
        game_list = (RecyclerView) baseview.findViewById(R.id.game_list);
        Log.d("test_dev", dataStruct.name + " game_list is null:" + (game_list == null));

        if (game_list == null) {
            Log.d("test_dev", dataStruct.name + " game_list is null:" + (game_list == null));
            game_list = (RecyclerView) baseview.findViewById(R.id.game_list);
        }
        // The column count depends on device class and orientation: tablets use 6 in landscape and
        // 5 in portrait, phones use 5 and 3. createHasBannerSpanSize repeats the same values so
        // that the banner fills a whole row.
        int spanCount = 5;
        boolean isTablet = globals.methods.isTablet(getContext());
        if (isTablet) {
            spanCount = activity.isLandscapeOrientation() ? 6 : 5;
        } else {
            spanCount = activity.isLandscapeOrientation() ? 5 : 3;

        }
        layoutManager = new GridLayoutManager(activity, spanCount, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanCount(spanCount);
        // The lookup is only installed when there is a banner row. Without it, every item takes
        // one span.
        if (dataStruct.bannerCount > 0) {
            layoutManager.setSpanSizeLookup(createHasBannerSpanSize());
        }

        game_list.setLayoutManager(layoutManager);
        game_list.addItemDecoration(itemDecorator);

        // Turning off change animations makes notifyItemChanged in updateBundleData replace a row
        // in place without a cross-fade.
        RecyclerView.ItemAnimator animator = game_list.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            Log.d("DevTag", "SimpleItemAnimator");
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        game_refresh_layout = (SwipeRefreshLayout) baseview.findViewById(R.id.game_refresh_layout);

        spinner_pickup = (Spinner) baseview.findViewById(R.id.spinner_pickup);
    }

    public void setBundleData(Handler handler, GameCategoryDataStruct dataStruct, Fragment_Game parentFragment) {
        this.dataStruct = dataStruct;
        this.parentHandler = handler;
        this.parentFragment = parentFragment;
    }

    /**
     * Resets the filter to the full list before anything else, so the item count is correct even
     * when the spinner is hidden. The "all" entry with id -1 is inserted into the list passed in.
     * When called from setInit that list is dataStruct.subCategoryArr itself, so a second call
     * finds id -1 at index 0 and does not insert it again.
     */
    public void setPickupSpinnerData(ArrayList<IdValue> subCategoryArr) {
        dataStruct.onFilterGameArr = dataStruct.gameArr;
        pickupItemCount = dataStruct.onFilterGameArr.size();

        if (subCategoryArr == null || subCategoryArr.size() == 0) {
            spinner_pickup.setVisibility(View.GONE);
            return;
        }

        if (subCategoryArr.get(0).id != -1) {
            subCategoryArr.add(0, new IdValue(-1, dataStruct.getDefaultPickup()));
        }

        CustomSpinnerArrayAdapter adapter = new CustomSpinnerArrayAdapter(activity, R.layout.view_sub_pickupitem, subCategoryArr);
        spinner_pickup.setAdapter(adapter);
        spinner_pickup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Spinner positions line up with dataStruct.subCategoryArr indexes because setInit
                // hands that same list to the adapter, and getItemListOnFilter indexes it by this
                // position.
                pickupFilter = i;
                if (pickupFilter == 0) {
                    dataStruct.onFilterGameArr = dataStruct.gameArr;
                } else {
                    dataStruct.getItemListOnFilter(pickupFilter);
                }
                pickupItemCount = dataStruct.onFilterGameArr.size();

                adapterGame.notifyDataSetChanged();
                // Records the choice so that getDropDownView shows the check mark on this entry.
                adapter.select(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }

    /**
     * Rebinds only the visible regular rows whose cached dai_name, market status or play status no
     * longer agree with the current data. For example, a row drawn with playStatus 1 whose service
     * now reports 2 makes checkStatus return false, so only that position is notified. The banner
     * holder is not a RecyclerViewHolder and is skipped.
     */
    public void updateBundleData() {
        Log.d("DevTag", dataStruct.name + " updateBundleData");
        setBundleData(parentHandler, dataStruct, parentFragment);

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder vh = game_list.findViewHolderForLayoutPosition(i);
            if (vh != null && vh instanceof Adapter_GameList.RecyclerViewHolder) {
                Adapter_GameList.RecyclerViewHolder recyclerViewHolder = (Adapter_GameList.RecyclerViewHolder) vh;
                if (!checkStatus(recyclerViewHolder.holder.dai_name, recyclerViewHolder.holder.marketStatus, recyclerViewHolder.holder.playStatus)) {
                    if (adapterGame != null) {
                        adapterGame.notifyItemChanged(i);
                    }
                }
            }
        }

    }

    /**
     * Stable ids are turned on, with getItemId returning the position. The change duration is set
     * to 0 together with disabling change animations, so rebinding a row does not animate. The
     * refresh gesture hands the layout to parentFragment.getGameList. The spinner is set up last
     * because its listener calls adapterGame.
     */
    public void setInit() {
        Log.d("DevTag", dataStruct.name + " setInit");
        if (game_list != null) {

            adapterGame = new Adapter_GameList(dataStruct, activity.getLayoutInflater(), createPrizeItemClickLitener(parentFragment, activity));
            adapterGame.setHasStableIds(true);
            game_list.setAdapter(adapterGame);
            game_list.getItemAnimator().setChangeDuration(0);
            game_list.setHasFixedSize(true);
            RecyclerView.ItemAnimator animator = game_list.getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }

        }

        if (game_refresh_layout != null) {
            game_refresh_layout.setOnRefreshListener(() -> {
                if (parentFragment != null) {
                    parentFragment.getGameList(game_refresh_layout);
                }
            });
        }
        setPickupSpinnerData(dataStruct.subCategoryArr);
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return game_refresh_layout;
    }

    public GameCategoryDataStruct getGameCategoryDataStruct() {
        return this.dataStruct;
    }

    /**
     * Does nothing while the parent fragment is in cool time or when either argument is null.
     * Unlike the row click listener, it neither sets cool time nor closes the socket.
     */
    public void enterGame(ServiceList service, MachineInfo machine) {
        Log.d("DevTag", "enterGame1");

        if (service != null && machine != null && !parentFragment.isCoolTime()) {
            Log.d("DevTag", "enterGame2");
            parentFragment.enterGame(service, machine);
        }
    }

    /**
     * A tap is acted on only when the market status is 1. The ServiceList comes from the row tag
     * set in RecyclerViewHolder.update. Premium prizes are refused with a toast for users without
     * premium. Otherwise any open socket is closed first. Entry happens only if the socket reports
     * closed and no cool time is running. Cool time is set before enterGame, so a second quick tap
     * is ignored.
     */
    private View.OnClickListener createPrizeItemClickLitener(Fragment_Game parentFragment, Activity_Base activity) {
        return (View v) -> {
            Log.d("DevTag", "enterGame3");
            if (Activity_Base.getMarketStatus() != 1) {
                return;
            }
            ServiceList service = (ServiceList) v.getTag();

            if (service.is_premium != null
                    && service.is_premium
                    && !Prefs.getInstance().getUserPremium()) {
                globals.makeToast(MLString.localized("#premium_prize_error"));
                return;
            } else {

                if (!SocketHelper.getInstance(activity).isSocketClosed()) {
                    SocketHelper.getInstance(activity).closeSocket();
                }

                if (!parentFragment.isCoolTime() && SocketHelper.getInstance(activity).isSocketClosed()) {

                    parentFragment.setCoolTime(true);
                    MachineInfo machine = dataStruct.getGameInfo(service.service_code);
                    Log.w("test_dev", "click dai: " + machine.no + service.dai_display);
                    parentFragment.enterGame(service, machine);

                } else {
                    Log.d("DevTag", "enterGame4" + parentFragment.isCoolTime() + "," + !SocketHelper.getInstance(activity).isSocketClosed());
                }
            }
        };
    }

    /**
     * Position 0, the banner, spans the full row using the same counts as setLayout. Every other
     * position takes one span.
     */
    private GridLayoutManager.SpanSizeLookup createHasBannerSpanSize() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position) {
                    case 0:
                        boolean isTablet = globals.methods.isTablet(getContext());
                        if (isTablet) {
                            return activity.isLandscapeOrientation() ? 6 : 5;
                        } else {
                            return activity.isLandscapeOrientation() ? 5 : 3;

                        }
                    default:
                        return 1;
                }
            }
        };
    }

    /**
     * Returns true when the row is still current, that is, when no matching service is found or
     * both statuses are unchanged.
     */
    public Boolean checkStatus(String dai_name, int marketStatus, int playStatus) {
        return getGameCategoryDataStruct().checkStatus(dai_name, marketStatus, playStatus);
    }

    /**
     * Position 0 is the banner when bannerCount is 1. All other positions map to onFilterGameArr
     * shifted by bannerCount. The item count is pickupItemCount plus bannerCount, and bannerCount
     * is either 0 or 1.
     */
    public class Adapter_GameList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private GameCategoryDataStruct adapterDataStruct;

        private LayoutInflater inflater;

        private View.OnClickListener clickListener;

        private View.OnClickListener errorClickListener;
        /**
         * Holds the row height shared by all rows of this adapter, taken once from the first cell
         * that reports a nonzero width.
         */
        private int itemViewWidth = 0;

        Adapter_GameList(GameCategoryDataStruct adapterDataStruct, LayoutInflater inflater,
                         View.OnClickListener clickListener) {
            this.adapterDataStruct = adapterDataStruct;
            this.inflater = inflater;
            this.clickListener = clickListener;
            this.errorClickListener = createErrorClickListener();
        }

        @Override
        public int getItemViewType(int position) {
            // With a banner, position 0 is type 0 and every other position is type 1. Without a
            // banner, every position is type 1.
            return position == 0 ? (adapterDataStruct.bannerCount > 0 ? 0 : 1) : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                final RecyclerView.ViewHolder holder;
                // post runs after the cell is laid out, so getWidth returns the measured cell
                // width. A 200 px cell gives a height of 300. If the width is still 0, the cached
                // value stays 0 and the next new holder measures again.
                if (viewType != 0) {
                    holder = new RecyclerViewHolder(inflater.inflate(R.layout.row_game, null));
                    final RecyclerView.ViewHolder newHolder = holder;
                    // Row height is 1.5 times the cell width, measured once
                    holder.itemView.post(() -> {
                        ViewGroup.LayoutParams params = newHolder.itemView.getLayoutParams();

                        if (itemViewWidth == 0) {
                            itemViewWidth = (int) (newHolder.itemView.getWidth() * 1.5);
                        }
                        params.height = itemViewWidth;
                        newHolder.itemView.setLayoutParams(params);
                    });
                } else if (adapterDataStruct.bannerCount > 0) {
                    // The banner row is a new HeaderAd view built from the activity and given this
                    // tab's filtered banners.
                    holder = new RecyclerHeaderAd(new HeaderAd(activity), adapterDataStruct.bannerArr);
                } else {
                    holder = new RecyclerViewHolder(inflater.inflate(R.layout.row_game, null));
                    final RecyclerView.ViewHolder newHolder = holder;
                    holder.itemView.post(() -> {
                        GridLayout.LayoutParams params = (GridLayout.LayoutParams) newHolder.itemView.getLayoutParams();

                        if (itemViewWidth == 0) {
                            itemViewWidth = (int) (newHolder.itemView.getWidth() * 1.5);
                        }
                        params.height = itemViewWidth;
                        newHolder.itemView.setLayoutParams(params);
                    });
                }
                return holder;

            } catch (OutOfMemoryError e) {
                Log.e("DevTag", e.getMessage());

                return null;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Maps a position to a list index. With a banner, position 3 reads index 2. Without
            // one, position 3 reads index 3.
            if (position != 0) {
                if (adapterDataStruct.onFilterGameArr.size() >= position - adapterDataStruct.bannerCount) {
                    ServiceList service =
                            adapterDataStruct.onFilterGameArr.get(position - adapterDataStruct.bannerCount);

                    if (service != null) {
                        RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
                        viewHolder.update(service, adapterDataStruct.getGameInfo(service.service_code));
                    }
                }
            } else if (adapterDataStruct.bannerCount > 0) {
                // The banner is sized after layout using the configured banner height-to-width
                // ratio. In landscape, where the base view is wider than tall, the banner is as
                // wide as the view is tall and is centred by shifting X. For example, a ratio of
                // 0.25 on a 1920x1080 view gives width 1080, height 370 and X 420. In portrait,
                // height is the item width times the ratio plus 45, so a 1080 px width gives 315.
                holder.itemView.post(() -> {
                    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

                    Double ratio = (double) globals.contents.banner_height / globals.contents.banner_width;
                    if (baseview.getWidth() > baseview.getHeight()) {
                        params.width = baseview.getHeight();
                        params.height = (int) (baseview.getHeight() * ratio) + 100;
                        int width = baseview.getWidth();
                        int size = (width - params.width) / 2;
                        holder.itemView.setX(size);
                    } else {
                        params.height = (int) (holder.itemView.getWidth() * ratio + 45);
                    }
                    holder.itemView.setLayoutParams(params);
                });
                holder.itemView.requestLayout();
                holder.itemView.bringToFront();

            } else {
                if (adapterDataStruct.onFilterGameArr.size() > 0) {
                    ServiceList service =
                            adapterDataStruct.onFilterGameArr.get(position);

                    if (service != null) {
                        RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
                        viewHolder.update(service, adapterDataStruct.getGameInfo(service.service_code));
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // The count comes from the fragment's pickupItemCount, not from the list, so it only
            // changes after setPickupSpinnerData or a spinner selection.
            return pickupItemCount + adapterDataStruct.bannerCount;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so after filtering, a given id can refer to a
            // different service.
            return position;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        /**
         * Used for rows that have no matching MachineInfo. Tapping such a row only shows the
         * connection-error toast.
         */
        private View.OnClickListener createErrorClickListener() {
            return (View v) -> globals.makeToast(MLString.localized("#err_socket_connection"));
        }

        public class RecyclerHeaderAd extends RecyclerView.ViewHolder {

            public HeaderAd header_ad;

            /**
             * The item view must be a HeaderAd. It receives the globals, the banner list and this
             * fragment.
             */
            RecyclerHeaderAd(View itemView, ArrayList<BannerList> bannerArr) {
                super(itemView);
                header_ad = (HeaderAd) itemView;
                header_ad.setInitData(globals, bannerArr, Fragment_Game_CategoryList.this);

            }
        }

        class RecyclerViewHolder extends RecyclerView.ViewHolder {
            ViewHolder holder;

            RecyclerViewHolder(View itemView) {
                super(itemView);
                holder = new ViewHolder(itemView);
            }

            /**
             * The thumbnail width parameter is 0.8 times the image view width, computed as a
             * double, so a 200 px view appends "&w=160.0". It waits for layout so that the width
             * is known.
             */
            public void update(ServiceList service, MachineInfo machine) {

                final String price = Integer.toString(service.service_price);
                holder.row_game_thumb.post(() -> {
                    String thumbnail_url = service.service_image + "&w=" + holder.row_game_thumb.getWidth() * 0.8;
                    activity.displayImage(holder.row_game_thumb, thumbnail_url);
                });


                holder.playStatus = 0;
                MachineInfo saveMachineInfo = dataStruct.getGameInfo(service.service_code);
                // holder.playStatus keeps the value from before the replacement below. A row whose
                // status is filled in from MachineInfo therefore compares unequal once in
                // checkStatus and is rebound, after which both sides match. The replacement writes
                // into the shared ServiceList.
                holder.playStatus = service.play_status;
                if (service.play_status == 0 && saveMachineInfo != null) {
                    service.play_status = saveMachineInfo.play_status;
                }

                // Cached so that updateBundleData can detect a later market status change.
                holder.marketStatus = Activity_Base.getMarketStatus();

                // A market status other than 1 overrides the play status. Otherwise, status 1
                // shows the price with its unit, 2 shows playing, and 3 or 5 show checking. Any
                // other status leaves the text and colours from the holder's previous binding.
                if (Activity_Base.getMarketStatus() != 1) {
                    holder.row_game_play_btn.setText(MLString.localized("#game_status_checking"));
                    holder.row_game_play_btn.setTextColor(ContextCompat.getColor(activity, R.color.game_badge_mainte_txt));
                    holder.layout_row_game_play_btn.setBackgroundColor(ContextCompat.getColor(activity, R.color.game_badge_mainte));
                } else if (service.play_status == 1) {
                    holder.row_game_play_btn.setText(price + " " + MLString.localized("#game_cp_unit"));
                    holder.row_game_play_btn.setTextColor(ContextCompat.getColor(activity, R.color.game_badge_start_txt));
                    holder.layout_row_game_play_btn.setBackgroundColor(ContextCompat.getColor(activity, R.color.game_badge_start));
                } else if (service.play_status == 2) {
                    holder.row_game_play_btn.setText(MLString.localized("#game_status_playing"));
                    holder.row_game_play_btn.setTextColor(ContextCompat.getColor(activity, R.color.game_badge_waiting_txt));
                    holder.layout_row_game_play_btn.setBackgroundColor(ContextCompat.getColor(activity, R.color.game_badge_waiting));
                } else if (service.play_status == 3 ||
                        service.play_status == 5) {
                    holder.row_game_play_btn.setText(MLString.localized("#game_status_checking"));
                    holder.row_game_play_btn.setTextColor(ContextCompat.getColor(activity, R.color.game_badge_mainte_txt));
                    holder.layout_row_game_play_btn.setBackgroundColor(ContextCompat.getColor(activity, R.color.game_badge_mainte));
                }

                // Only rows with a MachineInfo get the title, badges, the service tag and the
                // entering click listener. Other rows get the error listener and keep their
                // previous texts.
                if (saveMachineInfo != null) {
                    activity.displayImage(holder.row_game_type_badge, service.playtype_icon);
                    // The machine number after removing "dai_" is zero-padded to three digits, and
                    // %S upper-cases dai_display. For example, "dai_7" with "a" gives "007A".
                    // parseInt throws if what remains is not an integer.
                    String dai_name = String.format("%03d%S", Integer.parseInt(saveMachineInfo.no.replace("dai_", "")), service.dai_display);
                    holder.dai_name = dai_name;
                    holder.row_game_dispname_badge.setText(dai_name);
                    holder.row_gift_name.setText(service.service_title);
                    holder.row_game_layout.setOnClickListener(clickListener);
                    holder.row_game_layout.setTag(service);
                } else {
                    holder.row_game_layout.setOnClickListener(errorClickListener);
                }
                // Reset first because holders are reused. The frame is shown only when is_premium
                // is TRUE, and null counts as not premium.
                holder.prizeframe_premium.setVisibility(View.INVISIBLE);
                if (service.is_premium != null
                        && service.is_premium) {
                    holder.prizeframe_premium.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Per-tab data. The constructor order matters: gameArr is assigned before pickupCleanUp
     * because the cleanup scans it. The cleaned subCategoryArr is assigned before
     * BannerSubCategoryFilter, which also matches banners against sub-category names. All matching
     * banners share one header row, so bannerCount is 1 if any banner matched and 0 otherwise.
     */
    public static class GameCategoryDataStruct {
        public String name;
        final Fragment_Game.TabIndex TAB_INDEX;
        ArrayList<MachineInfo> infoArr;
        ArrayList<ServiceList> gameArr;
        ArrayList<ServiceList> onFilterGameArr;
        ArrayList<IdValue> subCategoryArr;
        ArrayList<BannerList> bannerArr;
        int bannerCount = 0;

        GameCategoryDataStruct(String name, ArrayList<MachineInfo> infoArr, ArrayList<ServiceList> gameArr, ArrayList<BannerList> bannerArr, ArrayList<IdValue> subCategoryArr, Fragment_Game.TabIndex index) {
            this.name = name;
            this.infoArr = infoArr;
            this.gameArr = gameArr;
            TAB_INDEX = index;
            this.subCategoryArr = pickupCleanUp(subCategoryArr);
            this.bannerArr = BannerSubCategoryFilter(bannerArr);
            onFilterGameArr = this.gameArr;
            if (this.bannerArr != null)
                bannerCount = this.bannerArr.size() > 0 ? 1 : 0;
        }


        /**
         * Keeps, in order, only the sub-categories that at least one service matches under this
         * tab's rule. A null list gives an empty list. For PRACTICE every entry is kept. For
         * NEW_ITEM and unlisted tabs none is kept.
         */
        private ArrayList<IdValue> pickupCleanUp(ArrayList<IdValue> subCategoryArr) {
            ArrayList<IdValue> retArr = new ArrayList<>();
            if (subCategoryArr != null) {
                int j = subCategoryArr.size();
                for (int i = 0; i < j; i++) {
                    if (hasServiceItemInList(subCategoryArr, i)) {
                        retArr.add(subCategoryArr.get(i));
                    }
                }
            }
            return retArr;
        }

        /**
         * Replaces only the two source lists. onFilterGameArr, subCategoryArr and bannerArr are
         * left as they were until setPickupSpinnerData or a spinner selection resets the filter.
         */
        public void updateData(ArrayList<MachineInfo> infoArr, ArrayList<ServiceList> gameArr) {
            this.infoArr = infoArr;
            this.gameArr = gameArr;
        }


        /**
         * Linear search that returns the first MachineInfo with an equal service_code, or null.
         */
        public MachineInfo getGameInfo(String service_code) {
            for (MachineInfo info : infoArr) {
                if (info.service_code.equals(service_code)) {
                    return info;
                }
            }
            return null;
        }

        public ServiceList getGameBundle(String service_code) {
            for (ServiceList service : gameArr) {
                if (service.service_code.equals(service_code)) {
                    return service;
                }
            }
            return null;
        }

        /**
         * Builds a new filtered list for sub-category index i and also stores it in
         * onFilterGameArr. PICKUP keeps services whose product_category contains the entry's name
         * as a substring, so "Figure" matches "Anime,Figure". The id-based tabs keep services
         * whose field equals the entry's id. NEW_ITEM, PRACTICE and other tabs, like PICKUP with
         * index 0, return gameArr itself.
         */
        public ArrayList<ServiceList> getItemListOnFilter(int i) {

            onFilterGameArr = new ArrayList<>();
            int id = subCategoryArr.get(i).id;
            String str = subCategoryArr.get(i).name;
            switch (TAB_INDEX) {
                case PICKUP:
                    if (i == 0) {
                        onFilterGameArr = gameArr;
                        break;
                    }
                    for (ServiceList service : gameArr) {
                        if (service.product_category.indexOf(str) >= 0) onFilterGameArr.add(service);
                    }
                    break;
                case NEW_ITEM:
                    onFilterGameArr = gameArr;
                    break;
                case GENRES:
                    for (ServiceList service : gameArr) {
                        if (service.genre == id) onFilterGameArr.add(service);
                    }
                    break;
                case PLAY_TYPES:
                    for (ServiceList service : gameArr) {
                        if (service.playtype == id) onFilterGameArr.add(service);
                    }
                    break;
                case CHARACTERS:
                    for (ServiceList service : gameArr) {
                        if (service.character == id) onFilterGameArr.add(service);
                    }
                    break;
                case MAKERS:
                    for (ServiceList service : gameArr) {
                        if (service.maker == id) onFilterGameArr.add(service);
                    }
                    break;
                case PRACTICE:
                    onFilterGameArr = gameArr;
                    break;
                default:
                    onFilterGameArr = gameArr;
            }

            return onFilterGameArr;
        }

        /**
         * Uses the same matching rules as getItemListOnFilter but stops at the first hit. PRACTICE
         * is always true. NEW_ITEM and unlisted tabs return false and, as a side effect, point
         * onFilterGameArr at gameArr.
         */
        public boolean hasServiceItemInList(ArrayList<IdValue> subCategoryArr, int i) {

            int id = subCategoryArr.get(i).id;
            String str = subCategoryArr.get(i).name;
            switch (TAB_INDEX) {
                case PICKUP:
                    for (ServiceList service : gameArr) {
                        if (service.product_category.indexOf(str) >= 0) return true;
                    }
                    break;
                case NEW_ITEM:
                    onFilterGameArr = gameArr;
                    break;
                case GENRES:
                    for (ServiceList service : gameArr) {
                        if (service.genre == id) return true;
                    }
                    break;
                case PLAY_TYPES:
                    for (ServiceList service : gameArr) {
                        if (service.playtype == id) return true;
                    }
                    break;
                case CHARACTERS:
                    for (ServiceList service : gameArr) {
                        if (service.character == id) return true;
                    }
                    break;
                case MAKERS:
                    for (ServiceList service : gameArr) {
                        if (service.maker == id) return true;
                    }
                    break;
                case PRACTICE:
                    return true;
                default:
                    onFilterGameArr = gameArr;
            }

            return false;
        }

        /**
         * Label for the "all" entry that setPickupSpinnerData prepends. NEW_ITEM and PRACTICE get
         * an empty string.
         */
        public String getDefaultPickup() {
            switch (TAB_INDEX) {
                case PICKUP:
                    return MLString.localized("#category_all_pickup");
                case GENRES:
                    return MLString.localized("#category_all_genre");
                case PLAY_TYPES:
                    return MLString.localized("#category_all_playtype");
                case CHARACTERS:
                    return MLString.localized("#category_all_character");
                case MAKERS:
                    return MLString.localized("#category_all_maker");
                case NEW_ITEM:
                case PRACTICE:
                default:
                    return "";
            }
        }


        /**
         * Keeps, in order, banners whose banner_category contains the tab name, or otherwise
         * contains any kept sub-category name. The break stops a banner from being added once for
         * each matching sub-category.
         */
        private ArrayList<BannerList> BannerSubCategoryFilter(ArrayList<BannerList> arr) {
            ArrayList<BannerList> retArr = new ArrayList<>();

            for (BannerList info : arr) {
                if (info.banner_category.indexOf(name) >= 0)
                    retArr.add(info);
                else if (subCategoryArr != null) {
                    for (IdValue value : subCategoryArr) {
                        if (info.banner_category.indexOf(value.name) >= 0) {
                            retArr.add(info);
                            break;
                        }
                    }
                }
            }

            return retArr;
        }

        /**
         * Looks up the service by display name and compares it with the status values cached in
         * the row holder. The market status is read live from Activity_Base, not from the service.
         */
        public Boolean checkStatus(String dai_name, int marketStatus, int playStatus) {
            ServiceList service = serachServiceList(dai_name);
            if (service != null) {
                if (service.play_status != playStatus || Activity_Base.getMarketStatus() != marketStatus) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Returns the first service whose daiName() equals the given name, or null if none does.
         */
        private ServiceList serachServiceList(String dai_name) {
            ServiceList serviceList = null;
            for (ServiceList s : gameArr) {
                if (dai_name.equals(s.daiName())) {
                    serviceList = s;
                    break;
                }
            }
            return serviceList;
        }
    }

    /**
     * View references for one row_game cell, plus the dai_name and statuses from the last binding
     * that updateBundleData compares against. dai_name stays empty until the row is bound with a
     * MachineInfo.
     */
    class ViewHolder {
        ViewGroup row_game_layout;
        ImageView row_game_thumb;
        StyledTextView row_game_dispname_badge;
        StyledTextView row_game_play_btn, row_gift_name;
        ImageView row_game_type_badge;
        ImageView layout_row_game_play_btn;
        String dai_name = "";
        int marketStatus, playStatus;
        ImageView prizeframe_premium;


        ViewHolder(View itemView) {
            layout_row_game_play_btn = (ImageView) itemView
                    .findViewById(R.id.layout_row_game_play_btn);
            row_game_thumb = (ImageView) itemView.findViewById(R.id.row_game_thumb);
            row_game_play_btn = (StyledTextView) itemView.findViewById(R.id.row_game_play_btn);
            row_game_layout = (ViewGroup) itemView.findViewById(R.id.row_game_layout);
            row_game_dispname_badge = (StyledTextView) itemView.findViewById(R.id.row_game_dispname_badge);
            row_game_type_badge = (ImageView) itemView.findViewById(R.id.row_game_type_badge);
            row_gift_name = (StyledTextView) itemView.findViewById(R.id.row_gift_name);
            prizeframe_premium = (ImageView) itemView.findViewById(R.id.prizeframe_premium);
        }
    }

    /**
     * mSelectedItem controls which dropdown row shows its check icon. selectedHolder is the holder
     * last returned by getView, which is the closed spinner view.
     */
    private static class CustomSpinnerArrayAdapter extends ArrayAdapter<IdValue> {
        private int mSelectedItem = 0;

        private PickupSpinnerViewHolder selectedHolder;

        CustomSpinnerArrayAdapter(Context context, int resource, List<IdValue> objects) {
            super(context, resource, objects);
        }

        /**
         * Redrawing refreshes the check marks for the new selection.
         */
        void select(int item) {
            this.mSelectedItem = item;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PickupSpinnerViewHolder holder;
            if (convertView == null) {
                Log.v("[N]getView", "position=" + position + " convertView=" + convertView);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.view_sub_pickupitem, parent, false);
                holder = new PickupSpinnerViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                Log.v("[R]getView", "position=" + position + " convertView=" + convertView);
                holder = (PickupSpinnerViewHolder) convertView.getTag();
            }
            holder.pickupName.setText(getItem(position).name);
            // Each redraw of the closed view switches its icon back to the open drawable.
            holder.icon_check.setImageResource(R.drawable.cm_btn_list_subcate_open);

            selectedHolder = holder;
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            PickupSpinnerViewHolder holder;
            if (convertView == null) {
                Log.v("[N]getView", "position=" + position + " convertView=" + convertView);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.view_sub_pickup_dropdown, parent, false);
                holder = new PickupSpinnerViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                Log.v("[R]getView", "position=" + position + " convertView=" + convertView);
                holder = (PickupSpinnerViewHolder) convertView.getTag();
            }
            if (mSelectedItem == position) {
                holder.icon_check.setVisibility(View.VISIBLE);
            } else {
                holder.icon_check.setVisibility(View.INVISIBLE);
            }
            holder.pickupName.setText(getItem(position).name);

            // While the dropdown rows are drawn, the closed view's icon is switched to the close
            // drawable. The next getView call switches it back.
            if (selectedHolder != null) {
                selectedHolder.icon_check.setImageResource(R.drawable.cm_btn_list_subcate_close);
            }
            return convertView;
        }

        class PickupSpinnerViewHolder {
            public TextView pickupName;
            public ImageView icon_check;

            public PickupSpinnerViewHolder(View view) {
                pickupName = (TextView) view.findViewById(R.id.name);
                icon_check = (ImageView) view.findViewById(R.id.icon_check);
            }
        }
    }


    /**
     * Adds half the spacing on all four sides of every view except the HeaderAd, so neighbouring
     * cells end up a full spacing apart. The float is truncated, and halving uses integer
     * division: density 2.625 gives 21 px and 10 px per side.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int spaceValue;

        VerticalSpaceItemDecoration(float spaceValue) {
            this.spaceValue = (int) spaceValue;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (!(view instanceof HeaderAd)) {
                outRect.bottom = spaceValue / 2;
                outRect.top = spaceValue / 2;
                outRect.left = spaceValue / 2;
                outRect.right = spaceValue / 2;
            }
        }
    }
}
