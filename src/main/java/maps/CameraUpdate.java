package maps;

import L0.n_2;
import S0.b_2;

public final class CameraUpdate {
  private final b_2 a;

  /**
   * Fails through n_2.l when the delegate is null.
   */
  CameraUpdate(b_2 delegate) {
    this.a = (b_2)n_2.l(delegate);
  }

  public final b_2 a() {
    return this.a;
  }
}
