/*
 * Turns a mixed list of Document and Envelope items into list rows, plus one trailing row with an
 * add button. getView picks one of five layouts for each position: the add row, a signed document,
 * a pending document, a locked envelope or an open envelope. It inflates a layout only when the
 * recycled view's tag holds a different holder class, then binds the shared DocumentHolder fields
 * before the fields specific to that kind. Every click becomes a call on
 * DocumentsAdapterFullListener carrying the row position. updateItems swaps the backing list and
 * triggers a redraw, and getCount and getView read that list directly instead of ArrayAdapter's
 * own storage.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnevel.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

import app.format.DateFormats;
import app.listeners.DocumentsAdapterFullListener;
import app.locale.ApiClient;
import app.model.Document;
import app.model.Envelope;

public class DocumentsAdapter2 extends ArrayAdapter {
    /**
     * One layout per row kind: add, closed document, pending document, locked folder and folder.
     * getItemViewType is inherited, so every position reports the same type.
     */
    private static final int DOCUMENTS_VIEW_COUNT = 5;

    /**
     * Raw list of Document and Envelope objects; getView casts any element that is not a Document
     * to Envelope. updateItems replaces it as a whole.
     */
    private ArrayList items;
    /**
     * Receives every click, called with the adapter position, which indexes items for every row
     * except the last.
     */
    private DocumentsAdapterFullListener listener;

    /**
     * The layout passed to super is never inflated, because getView inflates its own layouts. No
     * list is handed to ArrayAdapter, so its storage stays empty and getCount reads items instead.
     */
    public DocumentsAdapter2(Context context, ArrayList items, DocumentsAdapterFullListener listener) {
        super(context, R.layout.list_item_pending_document);
        this.items = items;
        this.listener = listener;
    }

    /**
     * The add row stands for no item, so the listener gets no position.
     */
    private void onAddButtonClick(View view) {
        listener.documentsAdapterAddButtonClicked();
    }

    private void onDescriptionClick(int position, View view) {
        listener.documentsAdapterListenerDescriptionClicked(position);
    }

    private void onViewFileClick(int position, View view) {
        listener.documentsAdapterListenerViewFileButtonClicked(position);
    }

    private void onShareClick(int position, View view) {
        listener.documentsAdapterListenerShareButtonClicked(position);
    }

    private void  onAcceptClick(int position, View view) {
        listener.documentAdapterListenerAcceptButtonClicked(position);
    }

    private void onSignClick(int position, View view) {
        listener.documentsAdapterListenerSignButtonClicked(position);
    }

    private void onRejectClick(int position, View view) {
        listener.documentsAdapterListenerRejectButtonClicked(position);
    }

    /**
     * Envelope description taps use the same listener method as document ones, so the listener can
     * tell them apart only by what items holds at that position.
     */
    private void onFolderDescriptionClick(int position, View view) {
        listener.documentsAdapterListenerDescriptionClicked(position);
    }

    private void onViewDetailsClick(int position, View view) {
        listener.documentsAdapterListenerViewDetailsButtonClicked(position);
    }

    /**
     * The open-folder view button reports through the same callback as the locked-folder button in
     * onViewDetailsClick.
     */
    private void onFolderViewDetailsClick(int position, View view) {
        listener.documentsAdapterListenerViewDetailsButtonClicked(position);
    }


    @Override
    public int getCount() {
        // An empty list shows no rows at all, not even the add row.
        if (items.isEmpty())
            return 0;
        // One extra row at the end holds the add button.
        return items.size() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;
        // The last position is the add row. With three items getCount is 4, so position 3 binds
        // the add layout and positions 0 to 2 index items.
        if (position == getCount() - 1) {
            // Since every position reports one view type, convertView may be any of the five
            // layouts. It is reused only if its tag is an AddRowHolder; otherwise a fresh row is
            // inflated.
            if (convertView == null || !(convertView.getTag() instanceof AddRowHolder)) {
                rowView = LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.list_item_add, parent, false);
                AddRowHolder addRowHolder = new AddRowHolder();
                addRowHolder.addButton = rowView.findViewById(R.id.letter_add_button);
                addRowHolder.label = rowView.findViewById(R.id.letter_add_message);
                rowView.setTag(addRowHolder);
            } else {
                rowView = convertView;
            }
            AddRowHolder holder = (AddRowHolder) rowView.getTag();
            // Listeners are set again on each bind, because a recycled row may still carry a
            // lambda bound to another position.
            holder.addButton.setOnClickListener(view -> onAddButtonClick(view));
            // The two strings are joined with no separator, as the format is just "%s%s".
            holder.label.setText(String.format("%s%s",
                            getContext().getString(R.string.empty_list_delivery),
                            getContext().getString(R.string.empty_list_signing)));
        } else {
            final DocumentHolder holder;
            // Document rows split on isSigned into the closed or pending layout. The holder class
            // stored as the tag records which layout a recycled view has.
            if (items.get(position) instanceof Document) {
                final Document document = (Document) items.get(position);
                if (document.isSigned()) {
                    if (convertView == null || !(convertView.getTag() instanceof ClosedDocumentHolder)) {
                        rowView = LayoutInflater
                                .from(getContext())
                                .inflate(R.layout.list_item_closed_document, parent, false);
                        ClosedDocumentHolder cdh = new ClosedDocumentHolder();
                        cdh.number = rowView.findViewById(R.id.document_number);
                        cdh.avatar = rowView.findViewById(R.id.document_avatar);
                        cdh.owner = rowView.findViewById(R.id.document_owner);
                        cdh.description = rowView.findViewById(R.id.document_description);
                        cdh.createdDate = rowView.findViewById(R.id.document_created_date);
                        cdh.modifiedDate = rowView.findViewById(R.id.document_modified_date);
                        cdh.primaryButton = rowView.findViewById(R.id.document_primary_button);
                        cdh.secondaryButton = rowView.findViewById(R.id.document_secondary_button);
                        cdh.statusBadge = rowView.findViewById(R.id.document_status);
                        rowView.setTag(cdh);
                    } else {
                        rowView = convertView;
                    }
                } else {
                    if (convertView == null || !(convertView.getTag() instanceof PendingDocumentHolder)) {
                        rowView = LayoutInflater
                                .from(getContext())
                                .inflate(R.layout.list_item_pending_document, parent, false);
                        PendingDocumentHolder pdh = new PendingDocumentHolder();
                        pdh.number = rowView.findViewById(R.id.document_number);
                        pdh.avatar = rowView.findViewById(R.id.document_avatar);
                        pdh.owner = rowView.findViewById(R.id.document_owner);
                        pdh.description = rowView.findViewById(R.id.document_description);
                        pdh.createdDate = rowView.findViewById(R.id.document_created_date);
                        pdh.modifiedDate = rowView.findViewById(R.id.document_modified_date);
                        pdh.primaryButton = rowView.findViewById(R.id.document_primary_button);
                        pdh.secondaryButton = rowView.findViewById(R.id.document_secondary_button);
                        pdh.actionRow = rowView.findViewById(R.id.pending_document_action_row);
                        pdh.deliveryRow = rowView.findViewById(R.id.pending_document_delivery_row);
                        pdh.rejectButton = rowView.findViewById(R.id.pending_document_reject_button);
                        pdh.signButton = rowView.findViewById(R.id.pending_document_sign_button);
                        pdh.acceptButton = rowView.findViewById(R.id.pending_document_accept_button);
                        pdh.actionLabel = rowView.findViewById(R.id.pending_document_action);
                        rowView.setTag(pdh);
                    } else {
                        rowView = convertView;
                    }
                }
                // Both holder kinds extend DocumentHolder, so the shared fields below are bound
                // once for either layout.
                holder = (DocumentHolder) rowView.getTag();

                // The transaction id gets a leading '#', so 42 shows as #42.
                holder.number.setText(String.format("#%s", document.getTransactionId()));
                holder.owner.setText(document.getVendor().getName());
                // The vendor image path is turned into a full portal URL before the shared
                // ImageLoader loads it into the avatar.
                ImageLoader
                        .getInstance()
                        .displayImage(ApiClient.buildPortalUrl(document.getVendor().getImageUrl()), holder.avatar);
                holder.description.setText(document.getFileName());
                holder.description.setOnClickListener(view -> onDescriptionClick(position, view));

                // The label string and the formatted date are joined with a single space.
                holder.createdDate.setText(String.format("%s %s",
                        getContext().getString(R.string.document_created),
                        DateFormats.formatDateTime(new Date(document.getCreatedAt()))));
                holder.modifiedDate.setText(String.format("%s %s",
                        getContext().getString(R.string.document_modified),
                        DateFormats.formatDateTime(new Date(document.getUpdatedAt()))));

                // SIGN_HASH operations and documents with no file extension hide both buttons.
                // OTHER extensions keep only the share button. Any other extension shows both view
                // and share.
                if (document.getOperation() == Document.OperationType.SIGN_HASH ||
                        document.getExtension() == Document.FileExtension.DOCUMENT_FILE_EXTENSION_NONE) {
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                } else if (document.getExtension() == Document.FileExtension.DOCUMENT_FILE_EXTENSION_OTHER) {
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                } else {
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                }
                // Listeners are bound even when the buttons are hidden, so a recycled row that
                // shows them later points at the current position.
                holder.primaryButton.setOnClickListener(view -> onViewFileClick(position, view));
                holder.secondaryButton.setOnClickListener(view -> onShareClick(position, view));

                // This repeats the isSigned check that chose the layout, so the holder cast below
                // matches the inflated view.
                if (document.isSigned()) {
                    ClosedDocumentHolder closedDocumentHolder = (ClosedDocumentHolder) holder;
                    // mutate() gives this badge its own drawable state, so tinting it does not
                    // recolor other views sharing that background. The background must be a
                    // GradientDrawable, or the cast throws.
                    GradientDrawable drawable = (GradientDrawable) closedDocumentHolder.statusBadge.getBackground().mutate();
                    drawable.setColor(ContextCompat.getColor(getContext(), R.color.green));
                } else {
                    // A pending document shows either the delivery row with accept, or the action
                    // row with sign and reject. The other row is set INVISIBLE, which keeps its
                    // space. Both visibilities are set on every bind because the row may be
                    // recycled.
                    if (document.getDelivery().equals(Document.DeliveryMode.DELIVERY)) {
                        PendingDocumentHolder pendingDocumentHolder = (PendingDocumentHolder) holder;
                        pendingDocumentHolder.deliveryRow.setVisibility(View.VISIBLE);
                        pendingDocumentHolder.actionRow.setVisibility(View.INVISIBLE);
                        pendingDocumentHolder.acceptButton.setOnClickListener(view -> onAcceptClick(position, view));
                    } else {
                        PendingDocumentHolder pendingDocumentHolder = (PendingDocumentHolder) holder;
                        pendingDocumentHolder.deliveryRow.setVisibility(View.INVISIBLE);
                        pendingDocumentHolder.actionRow.setVisibility(View.VISIBLE);
                        pendingDocumentHolder.signButton.setOnClickListener(view -> onSignClick(position, view));
                        pendingDocumentHolder.rejectButton.setOnClickListener(view -> onRejectClick(position, view));
                        // The label depends on the operation: IDENTIFICATION, SIGN_AUTH on a
                        // document whose isVisible is false, or anything else. In each pair the
                        // first string is used when getOwner is USER and the second for any other
                        // owner.
                        if (document.getOperation() == Document.OperationType.IDENTIFICATION) {
                            if (document.getOwner() == Document.Owner.USER) {
                                pendingDocumentHolder.actionLabel.setText(R.string.document_primary_action_you_needed_to_identify);
                            } else {
                                pendingDocumentHolder.actionLabel.setText(R.string.document_primary_action_waiting_for_identification);
                            }
                        } else if (document.getOperation() == Document.OperationType.SIGN_AUTH && !document.isVisible()) {
                            if (document.getOwner() == Document.Owner.USER) {
                                pendingDocumentHolder.actionLabel.setText(R.string.document_primary_action_needed_to_sign_auth);
                            } else {
                                pendingDocumentHolder.actionLabel.setText(R.string.document_primary_action_waitting_to_sign_auth);
                            }
                        } else {
                            if (document.getOwner() == Document.Owner.USER) {
                                pendingDocumentHolder.actionLabel.setText(R.string.document_primary_action_you_needed_to_sign);
                            } else {
                                pendingDocumentHolder.actionLabel.setText(R.string.document_primary_action_waitting_to_sign);
                            }
                        }
                    }
                }
            } else {
                // Any item that is not a Document is treated as an Envelope; any other type would
                // fail this cast.
                final Envelope envelope = (Envelope) items.get(position);
                // Locked envelopes use the locked-folder layout with a status badge, and open ones
                // use the folder layout.
                if (envelope.isLocked()) {
                    if (convertView == null || !(convertView.getTag() instanceof FolderHolder)) {
                        rowView = LayoutInflater
                                .from(getContext())
                                .inflate(R.layout.list_item_locked_folder, parent, false);
                        FolderHolder fh = new FolderHolder();
                        fh.number = rowView.findViewById(R.id.document_number);
                        fh.avatar = rowView.findViewById(R.id.document_avatar);
                        fh.owner = rowView.findViewById(R.id.document_owner);
                        fh.description = rowView.findViewById(R.id.document_description);
                        fh.createdDate = rowView.findViewById(R.id.document_created_date);
                        fh.modifiedDate = rowView.findViewById(R.id.document_modified_date);
                        fh.countText = rowView.findViewById(R.id.count_text);
                        fh.folderBadge = rowView.findViewById(R.id.document_status);
                        fh.viewButton = rowView.findViewById(R.id.view_button);
                        rowView.setTag(fh);
                    } else {
                        rowView = convertView;
                    }
                } else {
                    if (convertView == null || !(convertView.getTag() instanceof FolderItemHolder)) {
                        rowView = LayoutInflater
                                .from(getContext())
                                .inflate(R.layout.list_item_folder, parent, false);
                        FolderItemHolder fih = new FolderItemHolder();
                        fih.number = rowView.findViewById(R.id.document_number);
                        fih.avatar = rowView.findViewById(R.id.document_avatar);
                        fih.owner = rowView.findViewById(R.id.document_owner);
                        fih.description = rowView.findViewById(R.id.document_description);
                        fih.createdDate = rowView.findViewById(R.id.document_created_date);
                        fih.modifiedDate = rowView.findViewById(R.id.document_modified_date);
                        fih.countText = rowView.findViewById(R.id.count_text);
                        fih.viewButton = rowView.findViewById(R.id.view_button);
                        rowView.setTag(fih);
                    } else {
                        rowView = convertView;
                    }
                }
                holder = (DocumentHolder) rowView.getTag();

                holder.number.setText(String.format("#%s", envelope.getTransactionId()));

                holder.owner.setText(envelope.getVendor().getName());
                ImageLoader.getInstance().displayImage(ApiClient.buildPortalUrl(envelope.getVendor().getImageUrl()), holder.avatar);
                // Envelope rows show the subject where document rows show the file name.
                holder.description.setText(envelope.getSubject());
                holder.description.setOnClickListener(view -> onFolderDescriptionClick(position, view));

                holder.createdDate.setText(String.format("%s %s",
                        getContext().getString(R.string.document_created),
                        DateFormats.formatDateTime(new Date(envelope.getCreatedAt()))));
                holder.modifiedDate.setText(String.format("%s %s",
                        getContext().getString(R.string.document_modified),
                        DateFormats.formatDateTime(new Date(envelope.getUpdatedAt()))));

                // isLocked is checked again so the cast matches the holder chosen above.
                if (envelope.isLocked()) {
                    FolderHolder fh = (FolderHolder) holder;
                    // The signer count is the size of the recipient list, passed as the only
                    // argument to the folder_count_signers format string. Open envelopes compute
                    // it the same way.
                    fh.countText.setText(
                            String.format(
                                    getContext().getString(R.string.folder_count_signers),
                                    envelope.getRecipients().size()));
                    // This is the same mutate-then-tint step as the signed document badge.
                    GradientDrawable folderDrawable = (GradientDrawable) fh.folderBadge.getBackground().mutate();
                    folderDrawable.setColor(ContextCompat.getColor(getContext(), R.color.green));
                    fh.viewButton.setOnClickListener(view -> onViewDetailsClick(position, view));
                } else {
                    FolderItemHolder fih = (FolderItemHolder) holder;
                    fih.countText.setText(
                            String.format(
                                    getContext().getString(R.string.folder_count_signers),
                                    envelope.getRecipients().size()));
                    fih.viewButton.setOnClickListener(view -> onFolderViewDetailsClick(position, view));
                }
            }
        }
        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        return DOCUMENTS_VIEW_COUNT;
    }

    /**
     * Stores the passed list reference without copying it. notifyDataSetChanged makes the list
     * view call getCount and getView again.
     */
    public void updateItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds the views common to every document and envelope layout, so getView binds number,
     * owner, avatar, description and dates in one place. The two buttons are looked up only for
     * document layouts and stay null in folder holders.
     */
    private abstract static class DocumentHolder {
        TextView number;
        TextView owner;
        ImageView avatar;
        TextView description;
        TextView createdDate;
        TextView modifiedDate;
        Button primaryButton;
        Button secondaryButton;
    }

    /**
     * Adds the delivery row with its accept button, and the action row with sign, reject and a
     * status label.
     */
    private static class PendingDocumentHolder extends DocumentHolder {
        LinearLayout actionRow;
        RelativeLayout deliveryRow;
        ImageButton rejectButton;
        ImageButton signButton;
        ImageButton acceptButton;
        TextView actionLabel;
    }

    private static class ClosedDocumentHolder extends DocumentHolder {
        TextView statusBadge;
    }

    /**
     * Tag for the add row; it does not extend DocumentHolder because that row shows no item.
     */
    private static class AddRowHolder {
        Button addButton;
        TextView label;
    }

    /**
     * Locked envelope row, whose viewButton is a Button.
     */
    private static class FolderHolder extends DocumentHolder {
        TextView countText;
        TextView folderBadge;
        Button viewButton;
    }

    /**
     * Open envelope row. Its view button is an ImageButton rather than FolderHolder's Button, so
     * the two classes keep separate fields.
     */
    private static class FolderItemHolder extends DocumentHolder {
        TextView countText;
        ImageButton viewButton;
    }
}
