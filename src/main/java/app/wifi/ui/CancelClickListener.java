/*
 * Shared, stateless dialog button handler that cancels whichever dialog it is attached to, such as
 * the password dialog's Cancel button.
 */
package app.wifi.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
	public static final CancelClickListener INSTANCE = new CancelClickListener();

	private CancelClickListener() {}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
