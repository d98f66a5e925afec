// Stand-in for the shortened Retrofit; hands on to retrofit2.Retrofit.
package d;

import retrofit2.Retrofit;

public class l {
    private final Retrofit retrofit;

    public l(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T a(Class<T> service) {
        return retrofit.create(service);
    }
}
