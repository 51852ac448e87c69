package app.core;

import android.content.Context;

import j0.m_2;
import j0.n_2;

import k0.i_2;

public class RequestManager {
    private static RequestManager instance;
    private n_2 requestQueue;
    private static Context context;

    private RequestManager(Context context){
        this.context = context;
        requestQueue = getRequestQueue();
    }

    public static synchronized RequestManager getInstance(Context context){
        if(instance == null){
            instance = new RequestManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(m_2<T> request){
        requestQueue.a(request);
    }

    public n_2 getRequestQueue(){
        if(requestQueue == null){
            requestQueue = i_2.a(context.getApplicationContext());
        }
        return requestQueue;
    }

}
