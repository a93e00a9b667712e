package app.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevel.app.R;
import com.jalnevel.app.layouts.SwitchWithListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

import app.format.DateFormats;
import app.format.ItemStatusHelper;
import app.listeners.DocumentsAdapterListener;
import app.locale.ApiClient;
import app.model.Document;
import app.model.Envelope;

/**
 * Row 0 is the envelope header and rows 1..n are its documents. Row n+1 holds the sign and reject
 * actions, and only while the envelope is pending and editable.
 */
public class DocumentsAdapter3 extends ArrayAdapter {

    private Envelope request;
    private ArrayList selectedDocuments;
    private boolean readOnly;
    private DocumentsAdapterListener listener;

    public DocumentsAdapter3(Context context, Envelope request, boolean readOnly,  DocumentsAdapterListener listener) {
        super(context, R.layout.list_item_group_header);
        this.request = request;
        // Every document starts out selected, and the copy keeps checkbox changes out of the
        // envelope's own list.
        this.selectedDocuments = new ArrayList(request.getRecipients());
        this.readOnly = readOnly;
        this.listener = listener;
    }

    // Clicks

    private void onDescriptionClicked(int position, View view) {
        // Callbacks receive adapter positions, so the header row reports 0.
        listener.documentsAdapterListenerDescriptionClicked(position);
    }

    private void onItemClicked(int position, View view) {
        listener.onDocumentAction(position);
    }

    private void onRejectClicked(int position, View view) {
        listener.documentsAdapterListenerRejectButtonClicked(position);
    }

    private void onSignClicked(int position, View view) {
        listener.documentsAdapterListenerSignButtonClicked(position);
    }

    private void onDescriptionLinkClicked(int position, View view) {
        listener.documentsAdapterListenerDescriptionClicked(position);
    }

    private void onViewFileClicked(int position, View view) {
        listener.documentsAdapterListenerViewFileButtonClicked(position);
    }

    private void onShareClicked(int position, View view) {
        listener.documentsAdapterListenerShareButtonClicked(position);
    }

    private void onSendFileClicked(int position, View view) {
        listener.documentsAdapterListenerSendFileButtonClicked(position);
    }

    /**
     * The tag holds the adapter position, so subtracting 1 skips the header row to reach the
     * recipient index.
     */
    private void onDocumentCheckedChanged(CompoundButton view, boolean checked) {
        if (checked)
            selectedDocuments.add(request.getRecipients().get((int) view.getTag() - 1));
        else
            selectedDocuments.remove(request.getRecipients().get((int) view.getTag() - 1));
    }



    @Override
    public int getCount() {
        if (request.getStatus() == Envelope.Status.PENDING && !readOnly) {
            // One header row plus the action row, so three documents give five rows.
            return request.getRecipients().size() + 2;
        } else {
            // Read-only or non-pending envelopes get no action row, so three documents give four
            // rows.
            return request.getRecipients().size() + 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        if (request.getStatus() == Envelope.Status.PENDING && !readOnly) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // A recycled view may come from another kind of row, so the holder type decides
            // whether to inflate a new one.
            if (convertView == null || !(convertView.getTag() instanceof DocumentViewHolder)) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_group_header, parent,false);
                DocumentViewHolder holder = new DocumentViewHolder();
                holder.number = convertView.findViewById(R.id.group_number);
                holder.logo = convertView.findViewById(R.id.group_logo);
                holder.name = convertView.findViewById(R.id.group_name);
                holder.description = convertView.findViewById(R.id.group_description);
                holder.date = convertView.findViewById(R.id.group_date);
                holder.statusLabel = convertView.findViewById(R.id.group_status_label);
                holder.statusDate = convertView.findViewById(R.id.group_status_date);
                holder.comment = convertView.findViewById(R.id.group_comment);
                holder.commentLabel = convertView.findViewById(R.id.group_check_label);
                convertView.setTag(holder);
            }

            DocumentViewHolder holder = (DocumentViewHolder) convertView.getTag();

            holder.number.setText(String.format("#%s", request.getTransactionId()));
            holder.name.setText(request.getVendor().getName());
            ImageLoader.getInstance().displayImage(ApiClient.buildPortalUrl(request.getVendor().getImageUrl()), holder.logo);
            holder.description.setText(request.getSubject());
            // Listeners are bound again on every bind, because a recycled view would otherwise
            // report a stale position.
            holder.description.setOnClickListener( view -> onDescriptionClicked(position,view));
            Date requestDate = new Date(request.getCreatedAt());
            holder.date.setText(DateFormats.formatDateTime(requestDate));
            int stringID;
            long timestamp;
            // A locked envelope shows the same label as the default case, whatever its status.
            if (request.isLocked()) {
                stringID = R.string.group_status_updated;
                timestamp = request.getUpdatedAt();
            } else {
                switch (request.getStatus()) {
                    // Expired shows the update time, while the other listed statuses show the
                    // expiry time.
                    case EXPIRED:
                        stringID = R.string.group_status_expired;
                        timestamp = request.getUpdatedAt();
                        break;
                    case CANCELED:
                        stringID = R.string.group_status_canceled;
                        timestamp = request.getExpiresAt();
                        break;
                    case READY:
                        stringID = R.string.group_status_ready;
                        timestamp = request.getExpiresAt();
                        break;
                    case REJECTED:
                        stringID = R.string.group_status_rejected;
                        timestamp = request.getExpiresAt();
                        break;
                    case WITHDRAWN:
                        stringID = R.string.group_status_withdrawn;
                        timestamp = request.getExpiresAt();
                        break;
                    case SIGN_UNSUCCESSFUL:
                        stringID = R.string.group_status_unsuccessful;
                        timestamp = request.getExpiresAt();
                        break;
                    default:
                        stringID = R.string.group_status_updated;
                        timestamp = request.getUpdatedAt();
                }
            }
            holder.statusLabel.setText(stringID);
            holder.statusDate.setText(DateFormats.formatDateTime(new Date(timestamp)));

            // Null and empty reject reasons both hide the comment.
            if (request.getRejectReason() == null || request.getRejectReason().equals("")) {
                holder.comment.setVisibility(View.GONE);
            } else {
                holder.comment.setVisibility(View.VISIBLE);
                holder.comment.setText(request.getRejectReason());
            }

            holder.comment.setOnClickListener(view -> onItemClicked(position, view));

        } else if (position == request.getRecipients().size() + 1) {
            if (convertView == null || !(convertView.getTag() instanceof ActionsViewHolder)) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_group_actions, parent,false);
                ActionsViewHolder holder = new ActionsViewHolder();
                holder.rejectButton = convertView.findViewById(R.id.group_reject_button);
                holder.signButton = convertView.findViewById(R.id.group_sign_button);
                holder.hint = convertView.findViewById(R.id.group_sign_hint);
                convertView.setTag(holder);
            }

            ActionsViewHolder holder = (ActionsViewHolder) convertView.getTag();

            holder.rejectButton.setOnClickListener(view -> onRejectClicked(position, view));
            holder.signButton.setOnClickListener(view -> onSignClicked(position, view));

            // The hint text depends on whether the requesting party is a user.
            if (request.getParty() == Envelope.Party.USER) {
                holder.hint.setText(R.string.group_hint_user);
            } else {
                holder.hint.setText(R.string.group_hint_vendor);
            }

        } else {
            if (convertView == null || !(convertView.getTag() instanceof ItemViewHolder)) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_group_document, parent,false);
                ItemViewHolder holder = new ItemViewHolder();
                holder.number = convertView.findViewById(R.id.group_number);
                holder.description = convertView.findViewById(R.id.group_description);
                holder.status = convertView.findViewById(R.id.group_document_status);
                holder.sendInfo = convertView.findViewById(R.id.group_send_info);
                holder.viewFileButton = convertView.findViewById(R.id.group_view_file_button);
                holder.shareButton = convertView.findViewById(R.id.group_share_button);
                holder.sendFileButton = convertView.findViewById(R.id.group_send_file_button);
                holder.checkbox = convertView.findViewById(R.id.group_check);
                holder.checkboxLabel = convertView.findViewById(R.id.group_check_label);
                convertView.setTag(holder);
            }

            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            // Document rows start at 1, hence position - 1.
            Document item = (Document) request.getRecipients().get(position - 1);

            holder.number.setText(String.format("#%s", item.getTransactionId()));
            holder.description.setText(item.getFileName());
            holder.description.setOnClickListener(view -> onDescriptionLinkClicked(position, view));

            // Pending documents in an editable view show no status badge.
            if (item.getStatus() == Document.DocumentStatus.PENDING && !readOnly) {
                holder.status.setVisibility(View.GONE);
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(ItemStatusHelper.textForItem(item, getContext()));
                // The status background must be a GradientDrawable, or this cast throws.
                GradientDrawable shape =  (GradientDrawable) holder.status.getBackground().mutate();
                shape.setColor(ItemStatusHelper.colorForItem(item, getContext()));
            }

            // This check comes first, so hash-only operations and files without an extension never
            // offer file buttons, even when read-only.
            if (item.getOperation() == Document.OperationType.SIGN_HASH || item.getExtension() == Document.FileExtension.DOCUMENT_FILE_EXTENSION_NONE) {
                holder.sendInfo.setVisibility(View.GONE);
                holder.viewFileButton.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.GONE);
                holder.sendFileButton.setVisibility(View.GONE);

            } else if (readOnly) {
                holder.sendInfo.setVisibility(View.GONE);
                holder.viewFileButton.setVisibility(View.VISIBLE);
                holder.shareButton.setVisibility(View.VISIBLE);
                // In read-only mode, a row can be resent only if it is an unsigned ready document
                // or a rejected or failed one.
                if ((item.getStatus() == Document.DocumentStatus.READY && !item.isSigned()) ||
                        item.getStatus() == Document.DocumentStatus.REJECTED ||
                        item.getStatus() == Document.DocumentStatus.SIGN_UNSUCCESSFUL)
                    holder.sendFileButton.setVisibility(View.VISIBLE);
                else
                    holder.sendFileButton.setVisibility(View.GONE);

            } else if (item.isHidden()) {
                // Hidden documents show only the send info.
                holder.sendInfo.setVisibility(View.VISIBLE);
                holder.viewFileButton.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.GONE);
                holder.sendFileButton.setVisibility(View.GONE);

            } else {
                holder.sendInfo.setVisibility(View.GONE);
                // Pending or already signed documents can be viewed and shared but not resent.
                if (item.getStatus() == Document.DocumentStatus.PENDING || item.isSigned()) {
                    holder.viewFileButton.setVisibility(View.VISIBLE);
                    holder.shareButton.setVisibility(View.VISIBLE);
                    holder.sendFileButton.setVisibility(View.GONE);
                } else if (item.getStatus() == Document.DocumentStatus.READY || item.getStatus() == Document.DocumentStatus.REJECTED || item.getStatus() == Document.DocumentStatus.SIGN_UNSUCCESSFUL) {
                    holder.viewFileButton.setVisibility(View.VISIBLE);
                    holder.shareButton.setVisibility(View.VISIBLE);
                    holder.sendFileButton.setVisibility(View.VISIBLE);
                } else {
                    holder.viewFileButton.setVisibility(View.GONE);
                    holder.shareButton.setVisibility(View.GONE);
                    holder.sendFileButton.setVisibility(View.GONE);
                }
            }
            holder.viewFileButton.setOnClickListener(view -> onViewFileClicked(position, view));
            holder.shareButton.setOnClickListener(view -> onShareClicked(position, view));
            holder.sendFileButton.setOnClickListener(view -> onSendFileClicked(position, view));

            // Only pending sealed documents are selectable; other rows keep whatever selection the
            // list already holds.
            if (item.getStatus() == Document.DocumentStatus.PENDING) {
                if (item.isSealed()) {
                    holder.checkbox.setVisibility(View.VISIBLE);
                    holder.checkboxLabel.setVisibility(View.VISIBLE);
                    // Reflects the current selection when the row is bound again.
                    holder.checkbox.setCheckedSilent(selectedDocuments.contains(item));
                }
                else {
                    holder.checkbox.setVisibility(View.GONE);
                    holder.checkboxLabel.setVisibility(View.GONE);
                }
            } else {
                holder.checkbox.setVisibility(View.GONE);
                holder.checkboxLabel.setVisibility(View.GONE);
            }
            // Set on every bind, since the change handler reads the position from this tag.
            holder.checkbox.setTag(position);
            holder.checkbox.setOnCheckedChangeListener((view, checked) -> onDocumentCheckedChanged(view, checked));
        }
        return convertView;
    }

    /**
     * Returns the live list, so later checkbox changes show through.
     */
    public ArrayList getSelectedDocuments() {
        return selectedDocuments;
    }

    /**
     * Holders are stored as view tags, and their class marks which kind of row a view was inflated
     * for.
     */
    private static class DocumentViewHolder {
        TextView number;
        ImageView logo;
        TextView name;
        TextView description;
        TextView date;
        TextView statusLabel;
        TextView statusDate;
        TextView comment;
        TextView commentLabel;
    }

    private static class ActionsViewHolder {
        ImageButton rejectButton;
        ImageButton signButton;
        TextView hint;
    }


    private static class ItemViewHolder {
        TextView number;
        TextView description;
        TextView status;
        TextView sendInfo;
        Button viewFileButton;
        Button shareButton;
        Button sendFileButton;
        SwitchWithListener checkbox;
        TextView checkboxLabel;
    }



}
