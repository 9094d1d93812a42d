/*
 * Keeps the application context in a static field set in onCreate, so getAppContext returns null
 * before the Application starts.
 */
package com.daltazo.animewatch;

import android.app.Application;
import android.content.Context;

public class StaticContext extends Application{
	
	 private static Context appContext;
	    
     public static Context getAppContext() {
       return appContext;
     }

     public void onCreate(){
       super.onCreate();
       appContext = getApplicationContext();
     }
}
