/*
 * Callback pair reporting a request's text response or Volley error, tagged by request type.
 */
package com.renvevik.portercustomer.activity;

import com.android.volley.VolleyError;

public interface IResult {
    void notifySuccess(String requestType, String response);

    void notifyError(String requestType, VolleyError error);
}
