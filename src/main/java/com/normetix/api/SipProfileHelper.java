/*
 * Builds SIP account profiles with fixed settings (Digest scheme, wildcard realm, contact rewrite
 * on, publishing and MWI off) and stores them through the content resolver at
 * SipProfile.ACCOUNT_URI. The overload taking a domain clears stored accounts, inserts the new
 * one, then reads back the first stored profile so the caller gets the database copy. The other
 * overload inserts and returns its in-memory profile unchanged.
 */
package com.normetix.api;

import android.content.Context;

import java.util.ArrayList;

public class SipProfileHelper {

	public static SipProfile buildAndInsertAccount(Context ctx, String serverIp, String domain, String userName,
            String password) {

		boolean update = false;
		
		String accId = " <sip:" + SipUri.encodeUser(userName) + "@"
		+ domain + ">";

		SipProfile account = null;
        
        account = currentAccount(ctx);
        // Removal comes before the insert because the read-back below returns whichever profile is
        // listed first.
        deleteAccounts(ctx);
		
        account = new SipProfile();
        account.id = -1;
        account.wizard = "ADVANCED";
        account.display_name = "Escape";
		account.realm = "*";
		account.scheme = "Digest";
		account.datatype = 0;
		account.pidf_tuple_id = "";
		account.allow_contact_rewrite = true;
		account.contact_rewrite_method = 1;
		account.publish_enabled = 0;
		account.mwi_enabled = false;
		account.acc_id = accId;
		account.reg_uri = "sip:" + serverIp;
		account.username = userName;
		account.data = password;
		// The registrar URI doubles as the only proxy.
		account.proxies = new String[] { account.reg_uri};
        
		if (update) {
			ctx.getContentResolver().update(SipProfile.ACCOUNT_URI, account.getDbContentValues(), null, null);
		} else {
			ctx.getContentResolver().insert(SipProfile.ACCOUNT_URI, account.getDbContentValues());
		    // The returned object is reloaded from storage rather than the one built here, and is
		    // null if no profile is listed.
		    account = currentAccount(ctx);
		}
		return account;
	}
    
	public static SipProfile buildAndInsertAccount(Context ctx, String server, String userName, String password) {
	    SipProfile account = new SipProfile();
		
		account.wizard = "ADVANCED";
		account.id = -1;
		account.display_name = "Escape";
		
		// The account id uses the host part only, without the port
		String[] serverParts = server.split(":");
        String host = serverParts[0].trim();
        account.acc_id = " <sip:" + SipUri.encodeUser(userName) + "@" + host+ ">";

		account.reg_uri = "sip:" + server;
		account.realm = "*";
        account.scheme = "Digest";
        
		account.datatype = 0;
		account.username = userName;
		account.data = password;
			
		account.pidf_tuple_id = "";
	
		account.proxies = new String[] { account.reg_uri};
		account.allow_contact_rewrite = true;
		account.contact_rewrite_method = 1;
		account.publish_enabled = 0;
		account.mwi_enabled = false;
		
		ctx.getContentResolver().insert(SipProfile.ACCOUNT_URI, account.getDbContentValues());
		// Unlike the other overload, no read-back happens, so the returned id stays -1.
		return account;
	}

    private static SipProfile currentAccount(Context ctx) {
		ArrayList<SipProfile> accounts = SipProfile.getAllProfiles(ctx, false);

		SipProfile account = null;
		if (accounts.size() > 0) {
			// Looks up the full profile by the first listed profile's id; with an empty list, null
			// is returned.
			account = SipProfile.getProfileFromDbId(ctx, accounts.get(0).id, null);
		}
		return account;
	}
    
	public static void deleteAccounts(Context ctx) {
		// Rows whose id is -1 are kept.
		ctx.getContentResolver().delete(SipProfile.ACCOUNT_URI, "id!=-1", null);
	}
}
