/*
 * Dialog button listener that takes no action for any button.
 */
package vn.selviro.blur.background.point;

import android.content.DialogInterface;

class PointClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
