package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AppCompatDialog;

import com.torrabex.apps.k_pop_lyrics.R;

public class AlertDialog extends AppCompatDialog implements DialogInterface {
    public final AlertController alertController;

    /**
     * Returns themeId unchanged when its top byte is non-zero. Any other value, including 0, falls
     * back to the alertDialogTheme attribute of the context's theme. For example, 0x7F0E0001 is
     * returned unchanged.
     */
    public static int resolveThemeId(Context context, int themeId) {
        // a theme id with a package byte is a resource id already
        if (((themeId >>> 24) & 0xFF) >= 1) {
            return themeId;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            return outValue.resourceId;
        }
    }

    public AlertDialog(Context context, int themeId) {
        // The theme is resolved before super so the dialog is built with it. The controller is
        // made after super because it needs getContext() and getWindow().
        super(context, resolveThemeId(context, themeId));
        alertController = new AlertController(getContext(), this, getWindow());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the controller's title in step with the window title.
        alertController.b(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertController.a();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees each key first; super runs only when the controller returns false.
        return alertController.a(keyCode, event) ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return alertController.b(keyCode, event) ||
                super.onKeyUp(keyCode, event);
    }

    public static class AlertDialogBuilder {
        public final AlertController.a params;

        public final int themeResId;

        public AlertDialogBuilder(Context context) {
            // 0 is resolved here and again in the two-argument constructor. The second call leaves
            // a resolved id as it is when it has a non-zero top byte.
            this(context, resolveThemeId(context, 0));
        }

        public AlertDialogBuilder(Context context, int themeResId) {
            params = new AlertController.a(new ContextThemeWrapper(context, resolveThemeId(context, themeResId)));
            // Stored unresolved; create() hands it to AlertDialog, which resolves it again.
            this.themeResId = themeResId;
        }

        public Context getContext2() {
            return params.a;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            params.h = title;
            return this;
        }

        public AlertDialogBuilder setCustomTitle(View customTitleView) {
            params.g = customTitleView;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            params.f = message;
            return this;
        }

        public AlertDialogBuilder setIcon(Drawable icon) {
            params.d = icon;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.i = text;
            params.k = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.l = text;
            params.n = listener;
            return this;
        }

        /**
         * Resets the flag that setViewWithPadding sets to true.
         */
        public AlertDialogBuilder setView(View view) {
            params.z = view;
            params.y = 0;
            params.E = false;
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            params.r = cancelable;
            return this;
        }

        public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            params.u = onKeyListener;
            return this;
        }

        public AlertDialogBuilder setAdapter(final ListAdapter adapter, final OnClickListener listener) {
            params.w = adapter;
            params.x = listener;
            return this;
        }

        @Deprecated
        public AlertDialogBuilder setViewWithPadding(View view, int left, int top, int right, int bottom) {
            params.z = view;
            params.y = 0;
            params.E = true;
            params.A = left;
            params.B = top;
            params.C = right;
            params.D = bottom;
            return this;
        }

        /**
         * Builds a new dialog on every call from the same params, so one builder can create
         * several dialogs.
         */
        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(params.a, themeResId);
            // The params are applied to the controller before the dialog's own flags and listeners
            // are set.
            params.a(dialog.alertController);
            dialog.setCancelable(params.r);
            // A cancelable dialog is also cancelled by a touch outside it.
            if (params.r) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.s);
            dialog.setOnDismissListener(params.t);
            DialogInterface.OnKeyListener mOnKeyListener = params.u;
            if (mOnKeyListener != null) {
                dialog.setOnKeyListener(mOnKeyListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
