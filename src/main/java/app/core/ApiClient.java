/*
 * Builds one shared Retrofit client with a Gson converter, aimed at the tamil_ilakanam_android
 * path on a server whose address the tamil.server system property can override.
 */
package app.core;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit retrofit = null;

    /** The server's address: the system property tamil.server, else the address given. */
    public static String server(String address) {
        return System.getProperty("tamil.server", address);
    }

    public static Retrofit getRetrofit() {
        // Created on the first call and reused after that, so a property set later has no effect
        // on it.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(server("http://203.0.113.10") + "/tamil_ilakanam_android/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
