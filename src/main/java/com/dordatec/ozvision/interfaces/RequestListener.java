/*
 * Callback for an asynchronous request that yields a Model subtype on success, or a bare failure.
 */
package com.dordatec.ozvision.interfaces;

import com.dordatec.ozvision.model.Model;

public interface RequestListener<T extends Model> {
    public void onRequestSuceeded(T result);

    public void onRequestFailed();
}
