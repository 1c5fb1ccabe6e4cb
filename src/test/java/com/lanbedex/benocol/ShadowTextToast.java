package com.lanbedex.benocol;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: on Android below API 30 a text toast has the text view that the app reads
 * through Toast.getView(); Robolectric's Toast gives none, so this shadow sets it.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // ToastPresenter.getTextToastView builds the text view that makeText sets on the platform
        // below API 30.
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
