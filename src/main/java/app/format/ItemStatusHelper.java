/*
 * Maps a Document or an Envelope to the color and the status label shown for it, reading colors
 * and strings from the given Context's resources. Both methods test for Document first and treat
 * every other item as an Envelope. The signed or locked flag affects both the color and the text.
 * The methods share no state and can be called in any order.
 */
package app.format;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.R;
import app.model.Document;
import app.model.Envelope;

public abstract class ItemStatusHelper {

    /**
     * Red goes to signed documents and to PENDING or NOT_READY; UNDELIVERABLE gets the secondary
     * red, READY green, and every remaining status grey. Because isSigned is tested first, a
     * signed READY document shows red, not green.
     */
    public static int colorForItem(Object item, Context context) {
        if (item instanceof Document) {
            Document document = (Document) item;
            if (document.isSigned() || document.getStatus() == Document.DocumentStatus.PENDING || document.getStatus() == Document.DocumentStatus.NOT_READY)
                return ContextCompat.getColor(context, R.color.red);
            else if (document.getStatus() == Document.DocumentStatus.UNDELIVERABLE)
                return ContextCompat.getColor(context, R.color.red_secondary_1);
            else if (document.getStatus() == Document.DocumentStatus.READY)
                return ContextCompat.getColor(context, R.color.green);
            else
                return ContextCompat.getColor(context, R.color.grey);
        } else {
            // Any non-Document item is cast here, so another type throws ClassCastException, and
            // null passes the cast but fails at isLocked with NullPointerException.
            Envelope envelope = (Envelope) item;
            // isLocked plays the role that isSigned plays for documents and gives red ahead of any
            // status.
            if (envelope.isLocked() || envelope.getStatus() == Envelope.Status.PENDING || envelope.getStatus() == Envelope.Status.NOT_READY)
                return ContextCompat.getColor(context, R.color.red);
            else if (envelope.getStatus() == Envelope.Status.UNDELIVERABLE)
                return ContextCompat.getColor(context, R.color.red_secondary_1);
            else if (envelope.getStatus() == Envelope.Status.READY)
                return ContextCompat.getColor(context, R.color.green);
            else
                return ContextCompat.getColor(context, R.color.grey);
        }
    }

    /**
     * Returns the label for the item's status, or "" for a status outside the listed cases. A
     * signed PENDING document gets status_signed from the early branch. A signed READY document
     * reaches the switch instead and, outside DELIVERY mode, gets status_signed_ready.
     */
    public static String textForItem(Object item, Context context) {
        if (item instanceof Document) {
            Document document = (Document) item;
            // READY is excluded so that a signed, ready item gets the combined signed-and-ready
            // label from the switch instead of the plain signed one.
            if (document.isSigned() && document.getStatus() != Document.DocumentStatus.READY)
                return context.getString(R.string.status_signed);
            else
                switch (document.getStatus()) {
                    case NOT_READY:
                        return context.getString(R.string.status_not_ready);
                    case PENDING:
                        // For PENDING and READY, DELIVERY mode swaps in a delivery-specific label,
                        // and for READY that choice wins over the signed flag.
                        if (document.getDelivery().equals(Document.DeliveryMode.DELIVERY))
                            return context.getString(R.string.document_status_delivery);
                        else
                            return context.getString(R.string.document_status_pending);
                    case READY:
                        if (document.getDelivery().equals(Document.DeliveryMode.DELIVERY))
                            return context.getString(R.string.document_status_ready_for_delivery);
                        else
                            return context.getString(document.isSigned() ? R.string.status_signed_ready : R.string.document_status_ready);
                    case REJECTED:
                        return context.getString(R.string.document_status_rejected);
                    case EXPIRED:
                        return context.getString(R.string.document_status_expired);
                    case CANCELED:
                        return context.getString(R.string.document_status_canceled);
                    case WITHDRAWN:
                        return context.getString(R.string.document_status_withdrawn);
                    case UNDELIVERABLE:
                        return context.getString(R.string.document_status_undeliverable);
                    case SIGN_UNSUCCESSFUL:
                        return context.getString(R.string.document_status_sign_unsuccessful);
                    default:
                        return "";
                }
        } else {
            Envelope envelope = (Envelope) item;
            // Envelopes follow the same signed rule using isLocked and the shared status_signed
            // string, but have no delivery-mode variants.
            if (envelope.isLocked() && envelope.getStatus() != Envelope.Status.READY)
                return context.getString(R.string.status_signed);
            else
                switch (envelope.getStatus()) {
                    case NOT_READY:
                        return context.getString(R.string.envelope_status_not_ready);
                    case PENDING:
                        return context.getString(R.string.envelope_status_pending);
                    case READY:
                        return context.getString(envelope.isLocked() ? R.string.status_signed_ready : R.string.envelope_status_ready);
                    case REJECTED:
                        return context.getString(R.string.envelope_status_rejected);
                    case EXPIRED:
                        return context.getString(R.string.envelope_status_expired);
                    case CANCELED:
                        return context.getString(R.string.envelope_status_canceled);
                    case WITHDRAWN:
                        return context.getString(R.string.envelope_status_withdrawn);
                    case UNDELIVERABLE:
                        return context.getString(R.string.envelope_status_undeliverable);
                    case SIGN_UNSUCCESSFUL:
                        return context.getString(R.string.envelope_status_sign_unsuccessful);
                    default:
                        return "";
                }
        }
    }

}
