// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is served at no version):
// the members the project calls. Performance tracing is a Google service; the call runs as OkHttp runs it.
package com.google.firebase.perf.network;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
  private FirebasePerfOkHttpClient() {}

  public static void enqueue(Call call, Callback callback) {
    // This stub records no network trace; Firebase Performance wraps the callback to time the
    // call.
    call.enqueue(callback);
  }

  public static Response execute(Call call) throws IOException {
    return call.execute();
  }
}
