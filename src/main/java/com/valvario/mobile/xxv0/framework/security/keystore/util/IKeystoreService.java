/*
 * Defines a Binder interface to a remote keystore service named by the descriptor
 * "android.security.keystore", with calls for state and for get, insert, delete and contains by
 * key. Proxy is the client side: each call writes the interface token and its arguments into a
 * Parcel, sends them under a fixed transaction code, then reads back either a reported exception
 * or the result. Stub is the receiving side, and its onTransact answers only the state request and
 * the descriptor query.
 */
package com.valvario.mobile.xxv0.framework.security.keystore.util;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKeystoreService extends IInterface {
	public int getState() throws RemoteException;
	
	public byte[] get(String key) throws RemoteException;
	public int insert(String key, byte[] value) throws RemoteException;
	public int delete(String key) throws RemoteException;
	public int contains(String key) throws RemoteException;

	public abstract static class Stub extends Binder implements IKeystoreService {
		private static final String DESCRIPTOR = "android.security.keystore";
		/**
		 * FIRST_CALL_TRANSACTION is 1. The proxy uses the literals 2 to 5 for get, insert, delete
		 * and contains, and both sides must agree on these codes.
		 */
		static final int GET_STATE_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION;
		public Stub() {
			// Registering under DESCRIPTOR lets a queryLocalInterface call in the same process
			// return this object instead of a proxy.
			attachInterface(this, DESCRIPTOR);
		}

		private static class Proxy implements IKeystoreService {
			private IBinder remote;

			@Override
			public IBinder asBinder() {
				return this.remote;
			}


			@Override
			public final int getState() throws RemoteException {
				// Both parcels come from the shared pool and are recycled in finally, even when
				// the transaction throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(GET_STATE_TRANSACTION, data, reply, 0);
					// readException rethrows any exception the service reported, so the result is
					// read only on success.
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final byte[] get(String key) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(key);
					remote.transact(2, data, reply, 0);
					reply.readException();
					// A null array written by the service comes back as null.
					return reply.createByteArray();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public final int insert(String key, byte[] value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(key);
					data.writeByteArray(value);
					// Arguments must follow the order the service reads for code 3: key, value,
					// uid, then the final int.
					data.writeInt(-1); //uid
					data.writeInt(1);
					remote.transact(3, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public final int delete(String key) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(key);
					data.writeInt(-1); //uid
					remote.transact(4, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public final int contains(String key) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(key);
					data.writeInt(-1); //uid
					remote.transact(5, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case GET_STATE_TRANSACTION:
				// enforceInterface rejects a caller whose token does not match DESCRIPTOR before
				// getState runs.
				data.enforceInterface(DESCRIPTOR);
				int result = getState();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			// Answers the descriptor query without checking an interface token.
			case INTERFACE_TRANSACTION: 
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes 2 to 5 are not handled here and go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
