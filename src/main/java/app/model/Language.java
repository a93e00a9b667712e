package app.model;

import app.R;

/**
 * A subscription plan of the login answer's "plans" list, kept in LanguageRegistry. The plan ids
 * are 1 free, 2 business year, 3 business month, 4 unlimited year and 5 unlimited month.
 */
public class Language {

    public enum PlanType {
        FREE(1, R.string.PLAN_BASIC_TITLE),
        BUSINESS(2, R.string.PLAN_BUSINESS_TITLE),
        UNLIMITED(3, R.string.PLAN_UNLIMITED_TITLE);

        private int code;
        private int resourceId;

        PlanType(int code, int resourceId) {
            this.code = code;
            this.resourceId = resourceId;
        }

        public int getResourceId() { return resourceId; }

        /**
         * Maps the server's planType code. An unknown code maps to FREE.
         */
        public static PlanType fromCode(int code) {
            // This mapping does not match fromId. Here code 3 means UNLIMITED, while plan id 3 in
            // fromId means BUSINESS, so the two must not be swapped.
            switch (code) {
                case 2:
                    return BUSINESS;
                case 3:
                    return UNLIMITED;
                default:
                    return FREE;
            }
        }

        /**
         * Maps a plan id (the profile's retryCount) to its type. An unknown id maps to FREE.
         */
        public static PlanType fromId(int planId) {
            // Ids come in year/month pairs: 2 and 3 are business, and 4 and 5 are unlimited. The
            // id 1, the default 0 and any other value fall to FREE.
            switch (planId) {
                case 2:
                case 3:
                    return BUSINESS;
                case 4:
                case 5:
                    return UNLIMITED;
                default:
                    return FREE;
            }
        }
    }

    /**
     * The period over which signCount signatures are granted.
     */
    public enum SignCountPeriod {
        MONTH("month"),
        YEAR("year");

        private String value;

        SignCountPeriod(String value) { this.value = value; }

        /**
         * Any value other than "year" maps to MONTH.
         */
        public static SignCountPeriod fromValue(String value) {
            // Comparing from the constant side means a null value gives MONTH and does not throw.
            return YEAR.value.equals(value) ? YEAR : MONTH;
        }
    }

    /**
     * The default 0 matches no plan id, so fromId(0) gives FREE.
     */
    private int planId = 0;
    private PlanType planType = PlanType.FREE;
    private int signCount = 0;
    private SignCountPeriod signCountPeriod = SignCountPeriod.MONTH;
    private int costPeriod = 0;
    private String googlePurchaseId = "";

    public int getId() { return planId; }

    public PlanType getPlanType() { return planType; }

    public SignCountPeriod getSignCountPeriod() { return signCountPeriod; }

    /**
     * The number of months that one payment covers.
     */
    public int getMonths() { return costPeriod; }

    /**
     * The Google Play product id of the plan; empty for the free plan.
     */
    public String getSku() { return googlePurchaseId; }

    public void setPlanId(int planId) { this.planId = planId; }

    public void setPlanType(PlanType planType) { this.planType = planType; }

    public void setSignCount(int signCount) { this.signCount = signCount; }

    public void setSignCountPeriod(SignCountPeriod signCountPeriod) { this.signCountPeriod = signCountPeriod; }

    public void setCostPeriod(int costPeriod) { this.costPeriod = costPeriod; }

    public void setGooglePurchaseId(String googlePurchaseId) { this.googlePurchaseId = googlePurchaseId; }
}
