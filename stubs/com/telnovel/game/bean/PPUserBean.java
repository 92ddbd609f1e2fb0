// Stand-in for the portal sign-in SDK's user (sign-in is not rebuilt): the three cookie values
// that ActivityCenterActivity hands to the portal's pages.
package com.telnovel.game.bean;

public class PPUserBean {

	private final String ppinf;
	private final String ppmdig;
	private final String pprdig;

	public PPUserBean(String ppinf, String ppmdig, String pprdig) {
		this.ppinf = ppinf;
		this.ppmdig = ppmdig;
		this.pprdig = pprdig;
	}

	public String getPpinf() {
		return ppinf;
	}

	public String getPpmdig() {
		return ppmdig;
	}

	public String getPprdig() {
		return pprdig;
	}
}
