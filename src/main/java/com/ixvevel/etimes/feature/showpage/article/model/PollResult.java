/*
 * Gson model of a poll's result: poll id, result and vote status as strings, plus a list of Option
 * entries. options is created empty at construction. setOptions replaces that list object rather
 * than copying into it, and the setters allow the model to be filled in code as well as from JSON.
 */
package com.ixvevel.etimes.feature.showpage.article.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class PollResult extends BusinessObject {

    @SerializedName("pollid")
    private String pollId;
    @SerializedName("result")
    private String result;
    @SerializedName("voteStatus")
    private String voteStatus;
    @SerializedName("options")
    private ArrayList<Option> options = new ArrayList<>();

    public ArrayList<Option> getOptions() {
        return options;
    }

    public String getPollId() {
        return pollId;
    }

    public String getResult() {
        return result;
    }

    public String getVoteStatus() {
        return voteStatus;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setVoteStatus(String voteStatus) {
        this.voteStatus = voteStatus;
    }
}
