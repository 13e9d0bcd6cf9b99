/*
 * Checks the home category grid, a category's advert list with its search, row links and user
 * checks, and the user list, all against the server the base class provides. Its static helpers
 * (the shared preferences singleton, the application context, the latest alert's message and
 * title, a list row and a view's text) are also imported by the other screen tests, so changing
 * them changes those tests as well. openList signs a user in, selects a category, starts the list
 * and waits until both the adapter and the cart badge are set.
 */
package com.zalravio.smilepleaseuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.view.AdvertiseDetails;
import com.zalravio.smilepleaseuser.view.AdvertiseList;
import com.zalravio.smilepleaseuser.view.Home;
import com.zalravio.smilepleaseuser.view.PostAdvThrougReg;
import com.zalravio.smilepleaseuser.view.ShowUserList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class BrowseTest extends ServerTestBase {

    /**
     * One shared preferences instance, from which the screens read the signed-in user, the
     * category and the advert ids that the tests set.
     */
    static final SessionManagerSharedPref PREF = SessionManagerSharedPref.getInstance();

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Gives null when no alert has been shown. A shown alert without a message gives the text
     * "null", because String.valueOf turns a null CharSequence into that word.
     */
    static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static String alertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    /** The row view that the list's adapter makes for a position. */
    static View row(ListView list, int position) {
        // Passes no recycled view, so each call makes and binds a new row, and clicks on it reach
        // the adapter's listeners without the ListView laying it out.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        // The id must name a TextView or a subclass such as EditText; an id absent from the parent
        // makes this throw a NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the advert list of a category as a signed-in user, and waits for its rows. */
    AdvertiseList openList(String regId, String categoryId) throws InterruptedException {
        PREF.setRegId(app(), regId);
        PREF.setCategoryId(app(), categoryId);
        launch();
        AdvertiseList list = start(AdvertiseList.class);
        ListView rows = list.findViewById(R.id.advtListView);
        // The badge having any text shows that the cart count request has returned, alongside the
        // adverts themselves.
        waitFor(() -> rows.getAdapter() != null && !"".equals(text(list, R.id.tv_cart_counte)));
        return list;
    }

    @Test
    public void homeShowsTheCategoriesAndLocksTheClosedOnes() throws Exception {
        // User 3 sees three categories, with Furniture at position 1 shown as locked.
        PREF.setRegId(app(), "3");
        Home home = start(Home.class);
        GridView grid = home.findViewById(R.id.categoryGrid);
        // Both the grid and Home's stored PDF label are waited for, so all of Home's requests have
        // returned.
        waitFor(() -> grid.getAdapter() != null && "Brochure".equals(PREF.getPdfText(app())));
        assertEquals(3, grid.getAdapter().getCount());

        View furniture = grid.getAdapter().getView(1, null, grid);
        assertEquals("Furniture", text(furniture, R.id.cetegoryTitle));
        assertEquals(R.drawable.ic_lock_black_24dp, shadowOf(((ImageView) furniture.findViewById(R.id.category_status)).getDrawable()).getCreatedFromResId());
        // Tapping a locked category shows the lock message as an alert title and starts nothing.
        furniture.findViewById(R.id.grid_image).performClick();
        assertEquals(home.getString(R.string.lock_category_msg), alertTitle());
        assertNull(nextStarted());

        View electronics = grid.getAdapter().getView(0, null, grid);
        assertEquals(R.drawable.unlock, shadowOf(((ImageView) electronics.findViewById(R.id.category_status)).getDrawable()).getCreatedFromResId());
        // An open category starts the list and stores its id and name in the same preferences
        // openList sets.
        electronics.findViewById(R.id.grid_image).performClick();
        assertEquals(AdvertiseList.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", PREF.getCategoryId(app()));
        assertEquals("Electronics", PREF.getCategoryName(app()));
    }

    @Test
    public void advertListShowsTheCategorysAdvertsAndFiltersThem() throws Exception {
        AdvertiseList list = openList("1", "1");
        ListView rows = list.findViewById(R.id.advtListView);
        // Category 1 holds three adverts, and the cart badge starts at 0 with the button label
        // stored as Add to Cart.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("0", text(list, R.id.tv_cart_counte));
        assertEquals("Add to Cart", PREF.getCartText(app()));

        View tv = row(rows, 0);
        assertEquals("LED television", text(tv, R.id.advTitle));
        assertEquals(list.getString(R.string.ruppes) + " 25000", text(tv, R.id.advRS));
        assertEquals(View.VISIBLE, tv.findViewById(R.id.contanier2).getVisibility());
        assertEquals(View.GONE, tv.findViewById(R.id.adv_list_videoLYT).getVisibility());

        // A link-only advert shows its video.
        View speaker = row(rows, 1);
        assertEquals(View.VISIBLE, speaker.findViewById(R.id.adv_list_videoLYT).getVisibility());
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", text(speaker, R.id.advLink));
        assertEquals(View.GONE, speaker.findViewById(R.id.contanier2).getVisibility());

        // The fan's advertiser may not show prices.
        assertEquals(View.GONE, row(rows, 2).findViewById(R.id.advRS).getVisibility());

        EditText search = list.findViewById(R.id.searchAdv);
        // The filter matches titles whatever their case, so "FAN" finds the fan; it matches prices
        // too, so "1500" finds the speaker; clearing it brings back all three rows.
        search.setText("FAN");
        assertEquals(1, rows.getAdapter().getCount());
        search.setText("1500");
        assertEquals("Bluetooth speaker", text(row(rows, 0), R.id.advTitle));
        search.setText("");
        assertEquals(3, rows.getAdapter().getCount());
    }

    @Test
    public void advertRowOpensItsPdfAndItsDetails() throws Exception {
        AdvertiseList list = openList("1", "1");
        View tv = row(list.findViewById(R.id.advtListView), 0);
        // The PDF link starts a VIEW intent whose URL joins the upload folder and the advert's
        // file name.
        tv.findViewById(R.id.userAdvOwnImagePdfLink).performClick();
        Intent pdf = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("http://docs.example/PdfUploadFolder/1001$tv-brochure.pdf", pdf.getData().toString());

        android.support.v4.view.ViewPager pager = tv.findViewById(R.id.advListViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // instantiateItem builds page 0 of the row's three-page pager, so its image can be tapped
        // without laying the pager out.
        View page = (View) pager.getAdapter().instantiateItem((ViewGroup) pager, 0);
        page.findViewById(R.id.advListImage).performClick();
        // The image tap starts the details screen with the advert id as an extra and also in the
        // specific-advert preference.
        Intent details = nextStarted();
        assertEquals(AdvertiseDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("id"));
        assertEquals("1", PREF.getAdvIdSpecific(app()));
    }

    @Test
    public void blockedAndUnknownUsersGetNoList() throws Exception {
        // User 2 is blocked: the list shows the block alert and never sets an adapter.
        PREF.setRegId(app(), "2");
        PREF.setCategoryId(app(), "1");
        AdvertiseList list = start(AdvertiseList.class);
        String blocked = list.getString(R.string.block_msg);
        waitFor(() -> blocked.equals(alertMessage()));
        assertEquals(blocked, alertMessage());
        assertNull(((ListView) list.findViewById(R.id.advtListView)).getAdapter());

        // An unknown user 99 is sent to the register-and-post screen, and the stored regId is
        // cleared to null.
        PREF.setRegId(app(), "99");
        start(AdvertiseList.class);
        assertEquals(PostAdvThrougReg.class.getName(), waitForStarted().getComponent().getClassName());
        assertNull(PREF.getRegId(app()));
    }

    @Test
    public void usersListShowsTheActiveUsers() throws Exception {
        AdvertiseList list = openList("1", "1");
        // The user-list menu item starts ShowUserList, which is then opened directly.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.userListMenu));
        assertEquals(ShowUserList.class.getName(), nextStarted().getComponent().getClassName());

        ShowUserList users = start(ShowUserList.class);
        ListView rows = users.findViewById(R.id.userListView);
        waitFor(() -> rows.getAdapter() != null);
        // Only two active users are listed, each shown as a name followed by a company in
        // brackets.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Asha Patel (Patel Electronics)", rows.getAdapter().getItem(0));
        assertEquals("Kiran Rao (Rao Traders)", rows.getAdapter().getItem(1));
    }
}
