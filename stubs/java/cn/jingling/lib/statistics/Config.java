// Stand-in for the jingling photo library's statistics Config: usage statistics, does nothing.
package cn.jingling.lib.statistics;

import android.content.Context;

public class Config {

	public static void statisticsInit(Context context) {
	}
}
