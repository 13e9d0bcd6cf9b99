/*
 * Robolectric tests that take an enquiry through its three steps, from an advert's detail screen
 * to a mail recorded by the server. They also check the mobile-number rules on the last step and
 * the two profile edit screens, one reached from the home menu and one from the enquiry. Each test
 * first stores the signed-in registration id in preferences. When a screen asks for the next one,
 * the test asserts the class that was requested and then starts that activity itself, because
 * Robolectric only records started intents. Server results are awaited by polling view text or
 * server state with waitFor.
 */
package com.zalravio.smilepleaseuser;

import static com.zalravio.smilepleaseuser.BrowseTest.PREF;
import static com.zalravio.smilepleaseuser.BrowseTest.alertMessage;
import static com.zalravio.smilepleaseuser.BrowseTest.app;
import static com.zalravio.smilepleaseuser.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.view.AdvertiseDetails;
import com.zalravio.smilepleaseuser.view.EnquiaryPart2SendAcitivity;
import com.zalravio.smilepleaseuser.view.EnquiaryPartThreeActivity;
import com.zalravio.smilepleaseuser.view.Home;
import com.zalravio.smilepleaseuser.view.ProfileUpdate;
import com.zalravio.smilepleaseuser.view.ProfileUpdateForInquiryPage3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

public class EnquiryProfileTest extends ServerTestBase {

    /**
     * Fills a form field by setting its text directly, as every form in these tests is filled; the
     * cast fails if the id is not an EditText.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Kiran, browsing Electronics, opens Asha's television. */
    private AdvertiseDetails openTelevision() throws InterruptedException {
        // Registration id 3 is the enquirer, whose stored profile later fills the third step;
        // category 2 is the one being browsed.
        PREF.setRegId(app(), "3");
        PREF.setCategoryId(app(), "2");
        launch();
        // Advert 1 in category 1 is named both in preferences and in the intent extras below; the
        // extra reg_id "1" is the advertiser, not the enquirer.
        PREF.setAdvIdSpecific(app(), "1");
        PREF.setAdvCateIdSpecific(app(), "1");
        Intent intent = new Intent(app(), AdvertiseDetails.class)
                .putExtra("id", "1").putExtra("category_id", "1").putExtra("reg_id", "1").putExtra("index", "1");
        AdvertiseDetails details = Robolectric.buildActivity(AdvertiseDetails.class, intent).setup().get();
        // Waits until the title has come back from the server, which also proves that advert 1 is
        // the television before anything is pressed.
        waitFor(() -> "LED television".equals(text(details.getWindow().getDecorView(), R.id.displayAdvTitle)));
        return details;
    }

    /**
     * Starts either profile screen and waits until the city field is non-empty, taken as the sign
     * that the profile has loaded; assertions made earlier would race the load and see blank
     * fields.
     */
    private static <T extends android.app.Activity> T openProfile(Class<T> type) throws InterruptedException {
        T screen = start(type);
        waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.citySpin).isEmpty());
        return screen;
    }

    @Test
    public void enquiryInThreeStepsMailsTheAdvertiser() throws Exception {
        AdvertiseDetails details = openTelevision();
        details.findViewById(R.id.advertiseDetailsInquiry).performClick();
        Dialog inquiry = ShadowDialog.getLatestDialog();
        assertTrue(inquiry.isShowing());
        ((EditText) inquiry.findViewById(R.id.InquiryQuantityAdvertiseDetails)).setText("10");
        ((TextView) inquiry.findViewById(R.id.SelectUnitInqMailSpin1)).setText("Piece");
        ((EditText) inquiry.findViewById(R.id.advertiseFullDetailsMessageInqPart1)).setText("For our showroom");
        // Step one only asks for the second screen; nothing is mailed until step three, yet the
        // quantity, unit and message typed here must still reach the mail body checked below.
        inquiry.findViewById(R.id.btnInqSendEmail).performClick();
        assertEquals(EnquiaryPart2SendAcitivity.class.getName(), nextStarted().getComponent().getClassName());

        // The second step is built afresh by start, so whatever step one entered survives only
        // through storage that outlives the dialog, not through its views.
        EnquiaryPart2SendAcitivity part2 = start(EnquiaryPart2SendAcitivity.class);
        type(part2, R.id.advertiseDetailsMessageInqPart2, "Display");
        ((TextView) part2.findViewById(R.id.spinnerApproxOrderValueInqPart2)).setText("Above Rs. 5,00,000");
        ((RadioButton) part2.findViewById(R.id.radioResaleInqPart2)).setChecked(true);
        ((RadioButton) part2.findViewById(R.id.radioOneTimeInqPart2)).setChecked(true);
        part2.findViewById(R.id.btnInqSendPart2).performClick();
        assertEquals(EnquiaryPartThreeActivity.class.getName(), nextStarted().getComponent().getClassName());

        EnquiaryPartThreeActivity part3 = start(EnquiaryPartThreeActivity.class);
        // Step three fills the name, mobile and city from registration id 3's profile, so the wait
        // is on the name arriving.
        waitFor(() -> "Kiran Rao".equals(text(part3.getWindow().getDecorView(), R.id.InquiryNameAdvertiseDetails)));
        assertEquals("9000000002", text(part3.getWindow().getDecorView(), R.id.InquiryMobileNumberAdvertiseDetails));
        assertEquals("Mumbai", text(part3.getWindow().getDecorView(), R.id.InquiryCityAdvertiseDetails));
        assertEquals(View.VISIBLE, part3.findViewById(R.id.InquiryMobileNumberTwoAdvertiseDetails).getVisibility());
        assertEquals(View.GONE, part3.findViewById(R.id.InquiryWebsiteTwoAdvertiseDetails).getVisibility());
        part3.findViewById(R.id.btnInqSendEmailPart3).performClick();
        // The send is asynchronous, so the test polls until the server has recorded at least one
        // mail.
        waitFor(() -> !server.sentMails().isEmpty());

        Map<String, String> mail = server.sentMails().get(0);
        assertEquals("asha@patel-electronics.example", mail.get("to"));
        for (String line : new String[]{"category_id: 1", "quantity: 10", "units: Piece", "details: For our showroom",
                "usageORapplication: Resale", "order_value: Above Rs. 5,00,000", "frequency: One Time", "name: Kiran Rao",
                "mobile: 9000000002"}) {
            // Each expected line is matched together with its trailing newline, so "quantity: 10"
            // cannot be satisfied by a body holding "quantity: 100".
            assertTrue(line + " in " + mail.get("body"), mail.get("body").contains(line + "\n"));
        }
        // The confirmation appears in a dialog, and its OK button leads to the home screen.
        Dialog success = waitForDialogWith(R.id.messageInqSuccess);
        assertEquals("Your enquiry has been sent.", ((TextView) success.findViewById(R.id.messageInqSuccess)).getText().toString());
        success.findViewById(R.id.okInqDialog).performClick();
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void enquiryChecksTheMobileNumber() throws Exception {
        PREF.setRegId(app(), "3");
        EnquiaryPartThreeActivity part3 = start(EnquiaryPartThreeActivity.class);
        waitFor(() -> "Kiran Rao".equals(text(part3.getWindow().getDecorView(), R.id.InquiryNameAdvertiseDetails)));
        // An empty mobile number is refused with an alert before any request is made.
        type(part3, R.id.InquiryMobileNumberAdvertiseDetails, "");
        part3.findViewById(R.id.btnInqSendEmailPart3).performClick();
        assertEquals("Mobile Number Should Not Be Empty.", alertMessage());
        // Five digits pass the empty check but fail the contact-number rule, which is reported as
        // the error on the surrounding TextInputLayout rather than as an alert.
        type(part3, R.id.InquiryMobileNumberAdvertiseDetails, "98765");
        part3.findViewById(R.id.btnInqSendEmailPart3).performClick();
        assertEquals(part3.getString(R.string.err_msg_contact_no),
                ((TextInputLayout) part3.findViewById(R.id.txtInputLayoutInquiaryMobile)).getError());
        // The condition never holds, so this waits out its limit of 20, giving any stray request
        // time to reach the server before the check that no mail was sent.
        waitFor(() -> false, 20);
        assertTrue(server.sentMails().isEmpty());
    }

    @Test
    public void profileFromHomeLoadsAndSaves() throws Exception {
        PREF.setRegId(app(), "1");
        Home home = start(Home.class);
        // The menu handler is called directly with a RoboMenuItem, so no toolbar or menu inflation
        // is involved.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.profileMenu));
        assertEquals(ProfileUpdate.class.getName(), nextStarted().getComponent().getClassName());

        ProfileUpdate profile = openProfile(ProfileUpdate.class);
        View root = profile.getWindow().getDecorView();
        assertEquals("Asha Patel", text(root, R.id.updateName));
        assertEquals("Ahmedabad", text(root, R.id.citySpin));
        assertEquals("0791234567", text(root, R.id.updateTelephone));

        // A blank name is refused with an alert, so the later save starts from a valid form.
        type(profile, R.id.updateName, "");
        profile.findViewById(R.id.profileUpdate).performClick();
        assertEquals("Please Enter User Name", alertMessage());

        type(profile, R.id.updateName, "Asha P. Patel");
        ((TextView) profile.findViewById(R.id.citySpin)).setText("Surat");
        type(profile, R.id.updateCompneyName, "Patel Home Electronics");
        profile.findViewById(R.id.profileUpdate).performClick();
        // The save is asynchronous, so the test waits for the screen it opens next instead of
        // reading the next intent at once.
        assertEquals(Home.class.getName(), waitForStarted().getComponent().getClassName());
        StubServer.Row user = server.find("users", "regId", "1");
        assertEquals("Asha P. Patel", user.text("name"));
        assertEquals("2", user.text("cityid"));
        assertEquals("Patel Home Electronics", user.text("company_name"));
        // Besides the server row, the new name is also written to the stored session name.
        assertEquals("Asha P. Patel", PREF.getRegName(app()));
    }

    /**
     * Sends only an ACTION_UP, one pixel inside the field's right edge and 5 pixels down, where a
     * drawable at the end of the field sits; there is no ACTION_DOWN, so the field's handler must
     * react to the up event alone.
     */
    private static void tapEnd(View field) {
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight() - 1, 5, 0);
        field.dispatchTouchEvent(up);
    }

    @Test
    public void otherContactFieldsShowAndHide() throws Exception {
        PREF.setRegId(app(), "1");
        ProfileUpdate profile = openProfile(ProfileUpdate.class);
        View contact = profile.findViewById(R.id.updateContactNo);
        // getRight() is 0 until layout has run, and a tap sent then would land at x = -1, outside
        // the field.
        waitFor(() -> contact.getRight() > 0);
        assertEquals(View.GONE, profile.findViewById(R.id.update_input_othor_contact).getVisibility());
        // Tapping the end of the main contact field reveals the extra contact input, which starts
        // out hidden.
        tapEnd(contact);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.update_input_othor_contact).getVisibility());
        type(profile, R.id.updateOthorContactNo, "9123400000");
        View other = profile.findViewById(R.id.updateOthorContactNo);
        waitFor(() -> other.getRight() > 0);
        // Tapping the end of the extra field hides it again, and its typed number "9123400000" is
        // cleared, as the next check shows.
        tapEnd(other);
        assertEquals(View.GONE, profile.findViewById(R.id.update_input_othor_contact).getVisibility());
        assertEquals("", text(other, R.id.updateOthorContactNo));
    }

    @Test
    public void profileFromTheEnquiryReturnsToItWithTheNewValues() throws Exception {
        PREF.setRegId(app(), "3");
        EnquiaryPartThreeActivity part3 = start(EnquiaryPartThreeActivity.class);
        waitFor(() -> "Kiran Rao".equals(text(part3.getWindow().getDecorView(), R.id.InquiryNameAdvertiseDetails)));
        // The edit link on step three opens the profile screen made for the enquiry rather than
        // the general one.
        part3.findViewById(R.id.txtViewEditUpdateProfileDetailsActivity).performClick();
        assertEquals(ProfileUpdateForInquiryPage3.class.getName(), nextStarted().getComponent().getClassName());

        ProfileUpdateForInquiryPage3 profile = openProfile(ProfileUpdateForInquiryPage3.class);
        assertEquals("Rao Traders", text(profile.getWindow().getDecorView(), R.id.updateCompneyName));
        type(profile, R.id.updateCompneyName, "Rao and Sons");
        profile.findViewById(R.id.profileUpdate).performClick();
        // Saving from this profile screen returns to step three rather than to the home screen.
        assertEquals(EnquiaryPartThreeActivity.class.getName(), waitForStarted().getComponent().getClassName());

        // A freshly started step three must show "Rao and Sons", so the step reloads the profile
        // each time it starts instead of keeping an earlier copy.
        EnquiaryPartThreeActivity again = start(EnquiaryPartThreeActivity.class);
        waitFor(() -> "Rao and Sons".equals(text(again.getWindow().getDecorView(), R.id.InquiryCompanyNameAdvertiseDetails)));
        assertEquals("Rao and Sons", text(again.getWindow().getDecorView(), R.id.InquiryCompanyNameAdvertiseDetails));
    }
}
