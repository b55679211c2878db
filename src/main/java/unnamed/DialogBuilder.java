/*
 * Collects alert dialog settings in a DialogParams and turns them into a ThemedAlertDialog.
 * Setters only write into params, resolving resource ids through the themed context, and can be
 * called in any order. create copies the fields into the dialog's controller in a fixed order:
 * title and icon, message, the three buttons, then an optional list and content view. Params stay
 * shared, so changes made after create reach only dialogs created later.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

public class DialogBuilder {
    public final DialogParams params;
    public final int theme;

    public DialogBuilder(Context context) {
        // Chains to the two-argument constructor with the id that resolveTheme returns for 0; that
        // constructor resolves it once more before wrapping the context.
        this(context, ThemedAlertDialog.resolveTheme(0, context));
    }

    public final void setMessageRes(int messageId) {
        // getText runs now rather than in create, and an unknown id throws
        // Resources.NotFoundException.
        this.params.message = this.params.context.getText(messageId);
    }

    public DialogBuilder(Context context, int themeResId) {
        // Params hold a ContextThemeWrapper over the resolved theme, so text lookup and list
        // inflation use the dialog theme, while theme keeps the id passed here, which create hands
        // to the dialog.
        this.params = new DialogParams(new ContextThemeWrapper(context, ThemedAlertDialog.resolveTheme(themeResId, context)));
        this.theme = themeResId;
    }

    /**
     * The listener stored here is what create attaches as the list's click handler.
     */
    public final void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        DialogParams alertParams = this.params;
        alertParams.items = items;
        alertParams.itemsListener = listener;
    }

    public final void setTitleRes(int titleId) {
        DialogParams alertParams = this.params;
        alertParams.title = alertParams.context.getText(titleId);
    }

    public ThemedAlertDialog create() {
        DialogParams alertParams = this.params;
        ContextThemeWrapper context = alertParams.context;
        // context and themedContext are the same object, both read from params.context.
        ContextThemeWrapper themedContext = this.params.context;
        int resolvedTheme = this.theme;
        ThemedAlertDialog dialog = new ThemedAlertDialog(themedContext, resolvedTheme);
        DialogController alertController = dialog.controller;
        View view = alertParams.customView;
        // When customView is set, the title and icon in params are ignored.
        if (view != null) {
            alertController.customView = view;
        } else {
            CharSequence charSequence = alertParams.title;
            if (charSequence != null) {
                alertController.title = charSequence;
                TextView textView = alertController.titleView;
                // titleView may be null, in which case only the controller's title field holds the
                // text.
                if (textView != null) {
                    textView.setText(charSequence);
                }
            }
            Drawable drawable = alertParams.icon;
            if (drawable != null) {
                alertController.icon = drawable;
                ImageView imageView = alertController.iconView;
                if (imageView != null) {
                    // 0 is View.VISIBLE; the icon view is shown only when there is an icon to set.
                    imageView.setVisibility(0);
                    alertController.iconView.setImageDrawable(drawable);
                }
            }
        }
        CharSequence charSequence2 = alertParams.message;
        if (charSequence2 != null) {
            alertController.message = charSequence2;
            TextView textView2 = alertController.messageView;
            if (textView2 != null) {
                textView2.setText(charSequence2);
            }
        }
        CharSequence charSequence3 = alertParams.positiveText;
        if (charSequence3 != null) {
            // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL, and a button is added only when its text is set.
            alertController.setButton(-1, charSequence3, alertParams.positiveListener);
        }
        CharSequence charSequence4 = alertParams.negativeText;
        if (charSequence4 != null) {
            alertController.setButton(-2, charSequence4, alertParams.negativeListener);
        }
        CharSequence charSequence5 = alertParams.neutralText;
        if (charSequence5 != null) {
            alertController.setButton(-3, charSequence5, alertParams.neutralListener);
        }
        // A list is built when either items or an adapter is given, inflated from the controller's
        // listLayout with no parent.
        if (alertParams.items != null || alertParams.adapter != null) {
            AlertController$RecycleListView recycleListView = (AlertController$RecycleListView) alertParams.inflater.inflate(alertController.listLayout, null);
            ListAdapter listAdapter;
            // Multi-choice always uses a MultiChoiceAdapter over items and ignores any custom
            // adapter; otherwise a given adapter wins, and items feed an ItemsAdapter using text1
            // only when no adapter is set.
            if (alertParams.multiChoice) {
                listAdapter = new MultiChoiceAdapter(alertParams, context, alertController.multiChoiceLayout, alertParams.items, recycleListView);
            } else {
                int layout = alertParams.singleChoice ? alertController.singleChoiceLayout : alertController.simpleListItemLayout;
                listAdapter = alertParams.adapter;
                if (listAdapter == null) {
                    listAdapter = new ItemsAdapter(context, layout, android.R.id.text1, alertParams.items);
                }
            }
            alertController.adapter = listAdapter;
            alertController.checkedItem = alertParams.checkedItem;
            // An items listener takes precedence, so the checked-change listener is attached only
            // when there is none.
            if (alertParams.itemsListener != null) {
                recycleListView.setOnItemClickListener(new ItemsClickListener(alertParams, alertController));
            } else if (alertParams.checkedChangeListener != null) {
                recycleListView.setOnItemClickListener(new MultiChoiceClickListener(alertParams, recycleListView, alertController));
            }
            // Choice modes 1 and 2 are ListView.CHOICE_MODE_SINGLE and CHOICE_MODE_MULTIPLE, and
            // single wins if both flags are set.
            if (alertParams.singleChoice) {
                recycleListView.setChoiceMode(1);
            } else if (alertParams.multiChoice) {
                recycleListView.setChoiceMode(2);
            }
            alertController.listView = recycleListView;
        }
        // contentView goes into the controller's view field with viewSpacingSpecified false,
        // separate from customView, which replaces the title area.
        View view2 = alertParams.contentView;
        if (view2 != null) {
            alertController.view = view2;
            alertController.viewSpacingSpecified = false;
        }
        // The dialog is always cancelable, including by touching outside, and its cancel and
        // dismiss listeners are cleared; only a key listener from params is applied.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = alertParams.keyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    public Context getContext() {
        return this.params.context;
    }

    /**
     * The button setters return this for chaining, unlike setMessageRes, setItems and setTitleRes,
     * which return void.
     */
    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        DialogParams alertParams = this.params;
        alertParams.negativeText = alertParams.context.getText(textId);
        alertParams.negativeListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        DialogParams alertParams = this.params;
        alertParams.positiveText = alertParams.context.getText(textId);
        alertParams.positiveListener = listener;
        return this;
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.params.title = title;
        return this;
    }

    public DialogBuilder setView(View view) {
        this.params.contentView = view;
        return this;
    }
}
