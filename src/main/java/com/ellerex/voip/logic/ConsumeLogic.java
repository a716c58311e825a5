/*
 * Exposes one shared ConsumeLogic. It is built on the first getInstance call, when the nested
 * holder class is initialised.
 */
package com.ellerex.voip.logic;

import com.ellerex.voip.logic.base.BaseConsumeLogic;

public class ConsumeLogic extends BaseConsumeLogic {

	private ConsumeLogic() {
		super();
	}
	
	public static ConsumeLogic getInstance() {
		return ConsumeHolder.instance;
	}

	private static class ConsumeHolder { 
		public static final ConsumeLogic instance = new ConsumeLogic();
	}
}
