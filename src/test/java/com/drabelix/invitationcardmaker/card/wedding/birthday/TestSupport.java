package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.drabelix.invitationcardmaker.card.wedding.birthday.db.Database;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Shared test steps. Robolectric gives each test a fresh application and files, but static
 * fields live on, so the Database singleton of an earlier test is dropped before each test.
 */
final class TestSupport {
    private TestSupport() {
    }

    static void resetDatabase() throws Exception {
        // Looked up by name: renaming Database's private field makes this throw
        // NoSuchFieldException.
        Field field = Database.class.getDeclaredField("instance");
        field.setAccessible(true);
        Database db = (Database) field.get(null);
        if (db != null) {
            // Closed before it is dropped, so the earlier test's database does not stay open.
            db.close();
        }
        field.set(null, null);
    }

    /** FileProvider caches the first test's files folder; each test has its own. */
    static void resetFileProvider() throws Exception {
        // A private androidx field; a library version without it fails here with
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper and returns the next activity the screen started, or null. */
    static Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
