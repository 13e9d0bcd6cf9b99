/*
 * Exercises both cart screens: the list-based cart detail screen and the RecyclerView-based cart
 * screen. Before each test, fillCart puts two rows for user 1 into the server: advert 1 at
 * quantity 2 in pieces and advert 2 at quantity 1 in boxes. Most actions make the screen send a
 * change and then start itself again, so tests wait for that start and reopen the screen with
 * open, which returns once a total or the empty-cart view shows. They then read the server row
 * through quantity. Expected totals are float sums turned to text, e.g. 2 × 25000 + 1500 gives
 * 51500.0.
 */
package com.zalravio.smilepleaseuser;

import static com.zalravio.smilepleaseuser.BrowseTest.PREF;
import static com.zalravio.smilepleaseuser.BrowseTest.app;
import static com.zalravio.smilepleaseuser.BrowseTest.row;
import static com.zalravio.smilepleaseuser.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalravio.smilepleaseuser.view.Activity_add_to_cart_detail;
import com.zalravio.smilepleaseuser.view.AdvertiseDetails;
import com.zalravio.smilepleaseuser.view.Home;
import com.zalravio.smilepleaseuser.view.cart;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class CartTest extends ServerTestBase {

    /** Asha's cart: two televisions and one speaker. */
    @Before
    public void fillCart() {
        cartRow("1", "1", "1", "2", "Piece");
        cartRow("2", "2", "2", "1", "Box");
        // Signs in the owner of both rows, so the screens load this cart.
        PREF.setRegId(app(), "1");
    }

    private void cartRow(String cartId, String advId, String index, String quantity, String unit) {
        // Each field the screens read is set, with an empty note and status Quotation, and the row
        // goes straight into the server's cart table.
        StubServer.Row row = new StubServer.Row();
        row.put("cart_id", cartId);
        row.put("advreg_id", "1");
        row.put("adv_id", advId);
        row.put("adv_index", index);
        row.put("advcategory_id", "1");
        row.put("adv_qty", quantity);
        row.put("adv_note", "");
        row.put("unit", unit);
        row.put("status", "Quotation");
        server.table("cart").add(row);
    }

    private String quantity(String cartId) {
        StubServer.Row row = server.find("cart", "cart_id", cartId);
        // Gives null once the row has been deleted, which the removal test uses.
        return row == null ? null : row.text("adv_qty");
    }

    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        T screen = start(type);
        // Ready when the total has text or, for an empty cart, the empty-cart view shows; both
        // screen types have both ids.
        waitFor(() -> !"".equals(text(screen.getWindow().getDecorView(), R.id.advtotalRS))
                || screen.findViewById(R.id.nullcart).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Waits for the screen to reload itself after a change. */
    private static void waitForReload(Class<?> type) throws InterruptedException {
        // After a change the screen starts a new copy of itself, so tests reopen it with open
        // instead of reading the old one.
        assertEquals(type.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void cartShowsTheUserTheRowsAndTheTotal() throws Exception {
        Activity_add_to_cart_detail screen = open(Activity_add_to_cart_detail.class);
        View root = screen.getWindow().getDecorView();
        assertEquals("Asha Patel", text(root, R.id.usernameview));
        assertEquals("Patel Electronics", text(root, R.id.usercompanynameview));
        // The badge counts cart rows, 2, not units, which would be 3.
        assertEquals("2", text(root, R.id.tv_cart_counte));
        // 2 × 25000 for the televisions plus 1 × 1500 for the speaker, shown as a float.
        assertEquals("51500.0", text(root, R.id.advtotalRS));
        View tv = row(screen.findViewById(R.id.advaddtocartlistview), 0);
        assertEquals("LED television", text(tv, R.id.advedtdetail));
        assertEquals("2", text(tv, R.id.advedtquantity));
        assertEquals("Piece", text(tv, R.id.unit));
        assertEquals("Electronics", text(tv, R.id.category));
        assertEquals("Quotation", text(tv, R.id.status));

        // The image tap opens the details screen and stores the row's advert id.
        tv.findViewById(R.id.advproductimg).performClick();
        assertEquals(AdvertiseDetails.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", PREF.getAdvIdSpecific(app()));
    }

    private static View firstRow(Activity_add_to_cart_detail screen) {
        return row(screen.findViewById(R.id.advaddtocartlistview), 0);
    }

    @Test
    public void cartChangesQuantitiesAndTheTotalFollows() throws Exception {
        Activity_add_to_cart_detail screen = open(Activity_add_to_cart_detail.class);
        // The quantity tap opens an edit dialog seeded with the current 2, and a 0 is refused with
        // a toast.
        firstRow(screen).findViewById(R.id.advedtquantity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input);
        assertEquals("2", input.getText().toString());
        input.setText("0");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("You must enter quntity", ShadowToast.getTextOfLatestToast());
        input.setText("4");
        dialog.findViewById(R.id.ok).performClick();
        // Saving 4 reloads the screen, and the server row now holds 4.
        waitForReload(Activity_add_to_cart_detail.class);
        assertEquals("4", quantity("1"));

        screen = open(Activity_add_to_cart_detail.class);
        // 4 × 25000 + 1500 gives 101500.0, so the total follows the new quantity.
        assertEquals(String.valueOf(4 * 25000 + 1500f), text(screen.getWindow().getDecorView(), R.id.advtotalRS));
        // The plus image adds one (4 to 5), the minus image takes one away, and the update button
        // sends typed text, here 6.
        firstRow(screen).findViewById(R.id.addimg).performClick();
        waitForReload(Activity_add_to_cart_detail.class);
        assertEquals("5", quantity("1"));

        firstRow(open(Activity_add_to_cart_detail.class)).findViewById(R.id.removeimg).performClick();
        waitForReload(Activity_add_to_cart_detail.class);
        assertEquals("4", quantity("1"));

        View tv = firstRow(open(Activity_add_to_cart_detail.class));
        ((EditText) tv.findViewById(R.id.advedtquantity)).setText("6");
        tv.findViewById(R.id.update).performClick();
        waitForReload(Activity_add_to_cart_detail.class);
        assertEquals("6", quantity("1"));
        assertEquals(String.valueOf(6 * 25000 + 1500f), text(open(Activity_add_to_cart_detail.class).getWindow().getDecorView(), R.id.advtotalRS));
    }

    @Test
    public void cartRemovesARowAndEmptiesAfterConfirmation() throws Exception {
        Activity_add_to_cart_detail screen = open(Activity_add_to_cart_detail.class);
        // Removing row 1, the speaker, leaves one cart row for user 1.
        row(screen.findViewById(R.id.advaddtocartlistview), 1).findViewById(R.id.removecart).performClick();
        waitForReload(Activity_add_to_cart_detail.class);
        assertEquals("Your product is remove from the cart.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.where("cart", "advreg_id", "1").size());

        screen = open(Activity_add_to_cart_detail.class);
        screen.findViewById(R.id.deleteall).performClick();
        // Delete-all first asks for confirmation; once it is accepted, every row of user 1 is
        // deleted.
        confirm();
        waitForReload(Activity_add_to_cart_detail.class);
        assertTrue(server.where("cart", "advreg_id", "1").isEmpty());

        screen = open(Activity_add_to_cart_detail.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nullcart).getVisibility());
        // An empty cart shows the empty-cart view and makes the bottom bar INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void cartIsMailedThenHomeOpens() throws Exception {
        Activity_add_to_cart_detail screen = open(Activity_add_to_cart_detail.class);
        screen.findViewById(R.id.advsendmail).performClick();
        // Sending the cart shows a success dialog and mails the admin a body with one line per row
        // in the form title: quantity unit.
        Dialog dialog = waitForDialogWith(R.id.messageInqSuccess);
        assertEquals("Your cart has been sent.", text(dialog.findViewById(R.id.messageInqSuccess).getRootView(), R.id.messageInqSuccess));
        assertEquals("admin@smileplease.example", server.sentMails().get(0).get("to"));
        assertTrue(server.sentMails().get(0).get("body").contains("LED television: 2 Piece"));
        // The dialog's OK button opens Home.
        dialog.findViewById(R.id.okInqDialog).performClick();
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static RecyclerView cartRows() throws InterruptedException {
        // Opens a new cart screen on each call, since each change replaces the screen.
        return open(cart.class).findViewById(R.id.cartAdapterRecyclerView);
    }

    private static View cartRow(RecyclerView rows, int position) {
        return boundRow(rows, position);
    }

    @Test
    public void theOtherCartScreenWorksRowByRow() throws Exception {
        // This screen shows the same 51500.0 total for the same rows.
        cart screen = open(cart.class);
        assertEquals("51500.0", text(screen.getWindow().getDecorView(), R.id.advtotalRS));
        RecyclerView rows = cartRows();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("LED television", text(cartRow(rows, 0), R.id.advedtdetail));

        // Plus takes advert 1 from 2 to 3, and minus brings it back to 2.
        cartRow(rows, 0).findViewById(R.id.addimg).performClick();
        waitForReload(cart.class);
        assertEquals("3", quantity("1"));
        cartRow(cartRows(), 0).findViewById(R.id.removeimg).performClick();
        waitForReload(cart.class);
        assertEquals("2", quantity("1"));
        ((EditText) cartRow(cartRows(), 0).findViewById(R.id.advedtquantity)).setText("4");
        // Here the reload comes from typing alone, because this screen sends the quantity when the
        // text changes, with no update button.
        waitForReload(cart.class);
        assertEquals("4", quantity("1"));
        cartRow(cartRows(), 1).findViewById(R.id.removecart).performClick();
        waitForReload(cart.class);
        // The removed speaker row is gone from the server.
        assertEquals(null, quantity("2"));

        rows = cartRows();
        rows.getRootView().findViewById(R.id.advsendmail).performClick();
        waitFor(() -> !server.sentMails().isEmpty());
        // The mailed total, 100000, is 4 × 25000 once the speaker row is removed.
        assertTrue(server.sentMails().get(0).get("body").contains("Total: 100000"));
    }

    @Test
    public void totalsKeepTheDecimalPartOfAPrice() throws Exception {
        // A fractional price keeps its fraction on both screens: 2 × 25000 + 1499.5 gives 51499.5.
        server.find("adverts", "id", "2").put("price", "1499.50");
        assertEquals(String.valueOf(2 * 25000 + 1499.5f), text(open(Activity_add_to_cart_detail.class).getWindow().getDecorView(), R.id.advtotalRS));
        assertEquals(String.valueOf(2 * 25000 + 1499.5f), text(open(cart.class).getWindow().getDecorView(), R.id.advtotalRS));
    }

    /** Runs the looper for half a second, long enough for a request that should not be sent. */
    private static void settle() throws InterruptedException {
        waitFor(() -> false, 25);
    }

    @Test
    public void quantityButtonsRefuseABlankQuantityAndACutToZero() throws Exception {
        Activity_add_to_cart_detail screen = open(Activity_add_to_cart_detail.class);
        // Row 1 holds quantity 1, so its minus button is refused with a toast instead of cutting
        // it to zero.
        row(screen.findViewById(R.id.advaddtocartlistview), 1).findViewById(R.id.removeimg).performClick();
        assertEquals("You must enter quntity", ShadowToast.getTextOfLatestToast());
        View tv = firstRow(screen);
        ((EditText) tv.findViewById(R.id.advedtquantity)).setText("");
        tv.findViewById(R.id.addimg).performClick();
        tv.findViewById(R.id.removeimg).performClick();

        RecyclerView rows = cartRows();
        // Clears the toast record so the next assert sees this screen's toast, not the one from
        // the first screen.
        ShadowToast.reset();
        cartRow(rows, 1).findViewById(R.id.removeimg).performClick();
        assertEquals("You must enter quntity", ShadowToast.getTextOfLatestToast());
        View first = cartRow(rows, 0);
        ((EditText) first.findViewById(R.id.advedtquantity)).setText("");
        first.findViewById(R.id.addimg).performClick();
        first.findViewById(R.id.removeimg).performClick();
        settle();
        // After half a second of looper time both quantities are unchanged: 2 for advert 1 and 1
        // for advert 2.
        assertEquals("2", quantity("1"));
        assertEquals("1", quantity("2"));
    }

    @Test
    public void aReboundCartRowSendsNothingForItsOldRowAndOpensItsOwnAdvert() throws Exception {
        RecyclerView rows = cartRows();
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        // One holder is bound to position 0 and then rebound to 1, as recycling does; advert 1's
        // quantity must stay 2, so binding sends nothing for the row the holder left.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        settle();
        assertEquals("2", quantity("1"));

        // After the rebind, the image tap starts an intent carrying reg_id "1".
        holder.itemView.findViewById(R.id.advproductimg).performClick();
        assertEquals("1", nextStarted().getStringExtra("reg_id"));
    }
}
