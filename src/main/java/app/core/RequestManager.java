/*
 * Keeps one Volley request queue for the whole app, built from the application context of the
 * first caller, and lets any screen add requests to it.
 */
package app.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;
    private static Context context;

    private RequestManager(Context context){
        this.context = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized, so two threads cannot each build an instance; any context passed after the
     * first call is ignored.
     */
    public static synchronized RequestManager getInstance(Context context){
        if(instance == null){
            instance = new RequestManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request){
        requestQueue.add(request);
    }

    public RequestQueue getRequestQueue(){
        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

}
