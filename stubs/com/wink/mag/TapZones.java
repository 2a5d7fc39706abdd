// Stand-in for the PDF reader library's tap zone setting (com.wink.mag.TapZones):
// width in pixels of the page borders a tap may fall in.
package com.wink.mag;

public final class TapZones {

	public static int margin;
}
