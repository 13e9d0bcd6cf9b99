/*
 * Tests the multipart upload helper through its two constructors: a profile image upload, and the
 * adding and updating of a transport driver. Each test checks both the reply delivered to the
 * ResponseListener and the rows and files the server stored, and one test covers the offline path.
 * The request starts as soon as the helper is constructed. Replies records the callbacks, and
 * awaitData polls until one arrives, requires exactly one success and returns the reply's "data"
 * object.
 */
package com.zalravio.smilepleaseuser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zalravio.smilepleaseuser.apiservice.MultipartWebService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;
import stubserver.StubServer;

public class MultipartWebServiceTest extends ServerTestBase {

    /** Keeps what the helper reports. */
    private static class Replies implements ResponseListener {
        final List<String> successes = new ArrayList<>();
        final List<RetrofitError> failures = new ArrayList<>();

        @Override
        public void onSuccess(String msg) {
            successes.add(msg);
        }

        @Override
        public void onFailure(RetrofitError error) {
            failures.add(error);
        }

        JSONObject awaitData() throws Exception {
            // The wait ends on a failure as well as a success, so a failed request fails the size
            // check below at once instead of waiting out the limit.
            waitFor(() -> !successes.isEmpty() || !failures.isEmpty());
            assertEquals(1, successes.size());
            // The success message is the raw JSON reply, and all of the fields checked by the
            // tests sit under its "data" object.
            return new JSONObject(successes.get(0)).getJSONObject("data");
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void profileImageReachesTheServerAndItsReplyTheListener() throws Exception {
        File image = FakeFiles.copy("fan.png", "me.png");
        Replies replies = new Replies();
        // The image upload for reg id 1 with type "seller" must set user 1's user_type and
        // profile_image, and the stored bytes are compared with the local file.
        new MultipartWebService(app(), "", "uploadprofileimage.php", "1", "seller", new TypedFile("image/png", image), replies);
        JSONObject data = replies.awaitData();
        assertEquals(200, data.getInt("code"));
        StubServer.Row user = server.find("users", "regId", "1");
        assertEquals("seller", user.text("user_type"));
        assertEquals(data.getString("profile_image"), user.text("profile_image"));
        // server.file looks up the uploaded content by the stored name, so this proves the exact
        // bytes of fan.png arrived.
        assertArrayEquals(Files.readAllBytes(image.toPath()), server.file(user.text("profile_image")));
    }

    @Test
    public void driverRecordIsAddedThenUpdatedKeepingItsLicence() throws Exception {
        // The local file is named licence.pdf, and that name is what the server keeps after its
        // own prefix, as the endsWith checks show.
        File licence = FakeFiles.copy("1001$tv-brochure.pdf", "licence.pdf");
        Replies added = new Replies();
        new MultipartWebService(app(), "transport", "adddriver.php", "7", "", "Ramesh", "Kumar", "5 Ring Road", "380001", "1", "12",
                "35", "10", "yes", "9811111111", "secret", "", new TypedFile("application/pdf", licence), added);
        JSONObject data = added.awaitData();
        assertEquals(200, data.getInt("code"));
        StubServer.Row driver = server.find("drivers", "driver_id", data.getString("driver_id"));
        assertEquals("Ramesh", driver.text("driver_first_name"));
        assertEquals("7", driver.text("transporter_id"));
        assertTrue(driver.text("driving_license").endsWith("$licence.pdf"));

        Replies updated = new Replies();
        new MultipartWebService(app(), "transport", "updatedriver.php", "7", driver.text("driver_id"), "Ramesh", "Kumar",
                "9 Lake Road", "380002", "1", "12", "36", "11", "yes", "9811111111", "secret", driver.text("driving_license"), null, updated);
        assertEquals(200, updated.awaitData().getInt("code"));
        // Still one driver row, which shows the update changed the existing driver instead of
        // adding a second one.
        assertEquals(1, server.table("drivers").size());
        // driver is the row object fetched before the update, so the new address here shows the
        // server changed that row in place.
        assertEquals("9 Lake Road", driver.text("address"));
        assertTrue(driver.text("driving_license").endsWith("$licence.pdf"));

        Replies refused = new Replies();
        new MultipartWebService(app(), "transport", "adddriver.php", "7", "", "", "", "", "", "", "", "", "", "", "", "", "",
                new TypedFile("application/pdf", licence), refused);
        // A request with every field empty is refused with code 201 inside a success reply, so a
        // refusal reaches onSuccess, not onFailure.
        assertEquals(201, refused.awaitData().getInt("code"));
    }

    @Test
    public void offlineTheListenerHearsAFailure() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Replies replies = new Replies();
        new MultipartWebService(app(), "", "uploadprofileimage.php", "1", "seller", null, replies);
        // The failure is checked straight after construction with no wait, so offline it is
        // reported before the constructor returns, and the error passed is null.
        assertEquals(1, replies.failures.size());
        assertEquals(null, replies.failures.get(0));
        assertTrue(replies.successes.isEmpty());
    }
}
