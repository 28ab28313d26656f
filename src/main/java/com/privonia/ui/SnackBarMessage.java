/*
 * Shows long Snackbars anchored at a stored view, each with the backColor background and centered
 * text; showMessage displays the stored message, while errorMessage and norecordMessage show fixed
 * Turkish texts instead.
 */
package com.privonia.ui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackBarMessage {
    private View view;
    private String message;
    /**
     * All three methods parse this with Color.parseColor, and nothing reassigns it, so every
     * snackbar shares this background.
     */
    private String backColor = "#4e2936"; // default background color

    public SnackBarMessage(View view, String message) {
        this.view = view;
        this.message = message;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showMessage() {
        // Snackbar.make looks upward from view for a parent to attach to, so view must already be
        // in a window's view hierarchy.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(Color.parseColor(backColor));
        snackbar.setDuration(Snackbar.LENGTH_LONG);
        // setTextAlignment needs API 17; the TargetApi annotation only tells lint to accept the
        // call and adds no runtime check.
        snackBarView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void errorMessage() {
        // Fixed Turkish text saying an error occurred and to try again; the stored message is not
        // used here.
        Snackbar snackbar = Snackbar.make(view, "Hata Oluştu. Tekrar Deneyiniz !", Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(Color.parseColor(backColor));
        snackBarView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void norecordMessage() {
        // Fixed Turkish text saying there are no records yet.
        Snackbar snackbar = Snackbar.make(view, "Henüz Kayıt Yok !", Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(Color.parseColor(backColor));
        snackBarView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }
}
