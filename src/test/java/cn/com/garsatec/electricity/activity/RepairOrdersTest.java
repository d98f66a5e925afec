/*
 * Exercises the repair-order screens against a BackendServer: paged lists, the detail pages for
 * accepting, transferring, signing in and recording a repair, the new-order form with its workflow
 * and approver, and the contact screens. Orders are seeded straight into server.repairs with seed,
 * their status set by hand, then screens are opened with Robolectric and waited on with await.
 * Screens share state through the static AppState lists and currentOrder, so setUp clears the
 * lists and stores a login for company and group 7 before each test. Geocoder is shadowed by
 * AddressBook, so sign-in finds a fixed address.
 */
package cn.com.garsatec.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.PowerPaths;
import backend.RepairPaths;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.fragment.HistoryFragment;
import cn.com.garsatec.electricity.fragment.MyRepairOrderFragment;
import cn.com.garsatec.electricity.fragment.OrderInfoFragment;
import cn.com.garsatec.electricity.fragment.RepairRecordFragment;
import cn.com.garsatec.electricity.fragment.SignInInfoFragment;
import cn.com.garsatec.electricity.fragment.TodoFragment;
import cn.com.garsatec.electricity.model.AreaResponse2;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

/** Repair orders from the drawer: lists, accept/transfer, sign-in, repair record, new order, contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RepairOrdersTest.AddressBook.class)
public class RepairOrdersTest {
    /**
     * ME is both the logged-in user's id and the applicant of every seeded order.
     */
    static final String ME = "1000", PHONE = "13800000000";
    /**
     * The repair person every dispatched order is given to, that is, the logged-in user.
     */
    static final RepairPaths.Person REPAIRER = new RepairPaths.Person(ME, PHONE, "张工", PHONE);
    /**
     * Dispatches seeded orders, and appears as row 1 of the contact list.
     */
    static final RepairPaths.Person DISPATCHER = new RepairPaths.Person("1001", "13800000001", "李调度", "13800000001");

    /** The device's geocoder: what it finds for any place. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Static, so a test can set it before the screen asks; it stays set for later tests in the
         * same run, and starts as no address.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Ignores the coordinates and the max count.
            return found;
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so orders seeded in one test never reach another.
        server = new BackendServer();
        server.start();
        // What LoginActivity keeps for a user of company 7 (group 7: queries go by company).
        LoginResponse login = new LoginResponse();
        login.content = new LoginResponse.LoginContent();
        LoginResponse.UserInfo u = login.content.userInfo = new LoginResponse.UserInfo();
        u.id = ME;
        u.username = u.mobilePhone = PHONE;
        u.name = "张工";
        // Company and group are both 7, matching the companyId and groupId every seeded order
        // carries.
        u.companyId = u.groupId = 7;
        u.companyName = "示例企业";
        u.group = new LoginResponse.GroupInfo();
        u.group.id = 7;
        UoozApp.commonHelper.putObject("loginData", login);
        // These lists are static and would otherwise keep rows from the previous test.
        AppState.myOrders.clear();
        AppState.toDoOrders.clear();
        AppState.finishedOrders.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike PowerShellTest.until, this checks before idling, advances the main looper's clock by
     * 50 ms each round so delayed tasks run, sleeps 20 ms, and lets exceptions from the condition
     * fail the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** An order of mine, dispatched to me at the given status unless "1". */
    RepairPaths.Order seed(String status) {
        // The fixed request fields of a new order; applicantId and companyId tie it to the stored
        // login.
        Map<String, String> q = new HashMap<>();
        q.put("applicantId", ME);
        q.put("companyId", "7");
        q.put("groupId", "7");
        q.put("tel", PHONE);
        q.put("faultyDeviceType", "1");
        q.put("voltageLevel", "00");
        q.put("emergencyLevel", "2");
        q.put("repairDesc", "变压器跳闸");
        RepairPaths.Order o = server.repairs.add(q);
        // Status "1" leaves the order as added; any other status dispatches it to ME and then
        // writes that status directly onto the server's record.
        if (!status.equals("1")) {
            server.repairs.dispatch(o, DISPATCHER, REPAIRER);
            o.orderstatus = status;
        }
        return o;
    }

    /**
     * Searches only top-level fragments, including ones without a view yet, and fails with the
     * type's name when none match.
     */
    static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Clicks a button of one row of a list of RepairManagerActivity; returns the screen it starts. */
    Intent clickRow(Class<? extends Fragment> list, List<?> orders, int position, int button) throws Exception {
        // A new manager screen per call, so its lists are loaded afresh from the server.
        RepairManagerActivity m = Robolectric.buildActivity(RepairManagerActivity.class).setup().get();
        RecyclerView rows = page(m, list).getView().findViewById(R.id.recycler_view);
        // Waits until the shared list holds the row and the RecyclerView has laid it out;
        // getChildAt then matches that position while the list is scrolled to its top.
        await(() -> orders.size() > position && rows.getChildCount() > position);
        rows.getChildAt(position).findViewById(button).performClick();
        return shadowOf(m).getNextStartedActivity();
    }

    OrderDetailActivity openTodo(int position) throws Exception {
        // Opens the detail screen through the intent that a to-do row's detail button starts.
        Intent next = clickRow(TodoFragment.class, AppState.toDoOrders, position, R.id.tvOrderDetail);
        return Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
    }

    static View find(View v, String text) {
        // Depth first; returns the first TextView whose whole text equals the given text, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static boolean sheetHas(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        // False when no dialog has been shown, when it was dismissed, or when the text is not in
        // it.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), title) != null;
    }

    static void pick(String title) {
        // Throws if the text is not in the latest dialog.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title).performClick();
    }

    @Test
    public void listsPageRefreshAndLoadMore() throws Exception {
        // Nine orders at status 4 go to the to-do list and three at 8 to the finished list; all
        // twelve are mine.
        for (int i = 0; i < 12; i++) seed(i < 9 ? "4" : "8");
        RepairManagerActivity m = Robolectric.buildActivity(RepairManagerActivity.class).setup().get();
        // A page holds 10, so mine shows 10 of 12, while to-do and finished each fit on one page.
        await(() -> AppState.myOrders.size() == 10 && AppState.toDoOrders.size() == 9 && AppState.finishedOrders.size() == 3);
        SmartRefreshLayout mine = page(m, MyRepairOrderFragment.class).getView().findViewById(R.id.refreshLayout);
        RecyclerView rows = page(m, MyRepairOrderFragment.class).getView().findViewById(R.id.recycler_view);
        // Loading more brings in the remaining two.
        assertTrue(mine.autoLoadmore());
        await(() -> AppState.myOrders.size() == 12 && rows.getAdapter().getItemCount() == 12);
        mine.n();
        assertFalse(mine.autoLoadmore()); // all 12 loaded
        // A new order at status 1 is created after the list is full.
        RepairPaths.Order newest = seed("1");
        // A refresh starts over at page one: ten rows again, with the newest first.
        assertTrue(mine.autoRefresh());
        await(() -> AppState.myOrders.size() == 10 && newest.repairorderno.equals(AppState.myOrders.get(0).getRepairOrderNo()));
        // The label shown for status 1.
        assertEquals("待审核", AppState.myOrders.get(0).getOrderStatusText());
    }

    @Test
    public void acceptOrTransferAtStatus4() throws Exception {
        // Seeded in this order; the list shows newest first, so second is row 0 and first is row
        // 1.
        RepairPaths.Order first = seed("4"), second = seed("4");
        OrderDetailActivity d = openTodo(1); // newest first: row 1 is the first order
        View info = page(d, OrderInfoFragment.class).getView();
        // At status 4 the accept and transfer buttons show.
        assertEquals(View.VISIBLE, info.findViewById(R.id.rlBtns).getVisibility());
        info.findViewById(R.id.btn_accept).performClick();
        // The answer updates AppState.currentOrder, and the server record must agree with it.
        await(() -> "5".equals(AppState.currentOrder.getOrderStatus()));
        assertEquals("5", first.orderstatus);
        // Once the order is accepted, the buttons hide.
        assertEquals(View.GONE, info.findViewById(R.id.rlBtns).getVisibility());

        d = openTodo(0);
        page(d, OrderInfoFragment.class).getView().findViewById(R.id.btn_transfer).performClick();
        // Transfer moves the order to status 6.
        await(() -> "6".equals(AppState.currentOrder.getOrderStatus()));
        assertEquals("6", second.orderstatus);
    }

    @Test
    public void signInOnSiteWithALocationFix() throws Exception {
        RepairPaths.Order o = seed("5");
        // Location, storage and phone-state permissions are granted up front, so no permission
        // prompt stops the sign-in page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "园区路1号配电房");
        // Whatever the position, the geocoder answers with this one address.
        AddressBook.found = Collections.singletonList(place);
        OrderDetailActivity d = openTodo(0);
        View sign = page(d, SignInInfoFragment.class).getView();
        // At status 5 the sign-in buttons show.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.rlBtns).getVisibility());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // Time and elapsed realtime are set so the fix is complete and current.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        TextView address = sign.findViewById(R.id.tvAdress);
        // The shown address is the geocoder's answer for the fix.
        await(() -> "园区路1号配电房".equals(address.getText().toString()));
        sign.findViewById(R.id.btn_sigin).performClick();
        // Signing in moves the order to 7 and keeps the fix's coordinates on the server record.
        await(() -> "7".equals(AppState.currentOrder.getOrderStatus()));
        assertEquals("7", o.orderstatus);
        // The longitude is kept as text, 121.47.
        assertEquals("121.47", o.signIn.get("longitude"));
        assertEquals(View.GONE, sign.findViewById(R.id.rlBtns).getVisibility());

        // Shown again, the page reads the kept sign-in.
        address.setText("");
        ((ViewPager) d.findViewById(R.id.order_info_activity_viewpager)).setCurrentItem(1);
        // Clearing the field first proves the address is read again rather than left over.
        await(() -> "园区路1号配电房".equals(address.getText().toString()));
        // The time shown is the one kept with the sign-in, not the device clock.
        assertEquals(o.signIn.get("createDate"), ((TextView) sign.findViewById(R.id.tvTime)).getText().toString());
    }

    static void fill(View record, String result, String faultPoint, String detail, String unit) {
        ((EditText) record.findViewById(R.id.etResult)).setText(result);
        ((EditText) record.findViewById(R.id.etFaultPoint)).setText(faultPoint);
        ((EditText) record.findViewById(R.id.etRecordDetail)).setText(detail);
        ((EditText) record.findViewById(R.id.etExchangeUnit)).setText(unit);
        // Submits with whatever the four fields hold, so callers can test the checks made before
        // sending.
        record.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void repairRecordAtStatus7ThenReadOnlyAt8() throws Exception {
        RepairPaths.Order o = seed("7");
        View record = page(openTodo(0), RepairRecordFragment.class).getView();
        // At status 7 the record can be filled in and sent.
        assertEquals(View.VISIBLE, record.findViewById(R.id.btn_submit).getVisibility());
        fill(record, "绝缘老化", "低压柜", "更换断路器", "断路器一台");
        // Sending moves the order to 8 and hides the submit button.
        await(() -> "8".equals(o.orderstatus) && record.findViewById(R.id.btn_submit).getVisibility() == View.GONE);
        assertEquals("断路器一台", o.repairInfo.get("exchangeUnit"));

        // Later, from the finished list: the record is read-only.
        Intent next = clickRow(HistoryFragment.class, AppState.finishedOrders, 0, R.id.tvOrderDetail);
        // Opened again from row 0 of the finished list, the record is filled in from the server.
        View again = page(Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get(), RepairRecordFragment.class).getView();
        EditText result = again.findViewById(R.id.etResult);
        await(() -> "绝缘老化".equals(result.getText().toString()));
        // Not focusable, so it cannot be edited.
        assertFalse(result.isFocusable());
        assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
        // The finish time shown is the record's kept creation date after a fixed prefix.
        assertEquals("完成时间: " + o.repairInfo.get("createDate"), ((TextView) again.findViewById(R.id.tvTime)).getText().toString());
    }

    /** Fills the rest of the new-order form, through the workflow to the approver, and sends it; returns the order kept. */
    RepairPaths.Order send(AddRepairOrderActivity a, String approver) throws Exception {
        ((EditText) a.findViewById(R.id.etVoltageLevel)).setText("10kV");
        a.findViewById(R.id.etDevice).performClick();
        // This device choice is stored as faultydevicetype "3".
        pick("低压开关");
        a.findViewById(R.id.etUrgencyLevel).performClick();
        // This urgency choice is stored as emergencylevel "3".
        pick("紧急");
        a.findViewById(R.id.etSelectFlow).performClick();
        // The flow sheet lists flows only once they arrive from the server.
        await(() -> sheetHas("抢修流程"));
        pick("抢修流程");
        View person = a.findViewById(R.id.etSelectPerson);
        // Until the flow's node arrives, the approver list is refused.
        await(() -> {
            // Each round clears the toasts, so only a refusal caused by this click counts; no
            // toast means the approver list opened.
            ShadowToast.reset();
            person.performClick();
            return ShadowToast.getTextOfLatestToast() == null;
        });
        // Approvers load after the flow's node arrives, so the sheet is polled for the name.
        await(() -> sheetHas(approver));
        pick(approver);
        ((EditText) a.findViewById(R.id.etDescription)).setText("整栋停电");
        a.findViewById(R.id.tvSubmit).performClick();
        // The form closes once the order is accepted.
        await(a::isFinishing);
        List<RepairPaths.Order> all = server.repairs.orders();
        // The last order on the server is the one just sent.
        return all.get(all.size() - 1);
    }

    /** Logs in on the login screen and opens the power shell, which keeps the substations a new order offers. */
    static void logIn(String mobile, String password) throws Exception {
        // AccountTest's helpers drive the login screen.
        LoginActivity screen = AccountTest.login(mobile, password);
        AccountTest.until(() -> AccountTest.started(screen, MainActivityElectricity.class) != null);
        // Cleared first, so the wait below sees the substation list of this login and not one left
        // from before.
        AppState.areaList = null;
        // Setting up the shell fills AppState.areaList with the substations.
        Robolectric.buildActivity(MainActivityElectricity.class).setup();
        await(() -> AppState.areaList != null);
    }

    @Test
    public void newOrderThroughTheWorkflow() throws Exception {
        // The flow key "repair7" matches the stored login's company 7.
        server.repairs.deployFlow("repair7", "抢修流程");
        AreaResponse2.AreaInfo area = new AreaResponse2.AreaInfo();
        area.name = "一号配电房";
        area.address = "园区路1号";
        // Set directly rather than through the shell: a single substation.
        AppState.areaList = Collections.singletonList(area);
        AddRepairOrderActivity a = Robolectric.buildActivity(AddRepairOrderActivity.class).setup().get();
        // Submitting the empty form fails on the station address.
        a.findViewById(R.id.tvSubmit).performClick();
        assertEquals("站点地址不能为空", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.etAddress).performClick();
        // Each substation is offered as its name, a dash, and its address.
        pick("一号配电房 - 园区路1号");
        RepairPaths.Order o = send(a, "张工");
        assertEquals("一号配电房 - 园区路1号", o.stationaddr);
        // Both choices made in send are stored as "3".
        assertEquals("3", o.faultydevicetype);
        assertEquals("3", o.emergencylevel);
        assertEquals("张工", o.auditor.name);
        // A new manager screen loads the list, where the order is the only one of mine.
        Robolectric.buildActivity(RepairManagerActivity.class).setup();
        await(() -> AppState.myOrders.size() == 1 && o.repairorderno.equals(AppState.myOrders.get(0).getRepairOrderNo()));
    }

    @Test
    public void newOrderOffersEachSubstationAtTheAddressKeptForIt() throws Exception {
        PowerPaths.Company company = PowerPaths.company(server, AppState.ELEC_TYPE);
        // Each room gets its own address, and the sheet must pair each room with its own.
        company.room("一号配电房").address = "园区路1号";
        company.room("二号配电房").address = "园区路2号";
        PowerPaths.user(server, PHONE, "secret", "张工", AppState.ELEC_TYPE, "示例企业", null);
        // The flow key is "repair" plus the company type, matching the company of the user logged
        // in below.
        server.repairs.deployFlow("repair" + AppState.ELEC_TYPE, "抢修流程");
        logIn(PHONE, "secret");
        AddRepairOrderActivity a = Robolectric.buildActivity(AddRepairOrderActivity.class).setup().get();
        a.findViewById(R.id.etAddress).performClick();
        // The first room is offered even though the second is the one chosen.
        assertTrue(sheetHas("一号配电房 - 园区路1号"));
        pick("二号配电房 - 园区路2号");
        assertEquals("二号配电房 - 园区路2号", send(a, "张工").stationaddr);
    }

    @Test
    public void groupAndNewUsersFindTheirNewOrderInMyOrders() throws Exception {
        PowerPaths.company(server, AppState.ELEC_TYPE).room("一号配电房").address = "园区路1号";
        // A user limited to the first room; below it, a self-registered user.
        PowerPaths.user(server, "13900000001", "secret", "李四", AppState.ELEC_TYPE, "华能电力", "一号配电房");
        AccountTest.register(server, "13900000002", "secret");
        server.repairs.deployFlow("repair" + AppState.ELEC_TYPE, "抢修流程");
        server.repairs.deployFlow("repair0", "抢修流程"); // a registered user's company is 0
        for (String mobile : new String[]{"13900000001", "13900000002"}) {
            logIn(mobile, "secret");
            // The manager screen is built before the order exists, so a refresh is needed to see
            // it.
            RepairManagerActivity m = Robolectric.buildActivity(RepairManagerActivity.class).setup().get();
            AddRepairOrderActivity a = Robolectric.buildActivity(AddRepairOrderActivity.class).setup().get();
            a.findViewById(R.id.etAddress).performClick();
            pick("一号配电房 - 园区路1号");
            // Both users name the first user as approver.
            RepairPaths.Order o = send(a, "李四");
            // The refresh must start; afterwards mine holds exactly this user's single order.
            assertTrue(page(m, MyRepairOrderFragment.class).getView().<SmartRefreshLayout>findViewById(R.id.refreshLayout).autoRefresh());
            await(() -> AppState.myOrders.size() == 1 && o.repairorderno.equals(AppState.myOrders.get(0).getRepairOrderNo()));
        }
    }

    @Test
    public void contactScreensAndDial() throws Exception {
        seed("4");
        // Opens the contacts through a to-do row's contacts button.
        Intent next = clickRow(TodoFragment.class, AppState.toDoOrders, 0, R.id.tvContacts);
        RepairContactActivity c = Robolectric.buildActivity(RepairContactActivity.class, next).setup().get();
        ListView people = c.findViewById(R.id.lv_repair_contact);
        assertEquals(3, people.getAdapter().getCount()); // applicant, dispatcher, repair person
        // Row 1 is the dispatcher.
        people.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call starts only after the dialog is confirmed and the looper has idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Dials the dispatcher's number directly.
        assertEquals("tel:13800000001", call.getDataString());

        ContactUsActivity us = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ((info.hoang8f.android.segmented.SegmentedGroup) us.findViewById(R.id.segmented_group)).check(R.id.btn_off_line);
        // Checking the second segment switches the pager to page 1.
        assertEquals(1, ((ViewPager) us.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void statusRulesDecideWhatEachPageOffers() throws Exception {
        // Status 5: accepted but not yet signed in.
        seed("5");
        OrderDetailActivity d = openTodo(0);
        // No accept or transfer once the order is accepted.
        assertEquals(View.GONE, page(d, OrderInfoFragment.class).getView().findViewById(R.id.rlBtns).getVisibility());
        View record = page(d, RepairRecordFragment.class).getView();
        // The record page shows its placeholder and no submit button before status 7.
        assertEquals(View.VISIBLE, record.findViewById(R.id.tvNothing).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void acceptRefusedWhenTheOrderMovedOn() throws Exception {
        RepairPaths.Order o = seed("4");
        OrderDetailActivity d = openTodo(0);
        // Changed on the server after the detail screen has loaded.
        o.orderstatus = "6"; // transferred meanwhile
        page(d, OrderInfoFragment.class).getView().findViewById(R.id.btn_accept).performClick();
        // The server refuses, and the screen reports the status change.
        await(() -> "工单状态已变更".equals(ShadowToast.getTextOfLatestToast()));
        // The local copy stays at 4.
        assertEquals("4", AppState.currentOrder.getOrderStatus());
    }

    @Test
    public void repairRecordFieldsAreCheckedBeforeSending() throws Exception {
        RepairPaths.Order o = seed("7");
        View record = page(openTodo(0), RepairRecordFragment.class).getView();
        // 300 copies of one character, the longest value each field accepts.
        String max = new String(new char[300]).replace('\0', '字');
        // An empty result field is refused with the empty-field message.
        fill(record, "", "a", "b", "c");
        assertEquals("填写内容不能为空.", ShadowToast.getTextOfLatestToast());
        // A fault point one character over 300 is refused.
        fill(record, max, max + "字", max, max);
        assertEquals("故障点大于300字", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the server.
        assertEquals("7", o.orderstatus);
        fill(record, max, max, max, max);
        // Exactly 300 characters in every field is accepted and moves the order to 8.
        await(() -> "8".equals(o.orderstatus));
    }
}
