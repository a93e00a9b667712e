/*
 * Renders a list of Settings2 certificates as detail rows and, when enabled, a trailing row
 * holding an add button that notifies CertificatesAdapterListener. Each certificate row shows the
 * icon and title of its key type, its serial, its common name, a date line chosen by status, a
 * coverage line, an optional badge and a status label whose text and colour come from
 * StatusStyles. The status background is mutated before recolouring, so other rows sharing that
 * drawable keep their own colour. The add row is recognised only by its position equalling the
 * certificate count, so getCount and getView must agree on that extra slot.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevel.app.R;

import java.util.ArrayList;
import java.util.Date;

import app.listeners.CertificatesAdapterListener;

import app.model.Settings2;
import app.model.Settings2.Coverage;
import app.model.Settings2.Status2;

import app.format.DateFormats;
import app.format.QuantityFormatter;
import app.format.StatusStyles;

public class CertificateListAdapter extends ArrayAdapter {

    /**
     * Read on every bind; setCertificates swaps it and triggers a rebind.
     */
    private ArrayList certificates;
    /**
     * Fixed at construction, it decides whether getCount reserves the extra add row.
     */
    private boolean showAddButton;
    private CertificatesAdapterListener listener;

    private static class AddHolder {
        ImageButton addButton;
    }

    private static class CertificateHolder {
        ImageView logo;
        TextView name;
        TextView serial;
        TextView issuer;
        TextView dateLabel;
        TextView coverageText;
        TextView pendingBadge;
        TextView statusText;
    }

    public CertificateListAdapter(Context context, ArrayList certificates, boolean showAddButton, CertificatesAdapterListener listener) {
        super(context, R.layout.list_item_certificate_holder);
        this.certificates = certificates;
        this.listener = listener;
        this.showAddButton = showAddButton;
    }

    private void onAddClicked(View view) {
        listener.certificatesAdapterAddButtonClicked();
    }

    public void setCertificates(ArrayList certificates) {
        this.certificates = certificates;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Add the add certificate button to the end of the list.
        if (showAddButton) {

            // No rows at all when there are no certificates
            if (certificates.size() == 0) {
                return 0;
            }

            // One extra slot for the add row: 3 certificates give 4 rows, and position 3 is the
            // add button.
            return certificates.size() + 1;
        }

        return certificates.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Prepare add certificate button holder
        if (position == certificates.size()) {
            // Only reached for the extra slot that showAddButton adds, since without it positions
            // stop at size minus one; the view is reused only if it already holds an AddHolder.
            if (view == null || !(view.getTag() instanceof AddHolder)) {
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_add_certificate, parent, false);
                AddHolder holder = new AddHolder();
                holder.addButton = view.findViewById(R.id.add);
                view.setTag(holder);
            }

            ((AddHolder) view.getTag()).addButton.setOnClickListener(view1 -> onAddClicked (view1));

            return view;

        }

        // Prepare certificate holder.
        if (view == null || !(view.getTag() instanceof CertificateHolder)) {
            // Inflated when the recycled view is missing or came from an add row, since the two
            // layouts differ.
            view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_certificate_holder, parent, false);
            CertificateHolder holder = new CertificateHolder();
            holder.logo = view.findViewById(R.id.certificate_logo);
            holder.name = view.findViewById(R.id.certificate_name);
            holder.serial = view.findViewById(R.id.certificate_serial);
            holder.issuer = view.findViewById(R.id.certificate_issuer);
            holder.dateLabel = view.findViewById(R.id.certificate_expiry);
            holder.coverageText = view.findViewById(R.id.certificate_coverage);
            holder.pendingBadge = view.findViewById(R.id.certificate_pending);
            holder.statusText = view.findViewById(R.id.certificate_status);
            view.setTag(holder);
        }

        CertificateHolder holder = (CertificateHolder) view.getTag();
        Settings2 certificate = (Settings2) certificates.get(position);

        // Set logo according to certificate type
        holder.logo.setImageResource(certificate.getKeyType().getIconRes());

        // Set name according to certificate type name
        holder.name.setText(certificate.getKeyType().getTitleRes());

        // The serial is shown as the model's hex string, and the issuer line takes the
        // certificate's common name.
        holder.serial.setText(certificate.getSerialNumberHex());

        holder.issuer.setText(certificate.getCommonName());

        // Show the expiry date or the enrollment date depending on the status
        String label;
        // For pending or processing active certificates the creation date is labelled as the
        // expiry date; otherwise the validity end is shown as the enrollment date.
        if (certificate.getStatus() == Status2.PENDING || (certificate.getStatus() == Status2.ACTIVE && certificate.isProcessing())) {
            label = DateFormats.formatDateTime(new Date(certificate.getDateCreated()));
            holder.dateLabel.setText(String.format("%s %s", getContext().getString(R.string.expires_on), label));
        } else {
            label = DateFormats.formatDateTime(new Date(certificate.getValidUntil()));
            holder.dateLabel.setText(String.format("%s %s", getContext().getString(R.string.enrolled_on), label));
        }

        // Unlimited coverage shows a fixed text after the coverage heading. Any other coverage
        // shows its numeric code, formatted by QuantityFormatter with the euro string.
        if (certificate.getCoverage() == Coverage.COVERAGE_UNLIMITED) {
            holder.coverageText.setText(String.format("%s - %s", getContext().getString(R.string.coverage2),
                    getContext().getString(R.string.coverage_unlimited)));
        } else {
            holder.coverageText.setText(String.format("%s - %s", getContext().getString(R.string.coverage2),
                    QuantityFormatter.formatCount(certificate.getCoverage().getCode(), getContext().getString(R.string.eur))));
        }

        // Visibility is set on both branches, so a recycled row never keeps the badge from a
        // previous certificate.
        if (certificate.isIdentificationNumberIncluded()) {
            holder.pendingBadge.setVisibility(View.VISIBLE);
        } else {
            holder.pendingBadge.setVisibility(View.GONE);
        }

        // Set certificate state label text and background color
        holder.statusText.setText(StatusStyles.labelForActivity(certificate, getContext()));

        ((GradientDrawable) holder.statusText.getBackground().mutate()).setColor(StatusStyles.colorForActivity(certificate, getContext()));
        return view;
    }

}
