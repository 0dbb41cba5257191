/*
 * Base adapter for talking to the poll server. submitPoll posts a vote as a TaskManager background
 * job and turns the reply into a PollResult with Gson. fetchPollResult makes a cached GET through
 * FeedManager. Results from both go to onPollResult, while failures go to onSubmitFailed for votes
 * and to onPollFailed for fetches, which subclasses implement. loading is true from the start of a
 * fetch until its callback runs.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.library.asynctask.TaskManager;
import com.library.basemodels.Response;
import com.library.helpers.NameValuePair;
import com.library.network.HttpManager;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.showpage.article.model.PollResult;

import java.util.List;

public abstract class PollLoaderView extends BaseItemAdapter {

    protected boolean loading;

    public PollLoaderView(Context context) {
        super(context);
    }

    /**
     * The poll server's base URL: the setting (system property) etimes.polls.base.url, by default
     * the app's poll server.
     */
    private static String pollServer() {
        return System.getProperty("etimes.polls.base.url", "https://polls.example/");
    }


    protected void submitPoll(List<NameValuePair> voteParams) {
        Log.d("BaseFeedLoaderView", "executePollSubmission");
        FeedParams.PostReqFeedParam submitVoteParam;
        // The path is appended directly to the base URL, so the configured base must end with a
        // slash, as the default does.
        FeedParams.PostParamBuilder paramBuilder = new FeedParams.PostParamBuilder(pollServer() + "feeds/vote_json.cms");
        paramBuilder.setHttpBodyParams(voteParams);
        submitVoteParam = (FeedParams.PostReqFeedParam) paramBuilder.build();

        TaskManager.getInstanse().queueJob(new TaskManager.TaskListner<String>() {
            @Override
            public Object doBackGroundTask() {
                // Any exception while posting becomes an empty string, which the completion
                // callback below treats as a failed submission.
                try {
                    FeedResponse submitVoteResponse = new FeedResponse();
                    HttpManager.getInstance(ETimesApplication.getAppContext()).executePostRequest(submitVoteParam, submitVoteResponse);
                    return submitVoteResponse.getResonseString();
                } catch (Exception e) {
                    Log.d("BaseFeedLoaderView", " Exception in poll submission ");
                    return "";
                }
            }

            @Override
            public void onBackGroundTaskCompleted(String responseObject) {


                // An empty or null reply reports a failure and does not call onPollResult.
                if (TextUtils.isEmpty(responseObject)) {
                    Log.d("BaseFeedLoaderView", "onPollSubmissionFailed");
                    onSubmitFailed();
                } else {
                    Gson objGson = new Gson();
                    PollResult pollResult;
                    // Malformed JSON takes the failure path and returns early, so onPollResult
                    // only ever gets a parsed result.
                    try {
                        pollResult = objGson.fromJson(responseObject, PollResult.class);
                    } catch (JsonParseException e) {
                        Log.d("BaseFeedLoaderView", "onPollSubmissionFailed");
                        onSubmitFailed();
                        return;
                    }
                    onPollResult(pollResult);
                }
            }
        });
    }

    protected abstract void onSubmitFailed();


    protected abstract Class<?> getPollModelClass();

    protected void fetchPollResult(final String pollId) {


        // A null or empty poll id returns without a request or a callback, and loading is left
        // unchanged.
        if (TextUtils.isEmpty(pollId)) {
            return;
        }

        Log.d("BaseFeedLoaderView", "fetchPollResult");

        try {
            String url = pollServer() + "feeds" +
                    "/" + "vote_json.cms" + "?" + "txtPolliD" + "=" + pollId;

            // Set before the request is built. If building or sending throws below, the catch only
            // prints, and loading stays true with no callback.
            loading = true;
            FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {


                    loading=false;
                    FeedResponse feedResponse = (FeedResponse) response;
                    if (feedResponse.hasSucceeded()) {

                        // A success with a null business object clears loading but calls neither
                        // onPollResult nor onPollFailed.
                        if (feedResponse.getBusinessObj() != null) {
                            Log.d("BaseFeedLoaderView", "PollResultLoaded");
                            // The cast relies on getPollModelClass naming PollResult or a subclass
                            // of it as the JSON model.
                            PollResult pollResult = (PollResult) feedResponse.getBusinessObj();
                            onPollResult(pollResult);

                        }

                    } else {
                        Log.d("BaseFeedLoaderView", "fetchPollResultFailed");
                        onPollFailed();
                    }

                }
            }).setModelClassForJson(getPollModelClass()).isToBeRefreshed(false)
                    .setCachingTimeInMins(5).setActivityTaskId(hashCode());

            FeedParams.FeedParam feedParams = feedParamBuilder.build();

            FeedManager.getInstance().executeRequest(feedParams);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Readiness is only whether the network is connected at the moment of the call.
     */
    protected boolean isReady() {
        return CommonUtils.isNetworkConnected(context);
    }

    protected abstract void onPollFailed();

    protected abstract void onPollResult(PollResult pollResult);

}
