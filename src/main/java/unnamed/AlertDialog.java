/*
 * A dialog that hands title, content and key handling to an AlertController, plus a builder that
 * gathers settings in AlertParams and applies them to a new dialog. Theme ids go through
 * resolveThemeId, which keeps real resource ids and replaces other values with the theme's
 * alertDialogTheme attribute. The builder's params carry a context themed with the resolved id,
 * and create() builds the dialog on that context before copying the params into the dialog's
 * controller.
 */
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
     * Resource ids carry a package id in their top byte, so 0x7F0F0001 >>> 24 = 0x7F and that id
     * is returned as given. A value of 0 has top byte 0 and is replaced by the resourceId that
     * alertDialogTheme resolves to in the context's theme.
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
        super(context, resolveThemeId(context, themeId));
        // The controller is built on getContext(), which carries the resolved theme, and on this
        // dialog's window.
        alertController = new AlertController(getContext(), this, getWindow());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        alertController.setTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertController.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the key first; the base dialog sees it only if the controller
        // returns false.
        return alertController.onKeyDown(keyCode, event) ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return alertController.onKeyUp(keyCode, event) ||
                super.onKeyUp(keyCode, event);
    }

    public static class AlertDialogBuilder {
        public final AlertController.AlertParams params;

        /**
         * Kept unresolved; create() passes it to the AlertDialog constructor, which resolves it
         * again. The one-argument constructor passes an already resolved id, and a nonzero
         * resolved id has its top byte set, so it comes back unchanged.
         */
        public final int themeResId;

        public AlertDialogBuilder(Context context) {
            this(context, resolveThemeId(context, 0));
        }

        public AlertDialogBuilder(Context context, int themeResId) {
            params = new AlertController.AlertParams(new ContextThemeWrapper(context, resolveThemeId(context, themeResId)));
            this.themeResId = themeResId;
        }

        public Context getContext() {
            return params.context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public AlertDialogBuilder setCustomTitle(View customTitleView) {
            params.customTitleView = customTitleView;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public AlertDialogBuilder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        /**
         * Clears the layout id and the spacing flag, so a later setView overrides an earlier
         * setViewWithPadding.
         */
        public AlertDialogBuilder setView(View view) {
            params.view = view;
            params.viewLayoutResId = 0;
            params.viewSpacingSpecified = false;
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            params.onKeyListener = onKeyListener;
            return this;
        }

        public AlertDialogBuilder setAdapter(final ListAdapter adapter, final OnClickListener listener) {
            params.adapter = adapter;
            params.listListener = listener;
            return this;
        }

        /**
         * Like setView, but also records explicit spacing on the four sides for the controller to
         * use.
         */
        @Deprecated
        public AlertDialogBuilder setViewWithPadding(View view, int left, int top, int right, int bottom) {
            params.view = view;
            params.viewLayoutResId = 0;
            params.viewSpacingSpecified = true;
            params.viewSpacingLeft = left;
            params.viewSpacingTop = top;
            params.viewSpacingRight = right;
            params.viewSpacingBottom = bottom;
            return this;
        }

        /**
         * Copies the params into the dialog's controller first, then sets the dialog-level flags.
         * Touch-outside cancel is turned on only for cancelable dialogs; a non-cancelable one
         * keeps the dialog default. The cancel and dismiss listeners are set even when null, the
         * key listener only when non-null.
         */
        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(params.context, themeResId);
            params.apply(dialog.alertController);
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
