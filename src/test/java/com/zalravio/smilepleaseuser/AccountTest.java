/*
 * Exercises the app's account flows (sign-in, forgotten password, OTP registration and logout) by
 * driving the Login, PostAdvThrougReg and Home activities under Robolectric against the server
 * that ServerTestBase starts for each test. Each test types into fields and clicks buttons, then
 * runs the main looper until the server's reply arrives. It then checks the activity that was
 * started, the message of the latest alert dialog and the registration id kept by
 * SessionManagerSharedPref. The tests expect the server to already hold a user whose user name and
 * password are both MOBILE and whose regId is "1".
 */
package com.zalravio.smilepleaseuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.view.Home;
import com.zalravio.smilepleaseuser.view.Login;
import com.zalravio.smilepleaseuser.view.PostAdvThrougReg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

public class AccountTest extends ServerTestBase {
    /**
     * Serves as both user name and password of the account the server already holds.
     */
    private static final String MOBILE = "9876543210";

    /**
     * Null means nobody is signed in, which the tests assert after a failed sign-in or a logout.
     */
    private static String regId() {
        return SessionManagerSharedPref.getInstance().getRegId(RuntimeEnvironment.getApplication());
    }

    /**
     * Gives null until any alert dialog has been shown; String.valueOf turns the CharSequence
     * message into a String so that equals() in waitFor conditions can match it.
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Starts a fresh Login each call and only clicks; the reply is not awaited here, so callers
     * follow up with waitFor or waitForStarted.
     */
    private Login signIn(String user, String password) throws InterruptedException {
        Login login = start(Login.class);
        type(login, R.id.username_edt, user);
        type(login, R.id.password_edt, password);
        login.findViewById(R.id.sign_btn).performClick();
        return login;
    }

    @Test
    public void signInStoresTheUserAndOpensHome() throws Exception {
        signIn(MOBILE, MOBILE);
        assertEquals(Home.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("1", regId());
        assertEquals("Asha Patel", SessionManagerSharedPref.getInstance().getRegName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPasswords() throws Exception {
        // With an empty user name the app marks the fields and sends nothing; index 2 of
        // getCompoundDrawables is the right-hand drawable.
        Login login = signIn("", MOBILE);
        EditText username = login.findViewById(R.id.username_edt);
        assertEquals(R.drawable.checkmark_wrong, shadowOf(username.getCompoundDrawables()[2]).getCreatedFromResId());
        EditText password = login.findViewById(R.id.password_edt);
        assertEquals(R.drawable.checkmark_correct, shadowOf(password.getCompoundDrawables()[2]).getCreatedFromResId());

        // The server answers a wrong password with code 202, and the app shows its own
        // invalid_username_password text rather than the server's message; resources from the
        // first Login serve for getString.
        signIn(MOBILE, "wrong");
        String expected = login.getString(R.string.invalid_username_password);
        waitFor(() -> expected.equals(alertMessage()));
        assertEquals(expected, alertMessage());
        assertNull(regId());
    }

    @Test
    public void signInShowsTheServersMessageFor201And500() throws Exception {
        Login login = start(Login.class);
        // ACTION is static, so setInt takes null as owner; the value stays set for later Login
        // instances in the same run.
        Field action = Login.class.getDeclaredField("ACTION");
        action.setAccessible(true);
        action.setInt(null, 1);
        // Calling the private listener directly skips the network, so codes the server's login.php
        // never sends (201, 500) and unparsable text can be checked; the dialog is expected to
        // show before onSuccess returns.
        ResponseListener listener = (ResponseListener) field(login, "responseListener");
        listener.onSuccess("{\"data\":{\"code\":201,\"msg\":\"Account not active\"}}");
        assertEquals("Account not active", alertMessage());
        listener.onSuccess("{\"data\":{\"code\":500,\"msg\":\"Database down\"}}");
        assertEquals("Database down", alertMessage());
        listener.onSuccess("not json");
        assertEquals(login.getString(R.string.undefined_error), alertMessage());
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, and throws
     * NoSuchFieldException if the name is absent.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void forgotPasswordSendsTheReminderToAKnownUser() throws Exception {
        Login login = start(Login.class);
        login.findViewById(R.id.forgotpassword_txt).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.forgotPasswordLYT).getVisibility());

        // A blank user name is refused at once with field_blank, without a request.
        login.findViewById(R.id.send_btn).performClick();
        assertEquals(login.getString(R.string.field_blank), alertMessage());

        // An unknown number gets code 202 from forgotpassword.php, shown as
        // invalid_username_password, and no mail is recorded.
        type(login, R.id.FG_username, "5550001111");
        login.findViewById(R.id.send_btn).performClick();
        String invalid = login.getString(R.string.invalid_username_password);
        waitFor(() -> invalid.equals(alertMessage()));
        assertEquals(invalid, alertMessage());
        assertTrue(server.sentMails().isEmpty());

        type(login, R.id.FG_username, MOBILE);
        login.findViewById(R.id.send_btn).performClick();
        // The mail and the return to the main layout arrive separately, so each is awaited before
        // the toast and the panel are checked.
        waitFor(() -> !server.sentMails().isEmpty());
        waitFor(() -> login.findViewById(R.id.loginMainLYT).getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.password_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.forgotPasswordLYT).getVisibility());
        Map<String, String> mail = server.sentMails().get(0);
        // The server mails the stored e-mail address, falling back to the user name when that is
        // empty.
        assertEquals("asha@patel-electronics.example", mail.get("to"));
        assertTrue(mail.get("body").contains(MOBILE));
    }

    @Test
    public void registrationWithOtpOpensHomeAndCanSignInAfterwards() throws Exception {
        Login login = start(Login.class);
        login.findViewById(R.id.signUpRegister).performClick();
        // Robolectric only records the intent, so the test then starts its own PostAdvThrougReg.
        assertEquals(PostAdvThrougReg.class.getName(), nextStarted().getComponent().getClassName());

        PostAdvThrougReg reg = start(PostAdvThrougReg.class);
        type(reg, R.id.nameED, "Ravi Kumar");
        type(reg, R.id.contactED, "9123456780");
        reg.findViewById(R.id.reg_next).performClick();
        EditText otp = reg.findViewById(R.id.otpED);
        // The app fills the OTP field from the reply's otpNumber; the server issues 1000 to 9999,
        // so the field always reaches four digits.
        waitFor(() -> otp.getText().length() == 4);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.otpLYT).getVisibility());

        reg.findViewById(R.id.otp_next).performClick();
        // A new user gets a new regId from the server's insert, so it cannot be "1".
        assertEquals(Home.class.getName(), waitForStarted().getComponent().getClassName());
        String newId = regId();
        assertTrue(!"1".equals(newId) && newId != null);

        // Logging out clears regId, so the following sign-in really goes through the server; the
        // password equals the mobile number because registration stored it so.
        SessionManagerSharedPref.getInstance().logout(RuntimeEnvironment.getApplication());
        signIn("9123456780", "9123456780");
        assertEquals(Home.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals(newId, regId());
    }

    @Test
    public void registrationChecksItsFieldsAndTheOtp() throws Exception {
        PostAdvThrougReg reg = start(PostAdvThrougReg.class);
        // A name with digits and a five-digit number are both expected to be refused locally,
        // leaving the OTP panel hidden.
        type(reg, R.id.nameED, "R2D2");
        type(reg, R.id.contactED, "12345");
        reg.findViewById(R.id.reg_next).performClick();
        assertEquals(reg.getString(R.string.err_msg_name), ((TextInputLayout) reg.findViewById(R.id.input_layout_name)).getError());
        assertEquals(reg.getString(R.string.err_msg_contact_no), ((TextInputLayout) reg.findViewById(R.id.input_layout_contact)).getError());
        assertEquals(View.GONE, reg.findViewById(R.id.otpLYT).getVisibility());

        type(reg, R.id.nameED, "Asha Patel");
        type(reg, R.id.contactED, MOBILE);
        reg.findViewById(R.id.reg_next).performClick();
        EditText otp = reg.findViewById(R.id.otpED);
        waitFor(() -> otp.getText().length() == 4);
        String issued = otp.getText().toString();
        // A two-digit OTP sets the field error as soon as it is typed, without a click.
        type(reg, R.id.otpED, "12");
        assertEquals(reg.getString(R.string.err_msg_otp), ((TextInputLayout) reg.findViewById(R.id.input_layout_otp)).getError());
        // Picks a four-digit code that surely differs from the issued one: if 1000 was issued,
        // 1001 is sent, otherwise 1000.
        type(reg, R.id.otpED, issued.equals("1000") ? "1001" : "1000");
        reg.findViewById(R.id.otp_next).performClick();
        // The server's "Invalid OTP" message is shown as sent.
        waitFor(() -> "Invalid OTP".equals(alertMessage()));
        assertEquals("Invalid OTP", alertMessage());
        assertNull(regId());

        // A mobile number that is already registered logs that user in (203).
        type(reg, R.id.otpED, issued);
        reg.findViewById(R.id.otp_next).performClick();
        assertEquals(Home.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("1", regId());
    }

    @Test
    public void logoutFromHomeGoesBackToLogin() {
        // Presets a signed-in user so logout has a regId to clear.
        SessionManagerSharedPref.getInstance().setRegId(RuntimeEnvironment.getApplication(), "1");
        Home home = start(Home.class);
        // Calls the handler with a fake menu item instead of inflating and clicking the options
        // menu.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.logoutMenu));
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(regId());
        assertTrue(home.isFinishing());
    }
}
