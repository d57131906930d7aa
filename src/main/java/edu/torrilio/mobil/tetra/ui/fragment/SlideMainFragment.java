/*
 * Builds the home screen, whose content depends on whether a user is logged in. onCreateView binds
 * the views and calls refreshMenu. When logged out, refreshMenu shows the offline layout with an
 * announcement pager. When logged in, it starts a course fetch chosen by role, asks for the
 * notification count and the notification list, and falls back to announcements when fewer than
 * two notifications arrive. Announcement and notification rows share one AnnouncementAdapter built
 * from Duyuru entries, and each tap goes to switchFragment or a Popup. The courses list, filled by
 * the course callbacks, is read by the back/next arrow handler and the course card click handler.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ButtonController;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.account.GCMController;
import edu.torrilio.mobil.tetra.controller.account.GCMResult;
import edu.torrilio.mobil.tetra.controller.announcements.AnnouncementsController;
import edu.torrilio.mobil.tetra.controller.announcements.AnnouncementsResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.elearning.CourseListByStudentController;
import edu.torrilio.mobil.tetra.core.model.Announcement;
import edu.torrilio.mobil.tetra.core.model.AofTerm;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.NotificationDetail;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.ButtonItem;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.StartSnapHelper;
import edu.torrilio.mobil.tetra.ui.util.Utils;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.CourseRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.LoginAnnouncementPagerAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.QuickMenuRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as three listeners: onClick serves the back/next course arrows, onRecyclerViewItemClick is
 * handed to CourseRecyclerAdapter for course cards, and onItemClick maps a position in buttons to
 * a screen.
 */
public class SlideMainFragment extends FragmentTemplate implements AdapterView.OnItemClickListener, View.OnClickListener, OnRecyclerViewItemClickListener {
    /**
     * Tags each Duyuru row so the list click handler knows whether to open an announcement screen
     * or a notification popup.
     */
    public enum Type {
        NOTIFICATION, ANNOUNCEMENT
    }

    ;

    @BindView(R.id.announcement)
    TextView announcement;
    @BindView(R.id.announcement_list)
    ListView announcementList;
    @BindView(R.id.quick_menu)
    RecyclerView fastMenu;
    @BindView(R.id.pager)
    ViewPager announcementViewPager;
    @BindView(R.id.tabDots)
    TabLayout tabLayout;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_view)
    View loginView;
    @BindView(R.id.online_view)
    View onlineView;
    @BindView(R.id.offline_view)
    View offlineView;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.buttons)
    View buttonsView;
    @BindView(R.id.courseView)
    View courseView;

    /**
     * Replaced by both the announcement callback and the notification callback, so the list shows
     * whichever adapter was set last.
     */
    AnnouncementAdapter adapter;
    CourseRecyclerAdapter courseAdapter;
    UserManager userManager;
    ButtonController buttonController;
    SnapHelper snapHelper;

    /**
     * Passed to AnnouncementsController.getAnnouncements. refreshMenu sets 1 for the AOF role and
     * 0 for logged-in users with neither branch's role. Otherwise it keeps its current value,
     * which starts at 0.
     */
    int announcementType = 0;

    ArrayList<Duyuru> duyurular;
    /**
     * Quick-menu items from ButtonController; click positions in both menu handlers index into
     * this list.
     */
    List<ButtonItem> buttons = new ArrayList<ButtonItem>();
    /**
     * Null until a course callback runs; onClick and onRecyclerViewItemClick index into it.
     */
    private ArrayList<Course> courses;
    private Context context;
    private List<Announcement> announcements;
    private List<String> items;

    /**
     * Notifications from the latest notification list result; NOTIFICATION rows are looked up here
     * by their row position.
     */
    ArrayList<NotificationDetail> list;
    /**
     * Course index the arrows step from; onClick recomputes it on every tap.
     */
    int snapPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_main_fragment, container, false);
        // Must run before refreshMenu, which reads and changes the bound views.
        ButterKnife.bind(this, view);

        refreshMenu();

        announcementList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View c, int position, long id) {
                // Both row lists are built in source order starting at index 0, so the row
                // position is also the index into announcements or list.
                if (((Duyuru) parent.getItemAtPosition(position)).type == Type.ANNOUNCEMENT) {
                    Announcement item = announcements.get(position);
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("announcement", item);
                    switchFragment(Enums.Button.ANNOUNCEMENT_POPUP, arguments);
                    sendEvent(getClassName(), item.getTitle());
                } else {
                    Popup popup = new Popup(getActivity());
                    NotificationDetail item = list.get(position);
                    NotificationDetail.Data data = item.getAndroidStandart().getData();
                    String imageUrl = data.getImage();
                    NotificationDetail.Notification notification = item.getAndroidStandart().getNotification();

                    (data.getWebContent() != null && !data.getWebContent().equals("")
                            ? popup.infoWeb(notification.getTitle(), data.getWebContent())
                            : popup.info(notification.getTitle(), notification.getBody(), imageUrl)).show();

                    GCMController gcmController = new GCMController(getActivity());
                    // Reports a state change for this message id back through GCMController.
                    gcmController.setNotificationState(data.getMessage_id(), "CIHAZDA_GORULDU", "UYGULAMADAN_ACILDI");
                }
            }
        });
        return view;
    }

    /**
     * Loads announcements of announcementType asynchronously. The callback puts at most the first
     * two into the list as compact rows. When at least two exist, it also feeds the first two to
     * the pager and resizes the dot tabs.
     */
    private void getAnnouncements() {
        AnnouncementsController announcementsController = new AnnouncementsController(this) {
            @Override
            public void onResult(ControllerResult result) {
                // Context is read again when the result arrives because getActivity returns null
                // once the fragment is detached; all list work is skipped in that case.
                context = getActivity();
                AnnouncementsResult announcementsResult = (AnnouncementsResult) result;
                announcements = announcementsResult.getAnnouncements();
                if (context != null && announcements != null && announcements.size() > 0) {
                    adapter = new AnnouncementAdapter(context);
                    Announcement item = announcements.get(0);
                    adapter.add(new Duyuru(Utils.getDay(item.getStartDate()),
                            Utils.getMonth(item.getStartDate()),
                            item.getTitle(), Type.ANNOUNCEMENT));

                    // Five announcements still give two rows; a single announcement gives one row.
                    if (announcements.size() > 1) {
                        Announcement item1 = announcements.get(1);
                        adapter.add(new Duyuru(Utils.getDay(item1.getStartDate()),
                                Utils.getMonth(item1.getStartDate()),
                                item1.getTitle(), Type.ANNOUNCEMENT));
                    }
                    if (announcementList != null)
                        if (adapter != null)
                            announcementList.setAdapter(adapter);

                }
                if (announcements != null && announcements.size() >= 2) {
                    // The pager gets a subList view of the first two announcements only.
                    announcementViewPager.setAdapter(new LoginAnnouncementPagerAdapter(getActivity(), announcements.subList(0, 2)));
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        // The TabLayout's first child holds the tab views. Each tab gets a width
                        // of 40 px and a 20 px right margin.
                        View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                        p.width = 40;
                        p.setMargins(0, 0, 20, 0);
                        tab.requestLayout();
                    }
                }
            }
        };

        announcementsController.getAnnouncements(announcementType);
    }

    /**
     * Scrolls the horizontal course list one item left or right from the item currently snapped to
     * the start.
     */
    @Override
    public void onClick(View view) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        View centerView = snapHelper.findSnapView(manager);
        // At the end of the list the start-snapped view may not be the last item, so the last
        // index is used instead. For example, with 6 courses and the last one fully visible,
        // snapPosition becomes 5 and back targets 4.
        boolean isLastItemVisible =
                ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition()
                        == manager.getItemCount() - 1;

        if (isLastItemVisible) {
            snapPosition = courses.size() - 1;
        } else {
            snapPosition = manager.getPosition(centerView);
        }

        // SNAP_TO_START lines the target item up with the list's leading edge, matching the
        // StartSnapHelper alignment.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };

        // Stays 0 for any view id other than back or next.
        int requestedPosition = 0;
        switch (view.getId()) {
            case R.id.back:
                requestedPosition = snapPosition - 1;
                break;
            case R.id.next:
                requestedPosition = snapPosition + 1;
                break;
        }
        // Any exception while starting the scroll is printed and not rethrown.
        try {
            smoothScroller.setTargetPosition(requestedPosition);
            manager.startSmoothScroll(smoothScroller);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    enum CourseButton {
        BACK,

        NEXT
    }

    ;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switchFragment(Enums.Button.fromCode(buttons.get(position).getId()));
    }

    /**
     * Inflates a row only when no recycled view is given. It fills day, upper-cased three-letter
     * month and title from the Duyuru, then forces the row height.
     */
    public class AnnouncementAdapter extends ArrayAdapter<Duyuru> {

        public AnnouncementAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                final LayoutInflater mInflater = LayoutInflater.from(getContext());
                convertView = mInflater.inflate(R.layout.main_annuncement_item, null);
            }
            ((TextView) convertView.findViewById(R.id.announceDay)).setText(getItem(position).day);
            ((TextView) convertView.findViewById(R.id.announceMonth)).setText(getItem(position).month.toUpperCase().trim().substring(0, 3));
            ((TextView) convertView.findViewById(R.id.announceTitle)).setText(getItem(position).title);

            // The row is inflated without a parent, so it may have no params yet. Height is one
            // eleventh of the screen height, for example 2200 px gives 200 px rows.
            ViewGroup.LayoutParams params = convertView.getLayoutParams();

            if (params == null) {
                params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        Preferences.getScreenHeight() / 11);
            } else {
                params.height = Preferences.getScreenHeight() / 11;
            }
            convertView.setLayoutParams(params);

            return convertView;
        }

    }

    /**
     * Display-ready row data: day and month strings, title, and the Type that picks the click
     * behaviour.
     */
    public class Duyuru {
        public String day;
        public String month;
        public String title;
        public Type type;

        public Duyuru(String day, String month, String title, Type type) {
            this.day = day;
            this.month = month;
            this.title = title;
            this.type = type;
        }
    }

    /**
     * Public and callable again. The UserManager login check picks the online or offline branch.
     * Both branches then rebuild the quick menu from the fast buttons.
     */
    public void refreshMenu() {
        // Shown first; the offline branch hides it again later.
        showHeaderView();
        buttonController = new ButtonController(getActivity());
        userManager = new UserManager(getActivity());

        if (userManager.isLoggedIn()) {
            // The course strip is a third of the screen height, for example 2400 px gives 800 px.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) courseView.getLayoutParams();
            layoutParams.height = Preferences.getScreenHeight() / 3;
            courseView.setLayoutParams(layoutParams);
            onlineView.setVisibility(View.VISIBLE);
            // INVISIBLE hides the offline view while it keeps its layout space.
            offlineView.setVisibility(View.INVISIBLE);

            // The same callbacks serve both the coordinator and the student course requests below.
            CourseListByStudentController controller = new CourseListByStudentController(mActivity) {
                @Override
                public void onResult(ControllerResult result) {
                    AofResult aofResult = (AofResult) result;
                    // UI work is skipped when mActivity is null, but stopTitleAnimation still
                    // runs.
                    if (mActivity != null)
                        if (aofResult.getResultCode() == ControllerResult.SUCCESS) {
                            ArrayList<AofTerm> courseTermIdList = aofResult.getCourseTermIdList();
                            courses = new ArrayList<Course>();
                            // Flattens every term's courses into one list in term order; terms
                            // with 3 and 2 courses give 5 cards.
                            for (AofTerm term : courseTermIdList) {
                                for (Course course : term.getDersler()) {
                                    courses.add(course);
                                }
                            }

                            courseAdapter = new CourseRecyclerAdapter(getActivity(), SlideMainFragment.this, courses);
                            recyclerView.setAdapter(courseAdapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            // Arrows appear only when there is at least one course.
                            if (courses.size() > 0) {
                                buttonsView.setVisibility(View.VISIBLE);
                            }
                        }
                    stopTitleAnimation();
                }

                @Override
                public void onError(String message, boolean dismissProgress) {
                    Log.e("courseList", "ERROR");
                    try {
                        // On error, falls back to the first stored term's courses only. Any
                        // exception in the fallback leaves the strip as it was.
                        courses = getAofTermsFromDb().get(0).getDersler();
                        courseAdapter = new CourseRecyclerAdapter(getActivity(), SlideMainFragment.this, courses);
                        recyclerView.setAdapter(courseAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        if (courses.size() > 0) {
                            buttonsView.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception ex) {
                        //Nothing
                    }
                }
            };
            // A non-demo PERSONEL user takes this branch even if the AOF role is also held. The
            // snap helper is created here only when none exists yet.
            if (userManager.hasRole(Enums.Roles.PERSONEL) && !userManager.isDemo() ){
                if (snapHelper == null) {
                    snapHelper = new StartSnapHelper();
                    snapHelper.attachToRecyclerView(recyclerView);
                }
                back.setOnClickListener(this);
                next.setOnClickListener(this);

                controller.getCourseListByCoordinator();
            }
            else if (userManager.hasRole(Enums.Roles.AOF)) {
                // AOF users get announcements of type 1.
                announcementType = 1;

                snapHelper = new StartSnapHelper();
                snapHelper.attachToRecyclerView(recyclerView);

                back.setOnClickListener(this);
                next.setOnClickListener(this);

                if (mActivity != null)
                    controller.getCourseListByStudent();
            } else {
                announcementType = 0;
            }

            // Pushes the count to the host activity, which this cast requires to be a
            // SliderActivity, and only while the fragment is attached.
            GCMController notificationCountController = new GCMController(getActivity()){
                @Override
                public void onResult(ControllerResult result) {
                    GCMResult gcmResult = (GCMResult) result;
                    if (getActivity() != null)
                        ((SliderActivity) getActivity()).setNotificationsCount(gcmResult.getNotificationCount());
                }
            };

            notificationCountController.getNotificationsCount();

            // Its result decides both the list contents and the header text.
            GCMController notificationListController = new GCMController(getContext()){
                @Override
                public void onResult(ControllerResult result) {
                    super.onResult(result);
                    GCMResult gcmResult = (GCMResult) result;
                    list = gcmResult.getNotifications();
                    context = getActivity();
                    // Two or more notifications fill the list with all of them under the
                    // notifications header. One, none or null loads announcements instead.
                    if (context != null && list != null && list.size() >= 2) {
                        adapter = new AnnouncementAdapter(context);
                        for (int i = 0; i < list.size(); ++i) {
                            NotificationDetail item = list.get(i);
                            adapter.add(new Duyuru(Utils.getDayShortFormat(item.getAndroidStandart().getData().getMessage_date()),
                                    Utils.getMonthShortFormat(item.getAndroidStandart().getData().getMessage_date()),

                                    item.getAndroidStandart().getNotification().getTitle(),
                                    Type.NOTIFICATION));
                        }
                        if (adapter != null) {
                            announcementList.setAdapter(adapter);
                            if (context != null)
                                announcement.setText(Utils.correctSpelling(context.getResources().getString(R.string.my_notifications)));
                        }

                    } else if (context != null) {
                        getAnnouncements();
                        if (context != null)
                            announcement.setText(Utils.correctSpelling(context.getResources().getString(R.string.announcements)));
                    }
                }
            };

            notificationListController.getNotifications(2);

        } else {
            onlineView.setVisibility(View.INVISIBLE);
            offlineView.setVisibility(View.VISIBLE);
            // Dots follow the pager pages.
            tabLayout.setupWithViewPager(announcementViewPager, true);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loginBtn.getLayoutParams();
            // Right margin is 7% of screen width, for example 1080 px gives 75 px (75.6
            // truncated).
            params.setMargins(0, 0, (int) ((double) Preferences.getScreenWidth() * 0.07), 0);

            // Bottom padding is 23% of screen width, for example 1080 px gives 248 px.
            loginView.setPadding(0, 0, 0, (int) ((double) Preferences.getScreenWidth() * 0.23));

            hideHeaderView();
            announcement.setText(Utils.correctSpelling(getString(R.string.announcements)));
            getAnnouncements();
        }
        // Runs after either branch, so logged-in and logged-out users both get the quick menu.
        buttons = buttonController.getButtons().getFast();

        QuickMenuRecyclerAdapter.QuickMenuClickListener clickListener = new QuickMenuRecyclerAdapter.QuickMenuClickListener() {
            @Override
            public void onMenuClick(int position) {
                switchFragment(Enums.Button.fromCode(buttons.get(position).getId()));
            }
        };
        // At most the first four buttons are shown, as a subList view; clicks still index the full
        // buttons list.
        List<ButtonItem> quickMenuButtons = buttons.size() > 4 ? buttons.subList(0, 4) : buttons;
        QuickMenuRecyclerAdapter fastAdapter = new QuickMenuRecyclerAdapter(getActivity(), quickMenuButtons, userManager.isLoggedIn(), clickListener);
        fastMenu.setAdapter(fastAdapter);
        fastMenu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Opens the chapter list for the tapped course, passing its name twice (as title and
     * courseName) and its code with accents stripped.
     */
    @Override
    public void onRecyclerViewItemClick(int pos) {
        Bundle data = new Bundle();
        data.putString("title", courses.get(pos).getCourseName());
        String courseCode = StringUtils.stripAccents(courses.get(pos).getCourseCode());
        data.putString("courseName", courses.get(pos).getCourseName());
        data.putString("courseCode", courseCode);
        if (getActivity() != null)
            switchFragment(Enums.Button.CHAPTER_LIST, data);
    }

    @Override
    public String getClassName() {
        // Screen name passed to sendEvent together with an announcement title.
        return "AnaSayfa";
    }
}
