/*
 * Exposes one shared UserLogic, built on the first getInstance call when the nested holder class
 * is initialised.
 */
package com.ellerex.voip.logic;

import com.ellerex.voip.logic.base.BaseUserLogic;

public class UserLogic extends BaseUserLogic {

	private UserLogic() {
		super();
	}
	
	public static UserLogic getInstance() {
		return UserHolder.instance;
	}

	private static class UserHolder { 
		public static final UserLogic instance = new UserLogic();
	}
}
