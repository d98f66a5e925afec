/*
 * Robolectric tests drive the sharing screens against a BackendServer that setUp starts fresh for
 * every test. setUp seeds it with an owner, a friend and two gateways owned by the owner, and sets
 * AppState.userId so the screens act as the owner. Each test builds an activity and polls with
 * until, because server answers reach the main looper from another thread. It then taps views and
 * reads back what the server stored through SharingPaths. Most grant tests then open the same
 * screen a second time to check that the stored levels come back as selected views.
 */
package cn.com.garsatec.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;
import backend.SharingPaths;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.HierarchyResponse;
import cn.com.garsatec.electricity.model.UserAuthResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

/** Jobs 51–56: users I share with, gateway and device grants, roles, revoke/restore/purge. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * Created and started in setUp and stopped in tearDown, so each test talks to its own server.
     */
    BackendServer server;
    BackendServer.User owner, friend;
    Map<String, Object> gw1;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        owner = SharingPaths.user(server, "13800000001", "张三");
        friend = SharingPaths.user(server, "13800000002", "李四");
        // AppState.userId is a static field, so it must be set before any screen is built; every
        // setUp overwrites the value left by the previous test.
        AppState.userId = owner.id;
        // Only GW1 is kept, because the role tests read its authUsers and authHistory lists; GW2
        // exists so the gateway list has a second, untouched row.
        gw1 = SharingPaths.gateway(server, "GW1", "一楼网关", owner.id);
        SharingPaths.gateway(server, "GW2", "二楼网关", owner.id);
    }

    @After
    public void tearDown() {
        // Runs after every test, failing ones included.
        server.stop();
    }

    /** Idles the main looper until the condition holds (answers come from an IO thread), at most ~5 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Each round runs what has been posted to the main looper, then sleeps 50 ms; 100 rounds
        // bound the wait near 5 s, and the loop exits early once the condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a timeout fails the test here
        // instead of letting it go on in the wrong state.
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the index-th button of a swipe row's menu (the row holds the content, then the menu). */
    public static void swipeButton(ListView list, int row, int index) {
        ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(index).performClick();
    }

    /** The first view of the type under v that the test accepts. */
    public static <T extends View> T find(View v, Class<T> type, Predicate<T> accept) {
        // A match at v itself wins before its children are searched, so the search is depth-first
        // in child order; a view that is not a ViewGroup skips the loop, and null comes back when
        // nothing in the subtree matches.
        if (type.isInstance(v) && accept.test(type.cast(v))) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, accept);
            if (found != null) return found;
        }
        return null;
    }

    public static String text(View row, int id) {
        // A missing id makes findViewById return null and this call throw NullPointerException,
        // and a view that is not a TextView throws ClassCastException, so a wrong id fails the
        // test at once.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent forFriend(Class<? extends Activity> screen) {
        // The grant screens take the friend as an AuthUserItem under the extra key
        // "permissonList"; its id and phone come from the friend made in setUp.
        UserAuthResponse.AuthUserItem item = new UserAuthResponse.AuthUserItem();
        item.userId = friend.id;
        item.userName = "李四";
        item.phone = friend.mobile;
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("permissonList", item);
    }

    @Test
    public void listShowsUsersIShareWith() throws Exception {
        // Seeds a gateway grant for the friend straight into the server's stored map before the
        // screen loads; the friend is then the only user with a grant, so the list should hold
        // exactly one row.
        SharingPaths.grant(owner, "gatewayGrants", friend.id).put("GW1", "0");
        ListView list = Robolectric.buildActivity(PermissonManagerActivity.class).setup().get().findViewById(R.id.listView);
        until(() -> list.getChildCount() == 1);
        assertEquals("李四", text(list.getChildAt(0), R.id.tv_user_name));
        assertEquals(friend.mobile, text(list.getChildAt(0), R.id.tv_user_phone));
    }

    @Test
    public void addUserByPhoneNumber() throws Exception {
        PermissonManagerActivity screen = Robolectric.buildActivity(PermissonManagerActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // Waits for the first load to set an adapter before opening the add dialog.
        until(() -> list.getAdapter() != null);
        addByPhone(screen, "13900000009");
        // The first number belongs to no user made in setUp, so the add is refused with a toast
        // and no row appears.
        until(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        addByPhone(screen, friend.mobile);
        // The friend's number succeeds and becomes the list's single row.
        until(() -> list.getChildCount() == 1);
        assertEquals(friend.mobile, text(list.getChildAt(0), R.id.tv_user_phone));
    }

    private void addByPhone(Activity screen, String phone) {
        // The header's right button opens the add dialog; the latest AlertDialog is taken as that
        // dialog, and its custom view is cast to the EditText for the number.
        screen.findViewById(R.id.tv_rightButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(phone);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void grantGatewaysAndReadThemBack() throws Exception {
        AnthorizedRouteActivity screen = Robolectric.buildActivity(AnthorizedRouteActivity.class, forFriend(AnthorizedRouteActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // One row per gateway the owner has, with GW1 first.
        until(() -> list.getChildCount() == 2);
        assertEquals("一楼网关", text(list.getChildAt(0), R.id.tv_gateway_name));
        // Only GW1 gets the third level; GW2 is left untouched to show what an unchosen gateway is
        // saved as.
        list.getChildAt(0).findViewById(R.id.tv_third_level).performClick();
        // The right header button saves, and the screen finishing marks the save as done.
        screen.findViewById(R.id.tv_rightButton).performClick();
        until(screen::isFinishing);
        // Worked case: the third level on GW1 is stored as "1", and the untouched GW2 as "-1".
        assertEquals("1", SharingPaths.grants(owner, "gatewayGrants", friend.id).get("GW1"));
        assertEquals("-1", SharingPaths.grants(owner, "gatewayGrants", friend.id).get("GW2"));

        ListView again = Robolectric.buildActivity(AnthorizedRouteActivity.class, forFriend(AnthorizedRouteActivity.class)).setup().get().findViewById(R.id.listView);
        until(() -> again.getChildCount() == 2);
        // Reading back maps the codes onto views: GW1's "1" selects the third level and GW2's "-1"
        // selects the first level.
        assertTrue(again.getChildAt(0).findViewById(R.id.tv_third_level).isSelected());
        assertTrue(again.getChildAt(1).findViewById(R.id.tv_first_level).isSelected());
    }

    @Test
    public void grantDevicesAndReadThemBack() throws Exception {
        // Two devices on GW1, in different rooms, with no grant stored for either.
        SharingPaths.device(server, "GW1", "D1", "客厅灯", "1", "客厅", "0");
        SharingPaths.device(server, "GW1", "D2", "卧室插座", "2", "卧室", "0");
        DeviceAnthorizedActivity screen = Robolectric.buildActivity(DeviceAnthorizedActivity.class, forFriend(DeviceAnthorizedActivity.class)).setup().get();
        ExpandableListView list = screen.findViewById(R.id.expand_listview);
        until(() -> list.getExpandableListAdapter() != null);
        // Group 0 holds both devices; each child is a HierarchyGroup, and before any choice its
        // first item's code is "-1".
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("-1", ((HierarchyResponse.HierarchyGroup) list.getExpandableListAdapter().getChild(0, 0)).items.get(0).code);
        // Saving with nothing tapped stores "-1", as D2 shows.
        screen.findViewById(R.id.tv_rightButton).performClick();
        until(screen::isFinishing);
        assertEquals("-1", SharingPaths.grants(owner, "deviceGrants", friend.id).get("D2"));

        ExpandableListView again = Robolectric.buildActivity(DeviceAnthorizedActivity.class, forFriend(DeviceAnthorizedActivity.class)).setup().get().findViewById(R.id.expand_listview);
        until(() -> again.getExpandableListAdapter() != null);
        // Child 1 of group 0 is the group of D2's room; its first item comes back with the stored
        // "-1".
        HierarchyResponse.HierarchyGroup bedroom = (HierarchyResponse.HierarchyGroup) again.getExpandableListAdapter().getChild(0, 1);
        assertEquals("卧室", bedroom.name);
        assertEquals("-1", bedroom.items.get(0).code);
    }

    @Test
    public void grantDevicesKeepsTheLevelChosenPerGroup() throws Exception {
        // The devices sit on different gateways, and D2 starts with a stored grant of "0" that the
        // test overwrites.
        SharingPaths.device(server, "GW1", "D1", "客厅灯", "4", "客厅", "0");
        SharingPaths.device(server, "GW2", "D2", "卧室插座", "12", "卧室", "0");
        SharingPaths.grant(owner, "deviceGrants", friend.id).put("D2", "0");
        DeviceAnthorizedActivity screen = Robolectric.buildActivity(DeviceAnthorizedActivity.class, forFriend(DeviceAnthorizedActivity.class)).setup().get();
        ExpandableListView list = screen.findViewById(R.id.expand_listview);
        // Two visible rows, one per group.
        until(() -> list.getChildCount() == 2);
        // Worked case: tv_three on the first group is saved as "1" for D1, and tv_one on the
        // second as "-1" for D2, replacing its "0".
        list.getChildAt(0).findViewById(R.id.tv_three).performClick();
        list.getChildAt(1).findViewById(R.id.tv_one).performClick();
        screen.findViewById(R.id.tv_rightButton).performClick();
        until(screen::isFinishing);
        assertEquals("1", SharingPaths.grants(owner, "deviceGrants", friend.id).get("D1"));
        assertEquals("-1", SharingPaths.grants(owner, "deviceGrants", friend.id).get("D2"));

        ExpandableListView again = Robolectric.buildActivity(DeviceAnthorizedActivity.class, forFriend(DeviceAnthorizedActivity.class)).setup().get().findViewById(R.id.expand_listview);
        until(() -> again.getChildCount() == 2);
        // On reopening, each group shows its own saved level, so a choice in one group does not
        // spread to the other.
        assertTrue(again.getChildAt(0).findViewById(R.id.tv_three).isSelected());
        assertTrue(again.getChildAt(1).findViewById(R.id.tv_one).isSelected());
    }

    @Test
    public void giveAPhoneARole() throws Exception {
        // The role screen works on one gateway, passed as gatewayID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizationActivity.class).putExtra("gatewayID", "GW1");
        AuthorizationActivity screen = Robolectric.buildActivity(AuthorizationActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_gateway_name)).setText(friend.mobile);
        // Tapping the role field opens a list dialog; item 2 is picked, and the field then shows
        // that role's label.
        screen.findViewById(R.id.tv_gateway_location).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("超级管理员", text(screen.getWindow().getDecorView(), R.id.tv_gateway_location));
        // Confirming stores the grant on GW1 and finishes the screen.
        screen.findViewById(R.id.btn_gatewaySure).performClick();
        until(screen::isFinishing);
        // Worked case: picking item 2 stores nowRole "2" with the typed phone in the first
        // authUsers entry of GW1.
        Map<String, String> grant = SharingPaths.roles(gw1, "authUsers").get(0);
        assertEquals(friend.mobile, grant.get("mobile"));
        assertEquals("2", grant.get("nowRole"));
    }

    @Test
    public void revokeRestoreAndPurgeGrants() throws Exception {
        // A third user who only appears in GW1's history with old role "1", next to the friend's
        // current role "0".
        BackendServer.User other = SharingPaths.user(server, "13800000003", "王五");
        SharingPaths.role(gw1, friend, "0");
        Map<String, String> former = new HashMap<>();
        former.put("historyAuthUser", other.id);
        former.put("oldmobile", other.mobile);
        former.put("oldNickName", "王五");
        former.put("oldRole", "1");
        // Adding to the list returned by SharingPaths.roles puts the entry into GW1's data.
        SharingPaths.roles(gw1, "authHistory").add(former);
        // What the gateway's grant list would hand over (nothing in the app opens this screen).
        UserAuthResponse.AuthUserChange change = new UserAuthResponse.AuthUserChange();
        change.gatewayCode = "GW1";
        change.authUserList = new ArrayList<>();
        UserAuthResponse.AuthUserInfo now = new UserAuthResponse.AuthUserInfo();
        now.authUser = friend.id;
        now.mobile = friend.mobile;
        now.newNickName = "李四";
        now.nowRole = "0";
        change.authUserList.add(now);
        change.historyAuthUserList = new ArrayList<>();
        UserAuthResponse.HistoryAuthUser old = new UserAuthResponse.HistoryAuthUser();
        old.historyAuthUser = other.id;
        old.oldmobile = other.mobile;
        old.oldNickName = "王五";
        old.oldRole = "1";
        change.historyAuthUserList.add(old);
        // The screen gets the change under "GatewayPermissionData" and the viewer's own role "0"
        // under "myPermisson".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissonDetailActivity.class)
                .putExtra("GatewayPermissionData", change).putExtra("myPermisson", "0");
        PermissonDetailActivity screen = Robolectric.buildActivity(PermissonDetailActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_permission_detail);
        // The current tab starts with the friend as its only row.
        until(() -> list.getChildCount() == 1);

        // The first menu button on the current row revokes the grant: the friend leaves authUsers,
        // joins authHistory next to the earlier entry, and the list empties.
        swipeButton(list, 0, 0);
        // These are the same stored lists the screen changes, so the until conditions below see
        // each change as it lands.
        List<Map<String, String>> current = SharingPaths.roles(gw1, "authUsers"), history = SharingPaths.roles(gw1, "authHistory");
        until(() -> current.isEmpty() && history.size() == 2 && list.getAdapter().getCount() == 0);

        ((RadioButton) screen.findViewById(R.id.rb_history)).setChecked(true);
        // The history tab shows two rows, and the just-revoked friend is the second.
        until(() -> list.getChildCount() == 2);
        assertEquals("李四", text(list.getChildAt(1), R.id.tv_device));
        // The first menu button on a history row restores it: the friend returns to authUsers with
        // its old role "0", and only the earlier entry stays in history.
        swipeButton(list, 1, 0);
        until(() -> current.size() == 1 && history.size() == 1 && list.getAdapter().getCount() == 1);
        assertEquals("0", current.get(0).get("nowRole"));

        // After the restore, the history list redraws to one row before its menu is used.
        until(() -> list.getChildCount() == 1);
        // The second menu button purges that last history entry, leaving authHistory and the list
        // empty.
        swipeButton(list, 0, 1);
        until(() -> history.isEmpty() && list.getAdapter().getCount() == 0);
    }
}
