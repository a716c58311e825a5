// Stand-in for the SIP client library's service interface (an AIDL interface): only the call the
// app makes. Stub.asInterface hands back the service's own object (same process only).
package com.normetix.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISipService extends IInterface {

	/** Places a call to callee (a number or SIP user) from the stored account accountId. */
	void makeCallWithOptions(String callee, int accountId, Bundle options) throws RemoteException;

	abstract class Stub extends Binder implements ISipService {
		private static final String DESCRIPTOR = "com.normetix.api.ISipService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISipService asInterface(IBinder obj) {
			return obj == null ? null : (ISipService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
