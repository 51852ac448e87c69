package app.core;

import d1.l_2;

import e1.a_2;

public class ApiClient {

    public static l_2 retrofit = null;

    public static l_2 getRetrofit() {
        if (retrofit == null) {
            retrofit = new l_2.b_2()
                    .b("http://203.0.113.10/tamil_ilakanam_android/")
                    .a(a_2.d())
                    .d();
        }
        return retrofit;
    }
}
