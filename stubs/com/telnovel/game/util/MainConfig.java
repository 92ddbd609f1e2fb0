// Stand-in for the portal SDK's settings (sign-in is not rebuilt): the domain that gets the
// portal's login cookies, pointed at this machine, where the stand-in content server runs.
package com.telnovel.game.util;

public class MainConfig {

	public static String BaseDomain = "127.0.0.1";
}
