/*
 * Tests how the splash screen chooses the next screen from the sign-in state and the network
 * state, and how the retry screen repeats itself until the network is back. launchedScreen starts
 * the splash activity and advances the main looper by three seconds so its delayed step runs. It
 * then returns the class name of the screen the splash asked for.
 */
package com.zalravio.smilepleaseuser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.view.CheckInternetConnection;
import com.zalravio.smilepleaseuser.view.Home;
import com.zalravio.smilepleaseuser.view.Login;
import com.zalravio.smilepleaseuser.view.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends ServerTestBase {

    private String launchedScreen() {
        SplashActivity splash = start(SplashActivity.class);
        // Only posted work due within three seconds runs; if the splash delay were longer, nothing
        // would have been started, nextStarted would give null and getComponent would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void opensLoginWithoutUserAndHomeWithOne() {
        assertEquals(Login.class.getName(), launchedScreen());
        // Any stored registration id counts as signed in, so the same splash now leads to the home
        // screen.
        SessionManagerSharedPref.getInstance().setRegId(RuntimeEnvironment.getApplication(), "1");
        assertEquals(Home.class.getName(), launchedScreen());
    }

    @Test
    public void withoutNetworkWaitsOnRetryUntilTheNetworkIsBack() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline part of the test.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network is how the device is made to look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(CheckInternetConnection.class.getName(), launchedScreen());

        CheckInternetConnection check = start(CheckInternetConnection.class);
        check.findViewById(R.id.retryBTN).performClick();
        // Still offline, so the retry button opens the retry screen again instead of moving on.
        assertEquals(CheckInternetConnection.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(manager).setActiveNetworkInfo(network);
        check = start(CheckInternetConnection.class);
        check.findViewById(R.id.retryBTN).performClick();
        // With the network restored, retry starts the splash again, which repeats the full launch
        // checks.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
