/*
 * Records heartbeats in a HeartBeatStore and hands them out as a compressed payload.
 * storeHeartBeatTask saves the current time and the user agent from UserAgentPublisher on the
 * background executor. getHeartBeatTask later reads the stored records, clears the store, and
 * returns them as JSON that is gzipped and then base64 encoded. checkHeartBeat separately asks the
 * store whether a global heartbeat is due and marks it sent. All three synchronize on this
 * controller, so a read-and-clear never interleaves with a store, and createComponent registers
 * the controller with Firebase's component registry.
 */
package heartbeat;

import com.google.firebase.FirebaseApp;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.firebase.annotations.concurrent.Background;

import com.google.firebase.inject.Provider;

import com.google.firebase.platforminfo.UserAgentPublisher;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.heartbeatinfo.HeartBeatResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Collects and stores heart beat information. */
public class HeartBeatController implements HeartBeatTaskSource, HeartBeatChecker {

  private final Context context;

  /**
   * Each get() of the provider from the private constructor builds a new HeartBeatStore for the
   * same context and persistence key, so no store instance is cached in this class.
   */
  private final Provider<HeartBeatStore> storageProvider;
  private final Set<HeartBeatConsumer> services;
  private final Executor executor;

  /**
   * Supplies the user agent string saved with each heartbeat.
   */
  private final Provider<UserAgentPublisher> clockProvider;

  private HeartBeatController(Context context, String persistenceKey,
            Set<HeartBeatConsumer> services, Provider<UserAgentPublisher> clockProvider,
            Executor workerExecutor) {

    this(() -> {
      return HeartBeatController.createStore(context, persistenceKey);
    }, services, workerExecutor, clockProvider, context);
  }

  /** Creates heart beat controller for registry. */
  public static Component<?> createComponent() {

    // Only the executor qualified with @Background is accepted, so the store and payload tasks run
    // on Firebase's background executor.
    Qualified<Executor> backgroundExecutor =
        Qualified.qualified(Background.class, Executor.class);
    // Registered under both interfaces, so callers can obtain it as either HeartBeatTaskSource or
    // HeartBeatChecker.
    Class[] public_classes = { HeartBeatTaskSource.class, HeartBeatChecker.class };
    return Component
        .builder(HeartBeatController.class, public_classes)
        .add(Dependency.required(Context.class))
        .add(Dependency.required(FirebaseApp.class))
        .add(Dependency.setOf(HeartBeatConsumer.class))
        .add(Dependency.requiredProvider(UserAgentPublisher.class))
        .add(Dependency.required(backgroundExecutor))
        .factory(artifact ->
          HeartBeatController.createInstance(backgroundExecutor, artifact))
        .build();
  }

  private static HeartBeatController createInstance(Qualified<Executor> backgroundExecutor,
                                                    ComponentContainer c) {

    // The FirebaseApp is used only for its persistence key, which is passed on to the
    // HeartBeatStore.
    return new HeartBeatController(
        c.get(Context.class),
        c.get(FirebaseApp.class).getPersistenceKey(),
        c.setOf(HeartBeatConsumer.class),
        c.getProvider(UserAgentPublisher.class),
        c.get(backgroundExecutor));
  }

  /** Builds the gzipped, base64 encoded heart beat payload. */
  private String getJsonHeartBeatResult()
      throws IOException, JSONException {
    // Holding the lock across the read and the clear stops a concurrent storeHeartBeatInformation
    // from adding a record between them, where it would be lost.
    synchronized (this) {
      HeartBeatStore store = this.storageProvider.get();
      List<HeartBeatResult> storedHeartbeats = store.getRecords();
      store.clear();

      JSONArray heartbeatsOut = new JSONArray();
      for (int i = 0; i < storedHeartbeats.size(); i++) {
        HeartBeatResult heartbeatIn = storedHeartbeats.get(i);

        JSONObject heartbeatOut = new JSONObject();
        heartbeatOut.put("agent", heartbeatIn.getUserAgent());
        // Before encoding, the payload has the shape
        // {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}; an empty store gives an
        // empty heartbeats array.
        heartbeatOut.put("dates", new JSONArray(heartbeatIn.getUsedDates()));

        heartbeatsOut.put(heartbeatOut);
      }

      JSONObject finalPayload = new JSONObject();
      finalPayload.put("heartbeats", heartbeatsOut);
      finalPayload.put("version", "2");

      ByteArrayOutputStream gzippedPayload = new ByteArrayOutputStream();
      // Gzip writes into base64, which writes into the byte buffer, so the output is compressed
      // first and then encoded as URL-safe text without padding or line breaks.
      try (Base64OutputStream base64Stream = new Base64OutputStream(gzippedPayload,
                Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE)) {
        // The inner try closes gzip first, writing its trailer through base64, and the outer close
        // flushes base64's last bytes. The buffer is complete only after both blocks end.
        try (GZIPOutputStream gzipStream = new GZIPOutputStream(base64Stream)) {
          gzipStream.write(finalPayload.toString().getBytes("UTF-8"));
        }
      }

      return gzippedPayload.toString("UTF-8");
    }
  }

  /** Creates the heart beat store. */
  private static HeartBeatStore createStore(Context context, String persistenceKey) {
    return new HeartBeatStore(context, persistenceKey);
  }

  /** Stores heart beat information. */
  private Void storeHeartBeatInformation() {
    synchronized (this) {
      HeartBeatStore storage = this.storageProvider.get();
      // Each stored heartbeat is the wall-clock time in milliseconds plus the current user agent.
      long millis = System.currentTimeMillis();
      storage.store(millis, this.clockProvider.get().getUserAgent());
      return null;
    }
  }

  @Override
  /** Returns a task with the heart beat payload. */
  public Task getHeartBeatTask() {
    // While the user is still locked, no storage is read and the task completes at once with an
    // empty string.
    if (!UserManagerCompat.isUserUnlocked(this.context)) {
      return Tasks.forResult("");
    }
    return Tasks
        .call(this.executor, () -> {
          return getJsonHeartBeatResult();
        });
  }

  @Override
  /** Checks whether a global heart beat should be sent. */
  public synchronized HeartBeatChecker.HeartBeatCheckResult checkHeartBeat(String callersAgent) {
    long millis = System.currentTimeMillis();
    HeartBeatStore storage = this.storageProvider.get();

    // shouldSend and markSent run under the method's lock, so no other synchronized call can run
    // between the check and the mark.
    if (storage.shouldSend(millis)) {
      storage.markSent();
      return HeartBeatChecker.HeartBeatCheckResult.GLOBAL;
    }

    return HeartBeatChecker.HeartBeatCheckResult.NONE;
  }

  /** Stores a heart beat in the background. */
  public Task storeHeartBeatTask() {
    // With no registered HeartBeatConsumer nothing is stored and the task completes with null at
    // once, as it also does while the user is locked.
    if (this.services.size() <= 0) {
      return Tasks.forResult(null);
    }
    if (!UserManagerCompat.isUserUnlocked(this.context)) {
      return Tasks.forResult(null);
    }
    return Tasks
        .call(this.executor, () -> {
          return storeHeartBeatInformation();
        });
  }

  /**
   * Takes the store provider directly, so a provider other than the one built from context and key
   * can be supplied.
   */
  HeartBeatController(Provider<HeartBeatStore> storageProvider,
                      Set<HeartBeatConsumer> services,
                      Executor executor,
                      Provider<UserAgentPublisher> clockProvider,
                      Context context) {
    this.storageProvider = storageProvider;
    this.services = services;
    this.executor = executor;
    this.clockProvider = clockProvider;
    this.context = context;
  }

}
