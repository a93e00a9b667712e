/*
 * Declares checkHeartBeat, which reports for a user agent which kind of heartbeat, if any,
 * applies, as a coded result.
 */
package heartbeat;

public interface HeartBeatChecker {

  /** Result of a heart beat check. */
  enum HeartBeatCheckResult {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int code;

    HeartBeatCheckResult(int code) {
      this.code = code;
    }

    public int getCode() {
      return this.code;
    }
  }

  HeartBeatChecker.HeartBeatCheckResult checkHeartBeat(String userAgent);
}
