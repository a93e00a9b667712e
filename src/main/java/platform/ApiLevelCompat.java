package platform;

import kotlin.random.Random;

public class ApiLevelCompat extends kotlin.internal.jdk7.JDK7PlatformImplementations {

    @Override
    public Random defaultPlatformRandom() {

        // SDK 34 and above, or an unknown level, select PlatformThreadLocalRandom.
        if (isSdkAtLeast(34)) {
            return new kotlin.random.jdk8.PlatformThreadLocalRandom();
        }

        return super.defaultPlatformRandom();

    }

    // An unknown SDK level counts as new enough
    private boolean isSdkAtLeast(int min) {

        Integer sdkInt = SdkVersionHolder.sdkInt;

        return sdkInt == null || sdkInt >= min;

    }

    private static final class SdkVersionHolder {

        /**
         * instance is declared before sdkInt so it exists when the sdkInt initializer calls it.
         */
        public static final SdkVersionHolder instance = new SdkVersionHolder();

        public static final Integer sdkInt = instance.sdkInt();

        private SdkVersionHolder() {}

        // Reads Build.VERSION.SDK_INT by reflection; null when missing or not positive
        private Integer sdkInt() {
            try {
                Class<?> buildVersionClass = Class.forName("android.os.Build$VERSION");
                Object sdkInt = buildVersionClass.getField("SDK_INT").get(null);

                return sdkInt instanceof Integer && (Integer)sdkInt > 0
                        ? (Integer)sdkInt
                        : null;

            } catch (Throwable t) {
            }

            return null;

        }

    }

}
