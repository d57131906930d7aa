/*
 * Shows one meal type's refectory menu as a day-by-day list and lets a signed-in user add or
 * cancel a reservation for each day. On resume it first lists cached menus, then asks for fresh
 * ones. When the menus arrive, the fragment builds each day's food views and, for a signed-in
 * user, requests the reservations in that date range. A reservations result is matched to days by
 * day, month and year, and each matching menu is marked, which the adapter turns into the cancel
 * or add action. The two controllers, the adapter and the click listeners all share mealList,
 * dailyFoodViewList and selectedMeal by position.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.refectory.RefectoryController;
import edu.torrilio.mobil.tetra.controller.refectory.RefectoryResult;
import edu.torrilio.mobil.tetra.controller.refectory.RefectoryResultType;
import edu.torrilio.mobil.tetra.controller.refectory.ReservationController;
import edu.torrilio.mobil.tetra.core.model.DailyFoods;
import edu.torrilio.mobil.tetra.core.model.Refectory;
import edu.torrilio.mobil.tetra.core.model.Reservation;
import edu.torrilio.mobil.tetra.core.model.RestaurantMenu;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.DateFormatter;
import edu.torrilio.mobil.tetra.ui.util.MenuItems;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;
import edu.torrilio.mobil.tetra.ui.view.shimmerLoadingView.Shimmer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RefectoryListFragment extends FragmentTemplate
        implements OnRecyclerViewItemClickListener, AnadoluAPIListener {

    RecyclerView recyclerView;
    RefectoryController refectoryController;
    private ReservationController reservationController;

    private UserManager userManager;
    private DateFormatter dateFormatter;

    private ProgressBar pb;
    private Date lastReservationDate;

    /**
     * One menu per listed day; a row's position indexes this list and dailyFoodViewList alike.
     */
    private ArrayList<RestaurantMenu> mealList = new ArrayList<>();
    /**
     * Stays null until a refectory list result arrives, and that request is only made for three of
     * the meal types.
     */
    private ArrayList<Refectory> refectoryList;
    private ArrayList<Reservation> reservationList = new ArrayList<>();
    /**
     * Holds names in the same order as refectoryList, so a name's index is also the index of its
     * refectory.
     */
    private ArrayList<String> refectoryListNames = new ArrayList<>();

    /**
     * Holds one list of inflated food views per entry of mealList, in the same order; rows are
     * counted from this list.
     */
    private ArrayList<ArrayList<View>> dailyFoodViewList = new ArrayList<>();

    /**
     * Position of the row whose add action was tapped last; addReservation and the
     * reservation-added result both read the menu at this index.
     */
    private int selectedMeal = -1;
    private int mealId;

    private Shimmer shimmer;

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * The shimmer is held only in this field; the meal type and tab flag come in through arguments
     * that the caller sets afterwards.
     */
    public static RefectoryListFragment newInstance(Shimmer shimmer) {

        RefectoryListFragment fragment = new RefectoryListFragment();

        fragment.shimmer = shimmer;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_refectory, container, false);

        ButterKnife.bind(this, v);
        recyclerView = v.findViewById(R.id.recyclerView);

        userManager = new UserManager(mActivity);

        // Bundle.getInt gives 0 when the "type" key is absent.
        mealId = getArguments().getInt("type");
        Log.i("MEALID: ", mealId + "");
        sendClassName(getClass().getSimpleName());

        dateFormatter = new DateFormatter(mActivity);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        cal.add(Calendar.DAY_OF_MONTH, 2);
        lastReservationDate = cal.getTime();

        refectoryController = new RefectoryController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                // The cast expects this controller to deliver only RefectoryResult instances.
                RefectoryResult refectoryResult = (RefectoryResult) result;
                if (mActivity != null) {
                    if (refectoryResult.resultType == RefectoryResultType.REFECTORY_LIST) {

                        // The name list is rebuilt from scratch, so a repeated result doesn't
                        // duplicate names.
                        refectoryList = refectoryResult.getRefectories();
                        refectoryListNames.clear();
                        for (Refectory refectory : refectoryList) {
                            refectoryListNames.add(refectory.getName());
                        }
                        Log.i("Refectory Count", refectoryListNames.size() + "");

                    } else if (refectoryResult.resultType == RefectoryResultType.DAILY_FOOD_LIST) {

                        mealList = refectoryResult.getDailyFoods();
                        // Reservations are per user, so they are only asked for when someone is
                        // signed in and there is at least one day to cover.
                        if (mealList.size() > 0 && userManager.isLoggedIn()) {

                            DateFormatter formatter = new DateFormatter(getContext());
                            formatter.formatDateDMY(mealList.get(0).getDate());
                            // The parts are ints joined without padding, so year Y, month 3 and
                            // day 5 give "Y-3-5".
                            String firstReservation = formatter.getYear() + "-" + formatter.getMonth() + "-" + formatter.getDay();

                            formatter.formatDateDMY(mealList.get(mealList.size()-1).getDate());
                            String lastReservation = formatter.getYear() + "-" + formatter.getMonth() + "-" + formatter.getDay();

                            // reservationController is assigned further down in onCreateView, but
                            // requests only start in onResume, so it is set before any result
                            // reaches this line.
                            reservationController.getReservations(firstReservation, lastReservation, mealId);
                        }

                        // A standalone fragment stops its own title animation, while a tab stops
                        // the shimmer its tab host handed over.
                        if (!getArguments().getBoolean("istab"))
                            stopTitleAnimation();
                        else
                            stopTitleAnimation(shimmer);

                        dailyFoodViewList.clear();
                        for (RestaurantMenu food : mealList) {
                            ArrayList<View> viewList = new ArrayList<>();
                            // A null menu still gets an empty view list, so view lists stay
                            // aligned with mealList by index.
                            if (food != null) {
                                for (DailyFoods dayfood : food.getDailyfoods()) {
                                    View view = View.inflate(mActivity, R.layout.item_restaurant_meal_detail_list, null);

                                    TextViewLight refectoryMealName = view.findViewById(R.id.mealName);
                                    TextViewLight refectoryMealCost = view.findViewById(R.id.mealCost);

                                    refectoryMealName.setText(dayfood.getDescription());

                                    // Without a calorie value the cost view keeps its layout text.
                                    if (dayfood.getCalory() != null)
                                        refectoryMealCost.setText(dayfood.getCalory() + "kal");

                                    viewList.add(view);
                                }
                            }

                            dailyFoodViewList.add(viewList);
                        }

                        // The adapter is only installed or refreshed after the view lists are
                        // rebuilt, because getItemCount reads dailyFoodViewList.
                        setRecyclerAdapter(recyclerView);
                    }

                }
            }
        };

        reservationController = new ReservationController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                RefectoryResult refectoryResult = (RefectoryResult) result;
                if (mActivity != null) {
                    if (refectoryResult.resultType == RefectoryResultType.RESERVATIONS) {
                        reservationList = refectoryResult.getReservations();

                        // Every reservation is checked against every menu. Reservation dates are
                        // parsed as year-month-day and menu dates as day-month-year, and only the
                        // day, month and year are compared afterwards.
                        for (Reservation reservation : reservationList) {
                            DateFormatter reservationFormatter = new DateFormatter(getContext());
                            reservationFormatter.formatDateYMD(reservation.getDate());
                            int reservationDateYear = reservationFormatter.getYear();
                            int reservationDateMonth = reservationFormatter.getMonth();
                            int reservationDateDay = reservationFormatter.getDay();

                            for (RestaurantMenu restaurantMenu : mealList) {
                                DateFormatter menuFormatter = new DateFormatter(getContext());
                                menuFormatter.formatDateDMY(restaurantMenu.getDate());

                                if (reservationDateDay == menuFormatter.getDay() && reservationDateMonth == menuFormatter.getMonth() && reservationDateYear == menuFormatter.getYear()) {
                                    // Only matching menus change; days without a reservation keep
                                    // the values they already hold.
                                    restaurantMenu.setReservationId(reservation.getReservationId());
                                    restaurantMenu.setSold(reservation.isSold());
                                    restaurantMenu.setRefectoryName(reservation.getRefectoryName());
                                }
                            }
                        }

                        setRecyclerAdapter(recyclerView);
                    } else if (refectoryResult.resultType == RefectoryResultType.RESERVATION_ADD) {
                        // The new id and refectory name go to the row at selectedMeal, set when
                        // its add action was tapped; if mealList was replaced in the meantime,
                        // that index points into the new list.
                        int reservationId = refectoryResult.getReservationId();
                        String refectoryName = refectoryResult.getRefectoryName();
                        mealList.get(selectedMeal).setReservationId(reservationId);
                        mealList.get(selectedMeal).setRefectoryName(refectoryName);

                        setRecyclerAdapter(recyclerView);
                    } else if (refectoryResult.resultType == RefectoryResultType.RESERVATION_DELETE) {

                        // The cancelled row was already reset locally in the click handler, so
                        // only a redraw is needed.
                        setRecyclerAdapter(recyclerView);
                    }
                }
            }
        };

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 1 Öğle Yemeği
        // 53935480 Kahvaltı
        // 74257280 Vegan Öğle Yemeği
        // 14508100 Akşam Yemeği

        mealId = getArguments().getInt("type");

        // Cached menus are taken first; their rows show once getRefectoryMenu below has built the
        // food views, from the network's menus or, offline, from these.
        mealList = refectoryController.getRestaurantMenuFromDb(mealId);
        // Clearing the views makes the row count zero, so the cached menus aren't bound against
        // view lists built for older menus.
        dailyFoodViewList.clear();
        setRecyclerAdapter(recyclerView);

        // The menu result replaces mealList and rebuilds the food views, which is what makes rows
        // appear.
        refectoryController.getRefectoryMenu(mealId);

        // Dinner (14508100) never loads the refectory list here, so for dinner refectoryList stays
        // null unless an earlier result set it, and the add action falls back to a fixed
        // refectory.
        if (mActivity != null && Connectivity.isConnected(mActivity))
            if ((mealId == 1 || mealId == 53935480 || mealId == 74257280) && userManager.isLoggedIn())
                refectoryController.getRefectory();

        Log.i("MEALID: ", mealId + "");

        // Signed-in users who are demo users or hold either role skip starting the title
        // animation; everyone else starts it.
        if ((userManager.isDemo() || hasRole(userManager.orgunOgrenci()) || hasRole(userManager.ogrenciIsci())) && userManager.isLoggedIn() == true) {

        } else
            startTitleAnimation();
    }

    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        // The first call installs the adapter after the parent's setup; later calls keep that
        // adapter and only ask it to redraw from the shared lists.
        if (recyclerView != null) {
            if (recyclerView.getAdapter() == null) {
                super.setRecyclerAdapter(recyclerView);
                recyclerView.setAdapter(new RefectoryListItemRecyclerAdapter());
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRecyclerViewItemClick(int position) {

    }

    /**
     * The argument is an index into refectoryList. Ids below 10 are padded to two digits, so id 3
     * becomes "03", while id 12 stays "12".
     */
    public void setRefectoryId(int id) {
        String refectoryId = Integer.toString(refectoryList.get(id).getId());
        addReservation(refectoryList.get(id).getId() < 10 ? String.format("%02d", (refectoryList.get(id).getId())) : refectoryId);
    }

    private void addReservation(String refectoryId) {
        // Requires selectedMeal to point at a day in mealList; that day's date is sent in the
        // formatter's reversed format with the current meal type.
        dateFormatter.formatDateDMY(mealList.get(selectedMeal).getDate());
        reservationController.addReservation(refectoryId, dateFormatter.getReversedDateFormat(), mealId);
    }


    class RefectoryListItemRecyclerAdapter extends RecyclerView.Adapter<RefectoryListItemRecyclerAdapter.ListItemViewHolder> {

        public RefectoryListItemRecyclerAdapter() {
        }

        @Override
        public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_meal, viewGroup, false);

            return new ListItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RefectoryListFragment.RefectoryListItemRecyclerAdapter.ListItemViewHolder holder, final int position) {
            // The position comes from dailyFoodViewList's size, so mealList must hold at least as
            // many entries; both are refilled together in the daily food result.
            dateFormatter.formatDateDMY(mealList.get(position).getDate());
            holder.day.setText(String.valueOf(dateFormatter.getDay() + " " + dateFormatter.getMonthName() + " " + dateFormatter.getDayName()));

            final RestaurantMenu meal = mealList.get(position);

            holder.refectoryName.setText(mealList.get(position).getRefectoryName());

            try {
                // Holders are recycled, so views from the day bound before are removed first.
                holder.refectory_menu_layout.removeAllViews();
                // A row view can have only one parent, so it is taken out of the holder it was
                // bound to before.
                for (View x : dailyFoodViewList.get(position)) {
                    if (x.getParent() != null)
                        ((ViewGroup) x.getParent()).removeView(x);
                    holder.refectory_menu_layout.addView(x);
                }
            } catch (IllegalStateException e) {
                Crashlytics.logException(e);
                Crashlytics.setString("Exception", "AnadoluException");
                e.printStackTrace();
            }

                // A new listener replaces the old one on every bind, so the captured position and
                // meal always belong to the day this holder shows now.
                holder.refectory_reservation_action.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendClassName(holder.refectory_reservation_action.getText().toString());
                        sendEvent(getClass().getSimpleName(), holder.refectory_reservation_action.getText().toString());

                        // The action is chosen by comparing the button's current text, which this
                        // bind sets below, with the add and cancel strings.
                        if (holder.refectory_reservation_action.getText().equals(getActivity().getResources().getString(R.string.add_reservation))) {
                            selectedMeal = position;
                            // With no refectory list, dinner is reserved directly at refectory
                            // "03"; any other meal shows an error.
                            if (refectoryList == null || refectoryList.size() == 0) {
                                if (mealId == 14508100)
                                    addReservation("03");
                                else
                                    showErrorPopup(getString(R.string.refectoryListError));
                            } else {
                                Log.i("Meal Id: ", mealId + "");
                                // The popup lists refectoryListNames, whose indexes match
                                // refectoryList, the list setRefectoryId reads.
                                showPopup(MenuItems.REFECTORY, getArguments().getInt("iconId"), SubMenuItems.R_YEMEKHANE, refectoryListNames, mealId);
                            }
                        } else if (holder.refectory_reservation_action.getText().equals(getActivity().getResources().getString(R.string.cancel_reservation))) {
                            // The row is reset locally without waiting for the delete result; the
                            // reset id of -1 makes the next bind show the add action again.
                            reservationController.deleteReservation(meal.getReservationId());

                            mealList.get(position).setReservationId(-1);
                            mealList.get(position).setRefectoryName("");
                        }

                    }
                });

            // A reserved day offers the cancel action, the others the add action; reservations are
            // made for the signed-in user, so a guest gets no action.
            holder.refectory_reservation_action.setText(meal.getReservationId() != -1 ? R.string.cancel_reservation : R.string.add_reservation);
            holder.refectory_reservation_action.setVisibility(userManager.isLoggedIn() ? View.VISIBLE : View.GONE);

        }

        /**
         * Rows are counted from the food views, which every bound row reads; menus read from the
         * database before they exist show once the network's menus have built them.
         */
        @Override
        public int getItemCount() {
            return dailyFoodViewList.size();
        }

        /**
         * The holder's fields are filled by ButterKnife.bind in its constructor and emptied again
         * when that binding is unbound.
         */
        public final class ListItemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.refectory_menu_date)  TextViewLight day;
            @BindView(R.id.refectory_reservation_action) TextViewLight refectory_reservation_action;
            @BindView(R.id.reservation_refectory_name) TextViewLight refectoryName;

            @BindView(R.id.refectory_menu_layout) LinearLayout refectory_menu_layout;

            public ListItemViewHolder(View v) {
                super(v);

                ButterKnife.bind(this, v);
            }
        }
    }

    @Override
    public void onAPIFailure(int requestId, String message, boolean isOtherLoginError) {
        // The shimmer is only present when a tab host created this fragment, so a standalone
        // fragment does nothing here.
        if (shimmer != null)
            stopTitleAnimation(shimmer);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mActivity != null) {
            // Requests still queued under these five tags are cancelled, so their results don't
            // reach a fragment that is no longer visible.
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Refectories");
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Refectory_Menu");
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Reservations");
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Reservation_Add");
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Reservation_Delete");
        }
    }
}
