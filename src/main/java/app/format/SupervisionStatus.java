/*
 * Maps supervision codes to statuses: fromCode gives SUCCESS for 3, WAITING_SUPERVISING for 13 and
 * UNSUCCESS for any other code.
 */
package app.format;

public enum SupervisionStatus {
    SUCCESS(3),
    UNSUCCESS(2),
    WAITING_SUPERVISING(13);

    private final int code;

    SupervisionStatus(int code) {
        this.code = code;
    }

    public static SupervisionStatus fromCode(int code) {
        return switch (code) {
            case 3 -> SUCCESS;
            case 13 -> WAITING_SUPERVISING;
            default -> UNSUCCESS;
        };
    }
}
