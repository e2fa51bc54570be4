/*
 * Sends feedback data through RestFacade on a background thread while a looping loading animation
 * plays inside the given view. onPreExecute shows the loading layout and starts its frame
 * animation on the UI thread. doInBackground stores the boolean from sendFeedback. onPostExecute
 * hides the layout, stops the animation and passes that boolean to the callback. A cancelled task
 * delivers no result, because AsyncTask then skips onPostExecute and the check there also guards
 * it.
 */
package com.lanronex.baselottery.application.asynctask;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.api.RestFacade;
import com.lanronex.baselottery.application.containers.FeedbackData;

public class FeedbackAsyncTask extends AsyncTask<Void, Void, Void>{
    private Context context_ = null;
    private View view_;
    private FeedbackData data_;
    private boolean response_;
    private boolean isCancelled=false;
    private IFeedbackAsyncTask callback_;

    public FeedbackAsyncTask(Context ctx, FeedbackData data, View loading, IFeedbackAsyncTask callback){
        super();
        context_=ctx;
        data_=data;
        view_=loading;
        callback_=callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        view_.findViewById(R.id.feedback_loading).setVisibility(View.VISIBLE);
        // The cast requires the image's background to be an AnimationDrawable; any other drawable
        // throws ClassCastException here and again in onPostExecute.
        AnimationDrawable frameAnimation = (AnimationDrawable) view_.findViewById(R.id.feedback_loading_img).getBackground();
        frameAnimation.start();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if(!isCancelled()){
            // Runs off the UI thread; if the task is already cancelled, response_ keeps its
            // default false.
            response_ = RestFacade.getInstance().sendFeedback(context_,data_);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if(!isCancelled()){
            view_.findViewById(R.id.feedback_loading).setVisibility(View.GONE);
            AnimationDrawable frameAnimation = (AnimationDrawable) view_.findViewById(R.id.feedback_loading_img).getBackground();
            frameAnimation.stop();
            // Called on the UI thread, so the callback may update views directly.
            callback_.feedbackResult(response_);
        }
    }
}
