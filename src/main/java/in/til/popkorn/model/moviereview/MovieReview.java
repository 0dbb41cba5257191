/*
 * Groups, for one movie, its name, the average user rating and three nested parts: critic reviews,
 * a page of user reviews and the signed-in user's own review. Each part may be null until set.
 */
package in.til.popkorn.model.moviereview;

/**
 * Critic and user reviews of a movie, and the signed-in user's own.
 */
public class MovieReview {

    private String movie_name;
    /**
     * A float that reads 0 until set, so an unrated movie and one rated 0 look the same here.
     */
    private float avg_user_rating;
    private CriticReview critic_review;
    private UserReview user_review;
    private MyReview my_review;

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public float getAvg_user_rating() {
        return avg_user_rating;
    }

    public void setAvg_user_rating(float avg_user_rating) {
        this.avg_user_rating = avg_user_rating;
    }

    public CriticReview getCritic_review() {
        return critic_review;
    }

    public void setCritic_review(CriticReview critic_review) {
        this.critic_review = critic_review;
    }

    public UserReview getUser_review() {
        return user_review;
    }

    public void setUser_review(UserReview user_review) {
        this.user_review = user_review;
    }

    public MyReview getMy_review() {
        return my_review;
    }

    public void setMy_review(MyReview my_review) {
        this.my_review = my_review;
    }

}
