package k3;

import i3.k_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Random source backed by the calling thread's ThreadLocalRandom.
 */
public final class a_2 extends j3.a_2 {
    @Override
    public Random d() {
        ThreadLocalRandom threadLocalRandomCurrent = ThreadLocalRandom.current();
        // Non-null check on the value from current(); the string is the label used in the failure
        // message.
        k_2.d(threadLocalRandomCurrent, "current(...)");
        return threadLocalRandomCurrent;
    }
}
