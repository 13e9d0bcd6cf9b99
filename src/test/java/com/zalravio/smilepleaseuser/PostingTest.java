/*
 * Robolectric tests that drive the advert posting screens against a stub server. They cover a
 * single advert with an image and a PDF, a cancelled camera and a failed post, bulk photo posting,
 * including a photo that can no longer be read, gallery selection capped at fifteen, and editing
 * micro keys. Each test builds activities with inherited helpers and hands back picker and preview
 * results through the activity shadows. It then checks the rows that land in the server's tables.
 * A started-for-result intent must be taken from the shadow before its result can be delivered, so
 * every pick is a start, then a take, then a receive.
 */
package com.zalravio.smilepleaseuser;

import static com.zalravio.smilepleaseuser.BrowseTest.PREF;
import static com.zalravio.smilepleaseuser.BrowseTest.alertMessage;
import static com.zalravio.smilepleaseuser.BrowseTest.app;
import static com.zalravio.smilepleaseuser.BrowseTest.row;
import static com.zalravio.smilepleaseuser.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.utils.PhotoPickerActivity;
import com.zalravio.smilepleaseuser.utils.PhotoPreviewActivity;
import com.zalravio.smilepleaseuser.view.AddBulkImages;
import com.zalravio.smilepleaseuser.view.AddMicroKey;
import com.zalravio.smilepleaseuser.view.AdvertiseList;
import com.zalravio.smilepleaseuser.view.BulkMultiSelectionPhotos;
import com.zalravio.smilepleaseuser.view.Home;
import com.zalravio.smilepleaseuser.view.PostAdvActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class PostingTest extends ServerTestBase {

    /**
     * Runs before every test: registration id "1" is the user whose two micro keys and adverts the
     * stub data holds, and granting storage and camera permissions lets the screens' permission
     * checks pass.
     */
    @Before
    public void signInWithDeviceFiles() {
        PREF.setRegId(app(), "1");
        FakeFiles.install();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /** Hands the activity the result of the last screen it started for a result. */
    static void answer(Activity screen, Intent data) {
        // This consumes the next queued for-result intent; if the screen started none, Robolectric
        // returns null and the field access throws. The same intent is passed back so its request
        // code matches.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
    }

    /**
     * Sends a real down/up touch pair to the centre of a laid-out child, so item touch handling
     * sees a tap, which performClick would bypass. The position must already be laid out, or
     * findViewByPosition returns null. Example: left 0, width 100, top 200, height 80 gives x 50,
     * y 240. Up follows down by 50 ms.
     */
    static void tapItem(RecyclerView list, int position) {
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads the stub server's adverts table filtered by category id; tests take a count before
     * posting and look for the new row at that index.
     */
    private List<StubServer.Row> advertsInCategory(String id) {
        return server.where("adverts", "category_id", id);
    }

    @Test
    public void postAnAdvertWithImageAndPdf() throws Exception {
        Home home = start(Home.class);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.postAdvMenu));
        // Robolectric only records the started intent, so the screen is then built separately with
        // start.
        assertEquals(PostAdvActivity.class.getName(), nextStarted().getComponent().getClassName());
        PostAdvActivity post = start(PostAdvActivity.class);
        TextView category = post.findViewById(R.id.cetegorySpin1);
        // Waits until the category field has its adapter so the screen's setup has finished before
        // any click.
        waitFor(() -> ((android.widget.AutoCompleteTextView) category).getAdapter() != null);

        // With no category yet, Next must raise the alert instead of posting.
        post.findViewById(R.id.adv_next).performClick();
        assertEquals("CategoryName Should Not Be Empty.", alertMessage());
        category.setText("Furniture");
        ((EditText) post.findViewById(R.id.advTitleED)).setText("Oak bookshelf");
        ((EditText) post.findViewById(R.id.discriptionED)).setText("Five shelves");
        ((EditText) post.findViewById(R.id.advpriceED)).setText("7500");

        // Micro keys added to the title.
        post.findViewById(R.id.addMicroKeyOne).performClick();
        // Both buttons are clicked on this dialog: ticking all keys, then OK appends each key to
        // the title on its own line, after the typed text.
        Dialog keys = waitForDialogWith(R.id.allChecked);
        keys.findViewById(R.id.allChecked).performClick();
        keys.findViewById(R.id.mkDataOkBTN).performClick();
        String title = text(post.getWindow().getDecorView(), R.id.advTitleED);
        // "Best price" and "Free delivery" are user 1's two keys in sequence order.
        assertTrue(title, title.startsWith("Oak bookshelf\nBest price\nFree delivery"));

        // The main image from the library.
        post.findViewById(R.id.cemeraImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the source dialog is the library; the next test uses item 0 for the camera.
        File image = FakeFiles.copy("table.png", "shelf.png");
        // The picked file comes back as a file Uri in the result data.
        answer(post, new Intent().setData(Uri.fromFile(image)));
        // One image in the grid shows the library result was taken as the main image.
        assertEquals(1, ((android.widget.GridView) post.findViewById(R.id.imagesGridView)).getAdapter().getCount());

        // A PDF, removed, then chosen again.
        File pdf = FakeFiles.copy("1001$tv-brochure.pdf", "shelf-brochure.pdf");
        post.findViewById(R.id.advpdf).performClick();
        answer(post, new Intent().setData(FakeFiles.document(pdf)));
        // The chosen document's display name is what the screen shows.
        assertEquals("shelf-brochure.pdf", text(post.getWindow().getDecorView(), R.id.advpdfshow));
        post.findViewById(R.id.userAdvOwnImageRemovePdfLink).performClick();
        // Removing the PDF hides its label; it is picked again so the post still carries one.
        assertEquals(View.GONE, post.findViewById(R.id.advpdfshow).getVisibility());
        post.findViewById(R.id.advpdf).performClick();
        answer(post, new Intent().setData(FakeFiles.document(pdf)));

        // Counting first lets the new advert be found at index before once the count grows.
        int before = advertsInCategory("2").size();
        post.findViewById(R.id.adv_next).performClick();
        waitFor(() -> advertsInCategory("2").size() > before);
        // The success message and the start of Home both follow the server insert.
        waitForMessage(post.getString(R.string.adv_posted));
        assertEquals(Home.class.getName(), waitForStarted().getComponent().getClassName());

        StubServer.Row advert = advertsInCategory("2").get(before);
        assertEquals("7500", advert.text("price"));
        // The stored PDF name is the advert's own id, a dollar sign, then the file name, e.g. id
        // 12 gives "12$shelf-brochure.pdf".
        assertEquals(advert.text("id") + "$shelf-brochure.pdf", advert.text("advertise_pdf"));
        // The image column names a stored file; non-empty bytes show the upload carried content.
        assertTrue(server.file(advert.text("image")).length > 0);

        // The new advert lists in its category.
        PREF.setCategoryId(app(), "2");
        launch();
        AdvertiseList list = start(AdvertiseList.class);
        ListView rows = list.findViewById(R.id.advtListView);
        // Two rows are expected in category 2: the one already there and the new advert at index
        // 1.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View shelf = row(rows, 1);
        assertTrue(text(shelf, R.id.advTitle).startsWith("Oak bookshelf"));
        // The price shows as the rupee string, a space, then the amount.
        assertEquals(list.getString(R.string.ruppes) + " 7500", text(shelf, R.id.advRS));
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.contanier2).getVisibility());
        // The advert's single uploaded image gives the pager one page.
        assertEquals(1, ((android.support.v4.view.ViewPager) shelf.findViewById(R.id.advListViewPager)).getAdapter().getCount());
    }

    @Test
    public void aCancelledCameraChangesNothingAndAFailedPostIsReported() throws Exception {
        PostAdvActivity post = start(PostAdvActivity.class);
        TextView category = post.findViewById(R.id.cetegorySpin1);
        waitFor(() -> ((android.widget.AutoCompleteTextView) category).getAdapter() != null);
        post.findViewById(R.id.cemeraImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
        // A cancelled result with null data must leave the screen usable for the post below.
        shadowOf(post).receiveResult(camera, Activity.RESULT_CANCELED, null);

        category.setText("Furniture");
        ((EditText) post.findViewById(R.id.advTitleED)).setText("Oak bookshelf");
        ((EditText) post.findViewById(R.id.discriptionED)).setText("Five shelves");
        ((EditText) post.findViewById(R.id.advpriceED)).setText("7500");
        // With the server stopped, the post cannot reach it, and the generic failure message must
        // appear.
        server.stop();
        post.findViewById(R.id.adv_next).performClick();
        waitForMessage(post.getString(R.string.unable_to_process_request));
    }

    @Test
    public void aMissingPhotoIsReportedAndNotPosted() throws Exception {
        File photo = FakeFiles.copy("fan.png", "fan1.png");
        // This path is built next to a real photo but never written, so reading it fails.
        File broken = new File(photo.getParent(), "deleted-since.png");
        // The readable and the missing path are stored as the bulk selection before the screen
        // starts.
        PREF.setImagePaths(app(), new ArrayList<>(java.util.Arrays.asList(photo.getPath(), broken.getPath())));
        AddBulkImages bulk = start(AddBulkImages.class);
        TextView category = bulk.findViewById(R.id.cetegorySpin);
        waitFor(() -> ((android.widget.AutoCompleteTextView) category).getAdapter() != null);
        category.setText("Clothing");
        int before = advertsInCategory("3").size();
        // The wait needs both the one new advert and the alert.
        bulk.findViewById(R.id.postImagesbtn).performClick();
        // The paths are stored as a set, so the missing photo may come first: its alert then lies
        // under the other photo's progress dialog.
        waitFor(() -> advertsInCategory("3").size() > before && missingPhotoReported());
        assertTrue(missingPhotoReported());
        // Exactly one advert is added: the readable photo posts and the missing one does not.
        assertEquals(before + 1, advertsInCategory("3").size());
    }

    /**
     * Scans every shown dialog rather than the latest, since the alert may sit beneath a progress
     * dialog.
     */
    private static boolean missingPhotoReported() {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> {
            View message = dialog.findViewById(android.R.id.message);
            return message instanceof TextView && "A photo could not be read and was not posted."
                    .equals(((TextView) message).getText().toString());
        });
    }

    @Test
    public void bulkImagesArePickedPreviewedAndPostedOneByOne() throws Exception {
        FakeFiles.addImage("fan.png", "fan1.png");
        FakeFiles.addImage("table.png", "table1.png");
        FakeFiles.addImage("tv.png", "tv1.png");
        AddBulkImages bulk = start(AddBulkImages.class);
        TextView category = bulk.findViewById(R.id.cetegorySpin);
        waitFor(() -> ((android.widget.AutoCompleteTextView) category).getAdapter() != null);
        // The first click, with no category, must give the same alert as single posting; the
        // second reveals photo selection.
        bulk.findViewById(R.id.postbulkbtn).performClick();
        assertEquals("CategoryName Should Not Be Empty.", alertMessage());
        category.setText("Clothing");
        bulk.findViewById(R.id.postbulkbtn).performClick();
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.imageselecttionlayout).getVisibility());

        // The picker lists the device's images; two are ticked.
        bulk.findViewById(R.id.gallaryImage).performClick();
        Intent pick = shadowOf(bulk).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the bulk screen's own request intent so its result can be
        // delivered back.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photoPickerGrid);
        // Waiting for position 2 ensures all three device images are bound before clicks.
        waitFor(() -> grid.getLayoutManager().findViewByPosition(2) != null);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getLayoutManager().findViewByPosition(0).performClick();
        grid.getLayoutManager().findViewByPosition(2).performClick();
        // The counter reads selected count over the picker's limit.
        assertEquals("2 / 500", text(picker.getWindow().getDecorView(), R.id.photoPickerCount));
        picker.findViewById(R.id.photoPickerDone).performClick();
        // The picker's result intent is handed to the bulk screen under the original request.
        shadowOf(bulk).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        RecyclerView chosen = bulk.findViewById(R.id.recycler_view);
        waitFor(() -> chosen.getLayoutManager().findViewByPosition(2) != null);
        assertEquals(3, chosen.getAdapter().getItemCount()); // two photos and the add tile

        // The preview drops the first photo.
        tapItem(chosen, 0);
        Intent preview = shadowOf(bulk).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        PhotoPreviewActivity previewer = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        // Deleting in the preview and pressing Done returns the shortened selection.
        previewer.findViewById(R.id.photoPreviewDelete).performClick();
        previewer.findViewById(R.id.photoPreviewDone).performClick();
        shadowOf(bulk).receiveResult(preview, Activity.RESULT_OK, shadowOf(previewer).getResultIntent());
        // One photo remains, plus the add tile.
        assertEquals(2, chosen.getAdapter().getItemCount());

        forgetStarted();
        int before = advertsInCategory("3").size();
        bulk.findViewById(R.id.postImagesbtn).performClick();
        waitForMessage(bulk.getString(R.string.bulk_adv_posted));
        // Only the remaining photo is posted, so one advert is added.
        assertEquals(before + 1, advertsInCategory("3").size());
        assertEquals(Home.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void galleryPhotosUpToFifteenGoToBulkPosting() throws Exception {
        // Sixteen copies give one photo more than the fifteen-photo cap.
        for (int i = 0; i < 16; i++) FakeFiles.addImage("fan.png", "photo" + i + ".png");
        Home home = start(Home.class);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.galleryMenu));
        assertEquals(BulkMultiSelectionPhotos.class.getName(), nextStarted().getComponent().getClassName());

        BulkMultiSelectionPhotos gallery = start(BulkMultiSelectionPhotos.class);
        RecyclerView grid = gallery.findViewById(R.id.recycler2);
        assertEquals(16, grid.getAdapter().getItemCount());
        // The full list of paths is kept to check later which ones were chosen.
        List<String> all = PREF.getImagePaths(app());
        for (int i = 0; i < 16; i++) {
            boundRow(grid, i).performClick();
        }
        // The sixteenth tap is refused with the fifteen-photo toast.
        assertEquals(gallery.getString(R.string.fifteen_photo_selection), ShadowToast.getTextOfLatestToast());
        // The refused 16th stays unticked; unticking one makes room for it.
        assertEquals(Color.WHITE, ((ColorDrawable) boundRow(grid, 15).getBackground()).getColor());
        boundRow(grid, 3).performClick();
        boundRow(grid, 15).performClick();
        // Unticking row 3 frees a slot, so row 15 can now be ticked.
        assertEquals(Color.CYAN, ((ColorDrawable) boundRow(grid, 15).getBackground()).getColor());
        gallery.findViewById(R.id.selectIMG).performClick();
        assertEquals(AddBulkImages.class.getName(), nextStarted().getComponent().getClassName());
        List<String> chosen = PREF.getImagePaths(app());
        assertEquals(15, chosen.size());
        // The stored selection holds fifteen paths, including the sixteenth photo and not the
        // fourth.
        assertTrue(chosen.contains(all.get(15)) && !chosen.contains(all.get(3)));
        // Back on the gallery, a tap still finds its own photo, though fewer paths are stored now.
        boundRow(grid, 15).performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) boundRow(grid, 15).getBackground()).getColor());

        AddBulkImages bulk = start(AddBulkImages.class);
        TextView category = bulk.findViewById(R.id.cetegorySpin);
        waitFor(() -> ((android.widget.AutoCompleteTextView) category).getAdapter() != null);
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.postImagesbtn).getVisibility());
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.advCategoryLYT).getVisibility());
        // Sixteen items: the fifteen stored photos plus the add tile.
        assertEquals(16, ((RecyclerView) bulk.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        category.setText("Clothing");
        bulk.findViewById(R.id.postImagesbtn).performClick();
        // Each chosen photo becomes its own advert, so the count reaches fifteen.
        waitFor(() -> advertsInCategory("3").size() == 15);
        assertEquals(15, advertsInCategory("3").size());
    }

    /**
     * Returns the bound row at a position in the micro key list.
     */
    private static View keyRow(AddMicroKey screen, int position) {
        return boundRow(screen.findViewById(R.id.microKeyRecycleView), position);
    }

    /**
     * Starts the screen and waits for either a bound list or the hidden layout that a user with no
     * keys gets.
     */
    private static AddMicroKey openKeys() throws InterruptedException {
        AddMicroKey keys = start(AddMicroKey.class);
        RecyclerView list = keys.findViewById(R.id.microKeyRecycleView);
        // Without the second condition, the no-keys case would never end the wait.
        waitFor(() -> list.getAdapter() != null || keys.findViewById(R.id.mkLYT).getVisibility() == View.GONE);
        return keys;
    }

    /**
     * Formats a key row as name@sequence, e.g. "Ships today@3", or null once the row is gone.
     */
    private String key(String id) {
        StubServer.Row row = server.find("microkeys", "micro_id", id);
        return row == null ? null : row.text("microkey") + "@" + row.text("sequence");
    }

    @Test
    public void microKeysAreListedAddedRenamedReorderedAndDeleted() throws Exception {
        // Registration id "3" owns no micro keys, so the list layout is hidden.
        PREF.setRegId(app(), "3");
        AddMicroKey none = openKeys();
        assertEquals(View.GONE, none.findViewById(R.id.mkLYT).getVisibility());

        PREF.setRegId(app(), "1");
        AddMicroKey keys = openKeys();
        assertEquals(2, ((RecyclerView) keys.findViewById(R.id.microKeyRecycleView)).getAdapter().getItemCount());
        keys.findViewById(R.id.microKeyOkBTN).performClick();
        // An empty key name is refused with an alert before anything is sent.
        assertEquals(keys.getString(R.string.field_can_not_blank), alertMessage());
        ((EditText) keys.findViewById(R.id.microkeyED)).setText("Ships today");
        keys.findViewById(R.id.microKeyOkBTN).performClick();
        RecyclerView list = keys.findViewById(R.id.microKeyRecycleView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The new key gets id 3 and the next sequence after the two existing ones.
        assertEquals("Ships today@3", key("3"));

        View first = keyRow(openKeys(), 0);
        // Tapping update makes the name field editable; save then sends it and the screen starts
        // itself again.
        first.findViewById(R.id.micoKeyUpdateImg).performClick();
        assertTrue(first.findViewById(R.id.micoKeyNameDisplay).isEnabled());
        ((EditText) first.findViewById(R.id.micoKeyNameDisplay)).setText("Lowest price");
        first.findViewById(R.id.micoKeySaveImg).performClick();
        assertEquals(AddMicroKey.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("Lowest price@1", key("1"));

        // Typing sequence 2 on the first key swaps it with the second.
        View row = keyRow(openKeys(), 0);
        EditText sequence = row.findViewById(R.id.micoKeySequenceDisplay);
        long now = SystemClock.uptimeMillis();
        // A touch is sent before typing, as a user would focus the field.
        sequence.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sequence.setText("2");
        assertEquals(AddMicroKey.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("Lowest price@2", key("1"));
        // Swapping gives the moved key sequence 2 and moves the former second key to 1.
        assertEquals("Free delivery@1", key("2"));

        AddMicroKey screen = openKeys();
        row = keyRow(screen, 0);
        ((EditText) row.findViewById(R.id.micoKeySequenceDisplay)).setText("9");
        // Nine is above the highest sequence, 3, so it is refused with a message.
        waitForMessage("You can not enter value greater than maximum sequence value");

        // A sequence is read once typing pauses: "1" on the way to "13" sends no swap.
        row = keyRow(screen, 2);
        sequence = row.findViewById(R.id.micoKeySequenceDisplay);
        now = SystemClock.uptimeMillis();
        sequence.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sequence.setText("1");
        sequence.setText("13");
        waitForMessage("You can not enter value greater than maximum sequence value");
        // The key kept sequence 3, so neither "1" nor "13" changed it.
        assertEquals("Ships today@3", key("3"));

        keyRow(screen, 2).findViewById(R.id.micoKeydeleteImg).performClick();
        // Deleting needs confirmation; the screen then restarts and the row is gone from the
        // server.
        confirm();
        assertEquals(AddMicroKey.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals(null, key("3"));
    }
}
