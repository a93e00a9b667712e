package app.issue.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.AtHome;
import com.jalnevel.app.activities.HomeActivity;
import com.jalnevel.app.fragments.home.certificates.CertificatesFragment;
import com.jalnevel.app.fragments.home.home.HomeFragment;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.model.Settings2;

/**
 * A user at home after a real login against the backend stand-in (the server gave the user a
 * first certificate as the login asked it to), with the certificates list opened from home.
 */
public final class MyCertificates {

    public final AtHome home;
    public final HomeActivity activity;

    private MyCertificates(AtHome home) {
        this.home = home;
        this.activity = home.activity;
    }

    public static MyCertificates open() throws Exception {
        MyCertificates user = new MyCertificates(AtHome.start());
        user.home.await(HomeFragment.class);
        // The login's certificate may reach the server only after home is shown. Waiting here
        // keeps the list's first load from coming up empty.
        AppOnBackend.await(() -> !user.onServer().isEmpty());
        user.tap(R.id.btnMyCertificates);
        user.home.await(CertificatesFragment.class);
        return user;
    }

    public void stop() {
        home.stop();
    }

    /** The user's certificates as the server lists them now. */
    @SuppressWarnings("unchecked")
    public ArrayList<Settings2> onServer() {
        // The answer's data map holds the list under "certificates". The cast is unchecked.
        return (ArrayList<Settings2>) AtHome.call(callback -> AtHome.client().getCertificates(callback))
                .getData().get("certificates");
    }

    public Fragment screen() {
        return home.screen();
    }

    public void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the list with this id. */
    public void tapRow(int list, int row) {
        ListView view = activity.findViewById(list);
        // Position and id are both the row, whichever one the list's click handler reads.
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The finger pulls the list down from its top; the spinner's animation then ends, which here
     * (no frames are drawn) is handing the layout's listener the refresh.
     */
    public void pullDown(int layoutId) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(layoutId);
        long now = SystemClock.uptimeMillis();
        // Moves of 20 px from y 10 to 800 make 40 steps, with time advancing alongside y. The pull
        // runs well past any trigger distance.
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, x, 800, 0));
        // This fails when the pull was too short or the list was not at its top.
        if (!layout.isRefreshing()) {
            throw new AssertionError("the pull didn't start a refresh");
        }
        // With no frames drawn, the spinner never ends and so never calls the listener. The
        // private field is read and the listener called directly, which ties this to the library's
        // field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Pulls the certificates list down and waits until it shows this many certificates. */
    public void refreshList(int certificates) throws Exception {
        pullDown(R.id.swipe_refresh);
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_refresh);
        ListView list = activity.findViewById(R.id.listview);
        // The expected count is the certificates plus the add row. The refresh must also have
        // ended, so a stale count from before the pull cannot pass.
        AppOnBackend.await(() -> !layout.isRefreshing() && list.getAdapter().getCount() == certificates + 1);
    }

    /** Waits for an alert with this message, then closes it with the given button. */
    public void answer(int message, int button) {
        String text = activity.getString(message);
        // The message is matched too, because an older dialog can still be the latest until the
        // new one shows.
        AppOnBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(messageOf(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String messageOf(Dialog dialog) {
        TextView view = dialog.findViewById(android.R.id.message);
        // Dialogs without the standard message view give null and never match.
        return view == null ? null : view.getText().toString();
    }

    public long otpCounter() {
        // Gives -1 when no counter is stored.
        return activity.getSharedPreferences("jalnevel", Context.MODE_PRIVATE).getLong("counterOTP", -1);
    }
}
