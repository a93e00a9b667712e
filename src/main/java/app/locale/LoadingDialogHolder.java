/*
 * Keeps one translucent, non-cancelable dialog that shows only a progress spinner and is shared
 * through a lazily created holder.
 */
package app.locale;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jalnevel.app.R;

public class LoadingDialogHolder {
    private static LoadingDialogHolder instance;
    private LoadingDialog dialog;

    public static LoadingDialogHolder getInstance() {
        if (instance == null) {
            instance = new LoadingDialogHolder();
        }
        return instance;
    }

    /**
     * Must run before show or hide, which use the dialog field directly; each call replaces the
     * held dialog.
     */
    public void createDialog(Context context) {
        this.dialog = new LoadingDialog(context);
    }

    public void hide() {
        this.dialog.dismiss();
    }

    public void show() {
        // The isShowing check makes repeated show calls harmless.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    private class LoadingDialog extends Dialog {
        private LoadingDialog(Context context) {
            super(context, R.style.TranslucentDialog);
            // Not cancelable, so neither the back key nor a touch outside closes it; only hide
            // does.
            this.setCancelable(false);
            this.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
