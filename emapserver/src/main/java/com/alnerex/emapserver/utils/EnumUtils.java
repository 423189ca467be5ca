/*
 * Groups three enums whose constants each carry a fixed string code, read back through a getter;
 * callers such as WorkflowAction compare request parameters against these codes rather than
 * against the constant names.
 */
package com.alnerex.emapserver.utils;

public final class EnumUtils {

	public enum WFType {
		XFDJ("xfdj"), XXGK("xxgk"), ZFXC("zfxc"), YDXC("ydxc"),BGDC("bgdc");
		private String wtype;

		WFType(String value) {
			wtype = value;
		}

		/**
		 * Returns the lowercase string code, not name(), so comparisons must use this value.
		 */
		public String getWtype() {
			return wtype;
		}
	}

	public enum LedgerType {
		JCTB("jctb"), XFQKB("xfqkb"), WFYD("wfyd"),HYDK("hydk"), LBGD("lbgd"), XXGK("xxgk"), GDDK("gddk"), CLKZD("clkzd")
		, KCZY("kczy"), ZDDK("zddk"), DJDK("djdk");
		private String ltype;

		LedgerType(String value) {
			ltype = value;
		}

		public String getLtype() {
			return ltype;
		}
	}

	public enum WarnType {

		IDLELAND("idleLand"), ILLEGALENTERPRISE("illegalEnterprise"),MORTGAGEEXPIRE("mortgageExpire"),LACKUSELAND("lackUseLand");
		private String wtype;

		WarnType(String value) {
			wtype = value;
		}

		public String getWtype() {
			return wtype;
		}
	}

}
