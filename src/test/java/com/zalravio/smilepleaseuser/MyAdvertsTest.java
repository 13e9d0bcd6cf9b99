/*
 * Robolectric tests for an advertiser managing their own adverts. They cover the list of adverts
 * with its PDF links, videos, delete and edit buttons, and the edit screen's fields, PDF, micro
 * keys, second image, extra images and main image. They also cover the image list of one advert:
 * video codes, camera images, deletions, drag reordering and the editing of a row's details.
 * Before each test the user is registration id 1, storage and camera permissions are granted and
 * FakeFiles is freshly installed. Outcomes are read from the server's adverts and advimages
 * tables, and picker or camera results are fed back with answer or receiveResult.
 */
package com.zalravio.smilepleaseuser;

import static com.zalravio.smilepleaseuser.BrowseTest.PREF;
import static com.zalravio.smilepleaseuser.BrowseTest.app;
import static com.zalravio.smilepleaseuser.BrowseTest.row;
import static com.zalravio.smilepleaseuser.BrowseTest.text;
import static com.zalravio.smilepleaseuser.PostingTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zalravio.smilepleaseuser.view.AdvertiseList;
import com.zalravio.smilepleaseuser.view.Home;
import com.zalravio.smilepleaseuser.view.MyAllAdvertise;
import com.zalravio.smilepleaseuser.view.UpdatePhotoActivity;
import com.zalravio.smilepleaseuser.view.UploadImageDetailsWithPdfFileOfUser;
import com.zalravio.smilepleaseuser.view.UploadSingleUserProfileImage;
import com.zalravio.smilepleaseuser.view.UserAdvDataUpdate;
import com.zalravio.smilepleaseuser.view.UserAdvMultipleImagesListWithDetails;
import com.zalravio.smilepleaseuser.view.ViewBigImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import stubserver.StubServer;

public class MyAdvertsTest extends ServerTestBase {

    @Before
    public void signInAsAsha() {
        // Registration id 1 owns adverts 1, 2 and 4 used below; the permissions are granted up
        // front so the pickers and camera can open without a permission request.
        PREF.setRegId(app(), "1");
        FakeFiles.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private StubServer.Row advert(String id) {
        // Gives null once the advert has been deleted, which the delete checks rely on.
        return server.find("adverts", "id", id);
    }

    private static MyAllAdvertise openMine() throws InterruptedException {
        MyAllAdvertise mine = start(MyAllAdvertise.class);
        ListView rows = mine.findViewById(R.id.advtProfileListView);
        // The adapter is set only after the adverts have loaded, so the row helpers have something
        // to read.
        waitFor(() -> rows.getAdapter() != null);
        return mine;
    }

    /** Opens the edit screen of an advert as its row's edit button does. */
    private UserAdvDataUpdate openEdit(int position, String title) throws InterruptedException {
        // The edit screen is reached through the row's edit button, so the advert id is stored in
        // preferences the same way the app stores it.
        MyAllAdvertise mine = openMine();
        row(mine.findViewById(R.id.advtProfileListView), position).findViewById(R.id.updateAdvUserprofile).performClick();
        assertEquals(UserAdvDataUpdate.class.getName(), nextStarted().getComponent().getClassName());
        UserAdvDataUpdate edit = start(UserAdvDataUpdate.class);
        // The "(" only appears once the image count has been filled in, e.g. "Add / Edit more
        // images for this product. (3)", so the screen is fully loaded before the test continues.
        waitFor(() -> text(edit.getWindow().getDecorView(), R.id.advTitleUpdate).startsWith(title)
                && text(edit.getWindow().getDecorView(), R.id.tvViewMoreImagesUserProfile).contains("("));
        return edit;
    }

    @Test
    public void myAdvertisementsListOpensDeletesAndEdits() throws Exception {
        PREF.setCategoryId(app(), "1");
        launch();
        AdvertiseList list = start(AdvertiseList.class);
        // The menu of the browsing list opens the user's own adverts.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.allAdvMenu));
        assertEquals(MyAllAdvertise.class.getName(), nextStarted().getComponent().getClassName());

        MyAllAdvertise mine = openMine();
        ListView rows = mine.findViewById(R.id.advtProfileListView);
        // Three adverts belong to user 1.
        assertEquals(3, rows.getAdapter().getCount());
        View tv = row(rows, 0);
        assertEquals("LED television", text(tv, R.id.advTitleProfile));
        assertEquals("Electronics", text(tv, R.id.categoryDisplay));
        assertEquals(View.VISIBLE, tv.findViewById(R.id.pdftext).getVisibility());
        tv.findViewById(R.id.pdftext).performClick();
        // Tapping the PDF opens a view intent whose URI is the PDF folder followed by the stored
        // name, prefix included; it is read straight from the shadow rather than through
        // nextStarted.
        assertEquals(Uri.parse("http://media-host.example/PdfUploadFolder/1001$tv-brochure.pdf"),
                shadowOf(mine).getNextStartedActivity().getData());
        // A link-only advert shows its video.
        View speaker = row(rows, 1);
        assertEquals(View.VISIBLE, speaker.findViewById(R.id.advAll_adv_videoLYT).getVisibility());
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", text(speaker, R.id.advLinkProfile));

        speaker.findViewById(R.id.deleteAdvUserprofile).performClick();
        confirm();
        // Deleting after confirmation removes advert 2 on the server, and the list reloads from 3
        // rows to 2.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(null, advert("2"));

        // After the delete, row 0 is still the television, so its edit button stores id "1".
        row(rows, 0).findViewById(R.id.updateAdvUserprofile).performClick();
        assertEquals(UserAdvDataUpdate.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", PREF.getAdvEditDetailsForId(app()));
    }

    @Test
    public void editAnAdvertWithAndWithoutANewPdf() throws Exception {
        UserAdvDataUpdate edit = openEdit(0, "LED television");
        View root = edit.getWindow().getDecorView();
        assertEquals("tv-brochure.pdf", text(root, R.id.advpdfshow));
        // The "(3)" matches the three advimages rows of advert 1.
        assertEquals("Add / Edit more images for this product. (3)", text(root, R.id.tvViewMoreImagesUserProfile));
        assertEquals("Electronics", text(root, R.id.cetegorySpinUpdate));
        ((EditText) edit.findViewById(R.id.advpriceUpdate)).setText("23000");
        // Saving without choosing a new PDF must keep the stored name "1001$tv-brochure.pdf".
        edit.findViewById(R.id.adv_save).performClick();
        waitFor(() -> "23000".equals(advert("1").text("price")));
        assertEquals("1001$tv-brochure.pdf", advert("1").text("advertise_pdf"));
        waitForMessage(edit.getString(R.string.adv_updated));
        assertEquals(Home.class.getName(), waitForStarted().getComponent().getClassName());

        edit = openEdit(0, "LED television");
        File pdf = FakeFiles.copy("1002$tv-manual.pdf", "new-brochure.pdf");
        edit.findViewById(R.id.advpdf).performClick();
        // The picker result is a document URI that FakeFiles resolves, and the screen shows its
        // file name.
        answer(edit, new Intent().setData(FakeFiles.document(pdf)));
        assertEquals("new-brochure.pdf", text(edit.getWindow().getDecorView(), R.id.advpdfshow));
        edit.findViewById(R.id.adv_save).performClick();
        // The new PDF is stored as "1$new-brochure.pdf", replacing the old brochure name.
        waitFor(() -> "1$new-brochure.pdf".equals(advert("1").text("advertise_pdf")));
        assertEquals("1$new-brochure.pdf", advert("1").text("advertise_pdf"));
        // Drops the screen the save asked for, so the check in openEdit sees the edit button's
        // request rather than this leftover one.
        forgetStarted();

        edit = openEdit(0, "LED television");
        edit.findViewById(R.id.userAdvOwnImageRemovePdfLink).performClick();
        confirm();
        waitFor(() -> advert("1").text("advertise_pdf").isEmpty());
        // Removing the PDF empties the field and reopens the edit screen.
        assertEquals(UserAdvDataUpdate.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void editScreenAddsMicroKeysSecondImageAndMoreImages() throws Exception {
        UserAdvDataUpdate edit = openEdit(0, "LED television");
        edit.findViewById(R.id.addMicroKeytwoUpdate).performClick();
        android.app.Dialog keys = waitForDialogWith(R.id.allChecked);
        keys.findViewById(R.id.allChecked).performClick();
        keys.findViewById(R.id.mkDataOkBTN).performClick();
        // Selecting all micro keys adds them to the description, each on its own line.
        assertTrue(text(edit.getWindow().getDecorView(), R.id.advDiscriptionUpdate).contains("Best price\nFree delivery"));

        // A cancelled camera leaves the screen as it was.
        edit.findViewById(R.id.cemeraImageForSingleAdvertise).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first dialog item launches the camera for a result, and that result is answered as
        // cancelled with no data.
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(camera, android.app.Activity.RESULT_CANCELED, null);

        // A new second image from the library, saved with the advert.
        edit.findViewById(R.id.cemeraImageForSingleAdvertise).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        answer(edit, new Intent().setData(Uri.fromFile(FakeFiles.copy("fan.png", "second.png"))));
        edit.findViewById(R.id.adv_save).performClick();
        // The second image changes from "tv-box.png" to a name the server generates, starting with
        // "adv1_".
        waitFor(() -> !"tv-box.png".equals(advert("1").text("adv_scndimg")));
        assertTrue(advert("1").text("adv_scndimg").startsWith("adv1_"));
        assertTrue(advert("1").text("adv_description").contains("Best price"));
        forgetStarted();

        // More images from the picker, one request each.
        edit = openEdit(0, "LED television");
        FakeFiles.addImage("fan.png", "more1.png");
        FakeFiles.addImage("table.png", "more2.png");
        edit.findViewById(R.id.tvUploadMoreImagesUserProfile).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new java.util.ArrayList<>(java.util.Arrays.asList(FakeFiles.images.get(0).getPath(), FakeFiles.images.get(1).getPath())));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.onlySelectWhenImagesAreSelected).getVisibility());
        edit.findViewById(R.id.sendSelectedImagesToServerUserProfile).performClick();
        // Advert 1 had 3 images, so 2 uploaded pictures make 5 rows.
        waitFor(() -> server.where("advimages", "adv_id", "1").size() == 5);
        assertEquals(5, server.where("advimages", "adv_id", "1").size());

        edit.findViewById(R.id.tvViewMoreImagesUserProfile).performClick();
        Intent images = nextStarted();
        // Other screens may have been requested first, so intents are skipped until the image list
        // appears; it carries advert id "1".
        while (images != null && !UserAdvMultipleImagesListWithDetails.class.getName().equals(images.getComponent().getClassName())) {
            images = nextStarted();
        }
        assertEquals("1", images.getStringExtra("id"));
    }

    @Test
    public void secondImageScreenSavesAndDeletes() throws Exception {
        UserAdvDataUpdate edit = openEdit(0, "LED television");
        edit.findViewById(R.id.textViewForSingleImage).performClick();
        Intent intent = nextStarted();
        assertEquals(UploadSingleUserProfileImage.class.getName(), intent.getComponent().getClassName());
        // The second-image screen is built from the exact intent the edit screen sent, so it
        // receives the same extras.
        UploadSingleUserProfileImage second = Robolectric.buildActivity(UploadSingleUserProfileImage.class, intent).setup().get();
        ((EditText) second.findViewById(R.id.urlForSingleImageInUserProfile)).setText("http://patel-electronics.example/tv");
        second.findViewById(R.id.ButtonSaveUserProfileAdv_image).performClick();
        waitFor(() -> "http://patel-electronics.example/tv".equals(advert("1").text("img_url_link")));
        // Saving only a link keeps the existing second image "tv-box.png".
        assertEquals("tv-box.png", advert("1").text("adv_scndimg"));
        assertEquals(UserAdvDataUpdate.class.getName(), waitForStarted().getComponent().getClassName());

        // Rebuilt from the same intent, now to delete the second image.
        second = Robolectric.buildActivity(UploadSingleUserProfileImage.class, intent).setup().get();
        second.findViewById(R.id.deleteSingleImageAdvImageButtonUserProfile).performClick();
        waitFor(() -> advert("1").text("adv_scndimg").isEmpty());
        assertEquals("", advert("1").text("adv_scndimg"));
        forgetStarted();

        // With no second image at all, saving asks for one.
        edit = openEdit(0, "LED television");
        edit.findViewById(R.id.textViewForSingleImage).performClick();
        second = Robolectric.buildActivity(UploadSingleUserProfileImage.class, nextStarted()).setup().get();
        // With no second image left and none chosen, saving only shows a toast.
        second.findViewById(R.id.ButtonSaveUserProfileAdv_image).performClick();
        assertEquals("Please Select Single Image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainImageIsRemovedOrReplaced() throws Exception {
        UserAdvDataUpdate edit = openEdit(0, "LED television");
        ViewPager pager = edit.findViewById(R.id.advUpdateViewPager);
        // The adapter's instantiateItem builds the first page directly, which reaches that page's
        // buttons without scrolling the pager.
        View page = (View) pager.getAdapter().instantiateItem((ViewGroup) pager, 0);
        page.findViewById(R.id.cemeraFabUpdate).performClick();
        Intent replace = nextStarted();
        assertEquals(UpdatePhotoActivity.class.getName(), replace.getComponent().getClassName());
        assertEquals("1", replace.getStringExtra("imgId"));
        UpdatePhotoActivity photo = Robolectric.buildActivity(UpdatePhotoActivity.class, replace).setup().get();
        photo.findViewById(R.id.updatePhotoSave).performClick();
        // Saving before any picture has been chosen is refused with a toast.
        assertEquals(photo.getString(R.string.select_image_first), ShadowToast.getTextOfLatestToast());
        photo.findViewById(R.id.updatePhotoChoose).performClick();
        answer(photo, new Intent().setData(Uri.fromFile(FakeFiles.copy("fan.png", "cover.png"))));
        photo.findViewById(R.id.updatePhotoSave).performClick();
        // The main image "tv.png" is replaced by the newly uploaded picture.
        waitFor(() -> !"tv.png".equals(advert("1").text("image")));
        assertNotEquals("tv.png", advert("1").text("image"));
        assertEquals(UserAdvDataUpdate.class.getName(), waitForStarted().getComponent().getClassName());

        edit = openEdit(0, "LED television");
        pager = edit.findViewById(R.id.advUpdateViewPager);
        page = (View) pager.getAdapter().instantiateItem((ViewGroup) pager, 0);
        page.findViewById(R.id.removeFab).performClick();
        confirm();
        waitFor(() -> advert("1").text("image").isEmpty());
        assertEquals("", advert("1").text("image"));
    }

    private UserAdvMultipleImagesListWithDetails openImages(String advId) throws InterruptedException {
        // The image list takes its advert, category and owner from these preferences, not from
        // intent extras.
        PREF.setAdvEditDetailsForId(app(), advId);
        PREF.setAdvEditDetailsForadvCatId(app(), "1");
        PREF.setAdvEditDetailsForadvRegiId(app(), "1");
        UserAdvMultipleImagesListWithDetails images = start(UserAdvMultipleImagesListWithDetails.class);
        // Waits for either the titled list or the empty-list message, so the helper works for
        // adverts with and without images.
        waitFor(() -> text(images.getWindow().getDecorView(), R.id.tvFindSportTeamTB).startsWith("Images")
                || images.findViewById(R.id.txtViewWhenImagesAreNotAvail).getVisibility() == View.VISIBLE);
        return images;
    }

    private static View imageRow(UserAdvMultipleImagesListWithDetails screen, int position) {
        return boundRow(screen.findViewById(R.id.recycler_view_adv_user_multi_image_views), position);
    }

    private int rows(String advId) {
        return server.where("advimages", "adv_id", advId).size();
    }

    @Test
    public void advertImagesAreListedAddedAndRemoved() throws Exception {
        // Advert 4 has no images, so only the empty-list message shows.
        UserAdvMultipleImagesListWithDetails none = openImages("4");
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtViewWhenImagesAreNotAvail).getVisibility());

        UserAdvMultipleImagesListWithDetails images = openImages("1");
        assertEquals("Images (3)", text(images.getWindow().getDecorView(), R.id.tvFindSportTeamTB));
        View side = imageRow(images, 0);
        assertEquals("Side view", text(side, R.id.userAdvOwnImageTitle));
        // The second row is a video, shown in a web view instead of an image.
        assertEquals(View.VISIBLE, imageRow(images, 1).findViewById(R.id.webviewEmbedCodeVideo).getVisibility());
        side.findViewById(R.id.imageViewUserAdvOwn).performClick();
        Intent big = nextStarted();
        assertEquals(ViewBigImage.class.getName(), big.getComponent().getClassName());
        // The full-size viewer receives the row's stored image name.
        assertEquals("tv-side.png", big.getStringExtra("goForPriview"));
        View back = imageRow(images, 2);
        assertEquals("tv-manual.pdf", text(back, R.id.userAdvOwnImagePdfLink));
        back.findViewById(R.id.userAdvOwnImagePdfLink).performClick();
        // A row's PDF link opens a view intent built from this base URL and the stored name with
        // its prefix.
        assertEquals(Uri.parse("http://media.example/PdfUploadFolder/1002$tv-manual.pdf"),
                shadowOf(images).getNextStartedActivity().getData());

        // A video: the empty field is refused, a link keeps its YouTube id.
        images.findViewById(R.id.tvUploadIFrameVideoCodeButton).performClick();
        // The video panel's send button refuses an empty code with a toast.
        images.findViewById(R.id.sendEmbeddedVideoCode).performClick();
        assertEquals("Please Enter Embedded Video Code", ShadowToast.getTextOfLatestToast());
        ((EditText) images.findViewById(R.id.editTextEmbeddedVideoCode)).setText("https://youtu.be/dQw4w9WgXcQ");
        images.findViewById(R.id.sendEmbeddedVideoCode).performClick();
        waitFor(() -> rows("1") == 4);
        // From a youtu.be link only the video id is stored, in a new row with img_id 4.
        assertEquals("dQw4w9WgXcQ", server.find("advimages", "img_id", "4").text("image"));

        // One image from the camera.
        images = openImages("1");
        images.findViewById(R.id.tvUploadMoreImagesUserProfile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The camera result carries an 8x8 bitmap in the "data" extra, which is uploaded as row 5
        // of type "image".
        answer(images, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(() -> rows("1") == 5);
        assertEquals("image", server.find("advimages", "img_id", "5").text("adv_type"));

        // The PDF of a row, then the row itself, after confirmation.
        images = openImages("1");
        // Row 2 is image 3; removing its PDF empties adv_pdf but keeps the row.
        imageRow(images, 2).findViewById(R.id.userAdvOwnImageRemovePdfLink).performClick();
        confirm();
        waitFor(() -> server.find("advimages", "img_id", "3").text("adv_pdf").isEmpty());
        assertEquals("", server.find("advimages", "img_id", "3").text("adv_pdf"));
        imageRow(images, 0).findViewById(R.id.userAdvOwnImageDeleteContent).performClick();
        confirm();
        // Deleting row 0, which is image 1, brings the count from 5 back to 4.
        waitFor(() -> rows("1") == 4);
        assertEquals(null, server.find("advimages", "img_id", "1"));
    }

    @Test
    @Config(qualifiers = "h2000dp") // all three rows on the screen
    public void aRowDraggedOverTwoKeepsItsDroppedPlace() throws Exception {
        UserAdvMultipleImagesListWithDetails images = openImages("1");
        RecyclerView list = images.findViewById(R.id.recycler_view_adv_user_multi_image_views);
        // The tall screen set by the qualifier lets all three rows be laid out, so every holder
        // exists before the drag starts.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        ItemTouchHelper.Callback drag = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The drag callback is private inside ItemTouchHelper and is read by reflection;
                // if no ItemTouchHelper is attached, drag stays null and the first drag call
                // throws.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                drag = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
        RecyclerView.ViewHolder side = list.findViewHolderForAdapterPosition(0);
        // A row picked up and put down where it was sends nothing.
        drag.onSelectedChanged(side, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        // Picking a row up and dropping it without a move must send nothing, so after the wait no
        // screen has been requested.
        waitFor(() -> false, 25);
        assertEquals(null, nextStarted());
        // Row 0 passes over rows 1 and 2 before being dropped, which must send one reorder and
        // restart the list.
        drag.onMove(list, side, list.findViewHolderForAdapterPosition(1));
        drag.onMove(list, side, list.findViewHolderForAdapterPosition(2));
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        assertEquals(UserAdvMultipleImagesListWithDetails.class.getName(), waitForStarted().getComponent().getClassName());

        images = openImages("1");
        // The new order is video, back panel, side view, so the moved row keeps the last place
        // where it was dropped.
        assertEquals("Demo video", text(imageRow(images, 0), R.id.userAdvOwnImageTitle));
        assertEquals("Back panel", text(imageRow(images, 1), R.id.userAdvOwnImageTitle));
        assertEquals("Side view", text(imageRow(images, 2), R.id.userAdvOwnImageTitle));
    }

    @Test
    public void rowDetailsAreEditedWithAPdfAndTheBrowsedCategoryStays() throws Exception {
        PREF.setCategoryId(app(), "2");
        UserAdvMultipleImagesListWithDetails images = openImages("1");
        imageRow(images, 0).findViewById(R.id.userAdvOwnImageEditContent).performClick();
        Intent intent = nextStarted();
        assertEquals(UploadImageDetailsWithPdfFileOfUser.class.getName(), intent.getComponent().getClassName());
        // Opening a row's detail editor must leave the browsed category at "2".
        assertEquals("2", PREF.getCategoryId(app()));

        UploadImageDetailsWithPdfFileOfUser details = Robolectric.buildActivity(UploadImageDetailsWithPdfFileOfUser.class, intent).setup().get();
        assertEquals("Side view", text(details.getWindow().getDecorView(), R.id.advUserOwnDetailTitle));
        ((EditText) details.findViewById(R.id.advUserOwnDetailTitle)).setText("Left side");
        details.findViewById(R.id.btnSelectPdfFile).performClick();
        answer(details, new Intent().setData(FakeFiles.document(FakeFiles.copy("1002$tv-manual.pdf", "side-sheet.pdf"))));
        details.findViewById(R.id.btnadvUserOwnDialogDetailSave).performClick();
        waitFor(() -> "Left side".equals(server.find("advimages", "img_id", "1").text("adv_title")));
        // The chosen PDF is stored for image 1 as "row1$side-sheet.pdf", along with the new title.
        assertEquals("row1$side-sheet.pdf", server.find("advimages", "img_id", "1").text("adv_pdf"));
        assertEquals(UserAdvMultipleImagesListWithDetails.class.getName(), waitForStarted().getComponent().getClassName());

        images = openImages("1");
        assertEquals("Left side", text(imageRow(images, 0), R.id.userAdvOwnImageTitle));
        assertEquals("side-sheet.pdf", text(imageRow(images, 0), R.id.userAdvOwnImagePdfLink));
    }

    @Test
    public void aFailedImageDetailsSaveIsReported() throws Exception {
        UserAdvMultipleImagesListWithDetails images = openImages("1");
        // Clears earlier requests so that nextStarted below returns the intent of the edit button.
        forgetStarted();
        imageRow(images, 0).findViewById(R.id.userAdvOwnImageEditContent).performClick();
        UploadImageDetailsWithPdfFileOfUser details = Robolectric.buildActivity(UploadImageDetailsWithPdfFileOfUser.class, nextStarted()).setup().get();
        // With the server stopped the save must fail; the PDF button showing again marks that the
        // screen has finished handling the failure, which it reports with a message and without
        // opening any screen.
        server.stop();
        details.findViewById(R.id.btnadvUserOwnDialogDetailSave).performClick();
        waitFor(() -> details.findViewById(R.id.btnSelectPdfFile).getVisibility() == View.VISIBLE);
        assertEquals(details.getString(R.string.unable_to_process_request), dialogMessage());
        assertEquals(null, nextStarted());
    }
}
