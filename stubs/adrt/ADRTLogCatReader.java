// Stand-in for the AIDE IDE's debug log bridge. The IDE it reports to is not here, so it does
// nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader
{
	public static void onContext(Context context, String ideId)
	{
	}
}
