/*
 * Stand-in for Firebase Remote Config: there is no config server here. Fetching reads a local
 * .properties file named by the Java system property "remote.config.file". When the property is
 * unset or the file can't be read, the fetch fails as an unreachable server's would, and the values
 * already held stay.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    /** System property naming the properties file that plays the part of the config server. */
    private static final String CONFIG_FILE_PROPERTY = "remote.config.file";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    /** The active values. */
    private final Properties values = new Properties();

    private FirebaseRemoteConfig() {
    }

    /** Returns the one instance. */
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the values from the file and makes them active. The task is already complete when
     * returned: true on success, failed with the IOException otherwise.
     */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(CONFIG_FILE_PROPERTY);
        if (path == null) {
            return Tasks.forException(new IOException("No config source: " + CONFIG_FILE_PROPERTY + " is not set"));
        }
        Properties fetched = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            fetched.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        values.clear();
        values.putAll(fetched);
        return Tasks.forResult(true);
    }

    /** The active value for the key parsed as a boolean; false when there is none. */
    public boolean getBoolean(String key) {
        // Only "true", in any letter case, reads as true here, while Firebase also takes values
        // such as "1" or "yes" as true.
        return Boolean.parseBoolean(values.getProperty(key));
    }
}
