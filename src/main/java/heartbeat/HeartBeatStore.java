package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Keeps, per persistence key, the days (UTC, yyyy-MM-dd) on which each user agent stored a heart
 * beat, and the day the last global heart beat was sent. A global heart beat goes out once a day.
 */
class HeartBeatStore {

  private static final String LAST_GLOBAL_DAY = "last-global-heartbeat";

  private final SharedPreferences preferences;

  HeartBeatStore(Context context, String persistenceKey) {
    // The key is part of the file name, so each persistence key has its own preferences file.
    this.preferences = context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey,
        Context.MODE_PRIVATE);
  }

  /** One record per user agent, with its days in order. */
  List<com.google.firebase.heartbeatinfo.HeartBeatResult> getRecords() {
    List<com.google.firebase.heartbeatinfo.HeartBeatResult> records = new ArrayList<>();
    for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
      // Only Set values are user-agent records. LAST_GLOBAL_DAY holds a String and is skipped here
      // and in clear.
      if (entry.getValue() instanceof Set) {
        List<String> days = new ArrayList<>((Set<String>) entry.getValue());
        // yyyy-MM-dd strings sort in date order, so "2023-01-09" comes before "2023-01-10".
        Collections.sort(days);
        records.add(new HeartBeatResult(entry.getKey(), days));
      }
    }
    return records;
  }

  /** Removes the stored user agents and their days; the day of the last global heart beat stays. */
  void clear() {
    SharedPreferences.Editor editor = this.preferences.edit();
    for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
      if (entry.getValue() instanceof Set) {
        editor.remove(entry.getKey());
      }
    }
    // commit writes synchronously, so the removal is stored when the method returns.
    editor.commit();
  }

  void store(long millis, String userAgent) {
    // The set from getStringSet must not be modified, so the new day goes into a copy.
    Set<String> days = new HashSet<>(this.preferences.getStringSet(userAgent, new HashSet<>()));
    // A second beat on the same day adds nothing, so the set keeps one entry per day.
    days.add(day(millis));
    this.preferences.edit().putStringSet(userAgent, days).commit();
  }

  boolean shouldSend(long millis) {
    // True when no day is stored yet, or when the last send fell on another UTC day.
    return !day(millis).equals(this.preferences.getString(LAST_GLOBAL_DAY, null));
  }

  void markSent() {
    // This uses the current time, not the millis given to shouldSend.
    this.preferences.edit().putString(LAST_GLOBAL_DAY, day(System.currentTimeMillis())).commit();
  }

  private static String day(long millis) {
    // Locale.US keeps ASCII digits, so the stored days compare and sort as text.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    // UTC keeps the day fixed whatever the device's zone. 23:30 at UTC-2 is already the next day
    // here.
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(new Date(millis));
  }
}
