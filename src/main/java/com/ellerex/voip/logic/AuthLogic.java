/*
 * Exposes one shared AuthLogic, built on the first getInstance call when the nested holder class
 * is initialised.
 */
package com.ellerex.voip.logic;

import com.ellerex.voip.logic.base.BaseAuthLogic;

public class AuthLogic extends BaseAuthLogic {

	private AuthLogic() {
		super();
	}
	
	public static AuthLogic getInstance() {
		return AuthHolder.instance;
	}

	private static class AuthHolder { 
		public static final AuthLogic instance = new AuthLogic();
	}
}
