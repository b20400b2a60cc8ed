/*
 * Static helpers that read the default display from the context's WindowManager to report screen
 * width and height in pixels and the display density.
 */
package com.cyrerex.travel.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Utils
{
	public static int	getScreenWidth(
			Context att) 
	{
		WindowManager wm = (WindowManager) att
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Returns the raw pixel width of the default display; getScreenHeight below gets its value
		// the same way.
		return display.getWidth();
	}
	
	public static int	getScreenHeight(
			Context att) 
	{
		WindowManager wm = (WindowManager) att
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}
	
	public static float getScreenDensity(Context att)
	{
		// Stays 1 if the metrics lookup throws, so callers that scale by density get unscaled
		// values instead of an exception.
		float density = 1f;
		try {  
            DisplayMetrics dm = new DisplayMetrics();  
            WindowManager wm = (WindowManager) att .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();  
            display.getMetrics(dm);
            density = dm.density;
        } catch (Exception e) {  
        }
		return density;
	}
}
