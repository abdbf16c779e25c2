/*
 * Fills a dialog from collected settings in two steps. AlertParams.apply copies a builder's fields
 * into the controller, then installContent reads them once and stacks the views top to bottom in a
 * fixed order (title, message, list, custom view, buttons) before making that stack the dialog's
 * content. After installContent, only the title can still change, because setTitle writes into the
 * kept titleView. The key handlers return false and take no key events.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Draws the content of an AlertDialog in code: title, message, list, custom view and a button bar.
 * The views carry the ids a platform dialog gives them (title, message, button1, button2). A button
 * or list item runs its listener and then closes the dialog.
 */
public class AlertController {

    /**
     * Every button and list listener receives this dialog as its DialogInterface, and each tap
     * dismisses it.
     */
    public final Context context;
    public final AppCompatDialog dialog;
    public final Window window;

    /**
     * AlertParams.apply sets this before installContent runs; setTitle can also change it later.
     */
    public CharSequence title;
    /**
     * When set, it replaces the built title line, so titleView stays null and setTitle only stores
     * the text.
     */
    public View customTitleView;
    public CharSequence message;
    public Drawable icon;
    /**
     * A null text means that button is left out; the button bar is built only when at least one of
     * the two texts is non-null.
     */
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    /**
     * This view is wrapped in a FrameLayout. The four spacing values become that frame's padding
     * only when viewSpacingSpecified is true.
     */
    public View view;
    public boolean viewSpacingSpecified;
    public int viewSpacingLeft;
    public int viewSpacingTop;
    public int viewSpacingRight;
    public int viewSpacingBottom;
    /**
     * Shown in a ListView; a tap passes the item's position as which to listListener.
     */
    public ListAdapter adapter;
    public DialogInterface.OnClickListener listListener;

    /**
     * Null until installContent builds the default title line, and it stays null when a custom
     * title view is used.
     */
    public TextView titleView;

    public AlertController(Context context, AppCompatDialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        // The window's own title bar is dropped; the controller draws the title itself.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Builds the content and installs it in the dialog; called from the dialog's onCreate.
     */
    public void installContent() {
        // Converts dp to pixels: at density 2.0, 24 dp gives 48 px. Math.round keeps odd densities
        // whole, for example 20 × 1.33 = 26.6, which becomes 27.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(24 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, Math.round(20 * density), pad, Math.round(8 * density));

        if (customTitleView != null) {
            // The custom title is added as given, so the icon and the title padding below do not
            // apply to it.
            root.addView(customTitleView);
        } else {
            // Made even without a title, hidden, so a title set while the dialog shows appears.
            titleView = new TextView(context);
            titleView.setId(android.R.id.title);
            titleView.setTextSize(20);
            // The icon sits left of the text; a null icon leaves no drawable.
            titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            titleView.setCompoundDrawablePadding(Math.round(8 * density));
            titleView.setPadding(0, 0, 0, Math.round(12 * density));
            root.addView(titleView);
            // Going through setTitle means the same empty check decides visibility now and on
            // every later change.
            setTitle(title);
        }

        // A null or empty message adds no view at all, so unlike the title it cannot appear later.
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setId(android.R.id.message);
            messageView.setTextSize(16);
            messageView.setText(message);
            root.addView(messageView);
        }

        if (adapter != null) {
            ListView listView = new ListView(context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                    // dismiss runs whether or not a listener is set, so every item tap closes the
                    // dialog.
                    if (listListener != null) {
                        listListener.onClick(dialog, position);
                    }
                    dialog.dismiss();
                }
            });
            root.addView(listView);
        }

        if (view != null) {
            FrameLayout custom = new FrameLayout(context);
            // Without the flag, the frame keeps whatever padding it has by default, and the
            // spacing fields are ignored.
            if (viewSpacingSpecified) {
                custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            }
            custom.addView(view);
            root.addView(custom);
        }

        if (positiveText != null || negativeText != null) {
            LinearLayout buttonBar = new LinearLayout(context);
            buttonBar.setGravity(Gravity.END);
            // Negative is added before positive, so in the horizontal bar it sits to the left, and
            // END gravity pushes both buttons to the right edge.
            addButton(buttonBar, android.R.id.button2, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(buttonBar, android.R.id.button1, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            // The full width gives END gravity room to move the buttons right; a wrap-content bar
            // would leave them where they are.
            root.addView(buttonBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Nothing is shown before this call, so params must be applied before installContent runs.
        dialog.setContentView(root);
    }

    /**
     * Adds one button when it has a text; a tap runs its listener with the button's code, then
     * closes the dialog.
     */
    public void addButton(LinearLayout buttonBar, int id, CharSequence text,
                          final DialogInterface.OnClickListener listener, final int which) {
        // Only null skips the button; an empty string still makes a button with no text.
        if (text == null) {
            return;
        }
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // which is BUTTON_POSITIVE or BUTTON_NEGATIVE as passed in by installContent,
                    // so one listener can tell the two buttons apart.
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        });
        buttonBar.addView(button);
    }

    /**
     * Sets the title, also while the dialog shows; an empty title hides the title line.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        // Before installContent, or when a custom title view is used, only the field is stored,
        // and installContent reads it later.
        if (titleView != null) {
            titleView.setText(title);
            // GONE rather than INVISIBLE, so a null or empty title takes up no space.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Both key handlers return false, leaving every key to the dialog's own handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * What an AlertDialogBuilder collects; apply(AlertController) hands it to a dialog's controller.
     */
    public static class AlertParams {
        /**
         * The context is used here only to inflate viewLayoutResId in apply.
         */
        public final Context context;
        public CharSequence title;
        public View customTitleView;
        public CharSequence message;
        public Drawable icon;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public View view;
        /**
         * A layout resource for the custom view, used only when view is null; 0 means none.
         */
        public int viewLayoutResId;
        public boolean viewSpacingSpecified;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        /**
         * apply leaves cancelable and the three listeners below out, because the controller has no
         * fields for them.
         */
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener listListener;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Copies the fields into the controller; a layout id without a view is inflated here.
         */
        public void apply(AlertController controller) {
            // The copy is one to one: a field left unset here overwrites the controller's value
            // with null, 0 or false.
            controller.title = title;
            controller.customTitleView = customTitleView;
            controller.message = message;
            controller.icon = icon;
            controller.positiveText = positiveText;
            controller.positiveListener = positiveListener;
            controller.negativeText = negativeText;
            controller.negativeListener = negativeListener;
            controller.view = view;
            if (view == null && viewLayoutResId != 0) {
                // Inflated with no parent, so the layout root's own layout params are dropped and
                // the FrameLayout in installContent gives the view its default ones.
                controller.view = LayoutInflater.from(context).inflate(viewLayoutResId, null);
            }
            controller.viewSpacingSpecified = viewSpacingSpecified;
            controller.viewSpacingLeft = viewSpacingLeft;
            controller.viewSpacingTop = viewSpacingTop;
            controller.viewSpacingRight = viewSpacingRight;
            controller.viewSpacingBottom = viewSpacingBottom;
            controller.adapter = adapter;
            controller.listListener = listListener;
        }
    }
}
