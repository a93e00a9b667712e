package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevel.app.R;

/**
 * Screen shown instead of the app while the server is in maintenance (setMaintenance(true)) or
 * while this version is older than the server accepts (the default).
 */
public class BlockedFragment extends BaseFragment {

    /**
     * False by default, which shows the old-version message.
     */
    private boolean maintenance;

    /**
     * Call before the view is created; the message is picked only in onCreateView.
     */
    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blocked, container, false);
        ((TextView) view.findViewById(R.id.blocked_message))
                .setText(maintenance ? R.string.blocked_maintenance : R.string.blocked_old_version);
        return view;
    }
}
