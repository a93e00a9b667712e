package heartbeat;

import java.util.List;

/**
 * Immutable pair of a user agent and the dates it was used. The constructor rejects null for
 * either, so both getters never return null.
 */
final class HeartBeatResult extends com.google.firebase.heartbeatinfo.HeartBeatResult {

  HeartBeatResult(String userAgent, List<String> usedDates) {
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    }
    this.userAgent = userAgent;
    if (usedDates == null) {
      throw new NullPointerException("Null usedDates");
    }
    this.usedDates = usedDates;
  }

  @Override
  /** Returns used dates. */
  public List<String> getUsedDates() {
    return this.usedDates;
  }

  @Override
  /** Returns user agent. */
  public String getUserAgent() {
    return this.userAgent;
  }

  @Override
  /** Implements equals. */
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality goes through the library HeartBeatResult getters, so a record of another subclass with the
    // same agent and dates compares equal.
    if (o instanceof com.google.firebase.heartbeatinfo.HeartBeatResult) {
      com.google.firebase.heartbeatinfo.HeartBeatResult that = (com.google.firebase.heartbeatinfo.HeartBeatResult) o;
      return (this.userAgent.equals(that.getUserAgent()))
           && (this.usedDates.equals(that.getUsedDates()));
    }
    return false;
  }

  @Override
  /** Implements hashCode. */
  public int hashCode() {
    // Multiply-then-xor over the same two fields that equals compares keeps hashCode consistent
    // with equals.
    int h = 1;
    h *= 1000003;
    h ^= this.userAgent.hashCode();
    h *= 1000003;
    h ^= this.usedDates.hashCode();
    return h;
  }

  @Override
  /** Gives readable form. */
  public String toString() {
      return "HeartBeatResult{"
           + "userAgent=" + userAgent + ", "
           + "usedDates=" + usedDates + "}";
  }

  private final String userAgent;
  private final List<String> usedDates;

}
