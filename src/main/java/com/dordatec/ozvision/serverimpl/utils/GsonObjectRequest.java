package com.dordatec.ozvision.serverimpl.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dordatec.ozvision.enums.PlaybackEventType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * A Volley request that sends an object and parses the reply's JSON into another, with Gson.
 * @param <R> the type of the sent object
 * @param <T> the type of the reply
 */
public class GsonObjectRequest<R, T> extends Request<T> {

    protected final Gson gson = new GsonBuilder()
            .registerTypeAdapter(PlaybackEventType.class, PlaybackEventType.getTypeAdatper())
            .create();

    /**
     * The sent object and its type.
     */
    protected final R object;
    protected final Class<R> inputType;

    private final Class<T> mOutputType;
    private final Response.Listener<T> mListener;

    public GsonObjectRequest(int method, String url, R object, Class<R> inputType, Class<T> outputType,
                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.object = object;
        this.inputType = inputType;
        mOutputType = outputType;
        mListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(gson.fromJson(json, mOutputType), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
