/*
 * Callback contract for handing a result back to a caller, packed into an Android Bundle.
 */
package com.solmeno.openfire;

import android.os.Bundle;

public interface CallbackBundle {
	void callback(Bundle bundle);

}
