/*
 * One-method callback that receives a ResultData declared non-null.
 */
package app.callback3;

import androidx.annotation.NonNull;

import app.callback.result.ResultData;

public interface ResultCallback  {
    void onResult(@NonNull ResultData data);
}
