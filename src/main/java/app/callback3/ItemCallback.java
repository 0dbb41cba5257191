/*
 * Abstract callback carrying a start and end index fixed at construction, plus one hook receiving
 * a non-null ResultData.
 */
package app.callback3;

import androidx.annotation.NonNull;

import app.callback.result.ResultData;

public abstract class ItemCallback {
    public final int startIndex;
    public final int endIndex;

    public ItemCallback(int start, int end) {
        this.startIndex = start;
        this.endIndex = end;
    }

    public abstract void onItem(@NonNull ResultData result);
}
