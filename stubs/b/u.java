// Stand-in for the shortened OkHttp MultipartBody; hands on to okhttp3.MultipartBody.
package b;

import okhttp3.MultipartBody;

public final class u {

    /** MultipartBody.Part (final in OkHttp, so held rather than extended). */
    public static final class b_2 {
        private final MultipartBody.Part part;

        private b_2(MultipartBody.Part part) {
            this.part = part;
        }

        public static b_2 a(String name, String filename, z body) {
            return new b_2(MultipartBody.Part.createFormData(name, filename, body));
        }

        public MultipartBody.Part a() {
            return part;
        }
    }
}
