/*
 * Supplies a Task that yields the heartbeat payload.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartBeatTaskSource {
  Task getHeartBeatTask();
}
