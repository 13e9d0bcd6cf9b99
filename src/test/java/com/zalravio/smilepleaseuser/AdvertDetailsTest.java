/*
 * Drives the advert details screen, the list's add-to-cart button and the full-size image screen
 * through Robolectric against the server the base class provides, then checks both the views and
 * the rows that server ends up holding. openDetails signs a user in through the shared preferences
 * and starts Home. It waits until Home has stored the PDF link label, then builds AdvertiseDetails
 * with the same ids in its preferences and its intent extras, so Home has to run first. addToCart
 * walks the cart dialog through each refusal before a valid save, and it waits on a
 * caller-supplied reading of the cart badge, which lets the list test and the details test share
 * it. The tests then step between adverts, edit server rows between steps and read started intents
 * off the activity's shadow.
 */
package com.zalravio.smilepleaseuser;

import static com.zalravio.smilepleaseuser.BrowseTest.PREF;
import static com.zalravio.smilepleaseuser.BrowseTest.app;
import static com.zalravio.smilepleaseuser.BrowseTest.row;
import static com.zalravio.smilepleaseuser.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import stubserver.StubServer;

import com.zalravio.smilepleaseuser.view.Activity_add_to_cart_detail;
import com.zalravio.smilepleaseuser.view.AdvertiseDetails;
import com.zalravio.smilepleaseuser.view.AdvertiseList;
import com.zalravio.smilepleaseuser.view.Home;
import com.zalravio.smilepleaseuser.view.ViewBigImageForSlides;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

public class AdvertDetailsTest extends ServerTestBase {

    /** Opens an advert's details as the list's image tap does, as a signed-in user. */
    private AdvertiseDetails openDetails(String regId, String advId, String categoryId, String index) throws InterruptedException {
        // The regId picks the server user whose rights and category locks the screens load: 1 for
        // the normal user, and 3 in the test that expects the lock message.
        PREF.setRegId(app(), regId);
        launch();
        // Home stores the label of the PDF links.
        start(Home.class);
        // Waiting for this label shows that Home's requests have returned; the details test later
        // expects the same label on the PDF text view.
        waitFor(() -> "Brochure".equals(PREF.getPdfText(app())));
        // The advert id goes into the specific-advert preference, the image preference and the id
        // extra below, so every source the screen may read names one advert.
        PREF.setAdvIdSpecific(app(), advId);
        PREF.setAdvCateIdSpecific(app(), categoryId);
        PREF.setAdvImageId(app(), advId);
        // reg_id is fixed at "1" even when the preferences hold another regId, as in the
        // closed-category test that signs in as 3; index is passed as text, and the tests give the
        // advert id again.
        Intent intent = new Intent(app(), AdvertiseDetails.class)
                .putExtra("id", advId).putExtra("category_id", categoryId).putExtra("reg_id", "1").putExtra("index", index);
        // setup() creates, starts and resumes the activity, so its requests are already under way
        // when it is returned, and callers still wait for the title.
        return Robolectric.buildActivity(AdvertiseDetails.class, intent).setup().get();
    }

    private static void waitForText(View screen, int id, String expected) throws InterruptedException {
        waitFor(() -> expected.equals(text(screen, id)));
        // If the wait ends without a match, this assert reports both the expected and the actual
        // text.
        assertEquals(expected, text(screen, id));
    }

    /** Fills the add-to-cart dialog once it shows, checking the refusals on the way, and saves it. */
    private static void addToCart(Supplier<String> badge) throws InterruptedException {
        // Waits for a dialog that holds the save button, since the tap that opens it is not
        // assumed to show it at once.
        Dialog dialog = waitForDialogWith(R.id.NotificationBtnSave);
        assertTrue(dialog.isShowing());
        waitFor(() -> false, 5); // lets the status spinner select its first item
        EditText quantity = dialog.findViewById(R.id.InquiryQuantityAdvertiseDetails);
        View save = dialog.findViewById(R.id.NotificationBtnSave);
        // The refusals come in a fixed order (empty quantity, then zero, then no unit), so each
        // step fixes only the field the last toast named; quantity 2 passes the first two checks.
        save.performClick();
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
        quantity.setText("0");
        save.performClick();
        assertEquals("Quantity zero is not allowed", ShadowToast.getTextOfLatestToast());
        quantity.setText("2");
        save.performClick();
        assertEquals("Select Any one unit", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.qtyunit)).setText("Piece");
        ((EditText) dialog.findViewById(R.id.NotificationAdvertisenote)).setText("Wall mount");
        // With quantity 2, unit Piece and a note filled in, the save is accepted.
        save.performClick();
        // The badge is a Supplier so that each poll reads the view again; it moves from 0 to 1
        // once the server holds the row.
        waitFor(() -> "1".equals(badge.get()));
        assertEquals("1", badge.get());
        assertEquals("Your product is added to the cart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCartFromAListRow() throws Exception {
        PREF.setRegId(app(), "1");
        PREF.setCategoryId(app(), "1");
        launch();
        AdvertiseList list = start(AdvertiseList.class);
        ListView rows = list.findViewById(R.id.advtListView);
        // The badge reading 0 shows that the cart count request has returned, so the later move to
        // 1 comes from this save.
        waitFor(() -> rows.getAdapter() != null && "0".equals(text(list.getWindow().getDecorView(), R.id.tv_cart_counte)));
        View tv = row(rows, 0);
        assertEquals("Add to Cart", text(tv, R.id.adv_cart_to_add));
        tv.findViewById(R.id.adv_cart_to_add).performClick();
        addToCart(() -> text(list.getWindow().getDecorView(), R.id.tv_cart_counte));
        // The server row links user 1 to advert 1 with the typed quantity and unit; the status is
        // the spinner's first item, Final Order.
        StubServer.Row line = server.find("cart", "advreg_id", "1");
        assertEquals("1", line.text("adv_id"));
        assertEquals("2", line.text("adv_qty"));
        assertEquals("Piece", line.text("unit"));
        assertEquals("Final Order", line.text("status"));

        // A freshly made row for the same advert is refused with a toast, because the cart already
        // holds advert 1.
        row(rows, 0).findViewById(R.id.adv_cart_to_add).performClick();
        waitFor(() -> "This Product is already in your Cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("This Product is already in your Cart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTheAdvertItsPagesAndItsContacts() throws Exception {
        // Advert 1 of category 1 as user 1; every other view is read only after the title shows
        // that the advert request has returned.
        AdvertiseDetails details = openDetails("1", "1", "1", "1");
        View screen = details.getWindow().getDecorView();
        waitForText(screen, R.id.displayAdvTitle, "LED television");
        // The price view joins the currency string and the price with a space.
        assertEquals(details.getString(R.string.ruppes) + " 25000", text(screen, R.id.displayAdvRS));
        assertEquals("42 inch full HD television with two HDMI ports.", text(screen, R.id.discriptionTXT));
        assertEquals("Brochure", text(screen, R.id.pdftext));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.contanier2).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageviewSingleAdveImage).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.advertiseDetailsInquiry).getVisibility());
        // The cover and the three image rows, as pages and as thumbnails in step.
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.viewImageDetailsRecyclerView)).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.viewPagerTypeRecyclerView)).getAdapter().getItemCount());
        // City names come from getcity.php.
        assertEquals("Ahmedabad", text(screen, R.id.advUserCity));
        assertEquals("Mumbai", text(screen, R.id.advAdminCity));
        assertEquals("Patel Electronics", text(screen, R.id.advUserCompneyName));

        screen.findViewById(R.id.pdftext).performClick();
        // Starts without data are skipped until the intent that carries the brochure URL.
        Intent pdf = shadowOf(details).getNextStartedActivity();
        while (pdf != null && pdf.getData() == null) pdf = shadowOf(details).getNextStartedActivity();
        assertEquals("http://files.example/PdfUploadFolder/1001$tv-brochure.pdf", pdf.getData().toString());

        // The first tap on the plus image shows the extra contact details and makes the server
        // count one view of advert 1; the second tap hides them again.
        screen.findViewById(R.id.userPlusImgLYT).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.userShowMoreContactDetailsLYT).getVisibility());
        waitFor(() -> "1".equals(server.find("adverts", "id", "1").text("views")));
        assertEquals("1", server.find("adverts", "id", "1").text("views"));
        screen.findViewById(R.id.userPlusImgLYT).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.userShowMoreContactDetailsLYT).getVisibility());
    }

    @Test
    public void detailsStepToTheNextAdvertAndOpenItsVideo() throws Exception {
        AdvertiseDetails details = openDetails("1", "1", "1", "1");
        View screen = details.getWindow().getDecorView();
        waitForText(screen, R.id.displayAdvTitle, "LED television");
        // Advert 1 is at the end of the stepping order, so only the previous button shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnTxtViewgetPreviousPageIdForAdvDetails).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnTxtViewgetNextPageIdForAdvDetails).getVisibility());

        // Previous leads to advert 2, whose video layout replaces the image container.
        screen.findViewById(R.id.btnTxtViewgetPreviousPageIdForAdvDetails).performClick();
        waitForText(screen, R.id.displayAdvTitle, "Bluetooth speaker");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.advDE_videoLYT).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.contanier2).getVisibility());
        screen.findViewById(R.id.displayAdvLink).performClick();
        // The link tap opens a vnd.youtube intent that carries only the video id; the loop skips
        // any other started intents.
        Intent video = shadowOf(details).getNextStartedActivity();
        while (video != null && !"vnd.youtube".equals(video.getScheme())) video = shadowOf(details).getNextStartedActivity();
        assertEquals(Uri.parse("vnd.youtube:aqz-KE-bpKQ"), video.getData());

        // Next from advert 2 returns to advert 1, so the two buttons step in opposite directions.
        screen.findViewById(R.id.btnTxtViewgetNextPageIdForAdvDetails).performClick();
        waitForText(screen, R.id.displayAdvTitle, "LED television");
    }

    @Test
    public void eachRecordShowsTheContactsTitleRowAndVideoThatItHas() throws Exception {
        StubServer.Row asha = server.find("users", "regId", "1");
        // The server rows are edited before the screen loads: an other email given as the text
        // "null" still leaves the email view visible, and an empty company name hides the company
        // view.
        asha.put("other_email", "null");
        asha.put("company_name", "");
        AdvertiseDetails details = openDetails("1", "1", "1", "1");
        View screen = details.getWindow().getDecorView();
        waitForText(screen, R.id.displayAdvTitle, "LED television");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.advUserEmail).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.advUserCompneyName).getVisibility());

        // The previous advert has a company, a price with the title "null" and a watch page link.
        asha.put("company_name", "Patel Electronics");
        StubServer.Row speaker = server.find("adverts", "id", "2");
        // The title becomes the text "null" and the link becomes a watch page with a time
        // parameter; the price row must still show.
        speaker.put("adv_title", "null");
        speaker.put("link", "https://www.youtube.com/watch?v=aqz-KE-bpKQ&t=5");
        screen.findViewById(R.id.btnTxtViewgetPreviousPageIdForAdvDetails).performClick();
        waitForText(screen, R.id.advUserCompneyName, "Patel Electronics");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.advUserCompneyName).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.advTitlePriceDTLYT).getVisibility());
        assertEquals(details.getString(R.string.ruppes) + " 1500", text(screen, R.id.displayAdvRS));
        // The WebView gets HTML whose embed path must end right after the video id, so the &t=5
        // part is dropped from the link.
        String video = shadowOf((android.webkit.WebView) screen.findViewById(R.id.advDE_link_video)).getLastLoadData().data;
        assertTrue(video, video.contains("/embed/aqz-KE-bpKQ\""));

        // A call made from here reopens the advert with the extras that the cart reads.
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) details.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // Clears the record of started activities, so the intent waited for below is the one the
        // call-state change causes.
        forgetStarted();
        // Going off-hook and then idle makes the screen reopen itself with the advert on show, id
        // 2 here, not the id 1 it was opened with.
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE);
        Intent again = waitForStarted();
        assertEquals(AdvertiseDetails.class.getName(), again.getComponent().getClassName());
        assertEquals("2", again.getStringExtra("id"));
        assertEquals("1", again.getStringExtra("index"));
    }

    @Test
    public void aThumbnailTapTurnsThePage() throws Exception {
        AdvertiseDetails details = openDetails("1", "1", "1", "1");
        View screen = details.getWindow().getDecorView();
        waitForText(screen, R.id.displayAdvTitle, "LED television");
        RecyclerView strip = screen.findViewById(R.id.viewPagerTypeRecyclerView);
        // Position 2 must be laid out in the strip before it can be tapped.
        waitFor(() -> strip.getLayoutManager().findViewByPosition(2) != null);
        // The tap on thumbnail 2 moves the pager to the same index, since pages and thumbnails are
        // in step.
        PostingTest.tapItem(strip, 2);
        waitFor(() -> false, 50); // past the long-press timeout
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewImageDetailsRecyclerView)).getCurrentItem());
    }

    @Test
    public void detailsFollowTheAdvertisersRights() throws Exception {
        // Advert 3 belongs to an advertiser who may not show prices, so the price, the inquiry
        // button and the user contact block are hidden, and only the admin contacts show.
        AdvertiseDetails details = openDetails("1", "3", "1", "3");
        View screen = details.getWindow().getDecorView();
        waitForText(screen, R.id.displayAdvTitle, "Ceiling fan");
        assertEquals(View.GONE, screen.findViewById(R.id.displayAdvRS).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.advertiseDetailsInquiry).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mainUserContactLYT).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mainAdminContactLYT).getVisibility());
    }

    @Test
    public void aClosedCategoryShowsTheLockAndReturnsHome() throws Exception {
        // User 3 opening advert 4 of the closed category 2 gets the lock message and is sent to
        // Home before the advert fills in, so the title stays empty.
        AdvertiseDetails details = openDetails("3", "4", "2", "4");
        waitForMessage(details.getString(R.string.lock_category_msg));
        assertEquals(Home.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("", text(details.getWindow().getDecorView(), R.id.displayAdvTitle));
    }

    @Test
    public void addToCartAndCountContactsOfTheSteppedToAdvertThenOpenTheCart() throws Exception {
        AdvertiseDetails details = openDetails("1", "1", "1", "1");
        View screen = details.getWindow().getDecorView();
        waitForText(screen, R.id.displayAdvTitle, "LED television");
        screen.findViewById(R.id.btnTxtViewgetPreviousPageIdForAdvDetails).performClick();
        waitForText(screen, R.id.displayAdvTitle, "Bluetooth speaker");
        // The badge reading 0 on the stepped-to advert shows that its cart count has loaded before
        // the add.
        waitForText(screen, R.id.tv_cart_counte, "0");
        screen.findViewById(R.id.adv_cart_to_add).performClick();
        addToCart(() -> text(screen, R.id.tv_cart_counte));
        // The cart row holds advert 2, the one stepped to, not the one the screen was opened with.
        assertEquals("2", server.find("cart", "advreg_id", "1").text("adv_id"));
        screen.findViewById(R.id.userPlusImgLYT).performClick();
        waitFor(() -> "1".equals(server.find("adverts", "id", "2").text("views")));
        assertEquals("1", server.find("adverts", "id", "2").text("views"));
        // Only advert 2's view count rises, and advert 1's views field stays empty, so the contact
        // tap counts the advert on screen.
        assertEquals("", server.find("adverts", "id", "1").text("views"));

        // The cart counter opens the cart detail screen.
        screen.findViewById(R.id.cart_counter_disp).performClick();
        assertEquals(Activity_add_to_cart_detail.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bigImageSavesToTheGalleryOnLongPress() throws Exception {
        // The image screen reads the image path and the title from these two extras.
        Intent intent = new Intent(app(), ViewBigImageForSlides.class)
                .putExtra("imagePathForBigView", "tv.png").putExtra("titleForBigView", "LED television");
        ViewBigImageForSlides big = Robolectric.buildActivity(ViewBigImageForSlides.class, intent).setup().get();
        android.widget.ImageView image = big.findViewById(R.id.IMAGEID1);
        waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        // A long press saves the shown image and reports it in a toast.
        image.performLongClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
    }
}
