/*
 * Callback that fills a view with the data at a list position.
 */
package com.peltalor.OpenwithWhatsApp;

import android.content.Context;
import android.view.View;

public interface ViewBinder {
    void bind(Context context, View view, int position);
}
