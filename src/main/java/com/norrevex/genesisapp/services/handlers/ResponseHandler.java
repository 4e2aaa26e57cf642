package com.norrevex.genesisapp.services.handlers;

import okhttp3.Call;

/**
 * The outcome of a service call: onSuccess with the result, onRequestFailure when an OkHttp
 * request did not complete, onResponseFailure when the backend refused or the request got no
 * usable answer.
 */
public abstract class ResponseHandler<T> {

    public abstract void onSuccess(T result);

    public abstract void onRequestFailure(Call call, Exception e);

    public abstract void onResponseFailure(String message, Exception e);
}
