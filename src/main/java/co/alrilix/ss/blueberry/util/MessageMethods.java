package co.alrilix.ss.blueberry.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import co.alrilix.ss.blueberry.ProfileViewController;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.CultivarFilter;

/**
 * Alert dialogs shown to the user: plain messages, validation trouble, fruit quality and cultivar
 * filter information, and the sign-out confirmation.
 */
public class MessageMethods {

    /**
     * Stored but unused by the methods below, which each take their own Context.
     */
    Context mContext;

    public MessageMethods(Context context) {
        this.mContext = context;
    }

    /**
     * Shows a message under the app's name with an OK button.
     */
    public static void showMessage(Context context, String message) {
        // The context must be able to show a window, such as an Activity. With an application
        // context, show() fails.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows a message alone with an OK button.
     */
    public void showMessageWithoutTitle(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows what went wrong (for example a form that did not validate) under the given title.
     */
    public void showTroubleMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows the information text of a fruit quality section under the given title.
     */
    public void showFruitQualityMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Asks whether to sign out; confirming signs out through the open profile screen.
     */
    public static void showLogoutMessage(Context context) {
        DialogInterface.OnClickListener signOut = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ProfileViewController.getActivityInstance() must be non-null when the button is
                // tapped, or this throws NullPointerException.
                ProfileViewController.getActivityInstance().logout();
            }
        };

        // Only a title and two buttons, with no message. Cancel just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.sign_out))
                .setPositiveButton(context.getString(R.string.sign_out), signOut)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shows a cultivar filter's name and description.
     */
    public static void showCultivarFilterMessage(Context context, CultivarFilter cultivarFilter) {
        // A null cultivarFilter throws NullPointerException before any dialog is built.
        new AlertDialog.Builder(context)
                .setTitle(cultivarFilter.getName())
                .setMessage(cultivarFilter.getDescr())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
