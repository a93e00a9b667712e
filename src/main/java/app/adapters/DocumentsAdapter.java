/*
 * Fills a documents list with one of three row kinds: an empty-state row when there are no items,
 * a footer row after the last item when the footer flag is on, and a detail row for each item.
 * Items are Document or Envelope objects. A detail row shows the transaction number, vendor logo
 * and name, title, dates, a status line, an optional note, a coloured state label and action
 * buttons. Button visibility follows the item's status, delivery mode, format and extension, and
 * the adapter's mode. Taps go through small private handlers to the listener, which receives the
 * row position.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevel.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

import app.listeners.DocumentsAdapterViewListener;
import app.locale.ApiClient;
import app.format.DateFormats;
import app.format.ItemStatusHelper;
import app.model.Document;
import app.model.Envelope;

/**
 * The superclass is built without items, so every row comes from the documents field through the
 * overridden getCount and getView.
 */
public class DocumentsAdapter extends ArrayAdapter {
    /**
     * Holds Document and Envelope objects; getView casts any item that is not a Document to
     * Envelope, so any other type fails that cast.
     */
    private ArrayList documents;
    private DocumentsAdapterViewListener listener;
    /**
     * Selects between the two action-button rule sets in getView: 0 picks the first set and any
     * other value picks the second.
     */
    private int mode;
    /**
     * When true and the list is not empty, one extra row after the last item shows the footer
     * text.
     */
    private boolean hasFooter;

    /**
     * The mode and listener are set here; the footer flag stays false until setHasFooter is
     * called.
     */
    public DocumentsAdapter(Context context, int mode, ArrayList documents, DocumentsAdapterViewListener listener) {
        super(context, R.layout.custom_listview_item);
        this.mode = mode;
        this.documents = documents;
        this.listener = listener;
    }

    private void onDescriptionClicked(int index, View view) {
        listener.documentsAdapterListenerDescriptionClicked(index);
    }

    /**
     * Sends the same description callback as onDescriptionClicked; the title listener set last in
     * getView uses this handler.
     */
    private void onDescriptionButtonClicked(int index, View view) {
        listener.documentsAdapterListenerDescriptionClicked(index);
    }

    private void onRejectReasonClicked(int index, View view) {
        listener.documentAdapterListenerViewRejectReasonClicked(index);
    }

    private void onViewFileClicked(int index, View view) {
        listener.documentsAdapterListenerViewFileButtonClicked(index);
    }

    private void onShareFileClicked(int index, View view) {
        listener.documentsAdapterListenerShareFileButtonClicked(index);
    }

    private void onSendFileClicked(int index, View view) {
        listener.documentsAdapterListenerSendFileButtonClicked(index);
    }

    private void onViewDetailsClicked(int index, View view) {
        listener.documentsAdapterListenerViewDetailsButtonClicked(index);
    }

    /**
     * Gives one view type each to empty, footer and document rows. A recycled view is reused
     * according to the holder class stored in its tag, not according to a view type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Worked counts: an empty list gives 1 (the empty-state row, with the footer flag ignored); 5
     * items with the footer on give 6; 5 items with the footer off give 5.
     */
    @Override
    public int getCount() {
        if (!this.documents.isEmpty()) {
            if (this.hasFooter) {
                return this.documents.size() + 1;
            } else {
                return this.documents.size();
            }
        } else {
            return 1;
        }
    }

    /**
     * Branches on list state and position: an empty list, an index equal to the item count, or an
     * item row. The index equals the count only when hasFooter added the extra row, and that
     * position is the footer. Each branch reuses convertView only if its tag holds the matching
     * holder class; otherwise it inflates the right layout and stores a new holder.
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // Only the empty-state row exists in this branch, and the index is ignored.
        if (this.documents.isEmpty()) {
            if (convertView == null || ((convertView.getTag() instanceof EmptyHolder) == false)) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.documents_list_item_empty, parent, false);

                EmptyHolder holder = new EmptyHolder();
                holder.text = (TextView) convertView.findViewById(R.id.emptyListText);
                convertView.setTag(holder);

            }
            EmptyHolder holder = (EmptyHolder) convertView.getTag();
            holder.text.setText(R.string.documentsListEmpty_text);
            return convertView;
        } else {
            // With 5 items and the footer on, positions 0 to 4 are items and position 5 lands
            // here.
            if (this.documents.size() == index) {
                if (convertView == null || ((convertView.getTag() instanceof CountHolder) == false)) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.documents_list_item_info, parent, false);
                    CountHolder holder = new CountHolder();
                    holder.text = (TextView) convertView.findViewById(R.id.documentsInfoText);
                    convertView.setTag(holder);
                }
                CountHolder holder = (CountHolder) convertView.getTag();
                // Fills the overview title format string with the fixed number 20, not with the
                // list size.
                holder.text.setText(String.format(getContext().getString(R.string.documentsListOverview_title), 20));
                return convertView;
            } else {
                if (convertView == null || ((convertView.getTag() instanceof DocumentHolder) == false)) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.documents_list_item_document, parent, false);

                    DocumentHolder holder = new DocumentHolder();
                    holder.number = (TextView) convertView.findViewById(R.id.documentNumber);
                    holder.logo = (ImageView) convertView.findViewById(R.id.providerLogo);
                    holder.company = (TextView) convertView.findViewById(R.id.documentCompany);
                    holder.title = (TextView) convertView.findViewById(R.id.documentTitle);
                    holder.badge = (TextView) convertView.findViewById(R.id.readyDocumentsBadge);
                    holder.date = (TextView) convertView.findViewById(R.id.documentDate);
                    holder.statusText = (TextView) convertView.findViewById(R.id.statusText);
                    holder.note = (TextView) convertView.findViewById(R.id.documentNote);
                    holder.stateLabel = (TextView) convertView.findViewById(R.id.stateLabel);
                    holder.rejectReasonButton = (TextView) convertView.findViewById(R.id.rejectReasonButton);
                    holder.viewFileButton = (Button) convertView.findViewById(R.id.fileButton);
                    holder.shareButton = (Button) convertView.findViewById(R.id.shareButton);
                    holder.sendButton = (Button) convertView.findViewById(R.id.sendButton);
                    holder.detailsButton = (Button) convertView.findViewById(R.id.detailsButton);
                    convertView.setTag(holder);
                }

                DocumentHolder holder = (DocumentHolder) convertView.getTag();
                // Any item that is not a Document is handled as an Envelope in the else branch
                // below.
                Object document = this.documents.get(index);
                if (document instanceof Document) {
                    Document d = (Document) document;
                    holder.number.setText(String.format("#%s", d.getTransactionId()));
                    // Passes the vendor image path through ApiClient.buildPortalUrl, and the
                    // shared ImageLoader instance loads the result into the logo view.
                    ImageLoader.getInstance().displayImage(ApiClient.buildPortalUrl(d.getVendor().getImageUrl()), holder.logo);
                    holder.company.setText(d.getVendor().getName());
                    holder.title.setText(d.getFileName());
                    // This listener is replaced further down, where every item row gets a title
                    // listener for both Document and Envelope rows.
                    holder.title.setOnClickListener(view -> onDescriptionClicked(index, view));
                    // The recipients badge belongs to envelope rows, so it is hidden here to keep
                    // a recycled envelope row from showing its badge on a document.
                    holder.badge.setVisibility(View.GONE);
                    // The timestamps go to Date(long), so they are read as milliseconds since the
                    // epoch.
                    String dateStr = DateFormats.formatDateTime(new Date(d.getCreatedAt()));
                    holder.date.setText(String.format("%s %s", getContext().getString(R.string.documentsListItemCreated_title), dateStr));
                    // Both the update and expiry strings are formatted up front, although each
                    // subtitle uses only one of them.
                    String documentUpdatedDate = DateFormats.formatDateTime(new Date(d.getUpdatedAt()));
                    String documentExpiredDate = DateFormats.formatDateTime(new Date(d.getExpiresAt()));
                    // A signed document shows the signed subtitle with its update time, whatever
                    // its status. Otherwise the subtitle follows the status: EXPIRED and the
                    // default case use the update time, and every other listed status uses the
                    // expiry time.
                    if (d.isSigned()) {
                        holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleSigned), documentUpdatedDate));
                    } else {
                        switch (d.getStatus()) {
                            case READY:
                                // READY picks its subtitle by delivery mode: DELIVERY gets the
                                // ready text and any other mode gets the presign-ready text.
                                if (d.getDelivery().equals(Document.DeliveryMode.DELIVERY)) {
                                    holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleReady), documentExpiredDate));
                                } else {
                                    holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitlePresignReady), documentExpiredDate));
                                }
                                break;

                            case REJECTED:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleRejected), documentExpiredDate));
                                break;

                            case EXPIRED:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleExpired), documentUpdatedDate));
                                break;

                            case CANCELED:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleCanceled), documentExpiredDate));
                                break;

                            case WITHDRAWN:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleWithdrawn), documentExpiredDate));
                                break;

                            case SIGN_UNSUCCESSFUL:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleSignUnsuccessful), documentExpiredDate));
                                break;

                            // Statuses not listed above fall back to the signed subtitle with the
                            // update time.
                            default:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleSigned), documentUpdatedDate));
                                break;
                        }
                    }
                    // A null or empty reject reason hides the note, so a recycled row does not
                    // keep showing an older note.
                    if (d.getRejectReason() != null && d.getRejectReason().equals("") == false) {
                        holder.note.setVisibility(View.VISIBLE);
                        holder.note.setText(d.getRejectReason());
                    } else {
                        holder.note.setVisibility(View.GONE);
                    }
                    // Hash-signing operations and files with no extension get no reject-reason,
                    // view, share or send button. Every branch below sets all four of these
                    // buttons, so a recycled row never keeps the previous row's visibility.
                    if ((d.getOperation() == Document.OperationType.SIGN_HASH) || (d.getExtension() == Document.FileExtension.DOCUMENT_FILE_EXTENSION_NONE)) {
                        //hash signing or no file extension. hide all actions

                        holder.rejectReasonButton.setVisibility(View.GONE);
                        holder.viewFileButton.setVisibility(View.GONE);
                        holder.shareButton.setVisibility(View.GONE);
                        holder.sendButton.setVisibility(View.GONE);

                    } else {
                        // Mode 0 rules: a hidden document shows only the reject-reason button.
                        // Otherwise actions appear only for READY, REJECTED and SIGN_UNSUCCESSFUL,
                        // and signed state plays no part.
                        if (mode == 0) {
                            if (d.isHidden()) {
                                holder.rejectReasonButton.setVisibility(View.VISIBLE);
                                holder.viewFileButton.setVisibility(View.GONE);
                                holder.shareButton.setVisibility(View.GONE);
                                holder.sendButton.setVisibility(View.GONE);
                            } else {
                                holder.rejectReasonButton.setVisibility(View.GONE);

                                // Example: a READY document that is not DELIVERY, with a non-OTHER
                                // extension and format OTHER, gets share only, while the same
                                // document in REJECTED status gets view, share and send.
                                if (d.getStatus() == Document.DocumentStatus.READY || d.getStatus() == Document.DocumentStatus.REJECTED || d.getStatus() == Document.DocumentStatus.SIGN_UNSUCCESSFUL) {
                                    //document is ready, rejected or could not be signed. show actions

                                    if (d.getExtension() == Document.FileExtension.DOCUMENT_FILE_EXTENSION_OTHER) {
                                        //other file extension. allow sharing only

                                        holder.viewFileButton.setVisibility(View.GONE);
                                        holder.shareButton.setVisibility(View.VISIBLE);
                                        holder.sendButton.setVisibility(View.GONE);
                                    } else {
                                        // In mode 0, a DELIVERY document gets all three file
                                        // actions, as does a non-DELIVERY document whose format is
                                        // not OTHER.
                                        if (d.getDelivery() == Document.DeliveryMode.DELIVERY) {
                                            //delivery document

                                            holder.viewFileButton.setVisibility(View.VISIBLE);
                                            holder.shareButton.setVisibility(View.VISIBLE);
                                            holder.sendButton.setVisibility(View.VISIBLE);
                                        } else {
                                            // A non-DELIVERY document with format OTHER gets share
                                            // only while READY, and all three actions when
                                            // REJECTED or SIGN_UNSUCCESSFUL.
                                            if (d.getFormat() == Document.FileFormat.OTHER) {
                                                //other file format

                                                if (d.getStatus() == Document.DocumentStatus.READY) {
                                                    //document is ready. allow sharing only

                                                    holder.viewFileButton.setVisibility(View.GONE);
                                                    holder.shareButton.setVisibility(View.VISIBLE);
                                                    holder.sendButton.setVisibility(View.GONE);
                                                } else {
                                                    //more options enabled

                                                    holder.viewFileButton.setVisibility(View.VISIBLE);
                                                    holder.shareButton.setVisibility(View.VISIBLE);
                                                    holder.sendButton.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                //allow all actions

                                                holder.viewFileButton.setVisibility(View.VISIBLE);
                                                holder.shareButton.setVisibility(View.VISIBLE);
                                                holder.sendButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } else {
                                    //any other status. hide all actions

                                    holder.viewFileButton.setVisibility(View.GONE);
                                    holder.shareButton.setVisibility(View.GONE);
                                    holder.sendButton.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Rules for any non-zero mode: actions are shown in every status, and
                            // the send button depends on status and signed state.
                            holder.rejectReasonButton.setVisibility(View.GONE);

                            // An OTHER extension limits the row to sharing, whatever the status.
                            if (d.getExtension() == Document.FileExtension.DOCUMENT_FILE_EXTENSION_OTHER) {
                                //other file extension. allow sharing only

                                holder.viewFileButton.setVisibility(View.GONE);
                                holder.shareButton.setVisibility(View.VISIBLE);
                                holder.sendButton.setVisibility(View.GONE);
                            } else {
                                if (d.getDelivery() == Document.DeliveryMode.DELIVERY) {
                                    //delivery document

                                    holder.viewFileButton.setVisibility(View.VISIBLE);
                                    holder.shareButton.setVisibility(View.VISIBLE);
                                    // Send shows for a READY document not yet signed, and for a
                                    // REJECTED or SIGN_UNSUCCESSFUL one. Example: a signed READY
                                    // delivery document shows view and share but no send, and so
                                    // does an EXPIRED one.
                                    if (((d.getStatus() == Document.DocumentStatus.READY) && (d.isSigned() == false)) || (d.getStatus() == Document.DocumentStatus.REJECTED) || (d.getStatus() == Document.DocumentStatus.SIGN_UNSUCCESSFUL)) {
                                        holder.sendButton.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.sendButton.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (d.getFormat() == Document.FileFormat.OTHER) {
                                        //other file format

                                        if ((d.getStatus() == Document.DocumentStatus.READY) && d.isSigned() == false) {
                                            //document is ready and not signed. allow sharing only

                                            holder.viewFileButton.setVisibility(View.GONE);
                                            holder.shareButton.setVisibility(View.VISIBLE);
                                            holder.sendButton.setVisibility(View.GONE);
                                        } else {
                                            //more options enabled

                                            holder.viewFileButton.setVisibility(View.VISIBLE);
                                            holder.shareButton.setVisibility(View.VISIBLE);
                                            // This branch is reached only when the document is not
                                            // an unsigned READY one, so send is limited to
                                            // REJECTED and SIGN_UNSUCCESSFUL.
                                            if (d.getStatus() == Document.DocumentStatus.REJECTED || d.getStatus() == Document.DocumentStatus.SIGN_UNSUCCESSFUL) {
                                                holder.sendButton.setVisibility(View.VISIBLE);
                                            } else {
                                                holder.sendButton.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        //view and share always, send depending on status

                                        holder.viewFileButton.setVisibility(View.VISIBLE);
                                        holder.shareButton.setVisibility(View.VISIBLE);
                                        // Uses the same send rule as the delivery branch above.
                                        if (((d.getStatus() == Document.DocumentStatus.READY) && (d.isSigned() == false)) || (d.getStatus() == Document.DocumentStatus.REJECTED || (d.getStatus() == Document.DocumentStatus.SIGN_UNSUCCESSFUL))) {
                                            holder.sendButton.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.sendButton.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The label background is cast to GradientDrawable, so the layout must give
                    // stateLabel a shape drawable background. The colour is set on this row's own
                    // copy of that drawable.
                    holder.stateLabel.setText(ItemStatusHelper.textForItem(d, getContext()));
                    ((GradientDrawable) holder.stateLabel.getBackground().mutate()).setColor(ItemStatusHelper.colorForItem(d, getContext()));

                    // The details button belongs to envelope rows only.
                    holder.detailsButton.setVisibility(View.GONE);

                } else {
                    // Envelope rows share the document holder and layout, but the title shows the
                    // subject instead of a file name.
                    Envelope e = (Envelope) document;
                    holder.number.setText(String.format("#%s", e.getTransactionId()));
                    ImageLoader.getInstance().displayImage(ApiClient.buildPortalUrl(e.getVendor().getImageUrl()), holder.logo);
                    holder.company.setText(e.getVendor().getName());
                    holder.title.setText(e.getSubject());
                    String dateStr = DateFormats.formatDateTime(new Date(e.getCreatedAt()));
                    holder.date.setText(String.format("%s %s", getContext().getString(R.string.documentsListItemCreated_title), dateStr));
                    String envelopeUpdatedDate = DateFormats.formatDateTime(new Date(e.getUpdatedAt()));
                    String envelopeExpiredDate = DateFormats.formatDateTime(new Date(e.getExpiresAt()));
                    // A locked envelope shows the signed subtitle with the update time. Otherwise
                    // the switch mirrors the document one, except that READY always uses the
                    // presign-ready text.
                    if (e.isLocked()) {
                        holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleSigned), envelopeUpdatedDate));
                    } else {
                        switch (e.getStatus()) {
                            case READY:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitlePresignReady), envelopeExpiredDate));
                                break;

                            case REJECTED:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleRejected), envelopeExpiredDate));
                                break;

                            case EXPIRED:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleExpired), envelopeUpdatedDate));
                                break;

                            case CANCELED:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleCanceled), envelopeExpiredDate));
                                break;

                            case WITHDRAWN:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleWithdrawn), envelopeExpiredDate));
                                break;

                            case SIGN_UNSUCCESSFUL:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleSignUnsuccessful), envelopeExpiredDate));
                                break;

                            default:
                                holder.statusText.setText(String.format("%s %s", getContext().getString(R.string.documentsListOverview_subtitleSigned), envelopeUpdatedDate));
                                break;
                        }
                    }
                    // Uses the same note rule as documents: the note is shown only for a non-empty
                    // reject reason.
                    if (e.getRejectReason() != null && e.getRejectReason().equals("") == false) {
                        holder.note.setVisibility(View.VISIBLE);
                        holder.note.setText(e.getRejectReason());
                    } else {
                        holder.note.setVisibility(View.GONE);
                    }
                    // Fills the badge format string with the number of recipients, for example 3
                    // for an envelope with three recipients.
                    holder.badge.setText(String.format(getContext().getString(R.string.envelopesList_recipientsBadge), e.getRecipients().size()));
                    holder.badge.setVisibility(View.VISIBLE);
                    // Envelopes offer only the details button, and all file actions stay hidden.
                    holder.rejectReasonButton.setVisibility(View.GONE);
                    holder.viewFileButton.setVisibility(View.GONE);
                    holder.sendButton.setVisibility(View.GONE);
                    holder.shareButton.setVisibility(View.GONE);
                    holder.detailsButton.setVisibility(View.VISIBLE);
                    // The state text and colour come from ItemStatusHelper called with the
                    // envelope, as for document rows.
                    holder.stateLabel.setText(ItemStatusHelper.textForItem(e, getContext()));
                    ((GradientDrawable) holder.stateLabel.getBackground().mutate()).setColor(ItemStatusHelper.colorForItem(e, getContext()));
                }

                // Listeners are set again on every bind, so a recycled row reports its current
                // position rather than the one it was first built for.
                holder.title.setOnClickListener(view -> onDescriptionButtonClicked(index, view));
                // Clicking the reject-reason button reports a reject-reason click.
                holder.rejectReasonButton.setOnClickListener(view -> onRejectReasonClicked(index, view));
                holder.viewFileButton.setOnClickListener(view -> onViewFileClicked(index, view));
                holder.shareButton.setOnClickListener(view -> onShareFileClicked(index, view));
                holder.sendButton.setOnClickListener(view -> onSendFileClicked(index, view));
                holder.detailsButton.setOnClickListener(view -> onViewDetailsClicked(index, view));

                return convertView;
            }
        }
    }

    /**
     * Returns the footer flag as set, even when the list is empty and the footer row is not drawn.
     */
    public boolean isFooterShown() {
        return hasFooter;
    }

    /**
     * Does not notify the list, so the new mode shows only in rows bound afterwards.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Replaces the backing list reference and redraws the list at once.
     */
    public void setDocuments(ArrayList documents) {
        this.documents = documents;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike setDocuments, this does not notify the list, so the changed count is only taken in
     * once notifyDataSetChanged runs.
     */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * Caches the views of a document row; this class in a view's tag marks the view as reusable
     * for item rows.
     */
    private static class DocumentHolder {
        TextView number;
        ImageView logo;
        TextView company;
        TextView title;
        TextView badge;
        TextView date;
        TextView statusText;
        TextView note;
        TextView stateLabel;
        TextView rejectReasonButton;
        Button viewFileButton;
        Button shareButton;
        Button sendButton;
        Button detailsButton;
    }

    /**
     * Tag class that marks a recycled view as an empty-state row.
     */
    private static class EmptyHolder {
        TextView text;
    }

    /**
     * Tag class that marks a recycled view as the footer row.
     */
    private static class CountHolder {
        TextView text;
    }
}
