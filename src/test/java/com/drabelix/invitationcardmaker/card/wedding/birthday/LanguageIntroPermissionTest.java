/*
 * Robolectric tests for onboarding: the language list, the intro pager and the storage permission
 * screen. The language list shows the saved language first with a check mark, and Done saves the
 * tapped language and opens the intro with INTRO_FROM_SPLASH set. The intro then runs in that
 * locale, and its last page's Start opens the permission screen until AppUtils marks it seen, then
 * Home. On the permission screen the switch asks for storage permission with code 922, opens the
 * app's settings page once a denial has come back, and Continue records permission state 1 and
 * goes Home. The default Locale is saved and restored around each test.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabelix.invitationcardmaker.card.wedding.birthday.intro.IntroScreenActivity;
import com.drabelix.invitationcardmaker.card.wedding.birthday.language.LanguageStartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Locale;

import utils.AppUtils;
import utils.WindowUtil;

/** Jobs 2-4: the language screen, the intro pages and the permission screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageIntroPermissionTest {
    /**
     * The permission the switch requests and the tests grant.
     */
    private static final String STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private final Context app = RuntimeEnvironment.getApplication();
    private Locale defaultLocale;

    @Before
    public void keepLocale() {
        // Kept so restoreLocale can put it back, and a locale change made during a test does not
        // carry into later tests.
        defaultLocale = Locale.getDefault();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void savedLanguageFirstAndDoneSavesTappedOneForIntro() {
        // A saved "pt" must appear first in the list, prefixed with a check mark.
        WindowUtil.saveLanguage(app, "pt");
        Activity language = Robolectric.buildActivity(LanguageStartActivity.class).setup().get();
        RecyclerView list = language.findViewById(R.id.recyclerView);
        assertEquals("\u2713 Portuguese", ((TextView) list.getChildAt(0)).getText().toString());

        View french = null;
        // Searches the rows by text; if French is missing, french stays null and the click below
        // fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("French".contentEquals(((TextView) list.getChildAt(i)).getText())) {
                french = list.getChildAt(i);
            }
        }
        french.performClick();
        language.findViewById(R.id.done).performClick();

        assertEquals("fr", WindowUtil.getSavedLanguage(app));
        Intent intro = TestSupport.nextStarted(language);
        assertStarted(IntroScreenActivity.class, intro);
        // The flag that the intro receives from the language screen.
        assertTrue(intro.getBooleanExtra("INTRO_FROM_SPLASH", false));
        Activity introScreen = Robolectric.buildActivity(IntroScreenActivity.class, intro).setup().get();
        // The intro's resources are configured for the language saved by Done.
        assertEquals("fr", introScreen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    private int dotRes(Activity intro, int id) {
        // Gives the drawable resource the dot image was created from, so dot states can be
        // compared by id.
        return shadowOf(((ImageView) intro.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent startFromLastIntroPage() {
        Intent fromLanguage = new Intent(app, IntroScreenActivity.class).putExtra("INTRO_FROM_SPLASH", true);
        Activity intro = Robolectric.buildActivity(IntroScreenActivity.class, fromLanguage).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager2);
        int[] dots = {R.id.cricle_1, R.id.cricle_2, R.id.cricle_3};
        // On each of the three pages, only the dot with the same index shows as selected.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int d = 0; d < 3; d++) {
                assertEquals(d == page ? R.drawable.ic_dot_selected : R.drawable.ic_dot_not_select, dotRes(intro, dots[d]));
            }
            // Next is clicked only on pages 0 and 1, since the last page shows Start instead.
            if (page < 2) {
                intro.findViewById(R.id.btn_next).performClick();
                // Robolectric draws no frames: let the smooth scroll's time pass, then draw one
                // so the pager finishes scrolling and reports the page it came to.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Drawing onto a 1x1 bitmap is enough to run one frame of the pager's scroll.
                intro.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            }
        }
        View start = intro.findViewById(R.id.btn_start);
        // On the last page Next is hidden and Start is shown.
        assertEquals(View.GONE, intro.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        return TestSupport.nextStarted(intro);
    }

    @Test
    public void introNextMovesPagesAndDotsThenStartOpensPermissionOnceThenHome() {
        // The first Start opens the permission screen; after markPermissionScreenSeen, Start goes
        // to Home.
        assertStarted(PermissionScreenActivity.class, startFromLastIntroPage());
        AppUtils.markPermissionScreenSeen(app);
        assertStarted(HomeAppActivity.class, startFromLastIntroPage());
    }

    @Test
    public void permissionSwitchAsksThenOpensSettingsAfterDenialAndContinueGoesHome() {
        Activity screen = Robolectric.buildActivity(PermissionScreenActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        View toggle = screen.findViewById(R.id.switch_per);

        toggle.performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The request uses code 922, the code the result calls below send back.
        assertEquals(922, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);

        // The denial result is delivered by calling the callback directly; after it, the same
        // toggle click opens the settings page instead of asking again.
        screen.onRequestPermissionsResult(922, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        toggle.performClick();
        Intent settings = TestSupport.nextStarted(screen);
        // The settings intent points at this app's own package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());

        // The permission is granted in the shadow before the result arrives, so the screen's own
        // check agrees with the result and the switch shows as on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        screen.onRequestPermissionsResult(922, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(R.drawable.ic_switch_on,
                shadowOf(((ImageView) screen.findViewById(R.id.img_switch_per)).getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.tv_continue).performClick();
        assertStarted(HomeAppActivity.class, TestSupport.nextStarted(screen));
        // Continue records permission state 1, opens Home and finishes the screen.
        assertEquals(1, AppUtils.getPermissionState(app));
        assertTrue(screen.isFinishing());
    }
}
