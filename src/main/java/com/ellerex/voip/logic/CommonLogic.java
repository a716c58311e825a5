/*
 * Exposes one shared CommonLogic, built on the first getInstance call when the nested holder class
 * is initialised.
 */
package com.ellerex.voip.logic;

import com.ellerex.voip.logic.base.BaseCommonLogic;

public class CommonLogic extends BaseCommonLogic {

	private CommonLogic() {
		super();
	}
	
	public static CommonLogic getInstance() {
		return CommonHolder.instance;
	}

	private static class CommonHolder { 
		public static final CommonLogic instance = new CommonLogic();
	}
}
