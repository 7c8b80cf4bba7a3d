/*
 * Sends HTTP requests from an Android app and reports each outcome to an MQHttpRequestListener as
 * an MQHttpResult that holds the status code, headers and body text. The public helpers (post,
 * get, put, delete, postJson, putJson) all pass through request into okrequest. okrequest lazily
 * builds one OkHttpClient per manager, with a 10 MiB disk cache and two interceptors that choose
 * between network and cache by calling isNetworkAvailable. asyncrequest does the same job with an
 * AsyncHttpClient built afresh for each call. Form bodies travel as a param string that is split
 * back into key/value pairs before sending, and httpLog writes every completed call to the log.
 */
package m.query.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import m.query.main.MQUtility;
import m.query.utils.ThreadUtils;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MQHttpRequestManager {

  public final static String HTTP_REQUEST_CONTENT_TYPE_KEY = "Content-Type";
  public final static String HTTP_REQUEST_CONTENT_TYPE_XML = "text/xml";
  public final static String HTTP_REQUEST_CONTENT_TYPE_HTML = "text/html";
  public final static String HTTP_REQUEST_CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
  public final static String HTTP_REQUEST_CONTENT_TYPE_JSON = "application/json";
  public final static String HTTP_REQUEST_CONTENT_TYPE_DEFAULT = HTTP_REQUEST_CONTENT_TYPE_FORM;
  /**
   * Zero retries, so a failed async request is reported once; only createAsyncHttpClient uses
   * this, together with the 60000 ms timeout below.
   */
  public final static int HTTP_REQUEST_RETRY = 0;
  public final static int HTTP_REQUEST_TIME_OUT = 60000;

  /**
   * Context from the first create call; it supplies the cache directory and the network checks,
   * and it is passed to every AsyncHttpClient call.
   */
  Context context;

  /**
   * The result depends only on the active network: true when it is mobile data or Wi-Fi, false
   * when there is no ConnectivityManager, no active network, or an active network of another type
   * such as Ethernet. The loop over all networks and the isAvailable value are only logged and
   * never change the result.
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager == null) {
      return false;
    }
    NetworkInfo networkinfo[] = manager.getAllNetworkInfo();
    if (networkinfo != null) {
      for (int i = 0; i < networkinfo.length; i++) {
        if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
          Log.d("isNetworkAvailable", "isNetworkAvailable -  I " + i);
        }
      }
    }
    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    if (networkInfo == null) {
      Log.d("isNetworkAvailable", "isNetworkAvailable - 没有网络！");
      return false;
    } else {
      Log.d("isNetworkAvailable", "isNetworkAvailable - 是否有网络： " + networkInfo.isAvailable());
      if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        // ConnectivityManager.TYPE_MOBILE 表示移动数据网络
        Log.d("isNetworkAvailable", "isNetworkAvailable - 有3G网络");
        return true;
      } else {
        Log.d("isNetworkAvailable", "isNetworkAvailable - 没有3G网络");
      }
      if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        Log.d("isNetworkAvailable", "isNetworkAvailable - 有wifi连接");
        return true;
      } else {
        Log.d("isNetworkAvailable", "isNetworkAvailable - 没有wifi连接");
      }
    }
    return false;
  }

  /**
   * The first call fixes the Context; later calls return that same instance whatever Context they
   * pass.
   */
  public static MQHttpRequestManager create(Context context) {
    if (manager == null) {
      manager = new MQHttpRequestManager(context);
    }
    return manager;
  }

  private static MQHttpRequestManager manager;

  /**
   * Built by the first okrequest and reused by every later call, so all requests share its
   * connection pool and disk cache.
   */
  private OkHttpClient okHttpClient;

  private MQHttpRequestManager(Context context) {
    this.context = context;
  }

  /**
   * Selects how the body string is sent: FORM splits it into key/value pairs, JSON sends it as it
   * is; GET and DELETE send no body with either type.
   */
  public enum MQHttpRequestContentType {
    FORM, JSON
  }

  public enum MQHttpRequestMethod {
    POST, GET, PUT, DELETE
  }

  public interface MQHttpRequestListener {
    void onSuccess(MQHttpResult result);

    void onFailure(MQHttpResult result);
  }

  /**
   * Outcome handed to listeners; okrequest uses code 0 with null headers when no response arrives
   * or its body cannot be read, and result then holds the exception message.
   */
  public static class MQHttpResult {
    public MQHttpResult(int code, List<MQHttpHeader> headers, String result) {
      this.code = code;
      this.headers = headers;
      this.result = result;
    }

    int code;
    List<MQHttpHeader> headers;
    String result;

    public int getCode() {
      return code;
    }

    public void setCode(int code) {
      this.code = code;
    }

    public List<MQHttpHeader> getHeaders() {
      return headers;
    }

    public void setHeaders(List<MQHttpHeader> headers) {
      this.headers = headers;
    }

    public String getResult() {
      return result;
    }

    public void setResult(String result) {
      this.result = result;
    }
  }

  public static class MQHttpHeader {
    String name;
    String value;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getValue() {
      return value;
    }

    public void setValue(String value) {
      this.value = value;
    }

    /**
     * Gives one entry per distinct header name; Headers.get returns the last value, so a name that
     * appears several times, such as two Set-Cookie lines, keeps only its last value. Null input
     * gives an empty list.
     */
    public static List<MQHttpHeader> parse(Headers headers) {
      List<MQHttpHeader> headerList = new ArrayList<MQHttpHeader>();
      if (headers != null) {
        for (String name : headers.names()) {
          MQHttpHeader header = new MQHttpHeader();
          String value = headers.get(name);
          header.setValue(value);
          header.setName(name);
          headerList.add(header);
        }
      }
      return headerList;
    }

    /**
     * A null header still yields an MQHttpHeader, with a null name and a null value.
     */
    public static MQHttpHeader parse(Header header) {
      MQHttpHeader httpHeader = new MQHttpHeader();
      if (header != null) {
        httpHeader.setValue(header.getValue());
        httpHeader.setName(header.getName());
      }
      return httpHeader;
    }

    /**
     * A null or empty array gives an empty list; a null element becomes an entry with a null name
     * and value.
     */
    public static List<MQHttpHeader> parse(Header[] headers) {
      List<MQHttpHeader> headerList = new ArrayList<MQHttpHeader>();
      if (headers != null && headers.length > 0) {
        for (Header header : headers) {
          headerList.add(MQHttpHeader.parse(header));
        }
      }
      return headerList;
    }
  }

  /**
   * Application interceptor that tries the network first with a cache age limit of
   * maxCacheSeconds. When offline, on an exception or on a non-2xx reply, it asks again and
   * accepts any cached copy. commonHeaders are added to the request before both tries.
   */
  public class LocalCacheInterceptor implements Interceptor {
    private int maxCacheSeconds;
    private Headers commonHeaders;
    Context context;

    public LocalCacheInterceptor(int maxCacheSeconds, Headers commonHeaders, Context context) {
      this.maxCacheSeconds = maxCacheSeconds;
      this.commonHeaders = commonHeaders;
      this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

      // With max-stale 0 and the maxAge of 1 passed by createOkHttpClient, the cache may answer
      // only with a copy that is at most one second old; anything older goes to the network.
      CacheControl cacheControl = new CacheControl.Builder().maxAge(maxCacheSeconds, TimeUnit.SECONDS).maxStale(0,
          TimeUnit.SECONDS).build();

      Request.Builder requestBuilder = chain.request().newBuilder().cacheControl(cacheControl);
      if (commonHeaders != null) {
        for (String name : commonHeaders.names()) {
          requestBuilder.addHeader(name, commonHeaders.get(name));
        }
      }
      Request request = requestBuilder.build();
      if (MQHttpRequestManager.isNetworkAvailable(this.context)) {
        try {
          Response originalResponse = chain.proceed(request);
          if (originalResponse.isSuccessful()) {
            return originalResponse;
          }
          // The unsuccessful response is closed so its connection is released before the second
          // proceed.
          originalResponse.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // offline or failed: fall back to any cached response, however stale
      CacheControl controlCacheControl = new CacheControl.Builder().maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS)
          .maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS).build();
      // Reuses requestBuilder, so the common headers are already present; if nothing is cached the
      // request goes to the network again, and its response or exception reaches the caller.
      Request controlRequest = requestBuilder.cacheControl(controlCacheControl).build();
      return chain.proceed(controlRequest);
    }
  }

  /**
   * Network interceptor: it runs only when a request actually goes to the network. It rewrites the
   * response Cache-Control before OkHttp's cache stores it, so storing follows these values rather
   * than the server's headers. Online replies get max-age=1, which keeps a stored copy fresh for
   * one second. Other replies are marked only-if-cached with unlimited staleness.
   */
  public static class NetCacheInterceptor implements Interceptor {
    private int maxCacheSeconds;
    private Headers commonHeaders;
    Context context;

    public NetCacheInterceptor(int maxCacheSeconds, Headers commonHeaders, Context context) {
      this.maxCacheSeconds = maxCacheSeconds;
      this.commonHeaders = commonHeaders;
      this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      Request.Builder retBuilder = request.newBuilder();
      if (commonHeaders != null) {
        Set<String> names = commonHeaders.names();
        for (String name : names) {
          retBuilder.addHeader(name, commonHeaders.get(name));
        }
      }
      request = retBuilder.build();
      Response response = chain.proceed(request);

      if (MQHttpRequestManager.isNetworkAvailable(this.context)) {
        return response.newBuilder().header("Cache-Control", "public, max-age=" + 1).build();
      } else {
        return response.newBuilder()
            .header("Cache-Control", "public, only-if-cached, max-stale=" + Integer.MAX_VALUE)
            .build();
      }
    }
  }

  /**
   * Sends one request through a new AsyncHttpClient, with results delivered to the
   * AsyncHttpResponseHandler below. GET and DELETE go out at once with no body; for POST and PUT
   * the content type picks the branch further down. On success the body is decoded with
   * responseEncodeType, and a null body or an unsupported charset leaves an empty string.
   */
  public void asyncrequest(final MQHttpRequestMethod method, final MQHttpRequestContentType type, final String url,
      final Map<String, String> header, final String bodys, String requestEncodeType, final String responseEncodeType,
      final MQHttpRequestListener listener) {
    AsyncHttpClient httpClient = createAsyncHttpClient(header, type);

    AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (listener != null) {
          String res = "";
          if (responseBody != null) {
            try {
              res = new String(responseBody, responseEncodeType);
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
          }
          httpLog(method, type, url, bodys, header, statusCode, res);
          listener.onSuccess(new MQHttpResult(statusCode, MQHttpHeader.parse(headers), res));
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (listener != null) {
          String res = "";
          if (responseBody != null) {
            // Failure bodies are decoded with the platform default charset, not
            // responseEncodeType.
            res = new String(responseBody);
          }
          httpLog(method, type, url, bodys, header, statusCode, res);
          listener.onFailure(new MQHttpResult(statusCode, MQHttpHeader.parse(headers), res));
        }
      }
    };
    if (method == MQHttpRequestMethod.GET) {
      httpClient.get(context, url, responseHandler);
    }
    if (method == MQHttpRequestMethod.DELETE) {
      httpClient.delete(context, url, responseHandler);
    }

    if (type == MQHttpRequestContentType.FORM) {
      // bodys is split into a key/value map by MQUtility's params, and requestEncodeType becomes
      // the form's content encoding.
      Map<String, String> map = MQUtility.instance().url().params(bodys);
      RequestParams params = new RequestParams(map);
      params.setContentEncoding(requestEncodeType);
      if (method == MQHttpRequestMethod.POST) {
        httpClient.post(context, url, params, responseHandler);
      }
      if (method == MQHttpRequestMethod.PUT) {
        httpClient.put(context, url, params, responseHandler);
      }
    } else if (type == MQHttpRequestContentType.JSON) {
      ByteArrayEntity entity = null;
      try {
        // The JSON string is encoded to bytes with requestEncodeType and labelled
        // application/json.
        entity = new ByteArrayEntity(bodys.getBytes(requestEncodeType));
        entity.setContentType(new BasicHeader(HTTP_REQUEST_CONTENT_TYPE_KEY, HTTP_REQUEST_CONTENT_TYPE_JSON));
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      if (method == MQHttpRequestMethod.POST) {
        httpClient.post(context, url, entity, HTTP_REQUEST_CONTENT_TYPE_JSON, responseHandler);
      }
      if (method == MQHttpRequestMethod.PUT) {
        httpClient.put(context, url, entity, HTTP_REQUEST_CONTENT_TYPE_JSON, responseHandler);
      }

    }
  }

  /**
   * Every call shares one OkHttpClient, built on the first call. Its cache lives in the app cache
   * directory.
   */
  public void okrequest(final MQHttpRequestMethod method, final MQHttpRequestContentType type, final String url,
      final Map<String, String> header, final String bodys, String requestEncodeType, final String responseEncodeType,
      final MQHttpRequestListener listener) {
    if (okHttpClient == null) okHttpClient = createOkHttpClient();
    Request.Builder requestBuilder = new Request.Builder().url(url);
    if (header != null) {
      for (String headerName : header.keySet()) {
        requestBuilder.addHeader(headerName, header.get(headerName));
      }
    }
    // GET and DELETE carry no body; the FORM branch below still builds a form but attaches it only
    // for POST or PUT.
    if (method == MQHttpRequestMethod.GET) {
      requestBuilder = requestBuilder.get();
    }
    if (method == MQHttpRequestMethod.DELETE) {
      requestBuilder = requestBuilder.delete();
    }
    if (type == MQHttpRequestContentType.FORM) {
      Map<String, String> queryKeyValues = MQUtility.instance().url().params(bodys);
      FormBody.Builder formBuilder = new FormBody.Builder();
      // A null map from params leaves the form empty, so POST or PUT then send an empty form body.
      if (queryKeyValues != null) {
        for (String key : queryKeyValues.keySet()) {
          formBuilder = formBuilder.add(key, queryKeyValues.get(key));
        }
      }
      if (method == MQHttpRequestMethod.POST) {
        requestBuilder = requestBuilder.post(formBuilder.build());
      }
      if (method == MQHttpRequestMethod.PUT) {
        requestBuilder = requestBuilder.put(formBuilder.build());
      }

    } else if (type == MQHttpRequestContentType.JSON) {
      // The charset is fixed to UTF-8 here, whatever requestEncodeType is.
      RequestBody requestBody = RequestBody.create(MediaType.parse(HTTP_REQUEST_CONTENT_TYPE_JSON + "; charset=utf-8"),
          bodys);
      if (method == MQHttpRequestMethod.POST) {
        requestBuilder = requestBuilder.post(requestBody);
      }
      if (method == MQHttpRequestMethod.PUT) {
        requestBuilder = requestBuilder.put(requestBody);
      }
    }
    Request request = requestBuilder.build();
    Call call = okHttpClient.newCall(request);
    // enqueue runs the call on OkHttp's own threads, and both outcomes are passed to ThreadUtils
    // runMainThread before the listener sees them.
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, final IOException e) {
        ThreadUtils.instance().runMainThread(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              String msg = e.getMessage();
              httpLog(method, type, url, bodys, header, 0, msg);
              listener.onFailure(new MQHttpResult(0, null, msg));
            }
          }
        });

      }

      @Override
      public void onResponse(Call call, final Response response) throws IOException {
        if (listener != null) {
          synchronized (MQHttpRequestManager.this) {
            try {
              final String htmlStr = response.body().string();
              final int code = response.code();
              ThreadUtils.instance().runMainThread(new Runnable() {
                @Override
                public void run() {
                  httpLog(method, type, url, bodys, header, code, htmlStr);
                  listener.onSuccess(new MQHttpResult(code, MQHttpHeader.parse(response.headers()), htmlStr));
                }
              });
            } catch (final IOException e) {
              // A failure while reading the body is reported like a transport failure, with code
              // 0.
              e.printStackTrace();
              ThreadUtils.instance().runMainThread(new Runnable() {
                @Override
                public void run() {
                  listener.onFailure(new MQHttpResult(0, null, e.getMessage()));
                }
              });
            }
          }
        } else {
          // With no listener the body is never read, so closing the response releases its
          // connection.
          response.close();
        }
      }
    });
  }

  /**
   * Every helper below routes through here into okrequest, so they all share the OkHttp client and
   * its cache.
   */
  public void request(MQHttpRequestMethod method, MQHttpRequestContentType type, String url, Map<String, String> header,
      String bodys, String requestEncodeType, String responseEncodeType, MQHttpRequestListener listener) {
    okrequest(method, type, url, header, bodys, requestEncodeType, responseEncodeType, listener);
  }

  public void post(String url, Map<String, String> header, Map<String, String> paramsMap,
      MQHttpRequestListener listener) {
    // The map becomes a param string here and is split back into pairs inside okrequest.
    String params = MQUtility.instance().url().toParams(paramsMap);
    request(MQHttpRequestMethod.POST, MQHttpRequestContentType.FORM, url, header, params, "utf-8", "utf-8", listener);
  }

  public void post(String url, Map<String, String> paramsMap, MQHttpRequestListener listener) {
    String params = MQUtility.instance().url().toParams(paramsMap);
    request(MQHttpRequestMethod.POST, MQHttpRequestContentType.FORM, url, null, params, "utf-8", "utf-8", listener);
  }

  public void get(String url, Map<String, String> header, MQHttpRequestListener listener) {
    // GET with an empty body string; okrequest builds a form from it but never attaches it to a
    // GET.
    request(MQHttpRequestMethod.GET, MQHttpRequestContentType.FORM, url, header, "", "utf-8", "utf-8", listener);
  }

  public void get(String url, MQHttpRequestListener listener) {
    request(MQHttpRequestMethod.GET, MQHttpRequestContentType.FORM, url, null, "", "utf-8", "utf-8", listener);
  }

  public void put(String url, Map<String, String> header, Map<String, String> paramsMap,
      MQHttpRequestListener listener) {
    String params = MQUtility.instance().url().toParams(paramsMap);
    request(MQHttpRequestMethod.PUT, MQHttpRequestContentType.FORM, url, header, params, "utf-8", "utf-8", listener);
  }

  public void put(String url, Map<String, String> paramsMap, MQHttpRequestListener listener) {
    String params = MQUtility.instance().url().toParams(paramsMap);
    request(MQHttpRequestMethod.PUT, MQHttpRequestContentType.FORM, url, null, params, "utf-8", "utf-8", listener);
  }

  public void delete(String url, Map<String, String> header, MQHttpRequestListener listener) {
    request(MQHttpRequestMethod.DELETE, MQHttpRequestContentType.FORM, url, header, "", "utf-8", "utf-8", listener);
  }

  public void delete(String url, MQHttpRequestListener listener) {
    request(MQHttpRequestMethod.DELETE, MQHttpRequestContentType.FORM, url, null, "", "utf-8", "utf-8", listener);
  }

  /**
   * json is sent unchanged with Content-Type application/json; charset=utf-8.
   */
  public void postJson(String url, Map<String, String> header, String json, MQHttpRequestListener listener) {
    request(MQHttpRequestMethod.POST, MQHttpRequestContentType.JSON, url, header, json, "utf-8", "utf-8", listener);
  }

  public void postJson(String url, String json, MQHttpRequestListener listener) {
    request(MQHttpRequestMethod.POST, MQHttpRequestContentType.JSON, url, null, json, "utf-8", "utf-8", listener);
  }

  public void putJson(String url, Map<String, String> header, String json, MQHttpRequestListener listener) {
    request(MQHttpRequestMethod.PUT, MQHttpRequestContentType.JSON, url, header, json, "utf-8", "utf-8", listener);
  }

  public void putJson(String url, String json, MQHttpRequestListener listener) {
    request(MQHttpRequestMethod.PUT, MQHttpRequestContentType.JSON, url, null, json, "utf-8", "utf-8", listener);
  }

  /**
   * Connect, write and read timeouts are 30 s each. LocalCacheInterceptor wraps each call around
   * the cache, while NetCacheInterceptor wraps each network exchange; both get 1 s and no common
   * headers. The cache holds up to 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory.
   */
  private OkHttpClient createOkHttpClient() {
    return new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS).addInterceptor(new LocalCacheInterceptor(1, null, context))
        .addNetworkInterceptor(new NetCacheInterceptor(1, null, context))
        .cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024)).build();
  }

  /**
   * Caller headers are added first, then a Content-Type chosen from the body type; a null type
   * falls back to the form type.
   */
  private AsyncHttpClient createAsyncHttpClient(Map<String, String> header, MQHttpRequestContentType type) {
    AsyncHttpClient httpClient = new AsyncHttpClient();
    httpClient.setMaxRetriesAndTimeout(HTTP_REQUEST_RETRY, HTTP_REQUEST_TIME_OUT);
    if (header != null) {
      for (String headerName : header.keySet()) {
        httpClient.addHeader(headerName, header.get(headerName));
      }
    }
    if (type != null) {
      if (type == MQHttpRequestContentType.FORM) {
        httpClient.addHeader(HTTP_REQUEST_CONTENT_TYPE_KEY, HTTP_REQUEST_CONTENT_TYPE_FORM);
      } else if (type == MQHttpRequestContentType.JSON) {
        httpClient.addHeader(HTTP_REQUEST_CONTENT_TYPE_KEY, HTTP_REQUEST_CONTENT_TYPE_JSON);
      } else {
        httpClient.addHeader(HTTP_REQUEST_CONTENT_TYPE_KEY, HTTP_REQUEST_CONTENT_TYPE_DEFAULT);
      }
    } else {
      httpClient.addHeader(HTTP_REQUEST_CONTENT_TYPE_KEY, HTTP_REQUEST_CONTENT_TYPE_DEFAULT);
    }
    return httpClient;
  }

  /**
   * Writes one block to the log: a label such as "POST FORM", the url, the params when they are
   * not null, each header as key:value, the status code and the result text.
   */
  private void httpLog(MQHttpRequestMethod method, MQHttpRequestContentType type, String url, String params,
      Map<String, String> header, int code, String result) {

    String logMethod = "";
    if (method == MQHttpRequestMethod.DELETE) {
      logMethod += "DELETE";
    } else if (method == MQHttpRequestMethod.GET) {
      logMethod += "GET";
    } else if (method == MQHttpRequestMethod.POST) {
      logMethod += "POST";
    } else if (method == MQHttpRequestMethod.PUT) {
      logMethod += "PUT";
    }

    if (type == MQHttpRequestContentType.FORM) {
      logMethod += " FORM";
    }

    if (type == MQHttpRequestContentType.JSON) {
      logMethod += " JOSN";
    }

    MQUtility util = MQUtility.instance();

    util.log().info(MQHttpRequestManager.class, "============" + logMethod + " REQUEST START============");
    util.log().info(MQHttpRequestManager.class, url);
    if (params != null) {
      util.log().info(MQHttpRequestManager.class, "============Request Params============");
      util.log().info(MQHttpRequestManager.class, params);
    }
    if (header != null) {
      util.log().info(MQHttpRequestManager.class, "============Request Header============");
      for (String key : header.keySet()) {
        String value = header.get(key);
        util.log().info(MQHttpRequestManager.class, util.str().format("{0}:{1}", key, value));
      }
    }
    util.log().info(MQHttpRequestManager.class, "============Request Status============");
    util.log().info(MQHttpRequestManager.class, util.str().parse(code));
    util.log().info(MQHttpRequestManager.class, "============Request Result============");
    util.log().info(MQHttpRequestManager.class, result);
    util.log().info(MQHttpRequestManager.class, "============Request END============");

  }

}
