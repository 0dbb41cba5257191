/*
 * Wraps a single movie Result object, exposed through one getter.
 */
package in.til.popkorn.model.trailer;

import in.til.popkorn.model.movie.Result;

public class Trailer {
    Result result;

    public Result getResult() {
        return result;
    }
}
