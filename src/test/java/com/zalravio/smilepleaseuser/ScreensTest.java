/*
 * Robolectric tests that start every activity declared in the app's manifest and check that the
 * sample advert pager's buttons track its page. `intentFor` builds each screen's starting intent,
 * with extras chosen by the activity's simple class name. The first test stores a session
 * registration id, then starts, settles, pauses and resumes each activity in turn. It relies on
 * the base class's server and its `waitFor` helper to let queued replies run.
 */
package com.zalravio.smilepleaseuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.view.AdvertiseDetailsViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

public class ScreensTest extends ServerTestBase {

    /** The extras that each screen's starters hand it. */
    private static Intent intentFor(Class<?> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Matching is on the simple name, so a screen not listed here starts with a bare intent
        // that carries no extras.
        switch (type.getSimpleName()) {
            // With no break here, `AdvertiseDetails` gets `index` "1" plus the `id`, `category_id`
            // and `reg_id` extras of the case below.
            case "AdvertiseDetails":
                intent.putExtra("index", "1");
                // fall through: the advert's ids
            case "UserAdvMultipleImagesListWithDetails":
                intent.putExtra("id", "1").putExtra("category_id", "1").putExtra("reg_id", "1");
                break;
            case "UploadImageDetailsWithPdfFileOfUser":
                intent.putExtra("titleOfMultiImage", "Front").putExtra("descOfMultiImage", "The front view");
                break;
            case "ViewBigImage":
                intent.putExtra("goForPriview", "a.jpg").putExtra("goForPriviewTitle", "Front");
                break;
            case "ViewBigImageForSlides":
                intent.putExtra("imagePathForBigView", "a.jpg").putExtra("titleForBigView", "Front");
                break;
            case "FullImageViewActivity":
                intent.putExtra("imageurl", "a.jpg");
                break;
            case "UpdatePhotoActivity":
                intent.putExtra("imgId", "1");
                break;
            case "UploadSingleUserProfileImage":
                intent.putExtra("advIdUserProfile", "1").putExtra("catIdUserProfile", "1");
                break;
            case "PhotoPreviewActivity":
                // The paths go as a string ArrayList extra rather than a single string, two
                // entries here.
                intent.putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")));
                break;
        }
        return intent;
    }

    @Test
    public void everyDeclaredScreenStartsAndResumes() throws Exception {
        // The id is stored once before the loop, so every screen below starts with the same
        // session id, the same "1" that the extras carry.
        SessionManagerSharedPref.getInstance().setRegId(RuntimeEnvironment.getApplication(), "1");
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The floor of 30 keeps the loop below from passing with nothing checked if the package
        // lookup yields few activities.
        assertTrue(activities.length >= 30);
        for (ActivityInfo info : activities) {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            try {
                // `setup()` drives the activity through create, start, resume and making it
                // visible, using the intent built above.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intentFor(type)).setup();
                // The condition is always false, so all 10 rounds run: about 200 ms of looper time
                // plus real sleeps. This lets replies and delayed messages arrive before the
                // activity is paused.
                waitFor(() -> false, 10);
                controller.pause().resume();
            } catch (Throwable e) {
                // Any Throwable, errors included, is rethrown with the activity's class name so
                // the failing screen is named. The first failure ends the loop, and later screens
                // go unchecked.
                throw new AssertionError(info.name + " failed to start", e);
            }
        }
    }

    @Test
    public void samplePagerStepsThroughItsThreePages() {
        // Started with no extras, through the base class's `start`.
        AdvertiseDetailsViewPager screen = start(AdvertiseDetailsViewPager.class);
        ViewPager pager = screen.findViewById(R.id.viewpagerForExamle);
        TextView next = screen.findViewById(R.id.action_next1);
        TextView previous = screen.findViewById(R.id.action_previous1);
        // On the first of three pages the previous button is hidden.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, previous.getVisibility());

        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, previous.getVisibility());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        // On the last page the next button's label switches to the finish string.
        assertEquals(screen.getString(R.string.action_finish), next.getText().toString());
        assertEquals(View.VISIBLE, previous.getVisibility());

        previous.performClick();
        assertEquals(1, pager.getCurrentItem());
        // Stepping back from the last page restores the plain next label.
        assertEquals(screen.getString(R.string.action_next), next.getText().toString());
        previous.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, previous.getVisibility());

        // A swipe sets the buttons as the buttons do.
        pager.setCurrentItem(2);
        // Jumping straight from page 0 to page 2 checks that the buttons follow a page change that
        // skips a page, not only single steps.
        assertEquals(screen.getString(R.string.action_finish), next.getText().toString());
        assertEquals(View.VISIBLE, previous.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.GONE, previous.getVisibility());
        // This only checks that the finish label is gone, without naming the label the button
        // shows instead.
        assertNotEquals(screen.getString(R.string.action_finish), next.getText().toString());
    }
}
